/*
 * Declares an empty class that takes a SessionState without storing it.
 */
package app.net.session

class UserSession(sessionState: SessionState)
