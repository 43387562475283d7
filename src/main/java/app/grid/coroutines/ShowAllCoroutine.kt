/*
 * Makes every hidden entity visible again by copying it with hidden set to false, then publishes
 * the updated loaded state through the view model.
 */
package app.grid.coroutines

import kotlinx.coroutines.coroutineScope

suspend fun EntityListViewModel.UiState.LoadedState.showAll(viewModel: EntityListViewModel) {
    coroutineScope {
        viewModel.setState(
            copy(
                entities =
                    entities
                        .map { entity ->
                            if (hiddenEntities.contains(entity)) {
                                entity.copy(hidden = false)
                            } else {
                                // Entities not found in hiddenEntities stay as the same instance.
                                entity
                            }
                        }
            ),
            true
        )
    }
}
