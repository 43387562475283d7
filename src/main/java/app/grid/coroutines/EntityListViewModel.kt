/*
 * Holds the grid's entity list as a LoadedState and turns user gestures into actions on it. Stored
 * entities enter through onEntitiesLoaded. Reorder, show-all and visibility requests run later as
 * actions. Each reads currentState when it runs and passes on only a LoadedState, through the
 * matching uniflowActionWithLoadedState helper.
 */
package app.grid.coroutines

import app.context.AppContext
import app.model.GridEntity
import app.model.home.entity.Entity
import app.onboarding.host.setup.UniflowStore
import core.ui.flow.data.event.HassEvent
import fr.lanvazo.homeslide.hassapi.model.PersistedEntity
import io.uniflow.core.flow.data.UIState

/** The entities of the slide-over grid: their order, and which are hidden. */
class EntityListViewModel(val resources: AppContext) : UniflowStore(UIState()) {

    sealed class UiState : UIState() {
        data class LoadedState(val entities: List<GridEntity<Entity>>) : UiState() {
            /**
             * Recomputed on every read; it keeps the entities' list order.
             */
            val hiddenEntities: List<GridEntity<Entity>>
                get() = entities.filter { it.hidden }
        }
    }

    sealed class ViewEffect : HassEvent() {
        data class ShowMessage(val message: String) : ViewEffect()
    }

    /**
     * Returns a new sorted list and leaves the argument as it was.
     */
    fun prepareEntities(entities: List<GridEntity<Entity>>): List<GridEntity<Entity>> =
        entities.sortedWith(ItemOrderComparator())

    /** Shows [stored] in their stored order. */
    fun onEntitiesLoaded(stored: List<PersistedEntity>) {
        // The list index becomes the order, so the third stored entity gets order 2. The stored
        // name becomes the friendly name.
        setState(
            UiState.LoadedState(
                stored.mapIndexed { index, entity ->
                    GridEntity(Entity(entity.entityId, entity.name), index, entity.hidden)
                }
            ),
            true
        )
    }

    fun onReorderedEntity(orderedEntities: List<GridEntity<Entity>>) = action {
        currentState.uniflowActionWithLoadedStateForReorder { it.onReorderedEntity(this, orderedEntities) }
    }

    fun showAll() = action {
        currentState.uniflowActionWithLoadedStateForShowAll { it.showAll(this) }
    }

    fun visibilityChange(entity: Entity, visibility: Boolean) = action {
        currentState.uniflowActionWithLoadedStateForVisibilityChange { it.visibilityChange(this, entity, visibility) }
    }
}
