/*
 * Sorts items by their order value; each item must be a GridEntity.
 */
package app.grid.coroutines

import app.model.GridEntity

class ItemOrderComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as GridEntity<*>).order,
            (o2 as GridEntity<*>).order)
    }
}
