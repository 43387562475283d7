/*
 * Wraps a back-press lambda as a callback; handleOnBackPressed runs that lambda with the callback
 * itself as receiver.
 */
package app.backpress

import androidx.activity.OnBackPressedCallback

/**
 * Lambda-based implementation of OnBackPressedCallback.
 */
internal class LambdaBackCallback(
        private val onBackPressed: OnBackPressedCallback.() -> Unit,
        isEnabled: Boolean
) : OnBackPressedCallback(isEnabled) {
    override fun handleOnBackPressed() {
        onBackPressed.invoke(this)
    }
}
