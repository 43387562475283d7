/*
 * Declares an empty class whose constructor takes a LoggerSink without storing it.
 */
package app.core.events

import app.core.logging.LoggerSink

class EventReporter(loggerSink: LoggerSink)
