/*
 * Pairs an item with its grid order and its hidden flag.
 */
package app.model

data class GridEntity<T>(
    val item: T,
    val order: Int,
    val hidden: Boolean
)
