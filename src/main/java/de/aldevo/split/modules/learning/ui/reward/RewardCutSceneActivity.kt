/*
 * Shows a green congratulation panel with the final-test message, and when Next is tapped, fades
 * the panel out and reveals the container holding the reward cut-scene pager. The pager fragment
 * is placed in the container during onCreate, so it already exists behind the hidden container,
 * and the button only changes visibility. Injection runs in the initializer, so prefs is set
 * before any lifecycle method.
 */
package de.aldevo.split.modules.learning.ui.reward

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardCutSceneViewPagerFragment
import kotlinx.android.synthetic.main.activity_reward_cut_scene.*
import javax.inject.Inject

class RewardCutSceneActivity : BaseActivity() {
    @Inject
    lateinit var prefs: SharedPreferences

    private var isLastLesson: Boolean? = null

    init {
        SplitCMSApplication.appComponent.inject(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_cut_scene)

        layout_congrat.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreen))
        txt_result.text = getString(R.string.test_final_congrat)

        /*
        Next Button onClick
         */
        btn_congrat_next.setOnClickListener {
            // The fade lasts 600 ms, and GONE is set only in the end action, so the panel keeps
            // its space while it fades; the container below is made visible at once, without
            // waiting for the animation.
            layout_congrat.animate()
                .alpha(0f)
                .setDuration(600)
                .withEndAction{
                    layout_congrat.visibility = View.GONE
                }
                .start()
            fragment_container.visibility = View.VISIBLE
        }

        initRewardCutSceneViewPager()
    }

    private fun initRewardCutSceneViewPager() {
        val fragment = RewardCutSceneViewPagerFragment.newInstance(isLastLesson)

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace swaps out any fragment already in the container, so calling this again does not
        // stack a second pager.
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }
}
