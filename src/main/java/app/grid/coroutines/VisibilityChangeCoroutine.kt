/*
 * Sets one entity's hidden flag from the requested visibility, runs the updated list through
 * prepareEntities, publishes the new loaded state, then shows a visible or hidden message naming
 * the entity.
 */
package app.grid.coroutines

import app.model.home.entity.Entity
import fr.lanvazo.quickhass.R
import kotlinx.coroutines.coroutineScope

suspend fun EntityListViewModel.UiState.LoadedState.visibilityChange(
    viewModel: EntityListViewModel,
    entity: Entity,
    visibility: Boolean
) {
    coroutineScope {
        viewModel.setState(
            copy(
                entities =
                    viewModel.prepareEntities(
                        entities.map { gridEntity ->
                            if (gridEntity.item == entity) {
                                // Every grid entity whose item equals the given entity is updated;
                                // hidden is the inverse of visibility, so true gives hidden false.
                                gridEntity.copy(hidden = !visibility)
                            } else {
                                gridEntity
                            }
                        }
                    )
            ),
            true
        )
    }
    // With no friendly name, no message is emitted, though the state has already changed.
    entity.friendlyName?.let {
        viewModel.emitAction(
            EntityListViewModel.ViewEffect.ShowMessage(
                if (visibility) {
                    viewModel.resources.context.getString(R.string.grid_entity_visible_message, it)
                } else {
                    viewModel.resources.context.getString(R.string.grid_entity_hidden_message, it)
                }
            )
        )
    }
}
