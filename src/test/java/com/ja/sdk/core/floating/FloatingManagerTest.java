package com.ja.sdk.core.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.ja.sdk.floating.FloatingDock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w320dp-h480dp-mdpi")
public class FloatingManagerTest {

    @Test
    public void dragAndReleaseDocksToTheNearerEdgeThenHidesHalfAndComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View ball = new View(activity);
        int[] docked = new int[2];
        FloatingManager.create(activity).setView(ball).setDragView(ball).setWidth(100).setHeight(100)
                .setDockMode(3).setAnimation(500L, new BounceInterpolator()).setAutoDock(false)
                .setDockEndListener((x, y) -> { docked[0] = x; docked[1] = y; })
                .setPosition(20, 200).attach();
        FloatingDock dock = (FloatingDock) FloatingManager.getFloatView();
        dock.show();
        ball.layout(0, 0, 100, 100);

        touch(ball, MotionEvent.ACTION_DOWN, 50, 250);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 280);
        touch(ball, MotionEvent.ACTION_UP, 200, 280);
        idle(600);
        // Dragged to x 170: its centre is past the middle of 320, so it docks right at 320 - 100.
        assertTrue(ball.isAttachedToWindow());
        assertEquals(220, dock.getX());
        assertEquals(230, dock.getY());
        assertEquals(220, docked[0]);
        assertEquals(230, docked[1]);
        // setAutoDock(false): the 3 s timer after release leaves it where it docked.
        idle(4000);
        assertEquals(220, dock.getX());

        // No docked edge flag is set outside free-dock: it hides half off the nearer side.
        dock.hideToEdge();
        idle(1200);
        assertEquals(270, dock.getX());
        dock.showToEdge();
        idle(600);
        assertEquals(220, dock.getX());

        dock.hide();
        assertEquals(View.INVISIBLE, ball.getVisibility());
        dock.show();
        assertEquals(View.VISIBLE, ball.getVisibility());
        FloatingManager.removeCurrent();
        assertFalse(ball.isAttachedToWindow());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
