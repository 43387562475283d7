package app.grid.coroutines

import app.model.GridEntity
import app.model.home.entity.Entity
import kotlinx.coroutines.coroutineScope

// Replaces the grid's entities with the list in its new order.
suspend fun EntityListViewModel.UiState.LoadedState.onReorderedEntity(
    viewModel: EntityListViewModel,
    orderedEntities: List<GridEntity<Entity>>
) {
    coroutineScope {
        // The list is stored as given, with no sorting or checks, so its order must already be
        // final.
        viewModel.setState(
            copy(
                entities = orderedEntities
            ),
            true
        )
    }
}
