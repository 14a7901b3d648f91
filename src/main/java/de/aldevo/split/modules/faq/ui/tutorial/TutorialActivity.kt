/*
 * Walks the user through three hints, each placing a rippling point over one control with a step
 * counter and hint text. onCreate posts the first step after 100 ms. Every btn_next tap hides the
 * current step, including the element shown last, and posts the next one after the same delay.
 * Close and back both end in onBackPressed, which clears the first-time tutorial flag and fades
 * out.
 */
package de.aldevo.split.modules.faq.ui.tutorial

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.View

import de.aldevo.split.R
import de.aldevo.split.SplitCMSApplication
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.extensions.setFirstTimeTutorial

import kotlinx.android.synthetic.main.activity_tutorial.*

import javax.inject.Inject

class TutorialActivity : BaseActivity() {
    /**
     * Index of the next step to show: 0 to 2 select a step, and 3 means every step has been shown.
     */
    private var currentPos = 0
    private var currentTooltipFocus: View? = null

    @Inject
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        SplitCMSApplication.appComponent.inject(this)


        // Each step reads x and width from views, so the first step runs from a posted callback
        // after onCreate returns rather than inline.
        Handler().postDelayed({
            updateTooltipFocus()
        }, 100)

        initListener()

    }

    private fun initListener() {
        btn_close.setOnClickListener {
            onBackPressed()
        }


        // Everything from the current step is hidden first, so nothing stale shows during the 100
        // ms before the next step repositions the point.
        btn_next.setOnClickListener {
            point_tooltip.stopRippleAnimation()
            layout_content.visibility = View.INVISIBLE
            point_tooltip.visibility = View.INVISIBLE
            clearCurrentFocus()

            Handler().postDelayed({
                updateTooltipFocus()
            },100)
        }


    }


    fun updateTooltipFocus(){
        var tElement: View? = null
        var isOnTop = true
        when(currentPos){
            0 -> {
                tElement = btn_switch
                isOnTop = false
                txt_indicator.text = "1 / 3"
                txt_hint.text = "Toggle betwwen list and tile view."
            }
            1 -> {
                tElement = menu_topic
                isOnTop = true
                txt_indicator.text = "2 / 3"
                txt_hint.text = "All topics and articles at a glance."
            }
            2 -> {
                tElement = menu_latest
                isOnTop = true
                txt_indicator.text = "3 / 3"
                txt_hint.text = "View the latest published articles."
            }
            // A step queued by a tap during the delay after the last one has nothing left to show.
            else -> return
        }

        // Center the ripple point on the focused element
        point_tooltip.x = tElement!!.x + tElement.width / 2 - point_tooltip.width / 2
        // Steps on top center vertically on layout_menu instead of on the element: with
        // layout_menu.y 0, height 56 and a 40 high point, y becomes 0 + 28 - 20 = 8.
        if (isOnTop){
            point_tooltip.y = (layout_menu.y + layout_menu.height / 2) - point_tooltip.height / 2
        } else {
            point_tooltip.y = (tElement.y + tElement.height / 2) - point_tooltip.height / 2
        }

        // After the step at index 2, currentPos becomes 3 and btn_next is hidden.
        currentPos++
        if (currentPos == 3){
            btn_next.visibility = View.GONE
        }
        // Kept so the next btn_next tap can hide this element again through clearCurrentFocus.
        currentTooltipFocus = tElement
        currentTooltipFocus?.visibility = View.VISIBLE
        layout_content.visibility = View.VISIBLE
        point_tooltip.visibility = View.VISIBLE
        point_tooltip.startRippleAnimation()
    }

    fun clearCurrentFocus(){

        currentTooltipFocus?.visibility = View.INVISIBLE
    }

    override fun onBackPressed() {
        // Runs for both the close button and the back key, so the flag is cleared however the
        // tutorial is left.
        prefs.setFirstTimeTutorial(false)
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in_slow,R.anim.fade_out_slow)
    }
}
