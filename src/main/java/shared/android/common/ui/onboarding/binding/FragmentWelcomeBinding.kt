/*
 * Binding for the welcome screen that keeps its root CoordinatorLayout as a property, while the
 * button, image and label views are taken as plain constructor parameters.
 */
package shared.android.common.ui.onboarding.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

class FragmentWelcomeBinding(
    val root: CoordinatorLayout,
    buttonContinue: ExtendedFloatingActionButton,
    imageView: ImageView,
    lblWelcomeDetails: TextView,
    lblWelcomeTitle: TextView
)
