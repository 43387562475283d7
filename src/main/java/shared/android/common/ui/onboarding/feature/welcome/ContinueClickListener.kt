/*
 * On each click, fetches the fragment's WelcomeViewModel through Koin and asks it where Continue
 * should lead.
 */
package shared.android.common.ui.onboarding.feature.welcome

import android.view.View
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ContinueClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.getViewModel<WelcomeViewModel>().onContinueClicked()
    }
}
