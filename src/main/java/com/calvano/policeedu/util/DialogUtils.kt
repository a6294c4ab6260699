/*
 * Shows modal alert dialogs with one or two buttons, and the caller's listeners handle each click.
 * Because cancelling is turned off, only a button can close the dialog.
 */
package com.calvano.policeedu.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class DialogUtils {
    companion object {
        fun showSimpleDialog(
            context: Context,
            title: String,
            message: String?,
            okButton: String,
            okListener: DialogInterface.OnClickListener,
        ) {
            AlertDialog.Builder(context).run {
                setTitle(title)
                setMessage(message)
                setNegativeButton(okButton, okListener)
                setCancelable(false)
                show()
            }
        }

        fun showSimpleDialog(
            context: Context,
            title: String,
            message: String?,
            yesButton: String,
            yesListener: DialogInterface.OnClickListener,
            noButton: String,
            noListener: DialogInterface.OnClickListener,
        ) {
            AlertDialog.Builder(context).run {
                setTitle(title)
                setMessage(message)
                // The yes button goes in the negative slot and the no button in the positive slot,
                // so their order on screen follows where the platform places those slots.
                setNegativeButton(yesButton, yesListener)
                setPositiveButton(noButton, noListener)
                setCancelable(false)
                show()
            }
        }
    }
}
