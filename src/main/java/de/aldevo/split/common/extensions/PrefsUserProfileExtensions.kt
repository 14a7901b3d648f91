package de.aldevo.split.common.extensions

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.modules.learning.datasource.models.User.UserProfile

/**
 * Function to add user's reading time
 */
fun SharedPreferences.addUserReadingTime(duration: Long): Boolean {
    // Adds to the stored running total rather than replacing it, e.g. 3000 stored plus 500 gives
    // 3500. Returns whether the synchronous commit succeeded.
    return edit().putLong(
        AppConstants.APP_PREF_KEY_PROFILE_READING_TIME,
        this.getUserReadingTime() + duration
    ).commit()
}

/**
 * Function to get user's reading time
 */
fun SharedPreferences.getUserReadingTime(): Long {
    // Returns 0 when no reading time has been stored yet.
    return getLong(
        AppConstants.APP_PREF_KEY_PROFILE_READING_TIME,
        0
    )
}

/**
 * Function to save which sorting arrow is shown on the A - Z toggle switch
 */
fun SharedPreferences.toggleAZArrowSorting(isSwitchArrow: Boolean): Boolean {
    return edit().putBoolean(
        AppConstants.APP_PREF_KEY_TOGGLE_AZ_ARROW,
        isSwitchArrow
    ).commit()
}

/**
 * Function to get which sorting arrow is shown on the A - Z toggle switch
 */
fun SharedPreferences.getCurrentToggleAZArrowSorting(): Boolean {
    return getBoolean(
        AppConstants.APP_PREF_KEY_TOGGLE_AZ_ARROW,
        false
    )
}

/**
 * Function to save which sorting arrow is shown on the Latest Update toggle switch
 */
fun SharedPreferences.toggleLatestUpdateArrowSorting(isSwitchArrow: Boolean): Boolean {
    return edit().putBoolean(
        AppConstants.APP_PREF_KEY_TOGGLE_LATEST_UPDATE_ARROW,
        isSwitchArrow
    ).commit()
}

/**
 * Function to get which sorting arrow is shown on the Latest Update toggle switch
 */
fun SharedPreferences.getCurrentToggleLatestUpdateArrowSorting(): Boolean {
    // Defaults to true, unlike the A - Z arrow, which defaults to false.
    return getBoolean(
        AppConstants.APP_PREF_KEY_TOGGLE_LATEST_UPDATE_ARROW,
        true
    )
}

/**
 * Function to set current sorting case
 */
fun SharedPreferences.setCurrentSortingCase(sortingCase: String?): Boolean {
    // A null sorting case removes the key, so the getter then returns null again.
    return edit().putString(
        AppConstants.APP_PREF_KEY_CURRENT_SORTING,
        sortingCase
    ).commit()
}

/**
 * Function to get current sorting case
 */
fun SharedPreferences.getCurrentSortingCase(): String? {
    return getString(
        AppConstants.APP_PREF_KEY_CURRENT_SORTING,
        null
    )
}

/**
 * Function to load user profile data from shared preference
 * @return first [UserProfile] stored under the profile key, or null if none is stored
 */
fun SharedPreferences.loadUserProfile(): UserProfile? {
    var journeys: List<UserProfile> = mutableListOf()
    val gson = Gson()
    // The empty-string default marks "nothing stored", which leads to a null result below.
    val json = getString(
        AppConstants.APP_PREF_KEY_LEARN_USER_PROFILE,
        ""
    )!!
    if (json.isNotEmpty()) {
        // The anonymous TypeToken subclass keeps the generic List<UserProfile> type, so Gson can
        // build UserProfile elements.
        val type = object : TypeToken<List<UserProfile>>() {

        }.type
        journeys = gson.fromJson<List<UserProfile>>(json, type)
    }

    // Only the first element is used. updateUserProfile always writes a one-element list.
    return if (journeys.isEmpty()) null else journeys[0]
}

/**
 * Function to update user profile data on shared preference
 */
fun SharedPreferences.updateUserProfile(obj: UserProfile): Boolean {
    // The new profile is written only if removing the old one committed. Otherwise false is
    // returned and nothing is written.
    return if (clearUserProfile()) {
        val list = mutableListOf<UserProfile>()
        list.add(obj)
        // Stored as a JSON array, even for one profile, so loadUserProfile can parse it as a list.
        val profileJsonString = Gson().toJson(list)
        edit().putString(
            AppConstants.APP_PREF_KEY_LEARN_USER_PROFILE,
            profileJsonString
        ).commit()
    } else false
}

/**
 * Function to clear user profile data on shared preference
 */
fun SharedPreferences.clearUserProfile(): Boolean {
    return edit().remove(
        AppConstants.APP_PREF_KEY_LEARN_USER_PROFILE
    ).commit()
}

/**
 * Function to get whether or not the intro with the given index has been passed
 */
fun SharedPreferences.isIntroPassed(index: Int): Boolean {
    val introSet = this.getStringSet(
        AppConstants.APP_PREF_KEY_INTRO_PASSED,
        hashSetOf()
    )
    // Indexes are stored as decimal strings, e.g. 2 as "2".
    return introSet?.contains("$index") ?: false
}

/**
 * Mark the intro with the given index as passed
 */
fun SharedPreferences.setIntroPassed(index: Int): Boolean {
    // Copy the stored set, since the instance returned by getStringSet must not be modified
    val introSet = HashSet(this.getStringSet(
        AppConstants.APP_PREF_KEY_INTRO_PASSED,
        hashSetOf()
    ) ?: hashSetOf())
    introSet.add("$index")

    // The whole set is written back, replacing the stored one.
    return edit().putStringSet(
        AppConstants.APP_PREF_KEY_INTRO_PASSED,
        introSet
    ).commit()
}

/**
 * Function to clear all passed intros
 */
fun SharedPreferences.clearIntroPassed(): Boolean {
    return edit().remove(
        AppConstants.APP_PREF_KEY_INTRO_PASSED
    ).commit()
}
