// Stand-in: an unidentified class that the application module holds, kept under its callers' name.
package g.d.a.d.a.e

class b
