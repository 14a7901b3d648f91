/*
 * Hosts the intro walkthrough. It records the walkthrough app state in the injected preferences
 * and then places IntroViewPagerFragment in the fragment container.
 */
package de.aldevo.split.core.ui.intro

import android.content.SharedPreferences
import android.os.Bundle
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.common.extensions.setCurrentAppState
import javax.inject.Inject

class IntroActivity : BaseActivity() {

    /**
     * Injection runs during construction, so prefs is already set when onCreate reads it.
     */
    init {
        SplitCMSApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        prefs.setCurrentAppState(AppConstants.APP_STATE_WALKTHROUGT)
        initIntroViewPager()
    }

    private fun initIntroViewPager() {
        // add IntroViewPagerFragment to this activity
        val fragment = IntroViewPagerFragment.newInstance()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Using replace swaps out any fragment already in the container, such as one restored
        // after recreation, instead of stacking a second one.
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }
}
