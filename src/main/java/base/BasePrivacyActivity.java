/*
 * Builds the privacy screen and leaves content and storage to subclasses. Loading the page,
 * reading and saving the ads choice, and recording acceptance are all abstract, as is where a link
 * or the accept button leads.
 */
package base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import dev.ZallaNix.AlarmClock.R;

/**
 * The privacy page: the policy in a WebView, the personalised-ads choice and an accept button.
 */
public abstract class BasePrivacyActivity extends AppCompatActivity {

    public abstract void loadPrivacyPage(WebView webView);

    public abstract void setPersonalAdAllowed(boolean personalAdAllowed);

    public abstract boolean isPersonalAdAllowed();

    public abstract void acceptPrivacy();

    public abstract void openPrivacyPage();

    public abstract void openMainPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        WebView webView = findViewById(R.id.webViewPrivacy);
        // Returning true stops the WebView from loading the link in place, and the link's address
        // is not passed on.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link opens a new privacy page on top.
                openPrivacyPage();
                return true;
            }
        });
        loadPrivacyPage(webView);
        CheckBox personalAd = findViewById(R.id.checkBoxPersonalAd);
        // The box is checked before its listener is attached, so showing the stored value does not
        // save it back.
        personalAd.setChecked(isPersonalAdAllowed());
        personalAd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPersonalAdAllowed(isChecked);
            }
        });
        findViewById(R.id.buttonAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance is recorded before the main page opens, and then this page closes so
                // that Back does not return to it.
                acceptPrivacy();
                openMainPage();
                finish();
            }
        });
    }
}
