/*
 * Shows a non-cancelable dialog with a transparent, title-free window and an optional line of
 * text. The text must be set through setContentsText before the view is created, because
 * onCreateView reads it once: it fills and shows the label, or hides the label when the text is
 * null.
 */
package com.calvano.policeedu.view.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calvano.policeedu.R
import com.calvano.policeedu.databinding.FragmentLottieDialogBinding

class LottieDialogFragment : DialogFragment() {
    private var _binding: FragmentLottieDialogBinding? = null
    private val binding get() = _binding!!
    /**
     * Read only in onCreateView, so changing it after the view exists does not update the label.
     */
    private var contentsText: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Back presses and touches outside do not dismiss the dialog, so the caller must dismiss
        // it.
        isCancelable = false

        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lottie_dialog, container, false)

        if (contentsText != null) {
            binding.contentsText.text = contentsText
            binding.contentsText.visibility = View.VISIBLE
        } else {
            binding.contentsText.visibility = View.GONE
        }

        return binding.root
    }

    fun setContentsText(contentsText: String?) {
        this.contentsText = contentsText
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Does not throw if the host state is already saved, but the added dialog can be lost if
        // that state is later restored.
        ft.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun newInstance(): LottieDialogFragment {
            return LottieDialogFragment()
        }
    }
}
