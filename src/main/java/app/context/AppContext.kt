package app.context

import android.content.Context

/** Gives the application context to code that reads strings and resources. */
class AppContext(val context: Context)
