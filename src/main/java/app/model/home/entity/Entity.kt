/*
 * An entity id with an optional name; the grid shows the id when the name is null.
 */
package app.model.home.entity

data class Entity(
    val entityId: String,
    val friendlyName: String?
)
