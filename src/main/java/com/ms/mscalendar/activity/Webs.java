package com.ms.mscalendar.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ms.mscalendar.custom.ButtonItem;

/**
 * Shows the page of the ButtonItem passed as extra "btn", with its title in the action bar and an
 * up button that closes the screen.
 */
public class Webs extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a ButtonItem under "btn"; without it btn is null and the next lines
        // throw.
        ButtonItem btn = (ButtonItem) getIntent().getSerializableExtra("btn");

        ActionBar actionBar = getSupportActionBar();
        // Needs a theme with an action bar, since getSupportActionBar is otherwise null.
        actionBar.setTitle(btn.getTitle());
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        WebView webView = new WebView(this);
        // Links inside the page open in this view, not in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        setContentView(webView);
        webView.loadUrl(btn.getUrl());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes this screen, going back to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
