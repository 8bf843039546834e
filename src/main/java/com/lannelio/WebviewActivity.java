/*
 * Single-step screen: it inflates its layout and at once loads one fixed address into the WebView,
 * with no further settings or navigation handling of its own.
 */
package com.lannelio;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelio.bsgemscounter.R;

/**
 * The free-gems page, opened in a WebView from the address in the free_gems_url string.
 */
public class WebviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((WebView) findViewById(R.id.webview)).loadUrl(getString(R.string.free_gems_url));
    }
}
