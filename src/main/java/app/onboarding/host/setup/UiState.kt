/*
 * Gives uniflow's UIState the local name UiState, which the host-setup states use.
 */
package app.onboarding.host.setup

import io.uniflow.core.flow.data.UIState

typealias UiState = UIState
