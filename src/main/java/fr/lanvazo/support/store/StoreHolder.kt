/*
 * A process-wide slot for one AndroidStore; reading store before it is assigned throws.
 */
package fr.lanvazo.support.store

import fr.lanvazo.support.AndroidStore

object StoreHolder {
    lateinit var store: AndroidStore
}
