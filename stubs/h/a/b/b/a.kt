// Stand-in: the state and event logger interface of an unidentified library, kept under its callers' name.
package h.a.b.b

import h.a.b.a.g.c
import io.uniflow.core.flow.data.UIState

interface a {
    fun a(state: UIState)

    fun b(message: String)

    fun c(event: c)

    fun d(errorMessage: String, e: Exception?)
}
