package io.legado.app.utils.viewbindingdelegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's binding, made by [viewBinder] for the fragment's current view and kept for it. */
class FragmentViewBindingDelegate<VB : ViewBinding>(private val viewBinder: (Fragment) -> VB) :
    ReadOnlyProperty<Fragment, VB> {
    private var view: View? = null
    private var binding: VB? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        val current = thisRef.requireView()
        if (view !== current) {
            binding = viewBinder(thisRef)
            view = current
        }
        return binding!!
    }
}

fun <VB : ViewBinding> Fragment.viewBinding(bind: (View) -> VB) =
    FragmentViewBindingDelegate { bind(it.requireView()) }

fun <VB : ViewBinding> Fragment.viewBindingFragment(viewBinder: (Fragment) -> VB) =
    FragmentViewBindingDelegate(viewBinder)
