/*
 * Shows the video files of one lecture and opens PlayerActivity for the chosen file, while
 * blocking any jump past the learner's recorded progress. On each resume, the navigation
 * argument's lectureInfo goes into the view model, and the lectureInfo observer passes it to
 * selectLectureInformation. When lectureDetailResult arrives, its observer calls setList. It then
 * either selects "001" itself or offers once to resume. A file choice reaches the selectFileName
 * observer, which compares it with the detail's locationFileName before launching the player;
 * whatever the player returns, the fragment pops itself off the back stack.
 */
package com.calvano.policeedu.view.fragment

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvano.policeedu.R
import com.calvano.policeedu.base.BaseFragment
import com.calvano.policeedu.data.model.LectureDetail
import com.calvano.policeedu.databinding.EduVideoListFragmentBinding
import com.calvano.policeedu.view.GlobalApp
import com.calvano.policeedu.view.activity.MainActivity
import com.calvano.policeedu.view.activity.PlayerActivity
import com.calvano.policeedu.view.adapter.LectureVideoListAdapter
import com.calvano.policeedu.viewmodel.LectureVideoListViewModel

class LectureVideoListFragment : BaseFragment<EduVideoListFragmentBinding>(R.layout.edu_video_list_fragment) {

    override val viewModel by lazy {
        ViewModelProvider(this)[LectureVideoListViewModel::class.java]
    }

    private val args: LectureVideoListFragmentArgs by navArgs()
    /**
     * Becomes true once a detail with a non-null body has been handled. Nothing here resets it, so
     * the resume prompt appears at most once per fragment instance, even though onResume triggers
     * the lecture flow again each time.
     */
    private var isContinueShow = false
    private lateinit var startForResult : ActivityResultLauncher<Intent>

    /**
     * After the base handling, any error reported here shows the lecture error text in the dialog
     * built by showBackSimpleDialog.
     */
    override fun retrofitErrorReturn(message: String) {
        super.retrofitErrorReturn(message)
        showBackSimpleDialog(resources.getString(R.string.error_lecture_alert)).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Registered while the view is built, which is before the fragment reaches STARTED, as the
        // Activity Result API requires; for any result code, the fragment then leaves the back
        // stack.
        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                findNavController().popBackStack()
            } else {
                findNavController().popBackStack()
            }
        }

        binding.lifecycleOwner = this
        (activity as MainActivity).setSupportActionBar(binding.appBarMain.toolbar)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.itemTitle.text = args.lectureInfo.itemTitle

        (activity as MainActivity).supportActionBar?.apply {
            title = args.lectureInfo.title
        }

        val adapter = LectureVideoListAdapter(requireContext(), viewModel)
        binding.recyclerView.adapter = adapter

        val dividerItemDecoration = DividerItemDecoration(
            binding.recyclerView.context,
            LinearLayoutManager(context).orientation
        )
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        binding.model = viewModel

        viewModel.lectureDetailResult.observe(viewLifecycleOwner, Observer {
            // A result whose detail is null is ignored and leaves isContinueShow unchanged.
            val result = it.detail ?: return@Observer
            viewModel.setList()

            // With no saved location or zero progress, the list starts from file "001"; otherwise
            // no file is selected here, and at most a resume prompt is shown.
            if(result._location == null || result.progressMeasure == 0.0){
                viewModel.selectFileName("001")
            } else {
                // The prompt needs all three: completionState exactly "incomplete", a location
                // containing "#", and no earlier prompt. Continue launches the player with an
                // empty file name and isContinue set to true.
                if(result.completionState == "incomplete" && result.location.contains("#") && !isContinueShow ){
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setTitle(resources.getString(R.string.app_name))
                        .setCancelable(false)
                        .setMessage(resources.getString(R.string.continue_lecture_alert))
                        .setPositiveButton(resources.getString(R.string.continue_btn)) { _, _ ->
                            startActivity(result, "", true)
                        }
                        .setNegativeButton(resources.getString(R.string.cancel_btn)) { dialog, _ ->
                            dialog.dismiss()
                        }
                    builder.show()
                }
            }
            isContinueShow = true
        })

        viewModel.selectFileName.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            val fileName = it

            // Both !! assume a detail has already arrived before any file is selected; a
            // locationFileName that is not a number gives null here.
            val progressMeasure = viewModel.lectureDetailResult.value!!.detail!!.locationFileName?.toIntOrNull()
            // Worked values: locationFileName "004" gives 4, while "000", null or a non-number
            // each give 1.
            val itemProgressMeasure = if(progressMeasure != null && viewModel.lectureDetailResult.value!!.detail!!.locationFileName != "000") progressMeasure else 1

            //내가 재생하고 싶은 동영상 화일 이름이 이전 화일보다 큰경우
            if(viewModel.lectureDetailResult.value?.detail?.completionState != "complete" && itemProgressMeasure < fileName.toInt()){
                // Example: the detail is not "complete", locationFileName is "003", and the user
                // picks "005". Since 3 < 5, this alert names "003.mp4" and no player starts.
                // Picking "003" or lower, or any file once complete, takes the else branch.
                // fileName must be numeric because toInt is applied to it.
                AlertDialog.Builder(requireContext())
                    .setTitle(resources.getString(R.string.app_name))
                    .setMessage(String.format(getString(R.string.over_lecture_alert), "${itemProgressMeasure.toString().padStart(3, '0')}.mp4"))
                    .setPositiveButton(resources.getString(R.string.ok_btn)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }else {
                val detail = viewModel.lectureDetailResult.value?.detail
                // Starts normal playback of the chosen file, not a resume.
                startActivity(detail!!, fileName, false)
            }
        })
        viewModel.lectureInfo.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            viewModel.selectLectureInformation(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the player, so the lectureInfo observer
        // calls selectLectureInformation again.
        viewModel.setLectureInfo(args.lectureInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding reference held by BaseFragment so the destroyed view is not kept
        // reachable through it.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Overloads Fragment.startActivity by its parameters. It sends the detail, the navigation
     * lectureInfo, the file name and the continue flag to PlayerActivity through startForResult,
     * and IS_QRCODE is always false from this screen.
     */
    private fun startActivity(detail: LectureDetail, fileName: String, isContinue : Boolean){
        startForResult.launch(Intent(requireContext(), PlayerActivity::class.java)
            .putExtra(GlobalApp.DETAIL, detail)
            .putExtra(GlobalApp.INFO, args.lectureInfo)
            .putExtra(GlobalApp.SELECT_FILE_NAME, fileName)
            .putExtra(GlobalApp.IS_CONTINUE, isContinue)
            .putExtra(GlobalApp.IS_QRCODE, false)
        )
    }
}
