/*
 * Exercises onboarding from end to end: the welcome screen's Continue branch, host setup probing
 * of typed URLs against a MockWebServer, TLS handling, login, and zeroconf discovery fed through
 * Robolectric's NsdManager shadow. Probes run asynchronously, so each test sets an input and idles
 * the main looper until the view model reaches the expected state. A port from a server that was
 * started and then shut down at once gives an address where nothing listens, which produces
 * connection failures.
 */
package fr.lanvazo.homeslide

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import app.auth.WebAuthLauncher
import app.config.ConfigStore
import app.net.discovery.ZeroconfHostDiscovery
import app.onboarding.host.setup.HostSetupErrorState
import app.onboarding.host.setup.HostSetupLoadingState
import app.onboarding.host.setup.HostSetupMessageAction
import app.onboarding.host.setup.HostSetupProbingState
import app.onboarding.host.setup.HostSetupState
import app.onboarding.host.setup.HostSetupSuccessState
import app.onboarding.host.setup.HostSetupViewModel
import app.onboarding.host.setup.model.HostEntry
import fr.lanvazo.homeslide.app.feature.slideover.BarebonesMainActivity
import fr.lanvazo.quickhass.R
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.test.get
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import shared.android.common.ui.onboarding.event.WelcomeEvent

class OnboardingTest : AppTest() {

    /**
     * JUnit creates a new instance for each test, so every test gets its own server.
     */
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    /**
     * The message the view model puts in a probe error, both for an error status and for an
     * unreachable host.
     */
    private val discoveryMessage = "The server could not be reached at this address."

    private fun openWelcome() = Robolectric.buildActivity(BarebonesMainActivity::class.java).setup().get()

    /**
     * The NavHostFragment sits in activity_main_content, and its controller reports the current
     * destination.
     */
    private fun navController(activity: BarebonesMainActivity) =
        NavHostFragment.findNavController(activity.supportFragmentManager.findFragmentById(R.id.activity_main_content)!!)

    /** Sends [url] as typed and waits for its probe to end. */
    private fun probe(viewModel: HostSetupViewModel, url: String): HostSetupState {
        viewModel.onInstanceUrlChanged(url)
        // The state must echo this exact URL, so a stale result from an earlier probe is never
        // taken. ifBlank turns blank input such as "  " into "", which is how the state stores it.
        idleUntil { viewModel.currentState.let { it is HostSetupState && it.instanceUrl == url.ifBlank { "" } && it !is HostSetupProbingState } }
        return viewModel.currentState as HostSetupState
    }

    @Test
    fun `continue goes to the host setup until an instance URL is saved`() {
        val first = openWelcome()
        // With no saved URL, Continue navigates to the host setup fragment.
        first.findViewById<View>(R.id.button_continue).performClick()
        idleUntil { navController(first).currentDestination?.id == R.id.hostSetupFragment }

        // With a URL saved, a new welcome screen's Continue sends NavigateToNext, and the
        // destination stays at welcomeFragment.
        get<ConfigStore>().saveInstanceUrl("http://saved.local:8123")
        val second = openWelcome()
        second.findViewById<View>(R.id.button_continue).performClick()
        // A condition that is always true idles the looper once, so the click's event is handled
        // before the check.
        idleUntil { true }
        assertEquals(R.id.welcomeFragment, navController(second).currentDestination?.id)
    }

    @Test
    fun `the host setup screen probes the typed URL and logs in`() {
        // One response is queued for the probe of the URL typed below.
        server.enqueue(MockResponse())
        val activity = openWelcome()
        activity.findViewById<View>(R.id.button_continue).performClick()
        // Waiting for the prefilled address makes sure the setup fragment exists before it is
        // looked up.
        idleUntil { activity.findViewById<EditText>(R.id.host_url)?.text.toString() == "http://hassio.local:8123" }
        // The setup screen is the nav host's primary navigation fragment, reached through the nav
        // host's child fragment manager.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.activity_main_content)!!
            .childFragmentManager.primaryNavigationFragment!!
        val viewModel = fragment.getViewModel<HostSetupViewModel>()
        val url = server.url("/").toString()
        // Typing starts a probe, and success is then awaited for this exact URL.
        activity.findViewById<EditText>(R.id.host_url).setText(url)
        idleUntil { viewModel.currentState.let { it is HostSetupSuccessState && it.instanceUrl == url } }

        // Login saves the URL, launches web auth once and returns to the welcome destination.
        activity.findViewById<View>(R.id.login_button).performClick()
        idleUntil { navController(activity).currentDestination?.id == R.id.welcomeFragment }
        assertEquals(url, get<ConfigStore>().getDefaultUrl())
        assertEquals(1, get<WebAuthLauncher>().launchCount)
    }

