/*
 * Base for the UI tests. It starts the stub backend once per JVM, runs the optional beforeLaunch
 * hook, then builds MainActivity and waits until the station grid has rows. After each test it
 * signs out, releases the player and tears the activity down, because AuthStore and TvRadioPlayer
 * are singletons that outlive the activity. The helpers run the main looper and drive the login
 * form and lists the way a user would.
 */
package ir.dorsavik.radio.tv

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.StubServer
import ir.dorsavik.radio.tv.data.AuthStore
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Launches MainActivity against the stub backend, which one JVM shares. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val b: ActivityMainBinding get() = activity.binding

    /** Runs before MainActivity starts, e.g. to save a session. */
    open fun beforeLaunch() {}

    @Before fun launch() {
        // Kept in the companion so later tests reuse the running server. The port must match
        // ApiClient.BASE_URL.
        if (backend == null) backend = StubServer.start(8765)
        // Runs before setup so that anything it saves is already there when MainActivity starts.
        beforeLaunch()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits for bound child views as well as data, so tap() can find row 0 at once.
        waitUntil { activity.allStations.isNotEmpty() && b.rvStations.childCount > 0 }
    }

    @After fun reset() {
        // Signing out and releasing the player keep one test's session and playback from leaking
        // into the next.
        AuthStore.logout()
        // A failure here is ignored so the activity still gets destroyed.
        runCatching { TvRadioPlayer.release() }
        controller.pause().stop().destroy()
    }

    /** Runs the main looper, with its clock moving, until [cond] holds. */
    fun waitUntil(ms: Long = 8000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            // Each pass advances Robolectric's clock 5 ms and runs the tasks that are due. The
            // condition is checked only after that, so even a true condition costs one idle step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            if (cond()) return
            // The deadline uses wall-clock time and throws IllegalStateException("timed out"). The
            // sleep lets network threads move on between passes.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Only clicks through the form. The defaults are the account the stub accepts, and callers
     * wait for the result themselves.
     */
    fun login(user: String = "sara", pass: String = "1234") {
        b.btnPromoLogin.performClick()
        b.etUsername.setText(user)
        b.etPassword.setText(pass)
        b.btnLoginSubmit.performClick()
    }

    fun tap(list: RecyclerView, position: Int) {
        // RecyclerView binds rows during layout passes, so the row is waited for before it is
        // clicked.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    fun station() = TvRadioPlayer.currentStation.value

    fun View.shown() = visibility == View.VISIBLE

    companion object {
        var backend: StubServer? = null
    }
}
