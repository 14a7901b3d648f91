package de.aldevo.split

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import cms.server.CmsServer
import com.squareup.picasso.PicassoProvider
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URI
import java.time.Duration

/**
 * Base of the job tests: runs the replacement CMS server for each test class and points the app's
 * base-URL setting at it before the app (and its Dagger graph) is created. The rest is the app's own.
 */
abstract class AppHarness {
    companion object {
        lateinit var server: CmsServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = CmsServer.start(0)
            System.setProperty("split.baseUrl", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Android creates the manifest's content providers before the app starts; Robolectric doesn't.
     * Each app start is a new process there, so FileProvider's static cache of roots (which hold this
     * test's data folder) starts empty.
     */
    @Before
    fun createProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    val prefs: SharedPreferences
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("APP_PREF_NAME_MAIN", Context.MODE_PRIVATE)

    /** Runs the main looper, with its clock, for [ms] while background work (network, Rx) goes on. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Runs the main looper until [condition] holds (fails after [timeoutMs]). */
    fun waitUntil(timeoutMs: Long = 10000, message: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("timed out waiting for $message", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Waits for the no-connection snackbar, brings the server back on its port and taps retry. */
    fun retryOnceServerIsBack(activity: Activity) {
        waitUntil(message = "snackbar") { "Network connection issue" in texts(activity) }
        server = CmsServer.start(URI(server.baseUrl()).port)
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)).setup()

    /** The intent [from] started last (fails if none). */
    fun startedBy(from: Activity): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertTrue("${from.javaClass.simpleName} started nothing", intent != null)
        return intent
    }

    /** Launches the activity that [from] started, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity {
        val intent = startedBy(from)
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent).get()
    }

    /**
     * Waits until the images under [root] that fade in once Picasso has loaded them, or given up
     * (displayImageFromURL), are shown and laid out: a late image makes its screen taller.
     */
    fun waitForImages(root: View) {
        fun loading(view: View): Boolean = view is ImageView && view.alpha < 1f ||
            view is ViewGroup && (0 until view.childCount).any { loading(view.getChildAt(it)) }
        waitUntil(message = "images") { !loading(root) }
        settle(50)
    }

    /** The visible texts on the screen, in layout order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
