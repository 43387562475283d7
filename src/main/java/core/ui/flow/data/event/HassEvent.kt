package core.ui.flow.data.event

import io.uniflow.core.flow.data.UIEvent

/** Base of the events that screens handle. */
open class HassEvent : UIEvent()
