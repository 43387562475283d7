/*
 * Declares SessionState, an empty class with no members or parameters.
 */
package app.net.session

class SessionState
