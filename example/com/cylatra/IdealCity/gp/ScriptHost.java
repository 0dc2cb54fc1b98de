/*
 * The host's part of the start: runs the app under Robolectric with the stand-in server, from the
 * manifest's launcher activity, and plays the script named by the system property "script".
 * Script lines (blank lines and lines starting with # are skipped):
 *   {json}                 passed to SDKManager.doGameEvent, as Unity's C# side does
 *   tap ID                 clicks view ID (an id name; parent/child where ids repeat) on the top window
 *   type ID TEXT           sets the text of view ID on the top window
 *   result ok|cancel [FILE] answers the last activity started for a result: ok with the started
 *                          intent as data, or with FILE's content Uri (a picker); cancel with no data
 *   wait MS                lets MS milliseconds pass on the main looper (and for worker threads)
 * The top window is the last shown dialog still showing, else the current activity. Permission
 * requests are granted as the player would. It prints every Unity message ("unity: "), toast
 * ("toast: "), dialog text as it shows or changes ("dialog: "), started activity ("activity: ",
 * "started for result: ") and permission answer ("permission: ").
 * Not a test (no Test prefix or suffix): run it by name with -Dtest=ScriptHost -Dscript=FILE.
 */
package com.cylatra.IdealCity.gp;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cylatra.sdk.SDKManager;
import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScriptHost {
    private static final long STEP_MS = 50;
    private static final long LAUNCH_TIMEOUT_MS = 10000;
    /** The system's permission dialog, answered by answerPermissions. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** Every line printed, in order. */
    public final List<String> mOutput = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> mControllers = new ArrayList<>();
    private Activity mActivity;
    private Activity mResultActivity;
    private ShadowActivity.IntentForResult mPendingResult;
    private ShadowActivity.PermissionsRequest mLastPermissionRequest;
    private int mLogCount;
    private int mToastCount;
    private String mLastDialogText;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            throw new IllegalArgumentException("no script: give -Dscript=FILE");
        }
        StandInServer.start();
        launch();
        for (String line : Files.readAllLines(Paths.get(script))) {
            exec(line);
        }
    }

    /** Starts the manifest's launcher activity and runs until another activity has taken over. */
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(intent);
        Activity launcher = mActivity;
        for (long t = 0; mActivity == launcher && t < LAUNCH_TIMEOUT_MS; t += STEP_MS) {
            step();
        }
    }

    /** Runs one script line. */
    public void exec(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        print("> " + line);
        if (line.startsWith("{")) {
            SDKManager.getInstance().doGameEvent(line);
            settle();
            return;
        }
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                View view = findView(parts[1]);
                if (!view.isEnabled()) {
                    throw new IllegalStateException("view " + parts[1] + " is disabled");
                }
                view.performClick();
                break;
            case "type":
                ((TextView) findView(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "result":
                answerResult("ok".equals(parts[1]), parts.length > 2 ? parts[2] : null);
                break;
            case "wait":
                waitMs(Long.parseLong(parts[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown script line: " + line);
        }
        settle();
    }

    /** Lets ms milliseconds pass, in small steps, on the main looper and in real time. */
    public void waitMs(long ms) throws Exception {
        for (long t = 0; t < ms; t += STEP_MS) {
            step();
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** The last shown dialog still showing, or null. */
    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The root view of the window on top: the top dialog, else the current activity. */
    public View topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : mActivity.getWindow().getDecorView();
    }

    /** Finds a visible view on the top window by id name, "parent/child" searching child within parent. */
    public View findView(String path) {
        View view = topWindow();
        for (String name : path.split("/")) {
            View found = findByName(view, name);
            if (found == null) {
                throw new IllegalStateException("no view " + path + " on the top window: " + texts(topWindow()));
            }
            view = found;
        }
        return view;
    }

    /** The texts of the visible TextViews under root, joined with " | ". */
    public static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return String.join(" | ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static View findByName(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID && name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByName(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void answerResult(boolean ok, String file) throws FileNotFoundException {
        if (mPendingResult == null) {
            throw new IllegalStateException("no activity was started for a result");
        }
        Intent data = null;
        if (ok && file != null) {
            File picked = new File(file).getAbsoluteFile();
            if (!picked.isFile()) {
                throw new FileNotFoundException(file);
            }
            Uri uri = Uri.parse("content://com.standin.picker/" + Uri.encode(picked.getName()));
            shadowOf(mResultActivity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(picked);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            data = new Intent().setData(uri);
        } else if (ok) {
            data = mPendingResult.intent;
        }
        ShadowActivity.IntentForResult pending = mPendingResult;
        mPendingResult = null;
        shadowOf(mResultActivity).receiveResult(pending.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    private void step() throws Exception {
        Thread.sleep(STEP_MS);
        shadowMainLooper().idleFor(Duration.ofMillis(STEP_MS));
        settle();
    }

    /** Runs what is due on the main looper and follows started activities and permission requests. */
    private void settle() throws Exception {
        boolean busy = true;
        while (busy) {
            shadowMainLooper().idle();
            busy = followStartedActivities() | answerPermissions();
            closeFinishedActivities();
            report();
        }
    }

    private boolean followStartedActivities() throws Exception {
        ShadowActivity shadow = shadowOf(mActivity);
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            started.add(next);
        }
        shadow.clearNextStartedActivities();
        Collections.reverse(started);
        Activity source = mActivity;
        for (ShadowActivity.IntentForResult item : started) {
            if (REQUEST_PERMISSIONS.equals(item.intent.getAction())) {
                continue;
            }
            if (appActivity(item.intent) != null) {
                startActivity(item.intent);
            } else {
                print("started for result: " + item.intent + " (request " + item.requestCode + ")");
                if (item.requestCode >= 0) {
                    mPendingResult = item;
                    mResultActivity = source;
                }
            }
        }
        return !started.isEmpty();
    }

    private Class<? extends Activity> appActivity(Intent intent) throws Exception {
        if (intent.getComponent() == null
                || !RuntimeEnvironment.getApplication().getPackageName().equals(intent.getComponent().getPackageName())) {
            return null;
        }
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private void startActivity(Intent intent) throws Exception {
        Class<? extends Activity> cls = appActivity(intent);
        print("activity: " + cls.getSimpleName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        mControllers.add(controller);
        mActivity = controller.get();
        controller.setup();
    }

    private void closeFinishedActivities() {
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mControllers.get(i);
            if (controller.get().isFinishing()) {
                mControllers.remove(i);
                controller.pause().stop().destroy();
            }
        }
    }

    /** Grants each new permission request, as the player tapping "allow". */
    private boolean answerPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        if (request == null || request == mLastPermissionRequest) {
            return false;
        }
        mLastPermissionRequest = request;
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        print("permission: granted " + String.join(", ", permissions) + " (request " + request.requestCode + ")");
        mActivity.onRequestPermissionsResult(request.requestCode, permissions, results);
        return true;
    }

    /** Prints the Unity messages and toasts since the last call, and the top dialog's texts when they change. */
    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; mLogCount < logs.size(); mLogCount++) {
            if ("Unity".equals(logs.get(mLogCount).tag)) {
                print("unity: " + logs.get(mLogCount).msg);
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; mToastCount < toasts.size(); mToastCount++) {
            Toast toast = toasts.get(mToastCount);
            View view = toast.getView();
            print("toast: " + (view != null ? texts(view) : ReflectionHelpers.getField(Shadow.extract(toast), "text")));
        }
        Dialog dialog = topDialog();
        String text = dialog != null ? texts(dialog.getWindow().getDecorView()) : null;
        if (text != null && !text.equals(mLastDialogText)) {
            print("dialog: " + text);
        }
        mLastDialogText = text;
    }

    private void print(String line) {
        mOutput.add(line);
        System.out.println(line);
    }
}
