// Stand-in: an unidentified class with one constructor argument, kept under its callers' name.
package k.c.o

import android.content.Context

class a(context: Context)
