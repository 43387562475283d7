// Stand-in: an unidentified class that the application module holds, kept under its callers' name.
package g.b.a.a

class a
