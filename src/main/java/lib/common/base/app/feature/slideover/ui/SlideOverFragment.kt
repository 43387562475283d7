/*
 * Builds the slide-over grid. Stored entities from SlideOverService go into EntityListViewModel,
 * and its LoadedState fills the adapter. Drags and taps go back to the view model, and ShowMessage
 * effects become toasts.
 */
package lib.common.base.app.feature.slideover.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.grid.coroutines.EntityListViewModel
import app.lifecycle.lifecycleScope
import fr.lanvazo.homeslide.app.feature.grid.ui.GridAutoSpanLayoutManager
import fr.lanvazo.quickhass.R
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lib.common.base.app.service.SlideOverService
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import shared.android.common.ui.onboarding.CoroutineUtils

/** The grid of stored entities: a long press hides or shows one, a drag moves it. */
class SlideOverFragment : Fragment(R.layout.fragment_slideover) {

    private val viewModel: EntityListViewModel by lazy { getViewModel() }

    /**
     * Resolved from Koin on first access.
     */
    private val slideOverService: SlideOverService by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = EntityGridAdapter(viewModel)
        view.findViewById<RecyclerView>(R.id.entity_grid).also { grid ->
            grid.layoutManager = GridAutoSpanLayoutManager(requireContext(), resources.getDimensionPixelSize(R.dimen.grid_column_width))
            grid.adapter = adapter
            // Drags work in all four directions; the swipe directions are 0, so swiping is off.
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(DRAG_DIRECTIONS, 0) {
                override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                    // Called at each step of a drag, so a long drag sends one reorder for each
                    // position crossed.
                    adapter.move(from.adapterPosition, to.adapterPosition)
                    // Returning true reports the move as done; the cells change when the new state
                    // arrives.
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            }).attachToRecyclerView(grid)
        }
        view.findViewById<View>(R.id.show_all).setOnClickListener { viewModel.showAll() }

        lifecycleScope.launch {
            // Null values are skipped. Each list resets the grid to the stored order through
            // onEntitiesLoaded.
            slideOverService.entities.filterNotNull().collect { viewModel.onEntitiesLoaded(it) }
        }
        lifecycleScope.launch {
            // Other states leave the adapter unchanged; the current state is drawn first.
            viewModel.states.collect { state ->
                if (state is EntityListViewModel.UiState.LoadedState) {
                    adapter.entities = state.entities
                }
            }
        }
        CoroutineUtils.observeEvents(this, viewModel) { event ->
            if (event is EntityListViewModel.ViewEffect.ShowMessage) {
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private companion object {
        const val DRAG_DIRECTIONS = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    }
}
