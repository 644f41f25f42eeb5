/*
 * Shows the web application inside a WebView, loading the main address from ServiceUrls.
 */
package com.dalvanix.aystekkt;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.aystekkt.Model.ServiceUrls;

public class WebUygulamasiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_uygulamasi);

        WebView webUygulamasiWBV = findViewById(R.id.webUygulamasiWBV);
        // açılan sayfalar uygulamanın içinde kalır
        webUygulamasiWBV.setWebViewClient(new WebViewClient());
        // Under the tests this resolves to the local service's "/web/site/index" page.
        webUygulamasiWBV.loadUrl(new ServiceUrls().getANA_URLLive());
    }
}
