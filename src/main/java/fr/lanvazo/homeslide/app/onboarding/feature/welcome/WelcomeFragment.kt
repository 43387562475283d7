/*
 * Inflates the welcome screen, binds its four required views by hand and turns view-model events
 * into navigation. onCreateView looks up each view in a fixed order, builds the binding only when
 * all are found, wires the continue button, then subscribes to events; if any view is absent it
 * throws, naming that view. The event handler and onDestroyView share the binding, so events that
 * arrive after the view is torn down are ignored.
 */
package fr.lanvazo.homeslide.app.onboarding.feature.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import core.ui.flow.data.event.HassEvent
import fr.lanvazo.quickhass.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import shared.android.common.ui.onboarding.CoroutineUtils
import shared.android.common.ui.onboarding.binding.FragmentWelcomeBinding
import shared.android.common.ui.onboarding.event.WelcomeEvent
import shared.android.common.ui.onboarding.feature.welcome.ContinueClickListener
import shared.android.common.ui.onboarding.feature.welcome.WelcomeViewModel

class WelcomeFragment : Fragment() {

    /**
     * Resolved through Koin on first access; the synchronized lazy guarantees a single instance
     * even if two threads touch it at once.
     */
    private val viewModel: WelcomeViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel()
    }

    /**
     * Non-null only between a successful onCreateView and onDestroyView.
     */
    private var binding: FragmentWelcomeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)

        // Look up each required view, remembering the last one tried in case it is missing
        var missingId = R.id.button_continue
        val buttonContinue = view.findViewById<ExtendedFloatingActionButton>(R.id.button_continue)
        if (buttonContinue != null) {
            // missingId moves forward before each lookup, so if imageView is null the error below
            // names R.id.imageView rather than an earlier view.
            missingId = R.id.imageView
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            if (imageView != null) {
                missingId = R.id.lbl_welcome_details
                val lblWelcomeDetails = view.findViewById<TextView>(R.id.lbl_welcome_details)
                if (lblWelcomeDetails != null) {
                    missingId = R.id.lbl_welcome_title
                    val lblWelcomeTitle = view.findViewById<TextView>(R.id.lbl_welcome_title)
                    if (lblWelcomeTitle != null) {
                        // The root view is cast to CoordinatorLayout, so a layout with any other
                        // root type fails here with a ClassCastException.
                        binding = FragmentWelcomeBinding(
                            view as CoordinatorLayout,
                            buttonContinue,
                            imageView,
                            lblWelcomeDetails,
                            lblWelcomeTitle
                        )
                        buttonContinue.setOnClickListener(ContinueClickListener(this))

                        // The binding is copied to a local and null-checked, so navigation happens
                        // only while the view exists; NavigateToSetupHost follows setupHostAction,
                        // NavigateToNext pops up, and any other event does nothing.
                        CoroutineUtils.observeEvents(this, viewModel) { event: HassEvent ->
                            val currentBinding = binding
                            if (currentBinding != null) {
                                when (event) {
                                    is WelcomeEvent.NavigateToSetupHost -> findNavController(currentBinding)
                                        .navigate(ActionOnlyNavDirections(R.id.setupHostAction))
                                    is WelcomeEvent.NavigateToNext -> findNavController(currentBinding).navigateUp()
                                }
                            }
                        }

                        return binding?.root
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName gives the full
        // package:type/name form of that ID.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views and makes the event handler skip navigation from
        // now on.
        binding = null
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Finds the controller from the root view, so this works only once that view is inside a
         * navigation host.
         */
        private fun findNavController(binding: FragmentWelcomeBinding): NavController {
            return Navigation.findNavController(binding.root)
        }
    }
}
