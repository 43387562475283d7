/*
 * The two navigation outcomes the welcome screen can send, as singleton HassEvent subtypes.
 */
package shared.android.common.ui.onboarding.event

import core.ui.flow.data.event.HassEvent

sealed class WelcomeEvent : HassEvent() {
    object NavigateToSetupHost : WelcomeEvent()

    object NavigateToNext : WelcomeEvent()
}
