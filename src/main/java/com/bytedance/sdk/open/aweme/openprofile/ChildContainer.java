/*
 * Keeps an ordered list of VideoPlugin children for a ComponentContainer and fans events out to
 * them. addChild and removeChild keep the list in step with each plugin's onAttach and onDetach
 * calls, clearChildren detaches every plugin before emptying the list, and dispatchEvent offers
 * each event to every child in list order.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import java.util.ArrayList;

public abstract class ChildContainer implements ComponentContainer {

    private ArrayList<VideoPlugin> children = new ArrayList<>();

    @Override
    public ArrayList<VideoPlugin> getChildren() {
        return children;
    }

    @Override
    public void removeChild(VideoPlugin child) {
        if (children != null) {
            children.remove(child);
        }

        // onDetach runs even when the child was not in the list.
        child.onDetach(this);
    }

    @Override
    public boolean dispatchEvent(VideoEvent event) {
        if (children != null) {
            boolean isHandled = false;
            // A child returning true does not stop the loop, so every child sees the event and the
            // result is true if any one handled it.
            for (VideoPlugin child : children) {
                if (child.onEvent(event)) {
                    isHandled = true;
                }
            }
            return isHandled;
        }
        return false;
    }

    @Override
    public void onListenerChanged(ComponentListener listener) {

    }

    @Override
    public void onModeChanged(int mode) {

    }

    @Override
    public void addChild(VideoPlugin child) {
        // A child already present is not added twice, but onAttach still runs again for it.
        if (!children.contains(child)) {
            children.add(child);
        }


        child.onAttach(this);
    }

    @Override
    public void clearChildren() {
        // Each child is detached while the list still holds it; the list is emptied only after the
        // loop.
        for ( VideoPlugin c : children) {
            c.onDetach(this);
        }
        children.clear();
    }

    @Override
    public VideoPlugin findChildById(int id) {
        // Returns the first child whose id matches, or null when none does.
        for (VideoPlugin c: children) {
            if (c.getId() == id) {
                return c;
            }
        }
        return null;
    }

}
