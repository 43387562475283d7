// Stand-in for Uniflow's holder of the global state and event logger.
package io.uniflow.core.logger

object UniFlowLogger {
    var logger: Logger? = null
}
