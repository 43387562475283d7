/*
 * For a discovered host, starts web authentication and then saves that host's URL without probing
 * it first.
 */
package app.onboarding.host.setup

import app.onboarding.host.setup.model.HostEntry

internal suspend fun HostSetupViewModel.hostSetupZeroconfHostSelected(host: HostEntry) {
    launchWebAuth.launch()

    action(
        HostSetupSaveHostAction(
            navigator = this,
            instanceUrl = host.hostUrl
        )
    )
}
