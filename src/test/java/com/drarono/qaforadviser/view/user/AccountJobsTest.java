package com.drarono.qaforadviser.view.user;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.view.user.activity.ActivityRegistSuccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs through the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        Stand.start();
    }

    @After
    public void tearDown() {
        Stand.stop();
    }

    /** J4 then J7: a new user registers with the code sent, skips certification and reaches the main screen. */
    @Test
    public void registerThenSkipCertification() {
        Stand.startApp();
        Stand.register("13800138000", "abc123");
        Stand.waitFor(ActivityRegistSuccess.class);
        Stand.click(R.id.tv_common_right_title);
        Stand.waitFor(ActivityMain.class);
    }
}
