/*
 * Declares ActionExecutor, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.domain.action

class ActionExecutor
