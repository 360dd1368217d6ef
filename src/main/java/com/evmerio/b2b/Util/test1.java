/*
 * Shows a web page in a WebView and lets its file inputs pick an image through the system chooser.
 * The instance initializer registers an activity-result launcher. onShowFileChooser stores the
 * page's callback in fileCallback and launches the chooser. The launcher's result handler later
 * passes the chosen URI, or null, back through that stored callback. onCreate enables JavaScript,
 * DOM storage and file and content access, installs the clients and loads a fixed page.
 */
package com.evmerio.b2b.Util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.evmerio.s244_myfamilymart.R;

import kotlin.jvm.internal.Intrinsics;

public class test1 extends AppCompatActivity {
    /**
     * Links a chooser launch to its result: set by onShowFileChooser, read by the result handler.
     */
    private ValueCallback fileCallback;
    private WebView webView;

    private final String logTag = getClass().getSimpleName();
    private ActivityResultLauncher fileChooserLauncher;
    {
        // Runs during construction, before onCreate, which meets the rule that
        // registerForActivityResult must be called before the activity is started.
        fileChooserLauncher = createFileChooserLauncher();
    }


    private final ActivityResultLauncher<Intent> createFileChooserLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                // The raw callback receives Object, so the result is cast to the ActivityResult
                // that the StartActivityForResult contract produces.
                this.handleResult((ActivityResult)result);
            }

            public final void handleResult(ActivityResult result) {
                Intrinsics.checkNotNullExpressionValue(result, "it");
                ValueCallback callback;
                // Only the single data URI of the result is passed back.
                if (result.getResultCode() == RESULT_OK) {
                    callback = test1.this.fileCallback;
                    if (callback != null) {
                        Uri[] uris = new Uri[1];
                        Intent data = result.getData();
                        String dataString = data != null ? data.getDataString() : null;
                        if (dataString != null) {
                            Uri uri = Uri.parse(dataString);
                            Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(it?.data?.dataString)");
                            uris[0] = uri;
                            callback.onReceiveValue(uris);
                        } else {
                            // Null tells the WebView that no file was chosen, so the page's file
                            // input stays empty.
                            callback.onReceiveValue(null);
                        }
                    }
                } else {
                    // A cancelled chooser still answers the callback with null, so the WebView is
                    // not left waiting for a value.
                    callback = test1.this.fileCallback;
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                }

            }
        });
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.test_kotlin_activity);
        this.webView = this.findViewById(R.id.webview);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        this.webView.getSettings().setAllowContentAccess(true);
        // These three settings are applied only on API level 30 and below.
        if (Build.VERSION.SDK_INT <= 30) {
            this.webView.getSettings().setSaveFormData(true);
            this.webView.getSettings().setAllowFileAccessFromFileURLs(true);
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }

        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setSupportZoom(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.setClickable(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        // Replaces the client set on the line above, so only this file-chooser client stays
        // installed.
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
                try {
                    // Stored before launching so the result handler can reach it.
                    test1.this.fileCallback = filePathCallback;
                    Intent intent = fileChooserParams.createIntent();
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                    test1.this.fileChooserLauncher.launch(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the intent, the stored callback is cleared and the
                    // page is answered with null at once.
                    test1.this.fileCallback = null;
                    filePathCallback.onReceiveValue(null);
                }

                // Returning true tells the WebView this activity handles the chooser and will
                // answer filePathCallback itself.
                return true;
            }
        });
        String url = "https://dev.example/index.php/Webview/FranchiseeTrackingForm?user_no=197&mobile_no=0000000000&password=PASSWORD_PLACEHOLDER";
        // The page is loaded as soon as the activity is created, after all settings and clients
        // are in place.
        this.webView.loadUrl(url);
    }
}
