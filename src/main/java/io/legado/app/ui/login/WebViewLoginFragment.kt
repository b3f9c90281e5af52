package io.legado.app.ui.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import io.legado.app.R
import io.legado.app.base.BaseFragment
import org.json.JSONObject

/** The source's login page in a WebView; 完成 keeps the page's cookie for the source and closes. */
class WebViewLoginFragment : BaseFragment(R.layout.fragment_web_view_login) {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val source = (requireActivity() as SourceLoginActivity).viewModel.source
        val webView = view.findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        source.loginUrl?.let { webView.loadUrl(it) }
        view.findViewById<View>(R.id.tv_done).setOnClickListener {
            val cookie = CookieManager.getInstance().getCookie(source.loginUrl)
            source.putLoginInfo(requireContext(), JSONObject().put("Cookie", cookie).toString())
            requireActivity().finish()
        }
    }
}
