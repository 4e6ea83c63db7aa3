/*
 * Process-wide event bus: listeners register with the lazily created singleton, and each
 * dispatchEvent call passes an event name and two untyped parameters to every listener still
 * alive. Listeners are held only through WeakReference, so a listener with no other strong
 * reference can be collected and silently stop getting events. Cleared references are purged on
 * each dispatch and on each add.
 */
package com.ja.sdk.facade;

import android.annotation.SuppressLint;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {

    @SuppressLint({"StaticFieldLeak"})
    public static volatile EventDispatcher instance;

    /**
     * Copy-on-write list, so a dispatch can iterate while other threads add or remove entries.
     */
    public List<WeakReference<EventListener>> listeners;

    public EventDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public interface EventListener {
        void onEvent(String eventName, Object param1, Object param2);
    }

    public void dispatchEvent(String eventName, Object param1, Object param2) {
        purgeClearedListeners();
        List<WeakReference<EventListener>> snapshot = new CopyOnWriteArrayList<>(listeners);
        for (WeakReference<EventListener> ref : snapshot) {
            EventListener listener = ref.get();
            if (listener != null) {
                listener.onEvent(eventName, param1, param2);
            }
        }
    }

    public void addListener(EventListener listener) {
        if (listener == null) return;
        purgeClearedListeners();
        for (WeakReference<EventListener> ref : listeners) {
            // Duplicates are found by identity (==), not equals, so adding the same object twice
            // keeps a single entry.
            if (ref.get() == listener) return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(EventListener listener) {
        if (listener == null) return;
        // CopyOnWriteArrayList iterators do not support remove()
        for (WeakReference<EventListener> ref : listeners) {
            if (ref.get() == listener) {
                // Only the first matching reference is removed; cleared entries stay until the
                // next purge.
                listeners.remove(ref);
                return;
            }
        }
    }

    public final void purgeClearedListeners() {
        listeners.removeIf(ref -> ref.get() == null);
    }
}
