/*
 * Collects a phone number and a name to register the device, sends them as a join request through
 * JoinViewModel, and moves to the web view when the server answers with response 1. onViewCreated
 * fills the phone field from the device, watches the view model's responseDevice result, and wires
 * the keyboard done action and the back button. The OK button or the done key runs btnOkClick,
 * which checks both fields before sendDeviceInfo builds a RequestDevice from device details plus
 * the userId navigation argument. Back press and the cancel button both ask for confirmation
 * before finishing the activity; only the cancel path also clears the application cookie.
 */
package com.calvano.policeedu.view.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.calvano.policeedu.R
import com.calvano.policeedu.base.BaseFragment
import com.calvano.policeedu.data.model.RequestDevice
import com.calvano.policeedu.data.model.RequestDeviceJoin
import com.calvano.policeedu.databinding.FragmentJoinBinding
import com.calvano.policeedu.util.DeviceUtils
import com.calvano.policeedu.viewmodel.JoinViewModel

class JoinFragment : BaseFragment<FragmentJoinBinding>(R.layout.fragment_join) {

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access, so the
     * observer below and insertDevice work on the same instance.
     */
    override val viewModel: JoinViewModel by lazy { ViewModelProvider(this).get(JoinViewModel::class.java) }

    /**
     * Looked up on first use, which must happen while the fragment is attached, because a null
     * activity makes the cast fail.
     */
    private val inputMethodManager by lazy { activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    /**
     * Reads userId from the fragment arguments; JoinFragmentArgs.fromBundle throws if it is
     * missing or null.
     */
    private val args : JoinFragmentArgs by navArgs()

    /**
     * Keeps the base class handling, then adds a dialog with the generic join error text instead
     * of the raw message.
     */
    override fun retrofitErrorReturn(message: String) {
        super.retrofitErrorReturn(message)

        val errorMessage = resources.getString(R.string.dialog_join_error)
        showNoneSimpleDialog(errorMessage).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Gives the layout's data-binding variable this fragment, so the layout can reach the
        // public button handlers.
        binding.fragment = this
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefills the phone number so the user usually only has to type the name.
        binding.joinEdittextMdn.setText(DeviceUtils.getMdn(requireContext()))

        // 서버로 부터 연결이 성공적으로 되었는지에 대해 온 Response에 대해 옵저빙 한다.
        viewModel.responseDevice.observe(viewLifecycleOwner) { resRequestDevice ->
            resRequestDevice ?: return@observe

            // The keyboard is hidden before either the dialog or the navigation, so it does not
            // stay open over the next screen.
            hideKeyboard(inputMethodManager, view)

            // 디바이스 등록 여부를 체크 한다.
            if(resRequestDevice.response != 1) {
                // Any response other than 1, such as 0 or -1, counts as a failed registration and
                // shows the server's exception text; a null exception shows as "null".
                showNoneSimpleDialog(resRequestDevice.exception.toString()).show()
                return@observe
            }
            else {
                findNavController().navigate(R.id.action_JoinFragment_to_webViewFragment)
            }
        }


        // 이름 입력 부분에 나오는 키보드에 확인버튼 누를시 확인버튼 클릭
        binding.joinEdittextDesc.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // 엔터키 누를시 확인 버튼 누르는 것과 동일하게 작동 한다.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    btnOkClick()
                    return true
                }
                else {
                    return false
                }
            }
        })

        // 폰 back 버튼 클릭
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AlertDialog.Builder(requireContext())
                    .setTitle(resources.getString(R.string.app_name))
                    .setMessage(resources.getString(R.string.dialog_join_cancel))
                    .setPositiveButton(resources.getString(R.string.finish_btn)) { _, _ ->
                        requireActivity().finish()
                    }
                    .setNegativeButton(resources.getString(R.string.cancel_btn)) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not added twice when the view is recreated.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)
    }

    private fun hideKeyboard(manager: InputMethodManager, view: View) {
        manager.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    fun btnOkClick() {

        // 전화번호 입력 여부와 형식을 체크 한다.
        if(binding.joinEdittextMdn.text.isEmpty() || !DeviceUtils.isCellPhoneNum(binding.joinEdittextMdn.text.toString())){
            val errorMessage = resources.getString(R.string.toast_join_no_mdn)
            showNoneSimpleDialog(errorMessage).show()
        }
        else {
            // 이름 입력 체크 한다.
            if(binding.joinEdittextDesc.text.toString() == "") {
                val errorMessage = resources.getString(R.string.toast_join_no_name)
                showNoneSimpleDialog(errorMessage).show()
            }
            else {
                sendDeviceInfo()
            }
        }
    }

    fun btnCancelClick() {
        AlertDialog.Builder(requireContext())
            .setTitle(resources.getString(R.string.app_name))
            .setMessage(resources.getString(R.string.dialog_join_cancel))
            .setPositiveButton(resources.getString(R.string.finish_btn)) { _, _ ->
                viewModel.clearApplicationCookie()
                // The cookie is cleared before finish, so a canceled join does not keep the
                // session.
                requireActivity().finish()
            }
            .setNegativeButton(resources.getString(R.string.cancel_btn)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    private fun sendDeviceInfo() {
        // The user id comes from navigation, and the phone and name come from the fields already
        // validated in btnOkClick.
        val userId = args.userId
        val requestDevice = RequestDevice(
            DeviceUtils.getAndroidId(requireContext()),
            binding.joinEdittextMdn.text.toString(),
            "A",
            DeviceUtils.getAndroidVersion(),
            DeviceUtils.getModelName(),
            DeviceUtils.getAndroidId(requireContext()),
            DeviceUtils.getOperatorName(requireContext()),
            DeviceUtils.getAndroidId(requireContext()),
            DeviceUtils.getAppVersionName(requireContext()),
            "com.police.edu",
            userId,
            binding.joinEdittextDesc.text.toString(),
        )

        val requestDeviceJoin = RequestDeviceJoin(requestDevice)
        // The result arrives later through responseDevice, which the observer in onViewCreated
        // handles.
        viewModel.insertDevice(requestDeviceJoin)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after super lets the old views be released while the fragment
        // instance may live on in the back stack.
        _binding = null
    }
}
