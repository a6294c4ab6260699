/*
 * Base for data-binding activities: onCreate inflates the subclass's layout into binding, and
 * helper methods switch the window between immersive and normal system-bar modes. Each helper
 * branches on Android R, using the WindowInsetsController API there and the older
 * systemUiVisibility and window flags below it. One lazily created LottieDialogFragment serves as
 * the progress dialog. showProgressDialog and hideProgressDialog check whether it is already
 * added, so repeated calls do not stack, and onDestroy dismisses it if it is still showing.
 */
package com.calvano.policeedu.base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calvano.policeedu.view.fragment.LottieDialogFragment

abstract class BaseActivity <T: ViewDataBinding> (
    private val layoutId: Int
) : AppCompatActivity(){

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: T

    abstract val viewModel: BaseViewModel

    /**
     * Created on first use and reused for every show and hide, so the isAdded checks below always
     * refer to the same instance.
     */
    private val lottieDialog: LottieDialogFragment by lazy {
        LottieDialogFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutId)
    }

    fun hideSystemUI() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.apply {
                // Bars hidden this way come back briefly on an edge swipe and then hide again.
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsets.Type.systemBars())
            }
            // Lets content draw where the bars were instead of being inset by them.
            window.setDecorFitsSystemWindows(false)
        }
        else {
            // Before R, IMMERSIVE keeps the bars hidden after the user touches the screen, and the
            // LAYOUT_ flags lay content out as if the bars were absent.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    fun hideStatus(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the status bar is hidden; the navigation bar is left as it is.
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    fun showSystemUI() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Content keeps drawing edge to edge while the bars are visible again, so layouts may
            // need to handle insets themselves.
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            // Drops the HIDE flags so the bars reappear, but keeps the full-screen layout flags.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    //progress dialog
    fun showProgressDialog(contentsText : String) {
        // When the dialog is already added, the call does nothing, and the text of the shown
        // dialog is not updated.
        if(!lottieDialog.isAdded) {
            lottieDialog.show(supportFragmentManager, lottieDialog.tag)
            lottieDialog.setContentsText(contentsText)
        }
    }

    fun hideProgressDialog() {
        if(lottieDialog.isAdded) {
            // The state-loss variant lets hiding work even after onSaveInstanceState.
            lottieDialog.dismissAllowingStateLoss()
        } else if (lottieDialog.fragmentManager != null) {
            // A show still pending in the fragment manager is taken back before it runs.
            supportFragmentManager.beginTransaction().remove(lottieDialog).commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(lottieDialog.isAdded) {
            lottieDialog.dismiss()
        }
    }
}
