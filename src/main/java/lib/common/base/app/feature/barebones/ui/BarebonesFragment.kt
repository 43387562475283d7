/*
 * A NavHostFragment that loads the onboarding graph as it is created.
 */
package lib.common.base.app.feature.barebones.ui

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import fr.lanvazo.quickhass.R

/** Hosts the onboarding graph, from the welcome screen on. */
class BarebonesFragment : NavHostFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed after super.onCreate, which creates navController.
        navController.setGraph(R.xml.onboarding_graph)
    }
}
