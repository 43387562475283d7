// Stand-in for Uniflow's UIState: the open base class of UI states.
package io.uniflow.core.flow.data

open class UIState
