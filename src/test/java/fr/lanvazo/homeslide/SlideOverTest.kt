/*
 * Covers the slide-over panel and its grid. It checks window placement and settings, theme
 * changes, and hiding, showing and reordering in the grid. It also checks the view model's rules
 * for messages, ordering and the unloaded state, the auto-span layout manager, and migration of an
 * old database. UI tests build SlideOverActivity and idle the main looper until the LoadedState
 * shows each change, while view model tests call its methods directly and read the events it sent.
 */
package fr.lanvazo.homeslide

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.PowerManager
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.grid.coroutines.EntityListViewModel
import app.model.GridEntity
import app.model.home.entity.Entity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.lanvazo.homeslide.app.feature.grid.ui.GridAutoSpanLayoutManager
import fr.lanvazo.homeslide.app.feature.slideover.BarebonesMainActivity
import fr.lanvazo.homeslide.app.feature.slideover.SlideOverActivity
import fr.lanvazo.homeslide.common.persistence.EntityDatabase
import fr.lanvazo.homeslide.hassapi.model.PersistedEntity
import fr.lanvazo.quickhass.R
import lib.common.base.app.feature.slideover.ui.EntityGridAdapter
import lib.common.base.app.feature.slideover.ui.SlideOverFragment
import lib.common.base.core.ui.host.HostState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.test.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SlideOverTest : AppTest() {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Throws ClassCastException while the view model is not loaded, which fails the test at that
     * point.
     */
    private fun loaded(viewModel: EntityListViewModel) = viewModel.currentState as EntityListViewModel.UiState.LoadedState

    private fun gridEntity(id: String, name: String?, order: Int, hidden: Boolean) = GridEntity(Entity(id, name), order, hidden)

    @Test
    fun `the panel opens at the bottom and follows its settings`() {
        // commit() writes synchronously, so the activity built next sees both values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("show_when_locked", true).putBoolean("crash_collection", false).commit()
        val controller = Robolectric.buildActivity(SlideOverActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(Gravity.BOTTOM, activity.window.attributes.gravity)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.slideover_content) is SlideOverFragment)
        // Setting show_when_locked to true makes the activity show over the lock screen.
        assertTrue(shadowOf(activity).showWhenLocked)
        // With crash_collection set to false, recording an exception adds nothing, so the count
        // does not change.
        val recorded = FirebaseCrashlytics.getInstance().recordedExceptions.size
        FirebaseCrashlytics.getInstance().recordException(Exception("not collected"))
        assertEquals(recorded, FirebaseCrashlytics.getInstance().recordedExceptions.size)

        // Writing the theme preference while the panel is shown updates HostState and the night
        // mode at once, without a restart.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme", "dark").commit()
        assertEquals("dark", get<HostState>().theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, activity.delegate.localNightMode)

        // With the screen reported as off, pausing the panel finishes it.
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        controller.pause()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the main screen applies the held theme, then a changed one`() {
        // The theme is set in the shared HostState before launch, so attaching applies dark.
        get<HostState>().theme = "dark"
        val activity = Robolectric.buildActivity(BarebonesMainActivity::class.java).setup().get()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, activity.delegate.localNightMode)
        // onThemeChanged applies light and stores it back in HostState.
        activity.onThemeChanged("light")
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, activity.delegate.localNightMode)
        assertEquals("light", get<HostState>().theme)
    }

    @Test
    fun `the grid shows the stored entities, hides, shows and moves them`() {
        storeEntity("light.lamp", "Lamp", "on")
        storeEntity("switch.fan", null, "off")
        val activity = Robolectric.buildActivity(SlideOverActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.entity_grid)
        val viewModel = activity.supportFragmentManager.findFragmentById(R.id.slideover_content)!!.getViewModel<EntityListViewModel>()
        // A view holder at position 1 means both seeded rows are bound.
        idleUntil { grid.findViewHolderForAdapterPosition(1) != null }

        // Long-clicking the first item hides it and shows a toast with its name.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        idleUntil { loaded(viewModel).hiddenEntities.isNotEmpty() }
        assertEquals("Lamp is hidden", ShadowToast.getTextOfLatestToast())
        // show_all clears every hidden flag.
        activity.findViewById<View>(R.id.show_all).performClick()
        idleUntil { loaded(viewModel).hiddenEntities.isEmpty() }

        (grid.adapter as EntityGridAdapter).move(0, 1)
        // Moving item 0 to position 1 puts switch.fan first, and the orders are renumbered by
        // position to 0 and 1.
        idleUntil { loaded(viewModel).entities.first().item.entityId == "switch.fan" }
        assertEquals(listOf(0, 1), loaded(viewModel).entities.map { it.order })
    }

    @Test
    fun `a visibility change names the entity when it has a friendly name`() {
        val viewModel = get<EntityListViewModel>()
        // switch.fan has no friendly name.
        viewModel.onEntitiesLoaded(listOf(PersistedEntity("light.lamp", "Lamp", "on"), PersistedEntity("switch.fan", null, "off")))
        // Hiding or showing a named entity sends one message, built from its friendly name.
        viewModel.visibilityChange(Entity("light.lamp", "Lamp"), false)
        assertEquals(listOf(EntityListViewModel.ViewEffect.ShowMessage("Lamp is hidden")), sentEvents(viewModel))
        viewModel.visibilityChange(Entity("light.lamp", "Lamp"), true)
        assertEquals(listOf(EntityListViewModel.ViewEffect.ShowMessage("Lamp is visible")), sentEvents(viewModel))
        // The unnamed entity is hidden without any message, but its hidden flag is still set.
        viewModel.visibilityChange(Entity("switch.fan", null), false)
        assertEquals(emptyList<Any>(), sentEvents(viewModel))
        assertEquals(listOf("switch.fan"), loaded(viewModel).hiddenEntities.map { it.item.entityId })
    }

    @Test
    fun `show all unhides only the hidden ones and keeps order and length`() {
        val viewModel = get<EntityListViewModel>()
        // a and c are hidden and b is visible, and c has no name.
        val entities = listOf(gridEntity("a", "A", 0, true), gridEntity("b", "B", 1, false), gridEntity("c", null, 2, true))
        viewModel.setState(EntityListViewModel.UiState.LoadedState(entities), true)
        viewModel.showAll()
        idleUntil { loaded(viewModel).hiddenEntities.isEmpty() }
        // Every entity ends up visible, with its order and the list length unchanged.
        assertEquals(entities.map { it.copy(hidden = false) }, loaded(viewModel).entities)
    }

    @Test
    fun `entities are ordered by their order`() {
        val viewModel = get<EntityListViewModel>()
        // The input comes in order 2, 0, 1. Sorting ascending gives a, b, c, and the hidden a is
        // kept.
        val entities = listOf(gridEntity("c", null, 2, false), gridEntity("a", null, 0, true), gridEntity("b", null, 1, false))
        assertEquals(listOf("a", "b", "c"), viewModel.prepareEntities(entities).map { it.item.entityId })
    }

    @Test
    fun `actions on entities that are not loaded are reported, not run`() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        val viewModel = get<EntityListViewModel>()
        // The view model starts in a state that is not LoadedState.
        val state = viewModel.currentState
        val recorded = FirebaseCrashlytics.getInstance().recordedExceptions.size
        viewModel.showAll()
        // All three actions fail their state check. They are recorded as three exceptions, while
        // the state and events stay unchanged.
        viewModel.onReorderedEntity(emptyList())
        viewModel.visibilityChange(Entity("a", "A"), false)
        idleUntil { FirebaseCrashlytics.getInstance().recordedExceptions.size == recorded + 3 }
        assertTrue(FirebaseCrashlytics.getInstance().recordedExceptions.last().message!!.startsWith("Uniflow: expected UIState"))
        assertTrue(viewModel.currentState === state)
        assertEquals(emptyList<Any>(), sentEvents(viewModel))
    }

    @Test
    fun `the span count follows the width and changes only with the size`() {
        // With 100 as the second argument, a width of 350 gives 3 spans and a width of 50 gives 1,
        // so the count is the width divided by 100, rounded down, and never below 1.
        val layoutManager = GridAutoSpanLayoutManager(context, 100)
        val grid = RecyclerView(context).apply {
            this.layoutManager = layoutManager
            adapter = EntityGridAdapter(get())
        }
        // measure, requestLayout and layout with fixed sizes lay the grid out as a parent would at
        // that width.
        fun layOut(width: Int) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            grid.requestLayout()
            grid.layout(0, 0, width, 200)
        }
        layOut(350)
        assertEquals(3, layoutManager.spanCount)
        // A span count set by hand survives a relayout at the same width, and only a size change
        // recomputes it.
        layoutManager.spanCount = 7
        layOut(350)
        assertEquals(7, layoutManager.spanCount)
        layOut(50)
        assertEquals(1, layoutManager.spanCount)
    }

    @Test
    fun `a version 1 database opens as version 2 with its rows shown`() {
        // Builds a version 1 file by hand at the app's database path, with three columns, one row
        // and user_version set to 1.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("entities.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE PersistedEntity (entityId TEXT NOT NULL, name TEXT, state TEXT, PRIMARY KEY(entityId))")
            it.execSQL("INSERT INTO PersistedEntity VALUES ('light.lamp', 'Lamp', 'on')")
            it.version = 1
        }
        // Getting the database opens and migrates it, and the old row comes back with hidden set
        // to false.
        val database = get<EntityDatabase>()
        assertEquals(listOf(PersistedEntity("light.lamp", "Lamp", "on", hidden = false)), offMain { database.getEntityDao().getAll() })
        assertEquals(2, database.openHelper.readableDatabase.version)
    }
}
