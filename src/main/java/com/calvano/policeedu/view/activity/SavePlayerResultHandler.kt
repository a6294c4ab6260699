/*
 * Reacts to the result of saving playback data, acting only when isHome is exactly false, so true
 * or null does nothing. A failed result code shows a yes/no dialog: yes calls activity.saveData
 * again and no closes the activity. A successful save either advances to the next file or finishes
 * the activity.
 */
package com.calvano.policeedu.view.activity

import com.calvano.policeedu.R
import com.calvano.policeedu.data.model.SavePlayerResult
import com.calvano.policeedu.util.DialogUtils
import com.calvano.policeedu.view.GlobalApp
import com.calvano.policeedu.viewmodel.PlayerViewModel

// On a failed save asks whether to retry; otherwise plays the next file or closes the player.
internal class SavePlayerResultHandler(private val model: PlayerViewModel, private val activity: PlayerActivity)  : (SavePlayerResult) -> Unit {
    override fun invoke(result: SavePlayerResult) {
        if (model.isHome.value == false) {
            if (result.resultCode != GlobalApp.RESULT_OK) {
                DialogUtils.showSimpleDialog(
                    activity,
                    activity.getString(R.string.info),
                    activity.getString(R.string.save_palyer_data_error),
                    activity.getString(R.string.yes_btn), { dialog, _ ->
                        activity.saveData()
                        dialog.dismiss()
                    },
                    activity.getString(R.string.no_btn), { dialog, _ ->
                        dialog.dismiss()
                        activity.finish()
                    }
                )
            } else {
                // Advances only when playback reached the end and the selected file number is
                // below the lecture's fileCount; e.g. file "2" of "3" at the end calls nextPlay,
                // while file "3" finishes.
                if (activity.player.contentPosition >= activity.player.duration && (model.selectFileName.toInt() < model._lectureInfo.value!!.fileCount.toInt())) {
                    activity.nextPlay()
                } else {
                    activity.finish()
                }
            }
        }
    }
}
