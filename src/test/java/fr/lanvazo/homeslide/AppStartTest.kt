/*
 * Smoke tests for application start. The Koin graph must resolve, and the store, icon map and
 * logger singletons must be installed. The launcher and the quick settings tile must open real
 * activities. The main and slide-over screens are drawn with native graphics and written as PNG
 * files under target/screenshots so they can be looked at.
 */
package fr.lanvazo.homeslide

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.service.quicksettings.Tile
import app.icons.MdiIconMap
import app.icons.model.IconRegistry
import app.logging.TimberEventLogger
import fr.lanvazo.homeslide.app.feature.slideover.BarebonesMainActivity
import fr.lanvazo.homeslide.app.feature.slideover.SlideOverActivity
import fr.lanvazo.homeslide.app.service.QuickAccessTileService
import fr.lanvazo.support.store.StoreHolder
import io.uniflow.core.logger.UniFlowLogger
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.test.check.checkModules
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

class AppStartTest : AppTest() {

    @Test
    fun `the application starts with every definition resolvable`() {
        // checkModules builds every Koin definition, so a dependency that cannot be resolved fails
        // here before any other check runs.
        GlobalContext.get().checkModules()
        assertNotNull(StoreHolder.store)
        assertTrue(IconRegistry.lookup is MdiIconMap)
        assertTrue(UniFlowLogger.logger is TimberEventLogger)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the launcher opens, and the tile opens the slide-over panel`() {
        screenshot(Robolectric.buildActivity(BarebonesMainActivity::class.java).setup().get(), "main")

        val tile = Robolectric.buildService(QuickAccessTileService::class.java).create().get()
        tile.onStartListening()
        // After onStartListening and before any click, the tile reports itself inactive.
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        tile.onClick()
        // nextStartedActivity returns the intent the click started. The tile starts it from a
        // service context, which is why the intent must carry FLAG_ACTIVITY_NEW_TASK.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SlideOverActivity::class.java.name, intent.component?.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The same intent launches the panel, so the screenshot shows what the tile really opens.
        screenshot(Robolectric.buildActivity(SlideOverActivity::class.java, intent).setup().get(), "slideover")
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // createBitmap rejects a zero width or height, so this relies on setup() having laid out
        // the window.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The folder is created first because opening the output stream fails when it is missing.
        // PNG is lossless, so the quality value of 100 has no effect.
        File("target/screenshots").mkdirs()
        File("target/screenshots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
