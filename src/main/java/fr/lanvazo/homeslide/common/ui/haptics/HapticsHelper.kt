/*
 * Declares HapticsHelper, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.common.ui.haptics

class HapticsHelper
