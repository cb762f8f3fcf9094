/*
 * Stand-in for the phone's system, the host of the app under Robolectric: starts the app's process as the
 * system does (names it and creates the manifest's content providers), launches an activity as the launcher
 * or a link would, starts each app activity that the app asks for, runs the main looper while the app's
 * background work (network, database) goes on, tells what the screen shows (its fragments and visible texts,
 * and a PNG of it), and ends the app's activities.
 */
package ru.brirolor.stubs;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {

    private final Application application = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The activities in the foreground (resumed) and those stopped behind them. */
    private final List<Activity> resumed = new ArrayList<>(), stopped = new ArrayList<>();
    /** The fragments the app has shown, by class, in order. */
    public final List<Class<?>> shown = new ArrayList<>();
    /** Intents the app started that no activity of its own answers (browser, dialer, mail). */
    public final List<Intent> external = new ArrayList<>();

    /** The intent the launcher sends: the manifest's MAIN/LAUNCHER activity. */
    public Intent launcherIntent() {
        return application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
    }

    /** Starts the activity of [intent], as the launcher or a link would; the first starts the app's process. */
    public AppHost launch(Intent intent) {
        if (activities.isEmpty()) {
            startProcess();
        }
        start(intent);
        return this;
    }

    /**
     * What the system does at the app's process start, before its first activity: names the process (WorkManager
     * works only in the app's default process) and creates every content provider of the manifest, in its order
     * (androidx.startup's starts WorkManager and ProcessLifecycleOwner, Picasso's gives Picasso.get() its context).
     */
    private void startProcess() {
        application.getApplicationInfo().processName = application.getPackageName();
        try {
            for (ProviderInfo provider : application.getPackageManager().getPackageInfo(application.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                ContentProviderController.of((ContentProvider) Class.forName(provider.name).getConstructor().newInstance())
                        .create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the app's activities, top first, as a user leaving the app would, and lets the process go to the background. */
    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isDestroyed()) {
                activities.get(i).get().finish();
                end(activities.get(i));
            }
        }
        // the process lifecycle (ProcessLifecycleOwner) stops 700 ms after the last activity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the app until [done] holds for the activity on top, or fails after 20 s. */
    public Activity runUntil(Predicate<Activity> done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            step();
            Activity top = top();
            if (top != null && done.test(top)) {
                return top;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there; it shows " + describe());
            }
        }
    }

    /** Runs the app until nothing has happened for [quietMillis]. */
    public Activity runQuiet(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            step();
            String now = describe();
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
        }
        return top();
    }

    /** The app's activity on top: the last started that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The activity on top, its fragments and the texts it shows, in one line each. */
    public String describe() {
        Activity top = top();
        if (top == null) {
            return "no activity";
        }
        StringBuilder text = new StringBuilder(top.getClass().getName());
        if (top instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    text.append("\n  fragment ").append(fragment.getClass().getName());
                }
            }
        }
        for (String line : texts(top)) {
            text.append("\n  \"").append(line).append('"');
        }
        return text.toString();
    }

    /** The texts the activity on top shows, in layout order. */
    public List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Draws the activity on top into the PNG file [path]. */
    public File screenshot(String path) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Runs what is due on the main looper, starts the activities asked for, and lets 20 ms pass. */
    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                end(controller);
            }
        }
        Activity top = top();
        if (top != null && stopped.remove(top)) {
            controllerOf(top).restart().resume();
            resumed.add(top);
        }
        Intent next;
        while ((next = shadowOf(application).getNextStartedActivity()) != null) {
            start(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> type = null;
        if (intent.getComponent() != null) {
            try {
                type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                type = null;
            }
        }
        if (type == null) {
            external.add(intent);
            return;
        }
        ActivityController<? extends Activity> below = top() == null ? null : controllerOf(top());
        if (below != null && resumed.remove(below.get())) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (controller.get() instanceof FragmentActivity) {
            ((FragmentActivity) controller.get()).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
                            shown.add(fragment.getClass());
                        }
                    }, true);
        }
        controller.setup();
        activities.add(controller);
        resumed.add(controller.get());
        if (below != null && !below.get().isFinishing()) {
            below.stop();
            stopped.add(below.get());
            if ((info(below.get()).flags & ActivityInfo.FLAG_NO_HISTORY) != 0) {
                below.get().finish();
            }
        }
    }

    private void end(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (resumed.remove(activity)) {
            controller.pause();
        }
        if (!stopped.remove(activity)) {
            controller.stop();
        }
        controller.destroy();
    }

    private static ActivityInfo info(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException();
    }
}
