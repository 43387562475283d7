/*
 * Declares IconProvider, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.common.ui.icon

class IconProvider
