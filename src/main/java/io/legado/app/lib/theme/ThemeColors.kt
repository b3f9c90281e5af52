package io.legado.app.lib.theme

import android.util.TypedValue
import androidx.fragment.app.Fragment

/** The theme's accent colour. */
fun Fragment.getAccentColor(): Int {
    val value = TypedValue()
    requireContext().theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
    return value.data
}
