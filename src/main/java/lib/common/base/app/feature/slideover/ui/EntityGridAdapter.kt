/*
 * Shows the entity list as text cells and sends long presses and moves to EntityListViewModel. The
 * list is replaced only by assigning entities.
 */
package lib.common.base.app.feature.slideover.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.grid.coroutines.EntityListViewModel
import app.model.GridEntity
import app.model.home.entity.Entity

/** One cell per entity; a hidden one is faded. A long press shows or hides it. */
class EntityGridAdapter(private val viewModel: EntityListViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var entities: List<GridEntity<Entity>> = emptyList()
        set(value) {
            field = value
            // Rebinds every cell on each new list.
            notifyDataSetChanged()
        }

    override fun getItemCount() = entities.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 48, 32, 48) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gridEntity = entities[position]
        (holder.itemView as TextView).apply {
            text = gridEntity.item.friendlyName ?: gridEntity.item.entityId
            // Passes the current hidden flag as the visibility, so a hidden entity sends true.
            alpha = if (gridEntity.hidden) 0.4f else 1f
            setOnLongClickListener {
                viewModel.visibilityChange(gridEntity.item, gridEntity.hidden)
                true
            }
        }
    }

    /** Moves the entity at [from] to [to] and hands the new order to the view model. */
    fun move(from: Int, to: Int) {
        // Example: [A,B,C] with from 0 and to 2. A is removed, which leaves [B,C], and is then
        // inserted at 2, which gives [B,C,A].
        val reordered = entities.toMutableList().apply { add(to, removeAt(from)) }
        // Orders become 0 to n-1. The shown list stays as it is until a new one is assigned.
        viewModel.onReorderedEntity(reordered.mapIndexed { index, entity -> entity.copy(order = index) })
    }
}
