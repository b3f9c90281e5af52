package io.legado.app.ui.login

import android.os.Bundle
import androidx.activity.viewModels
import io.legado.app.R
import io.legado.app.base.VMBaseActivity
import io.legado.app.data.entities.BaseSource
import io.legado.app.databinding.ActivitySourceLoginBinding

class SourceLoginActivity : VMBaseActivity<ActivitySourceLoginBinding, SourceLoginViewModel>() {

    override val binding by lazy { ActivitySourceLoginBinding.inflate(layoutInflater) }
    override val viewModel by viewModels<SourceLoginViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The view is set up only in this callback, once initData passes back a source, and only
        // on first creation: after recreation the restored fragment or dialog is already there.
        viewModel.initData(intent) { source ->
            if (savedInstanceState == null) initView(source)
        }
    }

    private fun initView(source: BaseSource) {
        val login = source.getLoginUi()
        // A null or empty login UI falls back to the web view login fragment in fl_fragment;
        // otherwise the login dialog is shown.
        if (login.isNullOrEmpty()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment, WebViewLoginFragment(), "webViewLogin").commit()
        } else {
            val dialog = SourceLoginDialog()
            dialog.arguments = Bundle().apply {

            }
            dialog.show(supportFragmentManager, SourceLoginDialog::class.simpleName)
        }
    }

}
