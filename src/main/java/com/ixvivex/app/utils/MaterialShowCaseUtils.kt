/*
 * Runs a guided tour over views of an activity, pairing each view with a text and starting them as
 * one sequence under a fixed id.
 */
package com.ixvivex.app.utils

import android.app.Activity
import android.view.View

import com.ixvivex.app.utils.materialshowcase.MaterialShowcaseSequence
import com.ixvivex.app.utils.materialshowcase.ShowcaseConfig

object MaterialShowCaseUtils {

    //Material Show Case
    const val SHOWCASE_ID = "123"

    fun showSequence(act: Activity, views: ArrayList<View>, texts: ArrayList<String>) {
        val config = ShowcaseConfig()
        config.delay = 400 // 400 ms between each showcase view
        val sequence = MaterialShowcaseSequence(act, SHOWCASE_ID)
        sequence.setConfig(config)
        // Index i reads both lists, so texts must be at least as long as views or get throws
        // IndexOutOfBoundsException; an empty views list adds no items.
        for (i in 0..views.size - 1) {
            sequence.addSequenceItem(views.get(i), texts.get(i), "", true)
        }
        sequence.start()
    }
}
