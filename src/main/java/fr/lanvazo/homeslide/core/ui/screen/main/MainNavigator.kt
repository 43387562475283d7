/*
 * Declares MainNavigator, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.core.ui.screen.main

class MainNavigator
