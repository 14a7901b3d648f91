/*
 * Holds compile-time constants shared across the app. These are integer codes for gender and exam
 * states, and string keys for stored preferences, cached app state, sorting and intent extras. It
 * also holds product slugs, language names and progress status values, plus one helper that
 * measures the screen. Everything sits in the companion object, so callers write AppConstants.NAME
 * without an instance.
 */
package de.aldevo.split.common.constants

import android.app.Activity
import android.util.DisplayMetrics

class AppConstants {

    companion object {

        /* Constants begin here */
        /* Gender */
        const val USER_PROFILE_GENDER_MALE  =  0
        /**
         * Gender is kept as a plain int, and only 0 and 1 are defined.
         */
        const val USER_PROFILE_GENDER_FEMALE  =  1

        /* Application preference key */
        const val APP_PREF_NAME_MAIN = "APP_PREF_NAME_MAIN"
        /**
         * Each key's value equals its own name. If a string were renamed, data already saved under
         * the old string would no longer be found.
         */
        const val APP_PREF_KEY_DEVICE_TOKEN = "APP_PREF_KEY_DEVICE_TOKEN"
        const val APP_PREF_KEY_DEVICE_TOKEN_REGIS = "APP_PREF_KEY_DEVICE_TOKEN_REGIS"
        const val APP_PREF_KEY_INTRO_PASSED = "APP_PREF_KEY_INTRO_PASSED"
        const val APP_PREF_KEY_FIRSTTIME_TUTORIAL = "APP_PREF_KEY_FIRSTTIME_TUTORIAL"

        /* Application background task key */
        const val APP_PREF_KEY_OAUTH_TOKEN = "APP_PREF_KEY_OAUTH_TOKEN"
        const val APP_PREF_KEY_OAUTH_TOKEN_IS_REFRESHED = "APP_PREF_KEY_OAUTH_TOKEN_IS_REFRESHED"
        const val APP_PREF_KEY_LEARN_USER_PROFILE = "APP_PREF_KEY_LEARN_USER_PROFILE"
        const val APP_PREF_KEY_CURRENT_SELECTED_INSTANCE = "APP_PREF_KEY_CURRENT_SELECTED_INSTANCE"
        const val APP_PREF_KEY_CURRENT_SELECTED_SLUG = "APP_PREF_KEY_CURRENT_SELECTED_SLUG"
        const val APP_PREF_KEY_CURRENT_MODULE_COLOR = "APP_PREF_KEY_CURRENT_MODULE_COLOR"
        const val APP_PREF_KEY_CARD_TIPS = "APP_PREF_KEY_CARD_TIPS"
        const val APP_PREF_KEY_CURRENT_SORTING = "APP_PREF_KEY_CURRENT_SORTING"
        const val APP_PREF_KEY_TOGGLE_AZ_ARROW = "APP_PREF_KEY_TOGGLE_AZ_ARROW"
        const val APP_PREF_KEY_TOGGLE_NUM_OF_ARTICLE_ARROW= "APP_PREF_KEY_TOGGLE_NUM_OF_ARTICLE_ARROW"
        const val APP_PREF_KEY_TOGGLE_LATEST_UPDATE_ARROW = "APP_PREF_KEY_TOGGLE_LATEST_UPDATE_ARROW"
        const val APP_PREF_KEY_PROFILE_READING_TIME = "APP_PREF_KEY_PROFILE_READING_TIME"
        const val APP_PREF_KEY_EXAM_STACKS = "APP_PREF_KEY_EXAM_STACKS"
        const val APP_PREF_KEY_SEARCH_HISTORY = "APP_PREF_KEY_SEARCH_HISTORY"
        const val APP_PREF_KEY_CURRENT_FUNFACTS = "APP_PREF_KEY_CURRENT_FUNFACTS"

        /* Application State Cache Key */
        const val APP_PREF_KEY_APP_STATE = "APP_PREF_KEY_APP_STATE"
        const val APP_STATE_SELECT_INSTANCES = "APP_STATE_SELECT_INSTANCES"
        const val APP_STATE_SELECT_MODULES = "APP_STATE_SELECT_MODULES"
        const val APP_STATE_WALKTHROUGT = "APP_STATE_WALKTHROUGT"
        const val APP_STATE_MAIN_ACTIVITY = "APP_STATE_MAIN_ACTIVITY"

        /* Application User Profile state key */
        const val USER_PROFILE_STATE_BEGIN = "USER_PROFILE_STATE_BEGIN"
        /**
         * Profile states are compared as exact strings, not by any order.
         */
        const val USER_PROFILE_STATE_DONE = "USER_PROFILE_STATE_DONE"
        const val USER_PROFILE_STATE_PROGRESS = "USER_PROFILE_STATE_PROGRESS"

        /* Application Sort record/ pref keys */
        const val EVENT_KEY_SORT_BY_AZ = "EVENT_KEY_SORT_BY_AZ"
        const val EVENT_KEY_SORT_BY_NUM_OF_ARTICLE = "EVENT_KEY_SORT_BY_NUM_OF_ARTICLE"
        const val EVENT_KEY_SORT_BY_UPDATED = "EVENT_KEY_SORT_BY_UPDATED"
        const val EVENT_KEY_SORT_BY_TEST_FAILED = "EVENT_KEY_SORT_BY_TEST_FAILED"
        const val EVENT_KEY_SORT_BY_UNREAD = "EVENT_KEY_SORT_BY_UNREAD"
        const val EVENT_KEY_SORT_BY_READ = "EVENT_KEY_SORT_BY_READ"

        /* Activity Intent keys */
        const val APP_INTENT_KEY_INSTANCE_ID = "APP_INTENT_KEY_INSTANCE_ID"
        /**
         * Sender and receiver must use the same constant in putExtra and the matching get…Extra,
         * or the extra reads as absent.
         */
        const val APP_INTENT_KEY_CATEGORY_ROOT_ID = "APP_INTENT_KEY_CATEGORY_ROOT_ID"
        const val APP_INTENT_KEY_LESSON = "APP_INTENT_KEY_LESSON"
        const val APP_INTENT_KEY_ARTICLE_VIDEO_URL ="APP_INTENT_KEY_ARTICLE_VIDEO_URL"
        const val APP_INTENT_KEY_ARTICLE_VIDEO_CAPTION = "APP_INTENT_KEY_ARTICLE_VIDEO_CAPTION"
        const val APP_INTENT_KEY_ARTICLE_VIDEO_FROM_FILE ="APP_INTENT_KEY_ARTICLE_VIDEO_FROM_FILE"

        /* Boolean */
        const val VALUE_FALSE = 0
        /**
         * Integer encodings of false and true, 0 and 1, for places that keep flags as numbers.
         */
        const val VALUE_TRUE = 1

        /* Code Intent from Activity */
        const val CODE_INTENT_SEARCH_TAG = 41223

        /* Product Key */
        const val SLUG_KEY_CORE ="core"
        /**
         * Slugs are lowercase and compared as exact strings, so "Learn" would not match
         * SLUG_KEY_LEARN.
         */
        const val SLUG_KEY_LEARN="learn"
        const val SLUG_KEY_FAQ="faq"

        /* Language key */
        const val APP_LANGUAGE_NAME_EN="English"
        /**
         * Each name is written in its own language, including the non-ASCII ç in Français.
         */
        const val APP_LANGUAGE_NAME_DE="Deutsch"
        const val APP_LANGUAGE_NAME_FR="Français"

        /* Category Root Constants */
        const val ROOT_CATEGORY_ID = -1

        /* Question stack */
        const val LEARN_EXAM_STRATUS_START              = 0
        /**
         * Exam status codes run in sequence from START at 0 to SKIPPED at 4, so any stored value
         * outside 0..4 matches none of them.
         */
        const val LEARN_EXAM_STRATUS_INPROGRESS         = 1
        const val LEARN_EXAM_STRATUS_FAILED             = 2
        const val LEARN_EXAM_STRATUS_PASSED             = 3
        const val LEARN_EXAM_STRATUS_SKIPPED            = 4

        /* Learn Question progress status local persisten
        - passed
        - failed
        - skipped
        - read
         */
        const val LEARN_PROGRESS_STATUS_PASSED      = "passed"
        /**
         * These progress statuses are lowercase strings, kept apart from the integer exam codes
         * above, so the two sets cannot be compared directly.
         */
        const val LEARN_PROGRESS_STATUS_FAILED      = "failed"
        const val LEARN_PROGRESS_STATUS_SKIPPED      = "skipped"
        const val LEARN_PROGRESS_STATUS_READ ="read"

        /* Helper methods begin here */
        fun getDeviceScreenSize(activity: Activity): DisplayMetrics {
            // The helper fills a new DisplayMetrics from the activity's default display on every
            // call. Fields such as widthPixels and heightPixels are in pixels.
            val displayMetrics = DisplayMetrics()
            val windowManager  = activity.windowManager

            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics
        }
    }
}
