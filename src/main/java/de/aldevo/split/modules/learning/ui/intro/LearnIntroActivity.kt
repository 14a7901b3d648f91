/*
 * Hosts the learning intro screen. After injection it reads an optional lesson from the launching
 * intent and places a LearnIntroPagerFragment built from that lesson into the intro container. The
 * back button does nothing on this screen.
 */
package de.aldevo.split.modules.learning.ui.intro

import android.content.SharedPreferences
import android.os.Bundle


import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.core.ui.intro.LearnIntroPagerFragment
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson

import javax.inject.Inject

class LearnIntroActivity : BaseActivity() {

    @Inject lateinit var prefs: SharedPreferences

    private var lesson: LearnLesson? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_intro)
        SplitCMSApplication.appComponent.inject(this)
        if (intent.hasExtra(AppConstants.APP_INTENT_KEY_LESSON)) {
            // When the lesson extra is absent, lesson stays null and the pager fragment is created
            // with null.
            lesson = intent?.extras?.getParcelable<LearnLesson>(AppConstants.APP_INTENT_KEY_LESSON) as LearnLesson
        }
        initIntroViewPager()
    }

    private fun initIntroViewPager() {
        // replace() ensures the container holds only this fragment, even when onCreate runs again.
        val introPagerFragment = LearnIntroPagerFragment.newInstance(lesson)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_intro_container, introPagerFragment)
            commit()
        }

    }

    // Back navigation is disabled on the intro screen
    override fun onBackPressed() { }
}
