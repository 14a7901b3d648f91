/*
 * Shows, as swipeable pages, the modules of the instance that SharedPreferences marks as selected.
 * onCreate injects prefs, records the app state, asks CoreStructureViewModel for the modules and
 * observes its result and error streams. Each non-empty result builds a new pager adapter, while
 * an empty result or an error shows a retry view that asks again. Page changes are broadcast
 * through ModuleSwipEvent, and the view model's module work is disposed when the activity is
 * destroyed.
 */
package de.aldevo.split.core.ui.module_selection

import android.content.SharedPreferences
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.setCurrentAppState
import de.aldevo.split.core.datasource.model.Module
import de.aldevo.split.core.eventbus.ModuleSwipEvent
import de.aldevo.split.core.viewmodel.CoreStructureViewModel

import kotlinx.android.synthetic.main.activity_module_selection.*

import javax.inject.Inject

/**
 * Pages through the modules of the selected instance, one ModuleFragment per module.
 */
class ModuleSelectionActivity : BaseActivity() {

    @Inject
    lateinit var prefs: SharedPreferences
    private var coreViewModel: CoreStructureViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_selection)
        // Injection must come before prefs is first read below; reading the lateinit field earlier
        // throws.
        SplitCMSApplication.appComponent.inject(this)

        coreViewModel = ViewModelProviders.of(this).get(CoreStructureViewModel::class.java)
        // SplashScreenActivity reads this state on the next launch and routes back here.
        prefs.setCurrentAppState(AppConstants.APP_STATE_SELECT_MODULES)

        // Both the selected instance and its id must be present; if either is null, the !!
        // operator throws a NullPointerException during onCreate.
        initModules(prefs.getCurrentSelectedInstance()!!.id!!)
        initListener()
    }

    private fun initModules(instanceId: Int) {
        coreViewModel?.getAllModules(instanceId)

        // A new adapter is built for every result that gets through the filter.
        coreViewModel?.modulesResult?.observe(this, Observer { moduleList ->
            // The core module belongs to every instance and is not offered as a choice.
            val modules = moduleList.filter { it.slug != AppConstants.SLUG_KEY_CORE }
            if (modules.isNotEmpty()) {
                module_pager.adapter = ModulePagerAdapter(supportFragmentManager, modules)
            } else {
                // An empty list after filtering, for example one holding only the core module, is
                // treated like a failure and offers a retry for the same instance.
                displayNoConnection { coreViewModel?.getAllModules(instanceId) }
            }
        })

        // Any error gives the same retry, which repeats the request for the instanceId captured
        // here.
        coreViewModel?.modulesError?.observe(this, Observer {
            displayNoConnection { coreViewModel?.getAllModules(instanceId) }
        })
    }

    private fun initListener() {
        // ModuleFragment listens for this to close an open description panel.
        module_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ModuleSwipEvent.INSTANCE.onSwipToChangePage(position)
            }
        })
    }

    override fun onDestroy() {
        // Runs on every destroy of this activity, including ones caused by configuration changes.
        coreViewModel?.disposeModulesElements()
        super.onDestroy()
    }

    /**
     * FragmentStatePagerAdapter saves state for pages that leave the offscreen range and drops
     * their fragments, so memory use stays bounded when there are many modules.
     */
    inner class ModulePagerAdapter(fm: FragmentManager, private val modules: List<Module>) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return modules.size
        }

        /**
         * Pages are shown as "position / total" counted from 1.
         */
        override fun getItem(position: Int): Fragment {
            // Example: with three modules, position 0 becomes page 1 of 3 and position 2 becomes
            // page 3 of 3.
            return ModuleFragment.newInstance(modules[position], position + 1, modules.size)
        }
    }
}
