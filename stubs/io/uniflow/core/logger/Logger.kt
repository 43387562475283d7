// Stand-in for Uniflow's state and event logger interface.
package io.uniflow.core.logger

import io.uniflow.core.flow.data.UIEvent
import io.uniflow.core.flow.data.UIState

interface Logger {
    fun logState(state: UIState)

    fun log(message: String)

    fun logEvent(event: UIEvent)

    fun logError(errorMessage: String, e: Exception?)
}
