/*
 * Maps a profile gender value, given as the Int receiver, to arrays of drawable ids for intro
 * slides. One set serves the learning module, and one set serves each lesson order from 1 to 4;
 * lesson 1 also picks English or German artwork by language. An unknown gender (module set) or an
 * unknown order (lesson set) yields an empty array, so callers must handle zero pages.
 */
package de.aldevo.split.modules.learning.ui.intro

import de.aldevo.split.R
import de.aldevo.split.common.constants.AppConstants

/**
 * Only the male and female constants match, and each returns six ids; any other receiver value
 * returns an empty array.
 */
fun Int.getLearningModuleIntroImages(): Array<Int> {
    return when (this) {
        AppConstants.USER_PROFILE_GENDER_MALE -> arrayOf(
            R.drawable.intro_learn_male_02, R.drawable.intro_learn_male_03,
            R.drawable.intro_learn_male_04, R.drawable.intro_learn_male_05,
            R.drawable.intro_learn_male_06, R.drawable.intro_learn_male_07
        )
        AppConstants.USER_PROFILE_GENDER_FEMALE -> arrayOf(
            R.drawable.intro_learn_female_02, R.drawable.intro_learn_female_03,
            R.drawable.intro_learn_female_04, R.drawable.intro_learn_female_05,
            R.drawable.intro_learn_female_06, R.drawable.intro_learn_female_07
        )
        else -> arrayOf()
    }
}


/**
 * Unlike the module set, any receiver other than the male constant falls into the female branch,
 * so an unknown gender still gets female images. Example: male, lessonOrder 1 and the English
 * constant give the 1_2 and 1_3 English images plus the shared 1_4 male image.
 */
fun Int.getLessonIntroImages(lessonOrder: Int, lang: String): Array<Int> {
    return when (lessonOrder) {
        1 -> {
            if (this == AppConstants.USER_PROFILE_GENDER_MALE) {
                // Any lang other than the English constant, including an unknown one, falls back
                // to the German images; the third image has no language variant.
                arrayOf(
                    if (lang == AppConstants.APP_LANGUAGE_NAME_EN) R.drawable.intro_lesson_1_2_male_en else R.drawable.intro_lesson_1_2_male_de,
                    if (lang == AppConstants.APP_LANGUAGE_NAME_EN) R.drawable.intro_lesson_1_3_male_en else R.drawable.intro_lesson_1_3_male_de,
                    R.drawable.intro_lesson_1_4_male
                )

            } else {
                arrayOf(
                    if (lang == AppConstants.APP_LANGUAGE_NAME_EN) R.drawable.intro_lesson_1_2_female_en else R.drawable.intro_lesson_1_2_female_de,
                    if (lang == AppConstants.APP_LANGUAGE_NAME_EN) R.drawable.intro_lesson_1_3_female_en else R.drawable.intro_lesson_1_3_female_de,
                    R.drawable.intro_lesson_1_4_female
                )
            }
        }
        // Orders 2 to 4 have no language variants, and each returns three ids.
        2 -> {
            if (this == AppConstants.USER_PROFILE_GENDER_MALE) {
                arrayOf(
                    R.drawable.intro_lesson_2_2_male, R.drawable.intro_lesson_2_3_male,
                    R.drawable.intro_lesson_2_4_male
                )
            } else {
                arrayOf(
                    R.drawable.intro_lesson_2_2_female, R.drawable.intro_lesson_2_3_female,
                    R.drawable.intro_lesson_2_4_female
                )
            }
        }
        3 -> {
            if (this == AppConstants.USER_PROFILE_GENDER_MALE) {
                arrayOf(
                    R.drawable.intro_lesson_3_2_male, R.drawable.intro_lesson_3_3_male,
                    R.drawable.intro_lesson_3_4_male
                )
            } else {
                arrayOf(
                    R.drawable.intro_lesson_3_2_female, R.drawable.intro_lesson_3_3_female,
                    R.drawable.intro_lesson_3_4_female
                )
            }
        }
        4 -> {
            if (this == AppConstants.USER_PROFILE_GENDER_MALE) {
                arrayOf(
                    R.drawable.intro_lesson_4_2_male, R.drawable.intro_lesson_4_3_male,
                    R.drawable.intro_lesson_4_4_male
                )
            } else {
                arrayOf(
                    R.drawable.intro_lesson_4_2_female, R.drawable.intro_lesson_4_3_female,
                    R.drawable.intro_lesson_4_4_female
                )
            }
        }
        else -> arrayOf()
    }
}
