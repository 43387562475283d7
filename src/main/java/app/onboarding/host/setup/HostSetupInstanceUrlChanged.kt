/*
 * Passes every edited instance URL into messageChannel; no state is changed here.
 */
package app.onboarding.host.setup

internal suspend fun HostSetupViewModel.hostSetupInstanceUrlChanged(
    instanceUrl: String
) {
    messageChannel.send(instanceUrl)
}
