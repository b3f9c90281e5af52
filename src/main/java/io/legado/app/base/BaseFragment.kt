/*
 * Base fragment whose layout is inflated from the constructor's id; once the view exists it is
 * passed to onFragmentCreated. setSupportToolbar does nothing when the fragment is detached or its
 * host is not an AppCompatActivity.
 */
package io.legado.app.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/** A fragment showing the layout [layoutId]; subclasses set up its views in onFragmentCreated. */
abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
    }

    abstract fun onFragmentCreated(view: View, savedInstanceState: Bundle?)

    /** Makes [toolbar] the activity's action bar. */
    fun setSupportToolbar(toolbar: Toolbar) {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }
}
