/*
 * Checks whether the device has a connected active network and, when it does not, tells the user
 * in the way MessageType asks. The options are a toast, a snackbar with a settings action, a
 * dismissable dialog, or a non-cancelable dialog that finishes the activity. checkConnection
 * passes no view, so SNACK shows nothing through it. The JvmName makes these top-level functions
 * reachable from Java as static methods of NetworkChecker.
 */
@file:JvmName("NetworkChecker")

package com.dalsavan.medicinequiz.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.dalsavan.medicinequiz.R

fun checkConnection(context: Context, mode: MessageType): Boolean {
    return checkConnectionAndNotify(context, null, mode)
}

/**
 * Returns the connection state for every mode; a notice is shown only when offline.
 */
fun checkConnectionAndNotify(context: Context, view: View?, mode: MessageType): Boolean {
    val isConnected = isConnected(context)
    if (!isConnected) {
        when (mode) {
            MessageType.TOAST -> showNoInternetToast(context)
            MessageType.SNACK -> showNoInternetSnackbar(context, view)
            MessageType.ALERT -> showNoInternetDialog(context)
            MessageType.ALERT_NOT_CANCELABLE -> showFinishingDialog(context)
            else -> {}
        }

    }
    return isConnected
}

/**
 * The context must be an Activity, because the close button casts it to finish that activity.
 */
fun showFinishingDialog(context: Context) {
    MaterialDialog(context)
            .cancelable(false)
            .title(R.string.error_no_internet)
            .message(R.string.error_no_internet)
            .positiveButton(R.string.close)
            .positiveButton { (context as Activity).finish() }
            .show()
}

fun showNoInternetDialog(context: Context) {
    MaterialDialog(context)
            .message(R.string.error_no_internet)
            .positiveButton(R.string.ok)
            .show()
}

fun showNoInternetSnackbar(context: Context, view: View?) {
    // A snackbar needs a view to anchor to, so a null view shows no notice at all.
    if (view == null) return
    SnackbarUtils.showSnackbarAction(
            context, view, R.string.error_no_internet,
            Snackbar.LENGTH_LONG,
            R.color.colorAccent,
            R.string.settings,
            View.OnClickListener { IntentUtils.openWifiSettings(context as Activity) })
}

fun showNoInternetToast(context: Context) {
    Toast.makeText(context, R.string.error_no_internet, Toast.LENGTH_SHORT).show()
}

/**
 * Returns false when there is no active network, or when one exists but is not yet connected.
 */
private fun isConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected
}
