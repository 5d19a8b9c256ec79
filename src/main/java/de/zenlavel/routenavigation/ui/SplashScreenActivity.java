/*
 * Launch screen that either forwards straight to a running MainActivity or shows a rotating logo,
 * checks for a Play in-app update and then opens the app. handleLaunchIntent stores the intent's
 * action and data in pendingAction and pendingData so the asynchronous update callbacks and
 * onActivityResult can pass them on later. When no immediate update is started, openNextScreen
 * performs start-up housekeeping, or a full preference reset on a first start. It then opens
 * MainActivity and, when setup is incomplete, onboarding on top of it, and the splash screen
 * finishes.
 */
package de.zenlavel.routenavigation.ui;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.services.AnalyticsTracker;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.BackgroundNavigationService;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.IdIds;
import app.route.AppState;
import app.ui.action.AppConfig;

import java.io.File;

/**
 * Can be used as launcher activity. Gives some organized time for events like first start-up.
 * Displays an image while some events are taking place.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Created in checkForAppUpdate and reused by its success listener to start the update flow.
     */
    private AppUpdateManager appUpdateManager = null;
    /**
     * Created in onCreate before handleLaunchIntent, so every later path that uses it finds it
     * set.
     */
    private AnalyticsTracker errorLogger = null;
    private String pendingAction = null;
    private Uri pendingData = null;

    /**
     * The Throwable cause built in the constructor captures a stack trace, so the recorded
     * non-fatal report shows where it was raised.
     */
    private static  class LoggedException extends Exception{
        public LoggedException(String msg) {
            super(msg,new Throwable());
        }
    }

    /**
     * hasLastSync serves as the first-start-done flag, and onboarding receives it under that name.
     */
    private void openNextScreen(String action, Uri data) {
        SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
        boolean hasLastSync = sharedPreferencesEditor.hasLastSync();
        if (hasLastSync) {
            // The "fixed" marker in the private "google_bug" preferences makes this file deletion
            // happen once per installation.
            SharedPreferences sharedPreferences = getSharedPreferences("google_bug", MODE_PRIVATE);
            if (!sharedPreferences.contains("fixed")) {
                new File(getFilesDir(), "ZoomTables.data").delete();
                sharedPreferences.edit().putBoolean("fixed", true).apply();
            }
            LocalFileStorageService.deleteZipFiles();
            LocalFileStorageService.prepareStorageDirs();
            AppState.dismissAllDialogs();
            boolean didCrashOnPreviousExecution = this.errorLogger.didCrashLastRun();
            boolean isServiceRunning = BackgroundNavigationService.isServiceRunning(this);
            int navigationStatus = sharedPreferencesEditor.getNavigationState();
            // Reported only when the last run crashed while the navigation service kept running
            // with stored index 2 or 5.
            if(didCrashOnPreviousExecution&&isServiceRunning&&(navigationStatus==2||navigationStatus==5)){
                String nonFatalContextKnowledge = "Known context: didCrashOnPreviousExecution="+didCrashOnPreviousExecution+" isServiceRunning="+isServiceRunning+" navigationStatus="+navigationStatus;
                AnalyticsTracker.recordException(new LoggedException(nonFatalContextKnowledge));
            }
            // Pending-file and waypoint state is reset on every start. The navigation state falls
            // back to 0 only when the background service is not running, so a running navigation
            // keeps its state.
            sharedPreferencesEditor.setFilePending(Boolean.FALSE);
            sharedPreferencesEditor.setWaypoints(null);
            if (!isServiceRunning) {
                sharedPreferencesEditor.setNavigationState(0);
            }
            // With readAgain false, defaults are applied only if they were never applied before,
            // so existing settings stay.
            PreferenceManager.setDefaultValues(Routes.getAppContext(), DimenIds.preferences, false);
        } else {
            // A first start wipes all default preferences; commit finishes synchronously, so the
            // forced defaults below are written onto an empty store.
            PreferenceManager.getDefaultSharedPreferences(Routes.getAppContext()).edit().clear().commit();
            PreferenceManager.setDefaultValues(Routes.getAppContext(), DimenIds.preferences, true);
        }
        LocalFileStorageService.installDefaultMap();
        Intent intent = new Intent(Routes.getAppContext(), MainActivity.class);
        intent.setAction(action);
        intent.setData(data);
        // MainActivity starts first, so onboarding, when needed, opens on top of it.
        startActivity(intent);
        boolean locationGranted = AppConfig.hasLocationPermission();
        boolean storageGranted = AppConfig.hasStoragePermission();
        boolean ignoringBatteryOptimization = AppConfig.isIgnoringBatteryOptimizations();
        // Setup counts as complete only with first start done and both permissions granted; the
        // battery and power-management values only inform onboarding. Extras are passed as "true"
        // or "false" strings.
        boolean startUpComplete = hasLastSync && locationGranted && storageGranted;
        boolean customPowerManagement = AppConfig.hasCustomPowerManagement();
        if (!startUpComplete) {
            Intent onboardingIntent = new Intent(Routes.getAppContext(), OnboardingActivity.class);
            onboardingIntent.putExtra("isFirstStartUpDone", hasLastSync+"");
            onboardingIntent.putExtra("permissionsGrantedLocation", locationGranted+"");
            onboardingIntent.putExtra("permissionsGrantedStorage", storageGranted+"");
            onboardingIntent.putExtra("ignoringBatteryOptimization", ignoringBatteryOptimization+"");
            onboardingIntent.putExtra("customPowerManagementSettings", customPowerManagement+"");
            startActivity(onboardingIntent);
        }
    }

    private void checkForAppUpdate(final SplashScreenActivity activity)  {
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = this.appUpdateManager.getAppUpdateInfo();
        // A failed update query does not block the launch: the app opens as usual.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                SplashScreenActivity.this.openNextScreen(SplashScreenActivity.this.pendingAction, SplashScreenActivity.this.pendingData);
                SplashScreenActivity.this.finish();
            }
        });
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                boolean updateCheckEnabled = AppConfig.isUpdateCheckEnabled();
                boolean updateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
                boolean updateTypeAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                // Only an available or already running immediate update, with update checks
                // enabled, starts the flow. When it starts, the splash stays open and
                // onActivityResult with code 3003 continues. A false return or an exception falls
                // through to a normal launch.
                if (updateAvailable && updateTypeAllowed && updateCheckEnabled) {
                    try {
                        if (SplashScreenActivity.this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 3003)) {
                            return;
                        }
                    } catch (Exception e) {
                        AnalyticsTracker.recordException(e);
                    }
                }
                SplashScreenActivity.this.openNextScreen(SplashScreenActivity.this.pendingAction, SplashScreenActivity.this.pendingData);
                SplashScreenActivity.this.finish();
            }
        });
    }

    private void handleLaunchIntent() {
        Intent intent = getIntent();
        this.pendingAction = intent.getAction();
        this.pendingData = intent.getData();
        String str = this.pendingAction;
        // Forwarding straight to MainActivity needs all three conditions. For example, an
        // ACTION_MAIN launch with no data, MainActivity running and first start done skips the
        // logo; a launch carrying a data URI always plays it.
        boolean isMainLaunch = str != null && this.pendingData == null && str.equals(Intent.ACTION_MAIN);
        boolean mainActivityRunning = AnalyticsTracker.isActivityRunning(this, MainActivity.class);
        boolean hasLastSync = new SharedPreferencesEditor().hasLastSync();
        if (!isMainLaunch || !mainActivityRunning || !hasLastSync) {
            playLogoAnimation();
        } else {
            MainActivity.launchActivity(this);
        }
    }

    private void playLogoAnimation()  {
        ImageView imageView = findViewById(IdIds.splashLogo);
        TextView textView = findViewById(IdIds.splashText);
        textView.setText(AppState.isTestBuild() ? AppConfig.getDebugLabel() : AppConfig.getLabel());
        // One full turn over 1400 ms; the update check begins only when the animation ends.
        imageView.animate().rotation(360.0f).setDuration(1400L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                SplashScreenActivity.this.checkForAppUpdate(SplashScreenActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful update logs the event and leaves the screen as it is, without opening the
        // next screen. Any other result, shown as a toast in test builds, continues with a normal
        // launch using the stored intent data.
        if (requestCode == 3003) {
            if (resultCode == RESULT_OK) {
                this.errorLogger.logInAppUpdate();
                return;
            }
            if (AppState.isTestBuild()) {
                Toast.makeText(Routes.getAppContext(), "Update failed or canceled, resultCode " + resultCode, Toast.LENGTH_LONG).show();
            }
            openNextScreen(this.pendingAction, this.pendingData);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigation bar is hidden before the window content is created, and the test-build
        // flag is set before handleLaunchIntent reads it for the label.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(ColorIds.activitySplashScreen);
        this.errorLogger = new AnalyticsTracker();
        AppState.setTestBuild(AnalyticsTracker.isTestBuild());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handleLaunchIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before handleLaunchIntent, which reads the action and data through
        // getIntent.
        setIntent(intent);
        setContentView(ColorIds.activitySplashScreen);
        handleLaunchIntent();
    }
}
