/*
 * The host's part of the start: Robolectric stands in for the device, and this class plays the
 * phone and the game script. It boots the launcher activity from the manifest, starts each screen
 * the app asks for (Robolectric only records the intents), runs the looper so timers and network
 * replies arrive, and acts on the screen on top (type, tap, Back). What the SDK sends to the script
 * and each screen that opens are printed.
 */
package com.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cocos.lib.JsbBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class Host {

    /** Every message the SDK sent to the script, in order. */
    public final List<String> toScript = new ArrayList<>();
    /** Every screen the app asked another app for (no component: the installer, a browser). */
    public final List<Intent> toOtherApps = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final PrintStream out;
    private String shown = "";

    public Host(PrintStream out) {
        this.out = out;
        JsbBridge.setScriptListener((event, data) -> {
            toScript.add(data);
            out.println("script <- " + data);
        });
    }

    /** Starts the manifest's launcher activity and runs until the app settles. */
    public Host start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        open(main.setClassName(app, info.activityInfo.name));
        settle();
        return this;
    }

    /** A request from the game script, as the script's "game_sdk" event. */
    public void send(String json) {
        JsbBridge.sendToNative("game_sdk", json);
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    public void tap(String idName) {
        View view = view(idName);
        if (view.getRootView() == root() || root() == null) {
            view.performClick();
        } else {
            // A view in a window of its own (the float ball) answers a touch, as a finger gives it.
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, 1, 1, 0));
            }
        }
        settle();
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null && dialog.isShowing()) {
                dialog.dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
        }
        settle();
    }

    /** Runs the looper for three seconds of device time, giving network threads real time too. */
    public void settle() {
        settle(Duration.ofSeconds(3));
    }

    public void settle(Duration deviceTime) {
        for (long ms = 0; ms < deviceTime.toMillis(); ms += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            openStarted();
            closeFinished();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A screen started while the last one was being created opens too.
        openStarted();
        report();
    }

    private void openStarted() {
        // Robolectric hands the started intents back newest first; they open in the order started.
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        started.forEach(this::open);
    }

    /** The activity on top, or null when every screen has closed. */
    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** The visible texts of the showing dialog, else of the screen on top. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        View root = root();
        if (root != null) {
            collect(root, texts);
        }
        return texts;
    }

    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            toOtherApps.add(intent);
            out.println("to another app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity below = top();
            if (below != null && !below.isFinishing()) {
                screens.get(screens.size() - 1).pause().windowFocusChanged(false);
            }
            screens.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
            report();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void closeFinished() {
        boolean topClosed = false;
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                topClosed |= i == screens.size() - 1;
                screen.pause().stop().destroy();
                screens.remove(i);
            }
        }
        if (topClosed && !screens.isEmpty()) {
            screens.get(screens.size() - 1).resume().windowFocusChanged(true);
        }
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    private View view(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = root() == null ? null : root().findViewById(id);
        WindowManager windows = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            view = view == null ? window.findViewById(id) : view;
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describe());
        }
        return view;
    }

    private void report() {
        String now = describe();
        if (!now.equals(shown)) {
            shown = now;
            out.println(now);
        }
    }

    private String describe() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String kind = dialog != null && dialog.isShowing() ? "dialog on " : "screen ";
        Activity top = top();
        return kind + (top == null ? "(none)" : top.getClass().getName()) + " " + texts();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
