/*
 * Declares SessionManager, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.core.session

class SessionManager
