/*
 * Shows the help page from the configured base URL in a web view, using the app's preferred
 * locale. The layout starts with the refresh button and loading hint visible. The web view client
 * swaps them for the page when it finishes, or shows an error hint when the main page fails, and
 * the shared loadFailed flag keeps a later finish from hiding that error. Links outside the base
 * domain, and PDFs, are sent to another app through an ACTION_VIEW intent. Back steps through the
 * web history before leaving the activity.
 */
package de.zenlavel.routenavigation.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import app.res.ColorIds;
import app.res.IdIds;
import app.res.StyleIds;
import app.services.AnalyticsTracker;
import app.ui.action.AppConfig;
import app.ui.action.LocaleContextWrapper;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

import java.util.Locale;

/**
 * Activity showing embedded help page
 */
public class HelpActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set once a main-frame error arrives and never cleared here; the refresh button restarts the
     * activity, and the new instance starts with false again.
     */
    private boolean loadFailed = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Falls back to the unwrapped base context when the wrapper returns null.
        ContextWrapper wrappedContext = LocaleContextWrapper.wrapWithPreferredLocale(base);
        if (wrappedContext != null) super.attachBaseContext(wrappedContext);
        else super.attachBaseContext(base);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A stored locale takes precedence, and the current locale is used only when none is
        // stored. Only the language code is passed on to localeForLanguage, so the country of the
        // chosen locale is not used.
        Locale appLocale = new SharedPreferencesEditor().getLocale();
        if (appLocale == null) appLocale = LocaleContextWrapper.currentLocale(this);
        Locale locale = LocaleContextWrapper.localeForLanguage(appLocale.getLanguage());
        overrideConfiguration.setLocale(locale);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    private void restartActivity() {
        // Relaunches with the same intent and reloads the page from scratch. The zero transitions
        // around finish and start, together with FLAG_ACTIVITY_NO_ANIMATION, keep the swap from
        // animating.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    public void onClickFabBack(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onBackPressed() {
        final WebView webView = findViewById(IdIds.web_view);
        // Go back in the web view history if there is any
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ColorIds.help_activity);
        ImageView refreshImage = findViewById(IdIds.refresh_image);
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartActivity();
            }
        });
        refreshImage.setVisibility(View.VISIBLE); // show refresh button
        TextView loadingTextHintView = findViewById(IdIds.loading_text_hint);
        loadingTextHintView
                .setText(getText(StyleIds.loading_hint).toString().toUpperCase());
        loadingTextHintView.setVisibility(View.VISIBLE);
        final WebView webView = findViewById(IdIds.web_view);
        webView.getSettings().setJavaScriptEnabled(true); // enable JavaScript
        webView.getSettings().setBuiltInZoomControls(true); // enables the built-in zoom mechanisms
        webView.getSettings().setDisplayZoomControls(false); // disable the on-screen zoom controller
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient() {

            // onPageFinished also runs after a failed load, so the loadFailed check keeps the
            // error hint and refresh button in place instead of revealing the failed page.
            @Override
            public void onPageFinished(WebView view, String url) {
                // Replace the refresh button and loading hint with the web view
                if (loadFailed) return;
                findViewById(IdIds.refresh_image)
                        .setVisibility(View.GONE); // hide refresh button
                TextView loadingHintView = findViewById(IdIds.loading_text_hint);
                loadingHintView.setText(
                        getText(StyleIds.loading_hint).toString().toUpperCase());
                loadingHintView.setVisibility(View.GONE); // hide loading hint
                findViewById(IdIds.web_view)
                        .setVisibility(View.VISIBLE); // show web view

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed image or script leaves the page as it is; only the page itself fails.
                if (!request.isForMainFrame()) return;
                // Add refresh button (HTML error)
                loadFailed = true;
                // INVISIBLE rather than GONE, so the web view keeps its layout space while the
                // hint and refresh button show.
                findViewById(IdIds.web_view)
                        .setVisibility(View.INVISIBLE); // hide web view
                findViewById(IdIds.refresh_image)
                        .setVisibility(View.VISIBLE); // show refresh button
                TextView errorHintView = findViewById(IdIds.loading_text_hint);
                // The error description is shown in parentheses, except for a failed host lookup,
                // which gets its own message. Either one is inserted into the page load error
                // string, and the whole text is uppercased.
                String subTitle = "(" + error.getDescription() + ")";
                if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP)
                    subTitle = getString(StyleIds.host_lookup_error);
                errorHintView.setText(getString
                        (StyleIds.page_load_error, subTitle).toUpperCase());
                errorHintView.setVisibility(View.VISIBLE); // show error hint
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling runs first and cancels the load. The error is
                // then reported with its text and its primary error code.
                super.onReceivedSslError(view, handler, error);
                String exceptionString =
                        "SslError: " + error.toString() + " (SslErrorCode: " + error.getPrimaryError() + ")";
                AnalyticsTracker.recordException(
                        new SslErrorException(exceptionString));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Allow internal targeting of the web view
                String host = request.getUrl().getHost();
                String path = request.getUrl().getPath();
                // The allowed domain is the base URL without its first seven characters. A request
                // stays in the web view only when its host contains that text and its lowercased
                // path has no .pdf in it; a null host or path sends it out.
                String domain = AppConfig.getBaseUrl().substring(7);
                // allow all pages inside base path except pdfs
                if (host != null && host.contains(domain)
                        && path != null
                        && !path.toLowerCase().contains(".pdf")
                ) {
                    // Returning false lets the web view load the link itself.
                    return false;
                }
                // Otherwise, the link is not for a page on base path, so launch another Activity that handles URLs
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, request.getUrl());
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app here opens this link, so it stays unopened.
                }
                // True tells the web view the URL is handled, so it does not load it, even when no
                // app could open it.
                return true;
            }
        });
        // Loading starts only after the client is set, so the first page's callbacks reach the
        // handlers above.
        webView.loadUrl(AppConfig.getBaseUrl() + AppConfig.getHelpPagePath());
    }

    /**
     * Exception reported when the help page hits an SSL error.
     */
    @SuppressWarnings("serial")
    private static class SslErrorException extends Exception {
        public SslErrorException(String message) {
            super(message, new Throwable());
        }
    }

}
