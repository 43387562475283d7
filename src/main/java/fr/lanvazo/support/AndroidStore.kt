/*
 * Declares an empty class that takes a Context without storing it.
 */
package fr.lanvazo.support

import android.content.Context

class AndroidStore(context: Context)
