package de.aldevo.split.learning

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.R
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import de.aldevo.split.modules.learning.ui.reward.RewardCutSceneActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonRewardTest : LessonFlow() {

    @Test
    fun lastSubLessonLeadsToTheCutSceneAndTheRewardDownloads() {
        learnerChose(3)
        val sub = startFromProfile()
        assertEquals("Reusing", sub.get().findViewById<TextView>(R.id.txt_title).text.toString())
        readAll(sub)
        val test = startTest(sub)
        answer(test, true, false)
        result(test)
        test.findViewById<View>(R.id.btn_next).performClick()

        val scene = follow(test) as RewardCutSceneActivity
        assertEquals(scene.getString(R.string.test_final_congrat), texts(scene.findViewById<View>(R.id.layout_congrat)).first())
        scene.findViewById<View>(R.id.btn_congrat_next).performClick()
        waitUntil(message = "congratulation faded") { scene.findViewById<View>(R.id.layout_congrat).visibility == View.GONE }
        assertEquals(listOf(scene.getString(R.string.txt_end_game)), texts(scene.findViewById<View>(R.id.txt_message)))
        scene.findViewById<View>(R.id.btn_next).performClick()

        val rewards = follow(scene)
        val list = rewards.findViewById<RecyclerView>(R.id.list_reward)
        waitUntil(message = "rewards") { list.childCount == 2 }
        assertEquals(listOf("Certificate", "Sorting guide"), (0..1).map { texts(list.getChildAt(it)).first() })
        list.getChildAt(0).performClick()
        waitUntil(message = "download") { list.getChildAt(0).findViewById<View>(R.id.img_view_file).visibility == View.VISIBLE }
        list.getChildAt(0).performClick()
        val open = startedBy(rewards)
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        rewards.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(LearningProfileActivity::class.java.name, startedBy(rewards).component!!.className)
    }

    @Test
    fun theCutSceneShowsItsPageAgainWhenRecreated() {
        val scene = launch(RewardCutSceneActivity::class.java)
        val page = {
            scene.get().findViewById<View>(R.id.btn_congrat_next).performClick()
            val pager = scene.get().findViewById<ViewGroup>(R.id.intro_pager)
            waitUntil(message = "page") { pager.findViewById<View>(R.id.img_walkthrough) != null }
        }
        page()
        scene.recreate()
        page()
    }
}
