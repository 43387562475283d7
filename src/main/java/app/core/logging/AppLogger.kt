/*
 * Declares AppLogger, an empty class with only a no-argument constructor.
 */
package app.core.logging

class AppLogger
