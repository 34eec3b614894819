package com.drarono.qaforadviser;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the stand-in server on this machine and points the app at it,
 * then runs the app as a phone's launcher does, in Robolectric, prints the
 * class of each screen reached and saves a PNG of the last one under target/.
 * Not a test: its name keeps it out of the test run; `mvn test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Stand.start();
        System.out.println("stand-in server: " + Stand.server.url());
        Host.launch();
        Activity last = Host.run(5000);
        for (String screen : Host.SCREENS) {
            System.out.println("screen: " + screen);
        }
        File png = Host.savePng(last, new File("target/start.png"));
        System.out.println("saved: " + png.getAbsolutePath());
        Stand.stop();
    }
}
