/*
 * Handles the login tap by state: after a successful probe it starts web authentication and then
 * saves the probed URL, and in an error state it shows the error text instead.
 */
package app.onboarding.host.setup

internal suspend fun HostSetupViewModel.hostSetupLoginClicked(currentState: UiState) {
    // Any other state matches neither branch and does nothing.
    when (currentState) {
        is HostSetupSuccessState -> {
            launchWebAuth.launch()

            action(
                HostSetupSaveHostAction(
                    navigator = this,
                    instanceUrl = currentState.instanceUrl
                )
            )
        }
        is HostSetupErrorState -> {
            // The error message and its cause's message are joined by a blank line, and null parts
            // are dropped, so a null error gives an empty message.
            emitAction(
                HostSetupMessageAction(
                    message = listOfNotNull(
                        currentState.error?.message,
                        currentState.error?.cause?.message
                    ).joinToString(separator = "\n\n")
                )
            )
        }
    }
}
