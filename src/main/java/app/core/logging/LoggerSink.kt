/*
 * Declares an empty class that takes an AppLogger but keeps no field for it.
 */
package app.core.logging

class LoggerSink(appLogger: AppLogger)
