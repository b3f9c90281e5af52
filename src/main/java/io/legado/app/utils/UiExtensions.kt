package io.legado.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Opens [url] in a browser. */
fun Context.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Shows [message] as a short toast on the main thread, while the fragment has an activity. */
fun Fragment.toastOnUi(message: CharSequence?) {
    val activity = activity ?: return
    activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
}
