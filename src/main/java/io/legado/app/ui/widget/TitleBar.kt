package io.legado.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import io.legado.app.R

/** A screen's title bar: a toolbar with the title, then the views the layout puts inside (such as tabs). */
class TitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val toolbar = Toolbar(context)

    var title: CharSequence?
        get() = toolbar.title
        set(value) {
            toolbar.title = value
        }

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.title_bar)
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
