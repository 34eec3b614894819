/*
 * Robolectric tests of the start screen, driven through Host. With no stored preference, the
 * welcome pager shows, and its last page reveals a button that opens login and finishes the start
 * screen. With first_start stored as true, the splash stays on top for 1.5 seconds and login is
 * current one second later.
 */
package com.drarono.qaforadviser;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.view.user.activity.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J1: the first start shows the welcome pages, a later one the splash; both lead to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {

    @Test
    public void firstStartShowsFourWelcomePagesAndTheLastOneOpensLogin() {
        Activity start = Host.launch();
        ViewPager pager = (ViewPager) start.findViewById(R.id.start_welcome_vp);
        View button = start.findViewById(R.id.start_welcome_button_iv);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(button.getVisibility() != View.VISIBLE);

        // Moving to the fourth page and running the looper for half a second lets the button
        // appear while the start screen stays current.
        pager.setCurrentItem(3);
        Host.run(500);
        assertSame(start, Host.current());
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Host.settle();
        assertTrue(Host.current() instanceof ActivityLogin);
        // Host.settle destroys finished activities, so isDestroyed shows that the start screen
        // finished itself.
        assertTrue(start.isDestroyed());
    }

    @Test
    public void laterStartShowsTheSplashForTwoSecondsThenLogin() {
        // The preference is committed before launch so that the start screen reads it when it is
        // created.
        PreferenceTool.put("first_start", true);
        PreferenceTool.commit();
        Activity start = Host.launch();
        assertEquals(View.GONE, start.findViewById(R.id.start_welcome_vp).getVisibility());
        assertSame(start, Host.run(1500));
        assertTrue(Host.run(1000) instanceof ActivityLogin);
    }
}
