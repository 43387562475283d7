/*
 * Declares ThemeManager, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.common.ui.theme

class ThemeManager
