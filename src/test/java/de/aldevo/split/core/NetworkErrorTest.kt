package de.aldevo.split.core

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cms.server.CmsServer
import de.aldevo.split.AppHarness
import de.aldevo.split.R
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class NetworkErrorTest : AppHarness() {

    /** Waits for the snackbar, brings the server back on its port and taps retry. */
    private fun retryOnceServerIsBack(a: Activity) {
        waitUntil(10000, "snackbar") { "Network connection issue" in texts(a) }
        server = CmsServer.start(URI(System.getProperty("split.baseUrl")).port)
        fun retry(v: View): View? = if (v is android.widget.TextView && v.text == "retry") v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { retry(g.getChildAt(it)) } }
        retry(a.window.decorView)!!.performClick()
    }

    /** Job 6: a failed fetch on instance and module selection offers a retry that fetches again. */
    @Test
    fun failedFetchOffersRetry() {
        server.stop()
        val instances = launch(InstanceSelectionActivity::class.java).get()
        retryOnceServerIsBack(instances)
        waitUntil(10000, "instances after retry") { instances.findViewById<RecyclerView>(R.id.rv_instances).childCount == 2 }

        server.stop()
        prefs.setCurrentSelectedInstance(Instance(1, "English", "Germany"))
        val modules = launch(ModuleSelectionActivity::class.java).get()
        retryOnceServerIsBack(modules)
        waitUntil(10000, "modules after retry") { modules.findViewById<ViewPager>(R.id.module_pager).adapter != null }
        assertEquals(2, modules.findViewById<ViewPager>(R.id.module_pager).adapter!!.count)
    }
}
