/*
 * Declares SettingsStore, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.core.storage

class SettingsStore
