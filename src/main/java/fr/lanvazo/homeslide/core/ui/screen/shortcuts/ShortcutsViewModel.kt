/*
 * Declares ShortcutsViewModel, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.core.ui.screen.shortcuts

class ShortcutsViewModel
