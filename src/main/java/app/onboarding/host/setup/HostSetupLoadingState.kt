/*
 * Host-setup state with no extra fields; HostSetupViewModel starts in it with no hosts and an
 * empty URL.
 */
package app.onboarding.host.setup

import app.onboarding.host.setup.model.HostEntry

data class HostSetupLoadingState(
    override val hosts: List<HostEntry>,
    override val ignoreTlsErrors: Boolean,
    override val instanceUrl: String
) : HostSetupState()
