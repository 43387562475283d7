/*
 * Chooses the welcome screen's next step from ConfigStore; each action sends exactly one
 * navigation event.
 */
package shared.android.common.ui.onboarding.feature.welcome

import app.config.ConfigStore
import app.onboarding.host.setup.UniflowStore
import io.uniflow.core.flow.data.UIState
import shared.android.common.ui.onboarding.event.WelcomeEvent

class WelcomeViewModel(private val configStore: ConfigStore) : UniflowStore(UIState()) {

    /** Goes on once an instance URL is saved, else to the host setup. */
    fun onContinueClicked() = action {
        // The URL is read at click time rather than at creation, so saving one later changes the
        // outcome, as OnboardingTest checks for both branches.
        emitAction(
            if (configStore.getDefaultUrl() != null) {
                WelcomeEvent.NavigateToNext
            } else {
                WelcomeEvent.NavigateToSetupHost
            }
        )
    }
}
