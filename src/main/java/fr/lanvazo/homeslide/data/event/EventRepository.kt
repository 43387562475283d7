/*
 * Declares EventRepository, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.data.event

class EventRepository
