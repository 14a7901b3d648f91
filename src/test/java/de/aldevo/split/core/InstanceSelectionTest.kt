/*
 * Robolectric tests of instance selection against the AppHarness server. The country list loads
 * after an OAuth token is stored, and tapping a country expands its languages. Picking a language
 * stores the instance and enables next, and next opens module selection. Rows are read back as
 * visible texts, with a check mark suffix for the picked language, so each assertion compares the
 * whole list in layout order. The helpers need the screen from open(), which waits for the loading
 * spinner to go.
 */
package de.aldevo.split.core

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.aldevo.split.AppHarness
import de.aldevo.split.R
import de.aldevo.split.common.extensions.getCurrentAppState
import de.aldevo.split.common.extensions.getCurrentSelectedInstance
import de.aldevo.split.common.extensions.loadOAuth2AccessTokenAuth
import de.aldevo.split.common.extensions.loadUserProfile
import de.aldevo.split.common.extensions.setCurrentSelectedInstance
import de.aldevo.split.common.extensions.updateUserProfile
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.core.viewmodel.CoreStructureViewModel
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class InstanceSelectionTest : AppHarness() {
    /**
     * Captured at construction because a pick switches the default locale (Deutsch gives "de").
     * restoreLocale puts it back after each test, so later tests start from the same language.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun open(): Activity {
        val activity = launch(InstanceSelectionActivity::class.java).get()
        // The spinner going to GONE marks the end of loading; settle then lets the list lay out
        // its rows before they are read.
        waitUntil(10000, "instances") { activity.findViewById<View>(R.id.spinner).visibility == View.GONE }
        settle(100)
        return activity
    }

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.rv_instances)

    /** Visible rows: text, and for languages whether the check mark shows. */
    private fun rows(a: Activity): List<String> = (0 until list(a).childCount).map { i ->
        val row = list(a).getChildAt(i)
        // Country rows may lack the check view, so the safe call gives null and no mark.
        val check = row.findViewById<View>(R.id.img_check)
        row.findViewById<TextView>(android.R.id.text1).text.toString() +
            (if (check?.visibility == View.VISIBLE) " ✓" else "")
    }

    private fun row(a: Activity, text: String): View =
        (0 until list(a).childCount).map { list(a).getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.text1).text == text }

    /** A finger tap on a country row (the expandable list reacts to touches, not clicks). */
    private fun tapCountry(a: Activity, text: String) {
        val row = row(a, text)
        // Aims at the row's centre in list coordinates: a row from top 100 with height 60 gets y
        // 130.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Down and up share one position 50 ms apart, so the list sees a tap rather than a drag.
        list(a).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle(200)
    }

    private fun next(a: Activity) = a.findViewById<View>(R.id.btn_next)

    /** Job 3: token, countries with languages, a pick enables next, next opens module selection in that locale. */
    @Test
    fun pickLanguageThenNextOpensModuleSelection() {
        val a = open()
        assertEquals("APP_STATE_SELECT_INSTANCES", prefs.getCurrentAppState())
        assertNotNull("OAuth token stored", prefs.loadOAuth2AccessTokenAuth())
        assertEquals(listOf("Germany", "France"), rows(a))
        // Alpha 0.2 is how the test sees a disabled next button; 1 after the pick means enabled.
        assertEquals(0.2f, next(a).alpha)

        tapCountry(a, "Germany")
        assertEquals(listOf("Germany", "English", "Deutsch", "France"), rows(a))
        row(a, "Deutsch").performClick()
        settle(100)
        assertEquals(listOf("Germany", "English", "Deutsch ✓", "France"), rows(a))
        assertEquals(Instance(2, "Deutsch", "Germany"), prefs.getCurrentSelectedInstance())
        assertEquals(1f, next(a).alpha)

        next(a).performClick()
        assertEquals(ModuleSelectionActivity::class.java.name, startedBy(a).component!!.className)
        // Picking the Deutsch instance is expected to leave German as the default locale once next
        // is tapped.
        assertEquals("de", Locale.getDefault().language)
        assertTrue(a.isFinishing)
    }

    /** Sign-in: a refused account offers a retry; a granted token is stored before success is reported. */
    @Test
    fun signInReportsRefusalAndStoresTokenFirst() {
        // With this property set to "wrong", the token request is expected to be refused and the
        // snackbar to appear.
        System.setProperty("split.oauthPassword", "wrong")
        try {
            val a = launch(InstanceSelectionActivity::class.java).get()
            waitUntil(message = "snackbar") { "Network connection issue" in texts(a) }
            // Cleared before tapping retry so the second request uses the normal credentials; the
            // finally block clears it again if a wait fails first.
            System.clearProperty("split.oauthPassword")
            a.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            waitUntil(message = "instances after retry") { list(a).childCount == 2 }
        } finally {
            System.clearProperty("split.oauthPassword")
        }

        // Empty prefs mean any token seen inside the callback was stored by this sign-in.
        prefs.edit().clear().commit()
        var tokenAtSuccess: Any? = null
        CoreStructureViewModel().getOAuthToken("user@mail.example", "PASSWORD_PLACEHOLDER") {
            // "none" records that the callback ran with no token stored, which the assertion below
            // rejects, while null still means not called yet.
            tokenAtSuccess = prefs.loadOAuth2AccessTokenAuth() ?: "none"
        }
        waitUntil(message = "sign-in") { tokenAtSuccess != null }
        assertNotEquals("none", tokenAtSuccess)
    }

    /** Grouping rules: one language is picked on expand, several wait for a pick, one country open at a time. */
    @Test
    fun expandingCountriesSelectsOrWaits() {
        val a = open()
        next(a).performClick()
        // No started activity shows that next ignored the click while nothing was picked.
        assertNull("next is disabled without a pick", shadowOf(a).nextStartedActivity)

        tapCountry(a, "France")
        // France has one language, so expanding it picks that language at once.
        assertEquals(listOf("Germany", "France", "Français ✓"), rows(a))
        assertEquals(3, prefs.getCurrentSelectedInstance()!!.id)
        assertEquals(1f, next(a).alpha)

        // Germany has two languages: opening it closes France and clears the pick, so next is
        // disabled again.
        tapCountry(a, "Germany")
        assertEquals("France collapses, nothing picked yet", listOf("Germany", "English", "Deutsch", "France"), rows(a))
        assertEquals(0.2f, next(a).alpha)
    }

    /** Reset branch: a stored profile and a changed instance ask first; cancel restores, confirm resets. */
    @Test
    fun changingInstanceWithProgressAsksToReset() {
        prefs.setCurrentSelectedInstance(Instance(1, "English", "Germany"))
        // A stored profile counts as progress, so choosing an instance other than the stored
        // instance 1 should ask before resetting.
        val profile = UserProfile(true, 0, 0, "learning", null, null, null, null, null, false)
        prefs.updateUserProfile(profile)

        var a = open()
        assertEquals("stored pick is shown", listOf("Germany", "English ✓", "Deutsch", "France"), rows(a))
        assertEquals(1f, next(a).alpha)
        next(a).performClick()
        assertEquals("same instance: no question", ModuleSelectionActivity::class.java.name, startedBy(a).component!!.className)

        // The first round cancels and the second confirms; each reopens the screen, since next
        // finishes the activity.
        for (confirm in listOf(false, true)) {
            a = open()
            row(a, "Deutsch").performClick()
            next(a).performClick()
            // Nothing starts until the dialog is answered.
            assertNull(shadowOf(a).nextStartedActivity)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(if (confirm) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
            settle(100)
            assertEquals(ModuleSelectionActivity::class.java.name, startedBy(a).component!!.className)
            if (!confirm) {
                assertEquals("cancel restores", 1, prefs.getCurrentSelectedInstance()!!.id)
                assertEquals(profile, prefs.loadUserProfile())
            } else {
                assertEquals(2, prefs.getCurrentSelectedInstance()!!.id)
                assertNull("confirm resets", prefs.loadUserProfile())
            }
        }
    }
}
