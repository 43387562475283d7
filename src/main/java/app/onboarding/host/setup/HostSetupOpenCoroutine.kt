/*
 * Shows the default URL from urlSource on open, or a fixed local address when there is none.
 */
package app.onboarding.host.setup

internal suspend fun HostSetupViewModel.hostSetupOpenCoroutine() {
    val initialUrl = urlSource.getDefaultUrl()
        ?: "http://hassio.local:8123"

    emitAction(
        HostSetupUrlAction(
            url = initialUrl
        )
    )
}
