/*
 * Declares EntityRepository, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.data.entity

class EntityRepository
