package com.ja.sdk.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventDispatcherTest {

    @Test
    public void configEventReachesListenerOnceWithOldAndNewValue() {
        List<Object[]> seen = new ArrayList<>();
        EventDispatcher.EventListener listener = (name, oldValue, newValue) ->
                seen.add(new Object[]{name, oldValue, newValue});
        Object oldConfig = new Object();
        Object newConfig = new Object();

        EventDispatcher.getInstance().addListener(listener);
        EventDispatcher.getInstance().addListener(listener);
        EventDispatcher.getInstance().dispatchEvent("ja_pn_config", oldConfig, newConfig);
        EventDispatcher.getInstance().removeListener(listener);
        EventDispatcher.getInstance().dispatchEvent("ja_pn_config", newConfig, oldConfig);

        assertEquals(1, seen.size());
        assertEquals("ja_pn_config", seen.get(0)[0]);
        assertSame(oldConfig, seen.get(0)[1]);
        assertSame(newConfig, seen.get(0)[2]);
    }
}
