/*
 * Sealed base of the host-setup states; withHost in HostSetupViewModel must cover each of them.
 */
package app.onboarding.host.setup

import app.onboarding.host.setup.model.HostEntry

sealed class HostSetupState : UiState() {
    abstract val hosts: List<HostEntry>
    abstract val ignoreTlsErrors: Boolean
    abstract val instanceUrl: String
}
