/*
 * A suspending callable that stores the URL through the view model's ConfigStore and then emits
 * NavigateToNext.
 */
package app.onboarding.host.setup

import shared.android.common.ui.onboarding.event.WelcomeEvent

/** Saves [instanceUrl] as the instance URL and moves the screen on. */
class HostSetupSaveHostAction(
    private val navigator: HostSetupViewModel,
    private val instanceUrl: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        navigator.urlSource.saveInstanceUrl(instanceUrl)
        // Sent only after the URL has been saved.
        navigator.emitAction(WelcomeEvent.NavigateToNext)
    }
}
