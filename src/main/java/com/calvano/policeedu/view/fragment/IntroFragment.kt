/*
 * Entry screen that asks for runtime permissions before the app continues. onCreate adds the
 * permissions for the platform version to the shared list and registers the result launcher.
 * onCreateView then starts the request. If every permission is granted, the screen navigates to
 * the web view fragment. Otherwise it shows a dialog that ends the process.
 */
package com.calvano.policeedu.view.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.calvano.policeedu.R
import com.calvano.policeedu.base.BaseFragment
import com.calvano.policeedu.databinding.FragmentIntroBinding
import com.calvano.policeedu.viewmodel.IntroViewModel
import kotlin.system.exitProcess

/**
 * Top-level list shared by the file; onCreate appends entries to it that depend on the platform
 * version.
 */
val requiredPermissions : MutableList<String> = mutableListOf(Manifest.permission.CAMERA)

class IntroFragment : BaseFragment<FragmentIntroBinding>(R.layout.fragment_intro) {

    override val viewModel: IntroViewModel by lazy { ViewModelProvider(this@IntroFragment)[IntroViewModel::class.java] }

    private lateinit var activityResultLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when {
            // On API 30 and above, READ_PHONE_NUMBERS is requested; on older versions,
            // READ_PHONE_STATE is requested.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> // 30
                requiredPermissions.add(Manifest.permission.READ_PHONE_NUMBERS)
            else -> requiredPermissions.add(Manifest.permission.READ_PHONE_STATE)
        }

        when {
            // On API 33 and above, only video media access is needed; older versions need general
            // storage read and write.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                requiredPermissions.add(Manifest.permission.READ_MEDIA_VIDEO)
            }
            else -> {
                requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        val answerContract = ActivityResultContracts.RequestMultiplePermissions()
        // The launcher is registered in onCreate because a fragment must register it before it is
        // started. The result maps each permission name to whether it was granted.
        activityResultLauncher =
            registerForActivityResult(answerContract) { resultMap ->
                if (requiredPermissions.all { resultMap[it] == true })
                    findNavController().navigate(R.id.action_IntroFragment_to_webViewFragment)
                else {
                    // A single denial leads here. The dialog cannot be cancelled, and both buttons
                    // exit the process. The positive button first opens this app's system settings
                    // page.
                    val builder = AlertDialog.Builder(requireContext())
                    val positiveListener =
                        { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:com.calvano.policeedu"))
                            startActivity(intent)
                            exitProcess(0)
                        }
                    val negativeListener = { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        exitProcess(0)
                    }
                    builder.apply {
                        setTitle(getString(R.string.app_name))
                            .setCancelable(false)
                            .setMessage(getString(R.string.ckeck_permissions))
                            .setPositiveButton(getString(R.string.setting_btn), positiveListener)
                            .setNegativeButton(getString(R.string.cancel_btn), negativeListener)
                        show()
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The request runs each time the view is created. Permissions that are already granted
        // come back as granted.
        activityResultLauncher.launch(requiredPermissions.toTypedArray())
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The binding reference is dropped so it does not outlive the view.
        _binding = null
    }
}
