package app.logging

import g.d.c.j.i_2
import h.a.b.a.g.c
import h.a.b.a.g.d
import h.a.b.b.a

class TimberEventLogger() : a {
    override fun a(state: d) {
        if (q.a.a.e() > 0) {
            q.a.a.d(null, "[STATE] - $state")
        }
    }

    override fun b(message: String) {
        if (q.a.a.e() > 0) {
            q.a.a.a(null, message)
        }
    }

    override fun c(event: c) {
        if (q.a.a.e() > 0) {
            q.a.a.d(null, "<EVENT> - $event")
        }
    }

    override fun d(errorMessage: String, e: Exception?) {
        if (q.a.a.e() > 0) {
            q.a.a.c(e, "<EVENT> - !ERROR! - $errorMessage")
        }
        // Runs even when logging is skipped, so a non-null exception always reaches i_2.a().b.
        e?.let {
            i_2.a().b(it)
        }
    }


}
