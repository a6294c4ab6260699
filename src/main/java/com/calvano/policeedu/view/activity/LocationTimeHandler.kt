/*
 * Decides where playback should resume once the player reports a duration. When isContinue is
 * true, the offset comes from the lecture detail's locationTime string. Otherwise it comes from
 * the stored location, but only if its saved file number matches the selected file. An offset at
 * or beyond the duration restarts from zero, and a shorter one is offered through
 * activity.continueDialog. Each action requires seekToCount to be zero and startFileName to equal
 * selectFileName, then increments seekToCount, so later calls do nothing while it stays nonzero.
 */
package com.calvano.policeedu.view.activity

import com.calvano.policeedu.util.MLog
import com.calvano.policeedu.viewmodel.PlayerViewModel

// Restores the saved playback position once, either from the lecture detail or from the stored location.
internal class LocationTimeHandler(private val model: PlayerViewModel, private val activity: PlayerActivity) : (Long) -> Unit {
    override fun invoke(duration: Long) {
        if (model.isContinue.value!!) {
            if (model._lectureDetail.value?.locationTime != null) {
                // A locationTime that does not parse as a Long is skipped with no action; e.g.
                // "120000" against a 90000 duration seeks to 0.
                model._lectureDetail.value?.locationTime?.toLongOrNull()?.let {
                    MLog.d("ksik", "it : ${it} // duration : ${activity.player.duration}")
                    if (it >= activity.player.duration && activity.seekToCount == 0 && activity.startFileName == model.selectFileName) {
                        activity.player.seekTo(0)
                        activity.seekToCount++
                    } else if (it < activity.player.duration && activity.seekToCount == 0 && activity.startFileName == model.selectFileName) {
                        activity.continueDialog(it)
                        activity.seekToCount++
                    }
                }
            }
        } else {
            // Needs both a matching file number and a positive saved time, so a stored time of 0
            // leaves playback where it starts.
            if (model.selectFileName == model.getLocationNum("number") && model.getLocationNum("time").toInt() > 0) {
                if (model.getLocationNum("time").toLong() >= activity.player.duration && activity.seekToCount == 0 && activity.startFileName == model.selectFileName) {
                    activity.player.seekTo(0)
                    activity.seekToCount++
                } else if (model.getLocationNum("time").toLong() < activity.player.duration && activity.seekToCount == 0 && activity.startFileName == model.selectFileName) {
                    activity.continueDialog(model.getLocationNum("time").toLong())
                    activity.seekToCount++
                }
            }
        }
    }
}
