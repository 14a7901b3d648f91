/*
 * Checks the reading-time and date formatters directly, then checks through the detail screen that
 * each article adds its duration to the reading time only once. The default time zone is pinned to
 * Berlin for each test and restored afterwards. The screen steps come from `FaqMoreHarness`.
 */
package de.aldevo.split.faq

import android.view.View
import android.widget.TextView
import de.aldevo.split.R
import de.aldevo.split.common.extensions.convertToAllReadingTime
import de.aldevo.split.common.extensions.convertToReadingTime
import de.aldevo.split.common.extensions.getUserReadingTime
import de.aldevo.split.common.extensions.parseDateToDDMMYYYY
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FaqMoreFormatTest : FaqMoreHarness() {
    private val zone = TimeZone.getDefault()

    /**
     * The dates carry a +0100 offset, and Berlin in winter is also UTC+1, so 23:30 on 31 December
     * stays on that day; in a zone further east it would roll over to 01.01.
     */
    @Before fun berlin() = TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
    @After fun restore() = TimeZone.setDefault(zone)

    @Test
    fun datesAndReadingTimesAreFormatted() {
        // Under an hour only minutes and seconds appear; 3725 s is 1 h 2 min 5 s, which gives
        // "01:02:05".
        assertEquals(listOf("00:45", "02:00", "01:02:05", "10:00:00", "no data"),
            listOf(45L, 120L, 3725L, 36000L, null).map { it.convertToReadingTime() })
        // 90061 = 86400 + 3600 + 60 + 1, one of each unit; 165 s gives "2 m 45 s".
        assertEquals(listOf("0s", "0s", "45 s", "2 m 45 s", "1 h 5 s", "1 d 1 h 1 m 1 s"),
            listOf(null, 0L, 45L, 165L, 3605L, 90061L).map { it.convertToAllReadingTime() })
        assertEquals(listOf("01.02.2019", "31.12.2018", null),
            listOf("2019-02-01T09:00:00.000+0100", "2018-12-31T23:30:00.000+0100", null).map { it.parseDateToDDMMYYYY() })
    }

    @Test
    fun detailShowsDateAndReadingTimeAndEachArticleCountsOnce() {
        openFaq()
        val first = openArticle(1, A1)
        assertEquals("01.02.2019", first.findViewById<TextView>(R.id.txt_published_time).text.toString())
        assertEquals("02:00", first.findViewById<TextView>(R.id.tv_read_duration).text.toString())
        waitUntil(message = "article 1 read") { prefs.getUserReadingTime() == 120L }
        // a second visit is not counted again; an article without a duration shows no clock
        openArticle(1, A1)
        val noDuration = openArticle(5, A5)
        // Gives time for a wrongful second count to land before the total is checked again.
        settle(600)
        assertEquals(120L, prefs.getUserReadingTime())
        assertEquals(View.GONE, noDuration.findViewById<View>(R.id.tv_read_duration).visibility)
    }
}
