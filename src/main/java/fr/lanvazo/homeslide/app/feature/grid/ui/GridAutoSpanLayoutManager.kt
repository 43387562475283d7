package fr.lanvazo.homeslide.app.feature.grid.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * RecyclerView layout manager that automatically computes grid span count
 * based on [minColumnWidth].
 */
class GridAutoSpanLayoutManager(context: Context, private val minColumnWidth: Int) :
    GridLayoutManager(context, 1) {

    /** Width and height of the RecyclerView as of the latest layout pass */
    private var lastWidth: Int = 0
    private var lastHeight: Int = 0

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Zero width or height means no measured size yet. A zero minColumnWidth would divide by
        // zero below.
        if (minColumnWidth > 0 && width > 0 && height > 0) {
            if (lastWidth != width || lastHeight != height) {

                val totalSpace: Int =
                    if (orientation == RecyclerView.VERTICAL) {
                        width - paddingRight - paddingLeft
                    } else {
                        height - paddingTop - paddingBottom
                    }

                // With a width of 1080, padding of 16 on each side and a minColumnWidth of 300,
                // this gives 1048 / 300 = 3 spans. Anything narrower than one column still gets 1.
                spanCount = max(1, totalSpace / minColumnWidth)
            }
        }

        // The size is recorded even when skipped, so spans are recomputed only when the size
        // changes.
        lastWidth = width
        lastHeight = height

        super.onLayoutChildren(recycler, state)
    }
}
