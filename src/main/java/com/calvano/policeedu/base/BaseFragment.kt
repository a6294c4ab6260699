/*
 * Base for data-binding fragments that turns the subclass ViewModel's state into UI. onCreateView
 * inflates the layout. onViewCreated then observes three sources: isLoading shows or hides a
 * shared progress dialog, fetchState builds an error message for retrofitErrorReturn, and the
 * activity-scoped SharedViewModel's networkStatus shows a no-network dialog or requests a reload.
 * Subclasses supply viewModel and may override retrofitErrorReturn, which by default only clears
 * the loading flag. The other helpers build non-cancelable AlertDialogs whose OK button closes the
 * dialog, exits the process or goes back.
 */
package com.calvano.policeedu.base

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calvano.policeedu.R
import com.calvano.policeedu.data.model.FetchState
import com.calvano.policeedu.view.fragment.LottieDialogFragment
import com.calvano.policeedu.viewmodel.SharedViewModel
import kotlin.system.exitProcess

abstract class BaseFragment<T: ViewDataBinding> (
    @LayoutRes private val layoutId: Int
): Fragment() {

    protected var _binding : T? = null
    /**
     * Throws NullPointerException if read before onCreateView has set _binding.
     */
    protected val binding: T get() = _binding!!

    protected abstract val viewModel: BaseViewModel

    private val sharedViewModel: SharedViewModel by lazy {
        // Scoped to the activity, so every fragment of that activity shares the same network
        // status and reload flag.
        ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    private val dialog by lazy {
        // Built on the first false network status, once the fragment has a context; that same
        // dialog is then shown and dismissed on later changes.
        showNoneSimpleDialog(getString(R.string.no_network_connection))
    }

    private val lottieDialog: LottieDialogFragment by lazy {
        LottieDialogFragment.newInstance()
    }

    protected open fun retrofitErrorReturn(message: String) {
        // The message is ignored here; only subclasses that override this use it.
        viewModel.setLoading(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes any progress dialog left over from an earlier view before the new layout is
        // inflated.
        hideProgressDialog()
        _binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.isLoading.observe(viewLifecycleOwner) {
            // Null values are skipped; true shows the progress dialog and false hides it.
            it ?: return@observe

            when(it) {
                true -> showProgressDialog()
                false -> hideProgressDialog()
            }
        }

        viewModel.fetchState.observe(viewLifecycleOwner) {
            retrofitErrorReturn(
                when(it) {
                    FetchState.PARSE_ERROR -> {
                        // Set by the ViewModel's exception handler just before it posts
                        // PARSE_ERROR.
                        val httpException = viewModel.httpException!!
                        // The message is the status code, a space, "ERROR : ", a newline and the
                        // piece at index 7 of the error body split on double quotes, for example
                        // "404 ERROR : \n text".
                        httpException.code()
                            .toString() +
                                " " +
                                "ERROR : \n ".plus(
                                    httpException.response()!!.errorBody()!!.string().split("\"")[7]
                                )
                    }
                    FetchState.BAD_INTERNET -> {
                        resources.getString(R.string.error_message_BAD_INTERNET)
                    }
                    FetchState.WRONG_CONNECTION -> {
                        resources.getString(R.string.error_message_WRONG_CONNECTION)
                    }
                    else -> {
                        // FAIL and any other state land here, and the enum value is passed as the
                        // format argument.
                        String.format(resources.getString(R.string.error_message_FAIL), it)
                    }
                }
            )
        }


        // Tied to the view's lifecycle: a screen that is gone no longer answers network changes.
        sharedViewModel.networkStatus.observe(viewLifecycleOwner) {
            it ?: return@observe

            when(it) {
                true -> {
                    // When back online, the no-network dialog closes and a reload is requested
                    // through the shared ViewModel.
                    dialog.dismiss()
                    sharedViewModel.setReLoad(true)
                }
                false -> dialog.show()
            }
        }
    }

    protected fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    protected fun showExitSimpleDialog(msg: String): AlertDialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(resources.getString(R.string.app_name))
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton(resources.getString(R.string.ok_btn)) { dialog, _ ->
                    dialog.dismiss()
                    // Ends the whole process with status 0 once the user confirms.
                    exitProcess(0)
                }
                .create()
    }

    protected fun showNoneSimpleDialog(msg : String): AlertDialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(resources.getString(R.string.app_name))
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton(resources.getString(R.string.ok_btn)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
    }

    protected fun showBackSimpleDialog(message: String): AlertDialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(resources.getString(R.string.app_name))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(resources.getString(R.string.ok_btn)) { dialog, _ ->
                    dialog.dismiss()

                    // Confirming hands control to the activity's back handling.
                    requireActivity().onBackPressed()
                }
                .create()
    }

    //progress dialog
    protected fun showProgressDialog() {
        if(!lottieDialog.isAdded) {
            // Shown on the activity's fragment manager rather than this fragment's child manager.
            lottieDialog.show(requireActivity().supportFragmentManager, lottieDialog.tag)
            lottieDialog.setContentsText(null)
        }
    }

    /**
     * Same as the overload above, but with a caption passed to the dialog.
     */
    protected fun showProgressDialog(contentsText : String) {
        if(!lottieDialog.isAdded) {
            lottieDialog.show(requireActivity().supportFragmentManager, lottieDialog.tag)
            lottieDialog.setContentsText(contentsText)
        }
    }

    protected fun hideProgressDialog() {
        if(lottieDialog.isAdded) {
            // Works after onSaveInstanceState too; the dismissal is simply not part of the saved
            // state.
            lottieDialog.dismissAllowingStateLoss()
        } else if (lottieDialog.fragmentManager != null) {
            // A show still pending in the fragment manager is taken back before it runs.
            lottieDialog.parentFragmentManager.beginTransaction().remove(lottieDialog).commitAllowingStateLoss()
        }
    }
}
