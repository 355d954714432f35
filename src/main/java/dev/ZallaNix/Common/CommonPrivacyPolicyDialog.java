/*
 * Shows a web page in a themed dialog with a close button that dismisses it. The constructor
 * stores the URL and the theme. onCreate loads the page into the WebView with JavaScript and DOM
 * storage on, and any link the page follows opens in a new dialog instead of in place.
 */
package dev.ZallaNix.Common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatDialog;

public class CommonPrivacyPolicyDialog extends AppCompatDialog {
    String url;
    /**
     * Kept so that dialogs opened from links reuse this dialog's theme.
     */
    private int theme;
    public CommonPrivacyPolicyDialog(Context context, int theme, String url) {
        super(context, theme);
        this.url=url;
        this.theme=theme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_zallanix_common_privacy_policy_dialog);
        final WebView webView = findViewById(R.id.webViewprivacyPolicy);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        // Consuming long presses and turning long-click off keeps the WebView from starting text
        // selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links open in a new dialog of the same theme
                new CommonPrivacyPolicyDialog(getContext(),theme,url).show();
                // Returning true stops this WebView from navigating, so the first page stays open
                // beneath the new dialog.
                return true;
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
