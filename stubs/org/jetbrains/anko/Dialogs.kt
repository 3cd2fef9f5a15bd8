// Stand-in for Anko's alert (Anko is not served): a small builder over a real Android
// AlertDialog, with only the members that MainActivity calls.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AlertBuilder(context: Context) {
    val builder = AlertDialog.Builder(context)

    fun positiveButton(textRes: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(textRes) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(textRes: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(textRes) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(messageRes: Int, titleRes: Int, init: AlertBuilder.() -> Unit): AlertBuilder =
    AlertBuilder(this).apply {
        builder.setMessage(messageRes).setTitle(titleRes)
        init()
    }
