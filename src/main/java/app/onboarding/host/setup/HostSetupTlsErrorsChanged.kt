/*
 * Applies a TLS toggle. The flag is stored on urlSource first. Only if it differs from the current
 * state is that state copied with the new flag, and then the current URL is sent again on
 * messageChannel.
 */
package app.onboarding.host.setup

internal suspend fun HostSetupViewModel.hostSetupTlsErrorsChanged(
    currentState: HostSetupState,
    ignoreTlsErrors: Boolean
) {
    // Stored before the equality check, so urlSource gets the value even when the state already
    // matches.
    urlSource.ignoreTlsErrors = ignoreTlsErrors

    if (currentState.ignoreTlsErrors == ignoreTlsErrors) {
        return
    }

    // Each state subtype is copied on its own, so its other fields are kept.
    val newState = when (currentState) {
        is HostSetupLoadingState -> currentState.copy(
            ignoreTlsErrors = ignoreTlsErrors,
        )

        is HostSetupProbingState -> currentState.copy(
            ignoreTlsErrors = ignoreTlsErrors,
        )

        is HostSetupErrorState -> currentState.copy(
            ignoreTlsErrors = ignoreTlsErrors,
        )

        is HostSetupSuccessState -> currentState.copy(
            ignoreTlsErrors = ignoreTlsErrors,
        )
    }

    setState(newState, emitSync = true)

    // Launch a new probe with the new setting
    messageChannel.send(currentState.instanceUrl)
}
