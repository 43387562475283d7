/*
 * Forwards a UniflowStore's events to a fragment's callback, keeping only HassEvent values.
 */
package shared.android.common.ui.onboarding

import app.lifecycle.lifecycleScope
import app.onboarding.host.setup.UniflowStore
import core.ui.flow.data.event.HassEvent
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

object CoroutineUtils {
    /** Hands each event of [viewModel] to [handler] on the main thread until the fragment is destroyed. */
    fun observeEvents(fragment: Fragment, viewModel: UniflowStore, handler: (HassEvent) -> Unit) {
        fragment.lifecycleScope.launch {
            // filterIsInstance lets WelcomeEvent values through because they extend HassEvent,
            // while any other UIEvent never reaches the handler.
            viewModel.events.filterIsInstance<HassEvent>().collect { handler(it) }
        }
    }
}