    @Test
    fun `the probe tells loading, rejected, answering, failing and unreachable URLs apart`() {
        val viewModel = get<HostSetupViewModel>()
        // Blank input stays in the loading state. A non-HTTP scheme and an http URL with no host
        // are both rejected, with no error attached.
        assertTrue(probe(viewModel, "  ") is HostSetupLoadingState)
        (probe(viewModel, "ftp://files.local") as HostSetupErrorState).let { assertNull(it.error) }
        (probe(viewModel, "http://") as HostSetupErrorState).let { assertNull(it.error) }

        // Queued responses are served in order: the first probe gets 200 and succeeds, and the
        // second gets 500 and fails with the discovery message and no cause.
        server.enqueue(MockResponse())
        server.enqueue(MockResponse().setResponseCode(500))
        assertTrue(probe(viewModel, server.url("/").toString()) is HostSetupSuccessState)
        (probe(viewModel, server.url("/broken").toString()) as HostSetupErrorState).let {
            assertEquals(discoveryMessage, it.error?.message)
            assertNull(it.error?.cause)
        }
        // Nothing listens on the freed port, so the connection fails and the error carries that
        // failure as its cause.
        val closedPort = MockWebServer().apply { start(); shutdown() }.port
        (probe(viewModel, "http://127.0.0.1:$closedPort") as HostSetupErrorState).let {
            assertEquals(discoveryMessage, it.error?.message)
            assertTrue(it.error?.cause != null)
        }
    }

    @Test
    fun `a self-signed server answers only while TLS errors are ignored`() {
        // No trust store knows this localhost certificate, so default TLS checks reject the
        // server.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        // The false argument means the server does not tunnel through a proxy.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.enqueue(MockResponse())
        val url = "https://localhost:${server.port}/"
        val viewModel = get<HostSetupViewModel>()
        // The first attempt fails during the handshake, so the queued response is still unused for
        // the retry.
        assertTrue(probe(viewModel, url) is HostSetupErrorState)

        // Turning the option on probes the same URL again without retyping, and ConfigStore keeps
        // the choice.
        viewModel.onTlsErrorsChanged(true)
        idleUntil { viewModel.currentState is HostSetupSuccessState }
        assertTrue(get<ConfigStore>().ignoreTlsErrors)
    }

    @Test
    fun `login shows the error in Error and signs in on Success`() {
        val viewModel = get<HostSetupViewModel>()
        // Probing a closed port leaves an error state for login to report.
        probe(viewModel, "http://127.0.0.1:${MockWebServer().apply { start(); shutdown() }.port}")
        // Drains the events sent so far, so the next read sees only what login sends.
        sentEvents(viewModel)
        viewModel.onLoginClicked()
        // In the error state, login sends one message, made of the discovery message, a blank line
        // and more text from the cause, and launches no auth.
        val message = (sentEvents(viewModel).single() as HostSetupMessageAction).message
        assertTrue(message.startsWith("$discoveryMessage\n\n") && message.length > discoveryMessage.length + 2)
        assertEquals(0, get<WebAuthLauncher>().launchCount)

        server.enqueue(MockResponse())
        val url = server.url("/").toString()
        probe(viewModel, url)
        // After a successful probe, login navigates on, launches auth once and saves the URL.
        viewModel.onLoginClicked()
        assertEquals(listOf(WelcomeEvent.NavigateToNext), sentEvents(viewModel))
        assertEquals(1, get<WebAuthLauncher>().launchCount)
        assertEquals(url, get<ConfigStore>().getDefaultUrl())
    }

    @Test
    fun `resolved servers of the service type become hosts`() {
        val viewModel = get<HostSetupViewModel>()
        // Creating the view model registered a discovery listener, which the shadow exposes by
        // service type.
        val nsdManager = Shadow.extract<ShadowNsdManager>(get<NsdManager>())
        val listener = nsdManager.getDiscoveryListeners(ZeroconfHostDiscovery.SERVICE_TYPE)!!.single()
        // The platform callbacks are invoked by hand, in the order discovery would deliver them.
        listener.onDiscoveryStarted(ZeroconfHostDiscovery.SERVICE_TYPE)
        val printer = NsdServiceInfo().apply { serviceName = "printer"; serviceType = "_ipp._tcp." }
        val found = NsdServiceInfo().apply { serviceName = "home"; serviceType = "_home-assistant._tcp." }
        listener.onServiceFound(printer)
        listener.onServiceFound(found)
        // Only services of the home type are resolved, so the printer gets no resolve listener.
        assertTrue(nsdManager.getResolveListeners(printer).isNullOrEmpty())

        nsdManager.getResolveListeners(found)!!.single().onServiceResolved(NsdServiceInfo().apply {
            host = InetAddress.getLoopbackAddress()
            port = 8123
            setAttribute("uuid", "1234")
            setAttribute("base_url", "https://home.example")
            setAttribute("location_name", "Home")
        })
        idleUntil { (viewModel.currentState as HostSetupState).hosts.isNotEmpty() }
        assertEquals(
            HostEntry("1234", "http://127.0.0.1:8123", "https://home.example", null, "Home"),
            (viewModel.currentState as HostSetupState).hosts.single()
        )
    }

    @Test
    fun `failed discovery callbacks leave the dropped listener alone`() {
        // Creating the view model is enough to register the discovery listener used below.
        get<HostSetupViewModel>()
        val nsdManager = get<NsdManager>()
        val listener = Shadow.extract<ShadowNsdManager>(nsdManager).getDiscoveryListeners(ZeroconfHostDiscovery.SERVICE_TYPE)!!.single()
        // The platform has dropped the listener by the time it reports a failure.
        nsdManager.stopServiceDiscovery(listener)
        // The test passes as long as neither failure callback throws for a listener that has
        // already been unregistered.
        listener.onStartDiscoveryFailed(ZeroconfHostDiscovery.SERVICE_TYPE, NsdManager.FAILURE_INTERNAL_ERROR)
        listener.onStopDiscoveryFailed(ZeroconfHostDiscovery.SERVICE_TYPE, NsdManager.FAILURE_INTERNAL_ERROR)
    }
}
