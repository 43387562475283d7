package core.ui.flow.data.event

import h.a.b.a.g.c

/** Base of the events that screens handle. */
open class HassEvent : c()
