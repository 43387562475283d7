// Stand-in: an unidentified class with two constructor arguments, kept under its callers' name.
package p.h_2

import android.content.Context

class a(context: Context, b: k.c.o.a)
