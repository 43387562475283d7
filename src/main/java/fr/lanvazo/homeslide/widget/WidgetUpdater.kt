/*
 * Declares WidgetUpdater, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.widget

class WidgetUpdater
