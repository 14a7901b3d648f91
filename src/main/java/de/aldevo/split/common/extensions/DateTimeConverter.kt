/*
 * Converts between timestamp strings in one pattern with a numeric zone offset, epoch milliseconds
 * and dd.MM.yyyy display dates, and formats second counts as clock-style or unit-labelled
 * durations. parseDateToDDMMYYYY chains convertToDate into a second formatter. Null input yields
 * null or "no data" without any parsing.
 */
package de.aldevo.split.common.extensions

import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

private const val DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
private const val DATE_DD_MM_YYYY_FORMAT = "dd.MM.yyyy"

/**
 * A string that does not match DATE_TIME_FORMAT_PATTERN makes parse throw ParseException, and a
 * new formatter is built on each call.
 */
fun String?.convertToDate(): Date? {
    return if (this != null) {
        SimpleDateFormat(DATE_TIME_FORMAT_PATTERN).parse(this)
    } else {
        null
    }
}
fun String?.parseDateToDDMMYYYY(): String? {
    return if (this != null) {
        val date = this.convertToDate()
        val formatter = SimpleDateFormat(DATE_DD_MM_YYYY_FORMAT)
        formatter.format(date)
    } else {
        null
    }
}

@Throws(ParseException::class)
fun String?.convertDateToLong(): Long? {
    return if (this != null) {
        val f = SimpleDateFormat(DATE_TIME_FORMAT_PATTERN)
        val date = f.parse(this)
        date.time
    } else {
        null
    }
}


/**
 * The formatter uses the default time zone, so the offset written depends on the device setting.
 */
fun Long?.convertLongToTime(): String {
    return if (this != null) {
        val date = Date(this)
        val formatter = SimpleDateFormat(DATE_TIME_FORMAT_PATTERN)
        formatter.format(date)

    } else {
        "no data"
    }
}


private const val SECOND_MILLIS = 1000
private var MINUTE_MILLIS = 60 * SECOND_MILLIS
private var HOUR_MILLIS = 60 * MINUTE_MILLIS
private val DAY_MILLIS = 24 * HOUR_MILLIS

/**
 * The receiver counts seconds: 3725 gives hours 1, mins 2 and secs 5, so "01:02:05". The hour
 * field is left out when it is zero, so 65 gives "01:05".
 */
fun Long?.convertToReadingTime(): String {
    return if (this != null) {
        var secs: Long = this
        val hours = secs / 3600
        secs -= hours * 3600
        val mins = secs / 60
        secs -= mins * 60

        var result = ""
        if (hours != 0L) {
            if (hours in 1..9) {
                result += "0"
            }
            result += "$hours:"
        }
        if (mins < 10) {
            result += "0"
        }
        result += "$mins:"
        if (secs < 10) {
            result += "0"
        }
        result += "$secs"
        result
    } else {
        "no data"
    }
}

/**
 * Null counts as 0. Days, hours, minutes and seconds are split from the total, and only parts
 * above zero are printed. 90061 gives "1 d 1 h 1 m 1 s", and 60 gives "1 m " with a trailing
 * space.
 */
fun Long?.convertToAllReadingTime(): String {
    val timeInSeconds = this ?: 0L
    val sec = timeInSeconds % 60
    val min = timeInSeconds % (DateUtils.HOUR_IN_MILLIS / 1000) / 60
    val hour = timeInSeconds % (DateUtils.DAY_IN_MILLIS / 1000) / (DateUtils.HOUR_IN_MILLIS / 1000)
    val day = timeInSeconds / (DateUtils.DAY_IN_MILLIS / 1000)

    val readingTime = "${getDaysConverted(day)}${getHoursConverted(hour)}${getMinsConverted(min)}${getSecsConverted(sec)}"

    // Every part prints nothing for a total of 0, and also for a negative total, because each
    // helper needs a value above zero.
    return if (readingTime.isEmpty()) {
        "0s"
    } else {
        readingTime
    }
}

private fun getDaysConverted(days: Long): String {
    return if (days > 0) {
        "$days d "
    } else {
        ""
    }
}

private fun getHoursConverted(hours: Long): String {
    return if (hours > 0) {
        "$hours h "
    } else {
        ""
    }
}

private fun getMinsConverted(minutes: Long): String {
    return if (minutes > 0) {
        "$minutes m "
    } else {
        ""
    }
}

private fun getSecsConverted(secs: Long): String {
    return if (secs > 0) {
        "$secs s"
    } else {
        ""
    }
}
