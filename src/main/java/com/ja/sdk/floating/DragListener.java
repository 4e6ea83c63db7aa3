package com.ja.sdk.floating;

/** Told the raw screen point of each drag step. */
public interface DragListener {
    void onDrag(int x, int y);
}
