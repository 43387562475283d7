/*
 * Declares SettingsViewModel, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.core.ui.screen.settings

class SettingsViewModel
