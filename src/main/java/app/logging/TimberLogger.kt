package app.logging

import m.o0.a.b_2

class TimberLogger : b_2 {
    override fun a(message: String) {
        // Messages are dropped unless q.a.a.e() is positive; nothing is buffered.
        if (q.a.a.e() > 0) {
            q.a.a.a(null, message)
        }
    }
}
