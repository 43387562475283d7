// Stand-in: an unidentified class whose shared default instance is a_2.a, kept under its callers' name.
package k.b

class a {
    object a_2 {
        @JvmField
        val a = k.b.a()
    }
}
