// Stand-in: the event base class of an unidentified library, kept under its callers' name.
package h.a.b.a.g

open class c
