package de.zenlavel.routenavigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.ui.BaseActivity;

/**
 * Starts the program the way Android would, with Robolectric as the host: the launcher activity with the launcher
 * intent (or, given -Dstart.arg=PATH_OR_URI, with a VIEW intent for it, as another app's "open with" would), then
 * each activity the app asks for, in a task with launch modes, until the app settles. On a step pager (the
 * onboarding) it acts as a user: presses each page's buttons, then the pager's next button; it allows what Android's
 * permission dialog and the system screens the app opens ask. When the app ends its process to restart, the host
 * starts the intent the app left; with a start argument the user then opens it with the app once more and drags up
 * the bottom sheet of the screen it lands on. It prints each activity and what is on screen, with a picture of each
 * screen in target/screens/. Not a test: the README's start command runs it alone. It sees the app's Runtime.exit
 * through a SecurityManager (Java 17 allows one; later Java needs -Drunner.args=-Djava.security.manager=allow).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    /** The app's process ended with Runtime.exit. */
    static class ProcessExit extends SecurityException {}

    private final Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>(); // top first
    private Application app;
    private int screen;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device has its sounds: a ringtone or notification sound can be opened and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String arg = System.getProperty("start.arg", "");
        Intent view = null;
        if (!arg.isEmpty()) {
            Uri data = arg.contains(":") ? Uri.parse(arg) : Uri.fromFile(new File(arg).getAbsoluteFile());
            view = intent = new Intent(Intent.ACTION_VIEW, data).setComponent(intent.getComponent());
        }
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(Permission permission) {}
                @Override public void checkPermission(Permission permission, Object context) {}
                @Override public void checkExit(int status) {
                    throw new ProcessExit();
                }
            });
        } catch (UnsupportedOperationException e) {
            throw new IllegalStateException("add -Drunner.args=-Djava.security.manager=allow (see README)", e);
        }
        try {
            try {
                run(intent);
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null && !(cause instanceof ProcessExit)) cause = cause.getCause();
                if (!(cause instanceof ProcessExit)) throw t;
                List<Intent> relaunch = startedIntents();
                System.out.println("== the app ended its process; Android ends its activities and starts " + relaunch);
                while (!task.isEmpty()) pop(task.peek(), false);
                for (Intent next : relaunch) run(next);
                if (view != null) {
                    System.out.println("== the user opens " + arg + " with the app once more");
                    run(view);
                }
            }
            if (view != null && !task.isEmpty()) dragSheetUp(task.peek().get());
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Starts the activity the intent names, then each one the app asks for, until the app settles. */
    private void run(Intent intent) throws Exception {
        List<Intent> next = Collections.singletonList(intent);
        while (!next.isEmpty()) {
            for (Intent i : next) launch(i);
            Activity top = task.peek().get();
            next = settle(30);
            dropFinished();
            show(top);
            if (next.isEmpty() && !top.isFinishing() && top instanceof BaseActivity) next = walkPager(top);
        }
    }

    /** As Android would: a running singleTask (or singleTop on top) activity gets the intent, else a new one. */
    private void launch(Intent intent) throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> running = null;
        for (ActivityController<? extends Activity> c : task) if (c.get().getClass() == cls) running = c;
        boolean top = running != null && running == task.peek();
        if (running != null && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && top)) {
            System.out.println("== " + cls.getSimpleName() + " gets the new intent " + intent);
            while (task.peek() != running) pop(task.peek(), false);
            running.newIntent(intent);
            if (!top) running.restart().resume().postResume();
            return;
        }
        if (!task.isEmpty()) task.peek().pause().stop();
        System.out.println("== started " + cls.getSimpleName() + " with " + intent);
        task.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper in simulated time, answering for Android; returns the app's own activity intents. */
    private List<Intent> settle(int seconds) throws Exception {
        List<Intent> started = new ArrayList<>();
        for (int second = 0; second < seconds && started.isEmpty(); second++) {
            Thread.sleep(20); // the app's background tasks run on real threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Intent next : startedIntents()) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    started.add(next);
                } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    answerPermissions(next);
                } else if (Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS.equals(next.getAction())) {
                    System.out.println("   Android's battery optimisation list opens; the user lets the app run"
                            + " without battery optimisation and goes back");
                    shadowOf(app.getSystemService(PowerManager.class))
                            .setIgnoringBatteryOptimizations(app.getPackageName(), true);
                } else {
                    System.out.println("   asked Android for " + next + " (nothing here answers it)");
                }
            }
        }
        return started;
    }

    /** Android's permission dialog: the user allows; Android denies what the manifest does not declare. */
    private void answerPermissions(Intent request) throws Exception {
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            boolean grant = declared.contains(asked[i]);
            if (grant) shadowOf(app).grantPermissions(asked[i]);
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            System.out.println("   Android asks for " + asked[i] + (grant ? "; the user allows it" : "; denied (not in"
                    + " the manifest)"));
        }
        shadowOf(task.peek().get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The user on a step pager: presses the page's buttons, then the pager's next button if the page stays. */
    private List<Intent> walkPager(Activity pager) throws Exception {
        ViewGroup root = (ViewGroup) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup pageBox = (ViewGroup) root.getChildAt(0);
        Button next = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        List<Intent> started = Collections.emptyList();
        for (int step = 0; step < 20 && started.isEmpty() && !pager.isFinishing(); step++) {
            View page = pageBox.getChildAt(0);
            List<Button> buttons = new ArrayList<>();
            findButtons(page, buttons);
            for (int i = 0; i < buttons.size() && started.isEmpty() && pageBox.getChildAt(0) == page; i++) {
                System.out.println("   the user presses \"" + buttons.get(i).getText() + "\"");
                buttons.get(i).performClick();
                started = settle(3);
            }
            if (started.isEmpty() && pageBox.getChildAt(0) == page) {
                System.out.println("   the user presses the pager's \"" + next.getText() + "\"");
                next.performClick();
                started = settle(3);
            }
            dropFinished();
            show(pager);
        }
        return started;
    }

    private static void findButtons(View view, List<Button> buttons) {
        if (view instanceof Button && view.isShown()) buttons.add((Button) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            findButtons(((ViewGroup) view).getChildAt(i), buttons);
        }
    }

    /** The user drags the screen's bottom sheet up, to see what it holds (a route's altitude profile). */
    private void dragSheetUp(Activity activity) throws Exception {
        View sheet = activity.findViewById(app.getResources().getIdentifier("bottom_sheet", "id", app.getPackageName()));
        if (sheet == null || !sheet.isShown()) return;
        System.out.println("   the user drags the bottom sheet up");
        int[] at = new int[2];
        sheet.getLocationInWindow(at);
        float x = at[0] + sheet.getWidth() / 2f, y = at[1] + 10;
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 400, 0));
        settle(3);
        show(activity);
    }

    private List<Intent> startedIntents() {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, next);
        return started;
    }

    private void dropFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(task)) if (c.get().isFinishing()) pop(c, true);
    }

    /** Android destroys the activity; the one below comes back to the screen if this one was on top. */
    private void pop(ActivityController<? extends Activity> c, boolean resumeNext) {
        boolean top = c == task.peek();
        task.remove(c);
        if (top) c.pause().stop();
        c.destroy();
        if (top && resumeNext && !task.isEmpty()) task.peek().restart().resume().postResume();
    }

    /** Prints the activity's views and its open dialogs, and draws them into a picture. */
    private void show(Activity activity) throws Exception {
        System.out.println("-- on screen of " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + ":");
        int width = 360, height = 640;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View root = activity.getWindow().getDecorView();
        print(root, "   ");
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (!dialog.isShowing() || owner != activity) continue;
            System.out.println("   dialog:");
            View box = dialog.getWindow().getDecorView();
            print(box, "    ");
            box.measure(View.MeasureSpec.makeMeasureSpec(width - 40, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height - 80, View.MeasureSpec.AT_MOST));
            box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate(20, (height - box.getMeasuredHeight()) / 2f);
            box.draw(canvas);
            canvas.translate(-20, -(height - box.getMeasuredHeight()) / 2f);
        }
        File png = new File("target/screens", (++screen) + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) || view.getId() != View.NO_ID) {
            String id = view.getId() == View.NO_ID ? "" : " #" + (view.getId() >>> 24 == 0
                    ? Integer.toHexString(view.getId()) : view.getResources().getResourceEntryName(view.getId()));
            System.out.println(indent + view.getClass().getSimpleName() + id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }
}
