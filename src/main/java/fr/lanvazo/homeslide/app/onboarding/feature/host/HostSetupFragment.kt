/*
 * Binds the host setup layout to HostSetupViewModel. The URL field, the TLS switch and the login
 * button call into the view model. Its events fill the field, show toasts or leave the screen, and
 * each state redraws the list of found servers as buttons.
 */
package fr.lanvazo.homeslide.app.onboarding.feature.host

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.lifecycle.lifecycleScope
import app.onboarding.host.setup.HostSetupMessageAction
import app.onboarding.host.setup.HostSetupState
import app.onboarding.host.setup.HostSetupUrlAction
import app.onboarding.host.setup.HostSetupViewModel
import fr.lanvazo.quickhass.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import shared.android.common.ui.onboarding.CoroutineUtils
import shared.android.common.ui.onboarding.event.WelcomeEvent

/** The host setup screen: the server's URL, the TLS setting, the login and the servers found nearby. */
class HostSetupFragment : Fragment(R.layout.fragment_host_setup) {

    /**
     * Resolved from Koin on first use, which happens in onViewCreated.
     */
    private val viewModel: HostSetupViewModel by lazy { getViewModel() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val urlField = view.findViewById<EditText>(R.id.host_url)
        val hostList = view.findViewById<LinearLayout>(R.id.discovered_hosts)
        view.findViewById<CompoundButton>(R.id.ignore_tls_errors).apply {
            // Set before the listener is attached, so the initial value does not call
            // onTlsErrorsChanged.
            isChecked = viewModel.urlSource.ignoreTlsErrors
            setOnCheckedChangeListener { _, checked -> viewModel.onTlsErrorsChanged(checked) }
        }
        view.findViewById<View>(R.id.login_button).setOnClickListener { viewModel.onLoginClicked() }
        // Fires for every change, including text set by a HostSetupUrlAction, so that URL also
        // reaches onInstanceUrlChanged.
        urlField.doAfterTextChanged { viewModel.onInstanceUrlChanged(it.toString()) }

        // Events of any other type match no branch and are ignored.
        CoroutineUtils.observeEvents(this, viewModel) { event ->
            when (event) {
                is HostSetupUrlAction -> urlField.setText(event.url)
                is HostSetupMessageAction -> Toast.makeText(requireContext(), event.message, Toast.LENGTH_LONG).show()
                is WelcomeEvent.NavigateToNext -> NavHostFragment.findNavController(this).navigateUp()
            }
        }
        lifecycleScope.launch {
            // The current state is delivered first, so found servers appear at once.
            viewModel.states.collect { state ->
                if (state is HostSetupState) {
                    // Cleared before each redraw: going from 2 hosts to 3 shows 3 buttons, not 5.
                    hostList.removeAllViews()
                    state.hosts.forEach { host ->
                        hostList.addView(Button(requireContext()).apply {
                            // The button shows the location name, or the internal URL when there
                            // is no name.
                            text = host.locationName ?: host.hostUrl
                            setOnClickListener { viewModel.onZeroconfHostSelected(host) }
                        })
                    }
                }
            }
        }
    }
}
