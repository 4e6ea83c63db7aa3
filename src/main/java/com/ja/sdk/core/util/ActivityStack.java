package com.ja.sdk.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The one stack of open activities: the host game activity (pushed by SdkFacade) and every SDK
 * screen (pushed by BaseActivity). Entries are popped when the activity is destroyed.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes the entry only; the activity itself is not finished.
     */
    public void pop(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Removes every entry of the class without finishing it.
     */
    public void removeClass(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().getClass() == cls) {
                it.remove();
            }
        }
    }

    /**
     * Finishes and removes every activity except those of the given class (after a login only the
     * game activity stays).
     */
    public void remove(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes and removes every activity of the class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finish(Class<?> cls) {
        finishActivity(cls);
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }
}
