/*
 * Declares ActionScheduler, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.domain

class ActionScheduler
