package app.backpress

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner

/**
 * Adds a new [OnBackPressedCallback] that runs [onBackPressed] to this dispatcher.
 * When [owner] is given, the callback is added together with that owner; otherwise
 * it is added on its own and must be removed manually.
 *
 * @param owner The LifecycleOwner which controls when the callback should be invoked.
 * @param enabled start value whether the callback should start as enabled or not
 * @param onBackPressed callback to be called when handleOnBackPressed() is called.
 * @return [OnBackPressedCallback] that was added.
 */
fun OnBackPressedDispatcher.addCallback(
        owner: LifecycleOwner? = null,
        enabled: Boolean = true,
        onBackPressed: OnBackPressedCallback.() -> Unit
): OnBackPressedCallback = LambdaBackCallback(onBackPressed, enabled).apply {
    // With an owner, the dispatcher runs the callback only while that lifecycle is at least
    // STARTED and removes it on destroy. Without an owner, it stays until remove() is called.
    if (owner != null) {
        addCallback(owner, this)
    } else {
        addCallback(this)
    }
}
