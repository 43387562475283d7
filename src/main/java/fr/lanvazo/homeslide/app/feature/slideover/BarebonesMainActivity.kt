/*
 * Hosts the barebones screen. The activity links itself to a HostPresenter over the injected
 * HostState, applies theme changes through it, and on creation puts a BarebonesFragment into its
 * content container.
 */
package fr.lanvazo.homeslide.app.feature.slideover

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import fr.lanvazo.quickhass.R
import lib.common.base.app.feature.barebones.ui.BarebonesFragment
import lib.common.base.core.ui.host.HostPresenter
import lib.common.base.core.ui.host.HostState
import lib.common.base.core.ui.host.HostView
import org.koin.android.ext.android.inject

class BarebonesMainActivity : AppCompatActivity(), HostView {

    private val hostState: HostState by inject()

    /**
     * Passing hostState here reads the lazy injection while the activity is being constructed,
     * before onCreate runs.
     */
    private val presenter: HostPresenter =
        HostPresenter(this, hostState)

    override fun onThemeChanged(theme: String) {
        presenter.applyTheme(theme)
        // Asks the AppCompat delegate to reapply day/night mode once the new theme is set.
        presenter.activity.delegate.applyDayNight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barebones)
        presenter.onViewAttached()

        supportFragmentManager
            .commit {
                replace(
                    R.id.activity_main_content,
                    BarebonesFragment()
                )
            }
    }
}
