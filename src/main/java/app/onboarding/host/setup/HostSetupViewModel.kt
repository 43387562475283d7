/*
 * Drives host setup. It adds servers found on the network to the state, probes URLs one at a time
 * from messageChannel, and turns field, switch and button events into actions. Discovery starts at
 * construction. In onCleared it is stopped and the channel is closed.
 */
package app.onboarding.host.setup

import androidx.lifecycle.viewModelScope
import app.auth.WebAuthLauncher
import app.config.ConfigStore
import app.context.AppContext
import app.net.discovery.ServiceDiscovery
import app.onboarding.host.setup.model.HostEntry
import fr.lanvazo.homeslide.core.network.UrlChecker
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class HostSetupViewModel(
    val urlSource: ConfigStore,
    val urlChecker: UrlChecker,
    val stringProvider: AppContext,
    val launchWebAuth: WebAuthLauncher,
    private val discovery: ServiceDiscovery<HostEntry>
) : UniflowStore(HostSetupLoadingState(emptyList(), urlSource.ignoreTlsErrors, "")) {

    /** The latest URL sent here is probed once the probe before it has ended. */
    val messageChannel = Channel<String>(Channel.CONFLATED)

    init {
        viewModelScope.launch {
            // Each probe finishes before the next URL is taken. Closing the channel in onCleared
            // ends this loop.
            for (instanceUrl in messageChannel) {
                uniflowActionWithAnyState(currentState) { hostSetupProbeUrl(instanceUrl, it) }
            }
        }
        // The listener only schedules an action, and that action reads currentState when it runs,
        // so the host is added to whichever state is current at that moment.
        discovery.setListener { host ->
            action { uniflowActionWithAnyState(currentState) { setState(withHost(it, host), emitSync = true) } }
        }
        discovery.start()
        action { hostSetupOpenCoroutine() }
    }

    fun onInstanceUrlChanged(instanceUrl: String) = action { hostSetupInstanceUrlChanged(instanceUrl) }

    fun onTlsErrorsChanged(ignoreTlsErrors: Boolean) = action {
        uniflowActionWithAnyState(currentState) { hostSetupTlsErrorsChanged(it, ignoreTlsErrors) }
    }

    fun onLoginClicked() = action { hostSetupLoginClicked(currentState) }

    fun onZeroconfHostSelected(host: HostEntry) = action { hostSetupZeroconfHostSelected(host) }

    override fun onCleared() {
        discovery.stop()
        messageChannel.close()
    }

    /**
     * Appends the host to the list of any state and keeps the other fields, so a host reported
     * twice is listed twice. The when has no else branch, so every new HostSetupState subclass
     * must be added here.
     */
    private fun withHost(state: HostSetupState, host: HostEntry): HostSetupState = when (state) {
        is HostSetupLoadingState -> state.copy(hosts = state.hosts + host)
        is HostSetupProbingState -> state.copy(hosts = state.hosts + host)
        is HostSetupErrorState -> state.copy(hosts = state.hosts + host)
        is HostSetupSuccessState -> state.copy(hosts = state.hosts + host)
    }
}
