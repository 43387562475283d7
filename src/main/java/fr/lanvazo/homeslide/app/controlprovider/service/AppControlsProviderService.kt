/*
 * Exposes the app's device controls to the system controls UI by handing every request to an
 * injected ControlsController. Both publishers come from the controller, and actions are passed to
 * it on a background coroutine.
 */
package fr.lanvazo.homeslide.app.controlprovider.service

import android.annotation.SuppressLint
import android.service.controls.Control
import android.service.controls.ControlsProviderService
import android.service.controls.actions.ControlAction
import androidx.lifecycle.viewModelScope
import java.util.concurrent.Flow
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.jdk9.asPublisher
import kotlinx.coroutines.launch
import lib.common.base.app.controls.model.ControlsController
import org.koin.android.ext.android.inject

@SuppressLint("NewApi")
class AppControlsProviderService : ControlsProviderService() {

    private val controller: ControlsController by inject()

    override fun createPublisherFor(controlIds: MutableList<String>): Flow.Publisher<Control> {
        // The returned publisher is the controller's shared one, so the controls it carries depend
        // on this binding call made just before.
        controller.bindControls(this, controlIds)
        return controller.publisher
    }

    override fun createPublisherForAllAvailable(): Flow.Publisher<Control> {
        // Loading the available controls runs on the IO dispatcher, and the Kotlin flow is adapted
        // to the Java Flow.Publisher the system expects.
        return controller.getAvailableControls(this)
            .flowOn(Dispatchers.IO)
            .asPublisher()
    }

    override fun performControlAction(
        controlId: String,
        action: ControlAction,
        consumer: Consumer<Int>
    ) {
        // The action runs in the background; the request is acknowledged right away
        controller.viewModelScope.launch(Dispatchers.IO) {
            // The service itself is passed so the controller has a context to act with.
            controller.performAction(this@AppControlsProviderService, controlId, action)
        }
        consumer.accept(ControlAction.RESPONSE_OK)
    }
}
