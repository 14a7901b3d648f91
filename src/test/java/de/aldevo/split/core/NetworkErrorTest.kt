/*
 * Checks that the instance and module selection screens both recover from a failed fetch. Before
 * each launch the stub server is stopped, so the screen's first request fails.
 * `retryOnceServerIsBack` then drives the retry, and a bounded poll waits for the refetched data
 * to reach the list or pager. The module screen is launched only after an instance is stored in
 * the prefs.
 */
package de.aldevo.split.core

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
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

@RunWith(RobolectricTestRunner::class)
class NetworkErrorTest : AppHarness() {

    /** Job 6: a failed fetch on instance and module selection offers a retry that fetches again. */
    @Test
    fun failedFetchOffersRetry() {
        // Stopped before the launch, so the request the activity makes on start meets no server.
        server.stop()
        val instances = launch(InstanceSelectionActivity::class.java).get()
        retryOnceServerIsBack(instances)
        // Two rows in the list means the retried request returned the instances.
        waitUntil(10000, "instances after retry") { instances.findViewById<RecyclerView>(R.id.rv_instances).childCount == 2 }

        server.stop()
        // Written before the launch, so the module screen starts with a selected instance in the
        // prefs.
        prefs.setCurrentSelectedInstance(Instance(1, "English", "Germany"))
        val modules = launch(ModuleSelectionActivity::class.java).get()
        retryOnceServerIsBack(modules)
        // The pager has no adapter until modules arrive, so a non-null adapter marks the retry as
        // done; the count check then expects two modules.
        waitUntil(10000, "modules after retry") { modules.findViewById<ViewPager>(R.id.module_pager).adapter != null }
        assertEquals(2, modules.findViewById<ViewPager>(R.id.module_pager).adapter!!.count)
    }
}
