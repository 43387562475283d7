/*
 * An event carrying text that HostSetupFragment shows as a long toast.
 */
package app.onboarding.host.setup

import core.ui.flow.data.event.HassEvent

data class HostSetupMessageAction(val message: String) : HassEvent()
