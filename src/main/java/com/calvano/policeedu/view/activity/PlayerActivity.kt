package com.calvano.policeedu.view.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.calvano.policeedu.R
import com.calvano.policeedu.base.BaseActivity
import com.calvano.policeedu.data.model.LectureDetail
import com.calvano.policeedu.data.model.LectureInfo
import com.calvano.policeedu.databinding.ActivityPlayerBinding
import com.calvano.policeedu.extension.ExtForwardingPlayer
import com.calvano.policeedu.util.DialogUtils
import com.calvano.policeedu.view.GlobalApp
import com.calvano.policeedu.viewmodel.PlayerViewModel
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/**
 * Plays one lecture file (or the URL of a QR code) with seeking hidden, offers the saved position
 * once and saves the progress at the file's end, on back and when the user leaves the app.
 */
class PlayerActivity : BaseActivity<ActivityPlayerBinding>(R.layout.activity_player) {

    override val viewModel: PlayerViewModel by lazy { ViewModelProvider(this)[PlayerViewModel::class.java] }

    lateinit var player: ExoPlayer

    /** Counts the restores of the saved position; LocationTimeHandler restores only while it is 0. */
    var seekToCount = 0

    /** The file playback started with; the saved position applies to it alone. */
    var startFileName = ""

    private val isQrCode by lazy { intent.getBooleanExtra(GlobalApp.IS_QRCODE, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideSystemUI()

        player = ExoPlayer.Builder(this).build()
        binding.videoPlayerView.player = ExtForwardingPlayer(player)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY && !isQrCode && player.duration != C.TIME_UNSET) {
                    viewModel.setDuration(player.duration)
                } else if (playbackState == Player.STATE_ENDED) {
                    saveData()
                }
            }
        })

        viewModel.isLoading.observe(this) {
            if (it == true) showProgressDialog(getString(R.string.save_palyer_data)) else hideProgressDialog()
        }
        // A save that fails before its answer arrives turns the loading off, as the fragments do.
        viewModel.fetchState.observe(this) { viewModel.setLoading(false) }
        viewModel.mediaItem.observe(this) { play(it) }
        viewModel.endDuration.observe(this, Observer(LocationTimeHandler(viewModel, this)))
        viewModel._saveResult.observe(this, Observer(SavePlayerResultHandler(viewModel, this)))
        viewModel.nextPlay.observe(this) { if (it == true) viewModel.bookMarkCheck() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = saveData()
        })

        if (isQrCode) {
            play(MediaItem.fromUri(intent.getStringExtra(GlobalApp.URL)!!))
        } else {
            viewModel.setItem(
                intent.getParcelableExtra<LectureInfo>(GlobalApp.INFO)!!,
                intent.getParcelableExtra<LectureDetail>(GlobalApp.DETAIL)!!,
                intent.getStringExtra(GlobalApp.SELECT_FILE_NAME)!!,
                intent.getBooleanExtra(GlobalApp.IS_CONTINUE, false)
            )
            viewModel.bookMarkCheck()
            startFileName = viewModel.selectFileName
        }
    }

    private fun play(mediaItem: MediaItem) {
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()
    }

    /** Asks whether to go on from the saved time (ms) or to play the file from its start. */
    fun continueDialog(time: Long) {
        DialogUtils.showSimpleDialog(
            this,
            getString(R.string.info),
            getString(R.string.continue_lecture_video_alert),
            getString(R.string.continue_btn), { dialog, _ ->
                player.seekTo(time)
                dialog.dismiss()
            },
            getString(R.string.first_time_btn), { dialog, _ ->
                player.seekTo(0)
                dialog.dismiss()
            }
        )
    }

    /** Saves the position as "NNN.mp4#ms"; a QR video saves nothing and just closes. */
    fun saveData() {
        if (isQrCode) {
            finish()
            return
        }
        viewModel.savePlayerData(
            "${viewModel.selectFileName}.mp4#${player.contentPosition}",
            player.contentPosition.toFloat(),
            player.duration.toFloat()
        )
    }

    fun nextPlay() {
        viewModel.startNextPlay()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (!isQrCode) {
            viewModel.isHome.value = true
            saveData()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.isHome.value = false
    }

    override fun onStop() {
        super.onStop()
        player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
