/*
 * Keeps the learner's exam stacks as one Gson JSON list under a single key; adding, updating and
 * clearing each rewrite or remove that whole entry with a synchronous commit.
 */
package de.aldevo.split.common.extensions

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.aldevo.split.common.constants.AppConstants
import de.aldevo.split.modules.learning.datasource.models.Test.ExamStacks
import java.util.ArrayList

/**
 * Returns null both when nothing is stored and when the stored list is empty.
 */
fun SharedPreferences.loadCurrentExamStacks(): List<ExamStacks>? {
    var stacks: List<ExamStacks> = arrayListOf()
    val gson = Gson()

    val tstacks = this.getString(AppConstants.APP_PREF_KEY_EXAM_STACKS, "")!!
    if (tstacks.isNotEmpty()) {
        stacks = gson.fromJson(tstacks,
            object : TypeToken<List<ExamStacks>>() {}.type)
    }
    return if (stacks.isNullOrEmpty()) null else stacks
}

/**
 * Appends to a copy of the stored list without checking for an existing stack with the same
 * lesson, then writes the full list back.
 */
fun SharedPreferences.addNewExamStack(examStack: ExamStacks): Boolean {
    var stacksList: ArrayList<ExamStacks> = arrayListOf()
    val oldStacks = loadCurrentExamStacks()

    if (!oldStacks.isNullOrEmpty()) {
        stacksList = ArrayList(oldStacks)
    }

    stacksList.add(examStack)
    val gson = Gson()
    val tstacks = gson.toJson(stacksList)

    return this.edit().putString(AppConstants.APP_PREF_KEY_EXAM_STACKS, tstacks).commit()


}

/**
 * Copies the fields onto the first stored stack whose lesson id equals the given one, in place,
 * and writes the list back. With no match the list is rewritten unchanged, and two null lessons
 * count as equal ids.
 */
fun SharedPreferences.updateExamStack(examStacks: ExamStacks): Boolean {
    val stacksList: List<ExamStacks> = loadCurrentExamStacks() ?: arrayListOf()
    val stach = stacksList.firstOrNull { it.lesson?.id == examStacks.lesson?.id }
    stach?.lesson = examStacks.lesson
    stach?.examStatus = examStacks.examStatus
    stach?.examToken = examStacks.examToken
    stach?.examCurrentQuestionNumber = examStacks.examCurrentQuestionNumber
    stach?.totalExamQuestion = examStacks.totalExamQuestion

    val gson = Gson()
    val tstacks = gson.toJson(stacksList)

    return this.edit().putString(AppConstants.APP_PREF_KEY_EXAM_STACKS, tstacks).commit()
}

fun SharedPreferences.clearExamStacks(): Boolean {
    return this.edit()
            .remove(AppConstants.APP_PREF_KEY_EXAM_STACKS).commit()
}
