/*
 * Backs each screen's view model. setState writes a StateFlow that screens collect, emitAction
 * queues events for a single consumer, and action launches work in viewModelScope that outlives
 * its own failures.
 */
package app.onboarding.host.setup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.uniflow.core.flow.data.UIEvent
import io.uniflow.core.logger.UniFlowLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * A view model that holds the current UI state and sends one-off events. States, events and failed
 * actions go to the global logger.
 */
abstract class UniflowStore(initialState: UiState) : ViewModel() {

    /**
     * A StateFlow skips a value equal to the current one, so setting an equal data-class state
     * notifies no one.
     */
    private val stateFlow = MutableStateFlow(initialState)

    val states: StateFlow<UiState> = stateFlow

    val currentState: UiState
        get() = stateFlow.value

    /**
     * The channel is unlimited, so sending never suspends; events wait here until a collector
     * takes them.
     */
    private val eventChannel = Channel<UIEvent>(Channel.UNLIMITED)

    /** Each event is delivered once. */
    val events: Flow<UIEvent> = eventChannel.receiveAsFlow()

    /** The state is current at once; every caller asks for that with [emitSync]. */
    fun setState(state: UiState, emitSync: Boolean) {
        stateFlow.value = state
        // When no global logger is set, nothing is logged.
        UniFlowLogger.logger?.logState(state)
    }

    suspend fun emitAction(event: UIEvent) {
        UniFlowLogger.logger?.logEvent(event)
        eventChannel.send(event)
    }

    /** Runs [block] in the view model's scope; an exception it throws is logged, not rethrown. */
    fun action(block: suspend () -> Unit): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling viewModelScope ends the job; it is not logged as a
            // failure.
            throw e
        } catch (e: Exception) {
            UniFlowLogger.logger?.logError("Action failed: ${e.message}", e)
        }
    }
}
