/*
 * Declares GridCoroutines, an empty class with no members or parameters.
 */
package app.grid.coroutines

class GridCoroutines
