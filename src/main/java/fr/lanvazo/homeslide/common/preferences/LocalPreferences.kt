/*
 * Declares LocalPreferences, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.common.preferences

class LocalPreferences
