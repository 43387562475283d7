// Stand-in for Uniflow's UIEvent: the open base class of UI events.
package io.uniflow.core.flow.data

open class UIEvent
