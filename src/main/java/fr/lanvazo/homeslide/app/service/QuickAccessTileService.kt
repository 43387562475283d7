/*
 * Quick Settings tile that opens SlideOverActivity and collapses the panel on tap, and shows as
 * inactive whenever it is displayed.
 */
package fr.lanvazo.homeslide.app.service

import android.content.Intent
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import fr.lanvazo.homeslide.app.feature.slideover.SlideOverActivity

class QuickAccessTileService : TileService() {

    override fun onClick() {
        super.onClick()

        val activityIntent = Intent(this, SlideOverActivity::class.java).apply {
            // A new task is needed because the activity is started from a service, which has no
            // activity task of its own.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        startActivityAndCollapse(activityIntent)
    }

    override fun onStartListening() {
        qsTile?.apply {
            state = Tile.STATE_INACTIVE
            updateTile()
        }
    }
}
