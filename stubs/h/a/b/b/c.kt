// Stand-in: holder of the global state and event logger of an unidentified library, kept under its callers' name.
package h.a.b.b

object c {
    var a: h.a.b.b.a? = null
}
