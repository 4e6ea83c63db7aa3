package com.ja.sdk.facade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimestampStoreTest {

    @Test
    public void vipInviteShowsOnceADayAndNotForAWeekWhenTicked() {
        TimestampStore.instance = null;
        TimestampStore store = TimestampStore.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(store.shouldShowVipInvite("42"));
        // As VipInviteCallback records a show, and the dismiss listeners the "don't show" box.
        store.saveTimestamp("ja_vip_show_last_record_time", "42");
        assertFalse(store.shouldShowVipInvite("42"));
        assertTrue(store.shouldShowVipInvite("43"));
        store.saveTimestamp("ja_vip_days_not_show_last_record_time", "43");
        assertFalse(store.shouldShowVipInvite("43"));
    }
}
