/*
 * Walks from the profile's settings button to the settings screen and through its three info
 * buttons. Each one must open an AboutActivity with a distinct headline and body and close on
 * back, and the settings screen itself closes on back. This class has no screen-size qualifier, so
 * it runs on the default configuration.
 */
package de.aldevo.split.faq

import android.view.View
import android.widget.TextView
import de.aldevo.split.R
import de.aldevo.split.modules.faq.ui.profile.AboutActivity
import de.aldevo.split.modules.faq.ui.profile.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaqMoreSettingsTest : FaqMoreHarness() {

    @Test
    fun profileSettingsOpenAboutTermsAndPrivacy() {
        val main = openFaq()
        menu(main, 4)
        waitUntil(message = "profile") { main.findViewById<TextView>(R.id.txt_fav_count) != null }
        main.findViewById<View>(R.id.btn_setting).performClick()
        // follow is expected to hand back the activity the settings tap started, which must be a
        // SettingActivity.
        val settings = follow(main)
        assertTrue(settings is SettingActivity)

        // Each button must start an AboutActivity; the map keeps its headline and the first word
        // of its body, then closes it again.
        val shown = listOf(R.id.btn_about, R.id.btn_terms, R.id.btn_privacy).map { button ->
            settings.findViewById<View>(button).performClick()
            val about = follow(settings) as AboutActivity
            val headline = about.findViewById<TextView>(R.id.txt_headline).text.toString()
            val body = about.findViewById<TextView>(R.id.txt_desc).text.toString()
            about.findViewById<View>(R.id.btn_back).performClick()
            // Back must finish the activity before the next button is tried.
            assertTrue(about.isFinishing)
            headline to body.substringBefore(' ')
        }
        // The headlines and first words tell the About, terms and privacy texts apart.
        assertEquals(listOf("About" to "This", "Terms of use" to "The", "Legal & privacy" to "Privacy"), shown)
        settings.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(settings.isFinishing)
    }
}
