/*
 * Holds one process-wide IconLookup, null until some caller assigns it.
 */
package app.icons.model

object IconRegistry {
    var lookup: IconLookup? = null
}
