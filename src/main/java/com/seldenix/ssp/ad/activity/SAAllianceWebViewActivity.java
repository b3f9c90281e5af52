package com.seldenix.ssp.ad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;

/** Shows an ad's landing page (material.ldp of the ad data it is started with). */
public class SAAllianceWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        SAAllianceAdData data = (SAAllianceAdData) getIntent().getSerializableExtra(BaseAdLoader.EXTRA_AD_DATA);
        web.loadUrl(data.getMaterial().getLdp());
    }
}
