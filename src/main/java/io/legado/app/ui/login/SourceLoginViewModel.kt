package io.legado.app.ui.login

import android.app.Application
import android.content.Intent
import io.legado.app.base.BaseViewModel
import io.legado.app.data.entities.BaseSource
import io.legado.app.data.entities.BookSource

class SourceLoginViewModel(application: Application) : BaseViewModel(application) {
    lateinit var source: BaseSource

    /** Makes the source from the intent's extras key, loginUrl and loginUi, and passes it to [success]. */
    fun initData(intent: Intent, success: (BaseSource) -> Unit) {
        source = BookSource(
            intent.getStringExtra("key")!!,
            intent.getStringExtra("loginUrl"),
            intent.getStringExtra("loginUi"),
        )
        success(source)
    }
}
