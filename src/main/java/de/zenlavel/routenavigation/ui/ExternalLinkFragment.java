/*
 * Provides an always-complete setup step whose button opens an external web page. Each click
 * prepares remote configuration, joins a base URL and a page path from AppConfig, and launches a
 * VIEW intent only when some installed app can handle it. Saved and restored superclass state is
 * dropped, and the background colour follows night mode at the time it is asked for.
 */
package de.zenlavel.routenavigation.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import res.ColorIds;
import app.res.IdIds;
import res.StringIds;
import app.services.AnalyticsTracker;
import app.ui.action.AppConfig;
import app.ui.action.MapUiUtils;
import de.zenlavel.routenavigation.service.Routes;
import steps.BaseStepFragment;

public class ExternalLinkFragment extends BaseStepFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(ColorIds.externalLinkStep, container, false);
        Button actionButton = layout.findViewById(IdIds.linkButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every click, before the URL parts are read.
                AnalyticsTracker.setupRemoteConfig();
                String baseUrl = AppConfig.getBaseUrl();
                String pagePath = AppConfig.getLinkPath();
                // Plain concatenation adds no separator, so a base ending in a slash needs a path
                // without a leading one.
                String url = baseUrl + pagePath;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                // resolveActivity returns null when no installed app handles the intent; the click
                // then does nothing instead of startActivity throwing ActivityNotFoundException.
                if (browserIntent.resolveActivity(Routes.getAppContext().getPackageManager()) != null) {
                    // The qualified this is needed because plain this inside the anonymous
                    // listener is the OnClickListener.
                    ExternalLinkFragment.this.startActivity(browserIntent);
                }
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle savedInstanceState) {
        // Skip saving the fragment state.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public int getBackgroundColorRes() {
        // Checked on each call, so a mode change shows up the next time the host asks.
        if (MapUiUtils.isNightMode()) {
            return StringIds.stepColorNight;
        }
        return StringIds.stepColorDay;
    }

    @Override
    public int getButtonColorRes() {
        return StringIds.stepSecondaryColor;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(null);
    }

    @Override
    public boolean isCompleted() {
        // Reports completion whether or not the link was ever opened.
        return true;
    }
}
