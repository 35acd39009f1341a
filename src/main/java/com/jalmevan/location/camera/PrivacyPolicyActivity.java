/*
 * Loads the string resource privacy_policy_url into a WebView and offers a back button. The page
 * loads in the WebView without extra settings.
 */
package com.jalmevan.location.camera;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy, from the address in R.string.privacy_policy_url.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView web_privacy = findViewById(R.id.web_privacy);
        // The address comes from resources, so it can be changed without touching code.
        web_privacy.loadUrl(getString(R.string.privacy_policy_url));

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
