package com.drarono.qaforadviser;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.drarono.qaforadviser.stub.StandInServer;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.view.user.activity.ActivityLogin;
import com.drarono.qaforadviser.view.user.activity.ActivityRegist;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.function.Function;

import static org.junit.Assert.assertTrue;

/**
 * Test support: starts the stand-in server on this machine, points the app's settings (server
 * address, RSA key) at it, and drives screens as a user would.
 */
public final class Stand {

    public static StandInServer server;

    private Stand() {
    }

    /** Starts a new server with the seed data, on the port of the setting qaforadviser.server.port (else a free one), and points the app at it. */
    public static StandInServer start() {
        server = StandInServer.start(Integer.getInteger(StandInServer.PORT_PROPERTY, 0));
        System.setProperty("qaforadviser.server", server.url());
        System.setProperty("qaforadviser.rsa.modulus", server.rsaModulus());
        System.setProperty("qaforadviser.rsa.exponent", server.rsaExponent());
        return server;
    }

    public static void stop() {
        server.stop();
    }

    /** Starts the app as its later starts do (no welcome pages) and waits for its first screen after the splash. */
    public static Activity startApp() {
        PreferenceTool.put("first_start", true);
        PreferenceTool.commit();
        Host.launch();
        return Host.run(2100);
    }

    public static void type(int id, String text) {
        ((EditText) Host.current().findViewById(id)).setText(text);
    }

    public static void click(int id) {
        assertTrue("no view " + id + " on " + Host.current(), Host.current().findViewById(id).performClick());
        Host.settle();
    }

    /** Waits (bounded) until the screen on top is of the given class. */
    public static <T extends Activity> T waitFor(final Class<T> screen) {
        assertTrue("expected " + screen.getSimpleName() + " but on " + Host.current(),
                Host.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return screen.isInstance(Host.current());
                    }
                }, 15000));
        return screen.cast(Host.current());
    }

    /** Waits (bounded) until the app has sent the server no request for half a second, running the looper meanwhile. */
    public static void quiet() {
        int last = -1;
        int still = 0;
        long end = System.currentTimeMillis() + 15000;
        while (still < 5 && System.currentTimeMillis() < end) {
            Host.run(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            int now = server.staff().calls(0);
            still = now == last ? still + 1 : 0;
            last = now;
        }
    }

    /** Waits (bounded) until the given text has been toasted last. */
    public static void waitForToast(final String text) {
        assertTrue("expected toast " + text + " but got " + ShadowToast.getTextOfLatestToast(),
                Host.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return text.equals(ShadowToast.getTextOfLatestToast());
                    }
                }, 15000));
    }

    /** Registers a new account through the registration screen, from the login screen; ends on the success screen. */
    public static Activity register(String mobile, String password) {
        waitFor(ActivityLogin.class);
        click(R.id.login_regist_tv);
        waitFor(ActivityRegist.class);
        type(R.id.login_regist_mobile_et, mobile);
        click(R.id.login_regist_get_sms_code_tv);
        waitForToast("已向您的手机发送验证短信");
        type(R.id.login_regist_sms_code_et, server.staff().smsCode(mobile));
        type(R.id.login_regist_password_et, password);
        click(R.id.login_regist_button_b);
        return Host.current();
    }

    /** Logs in through the login screen. */
    public static void login(String name, String password) {
        waitFor(ActivityLogin.class);
        type(R.id.login_user_name_et, name);
        type(R.id.login_user_password_et, password);
        click(R.id.login_button_b);
    }

    /** Registers the device's media store: a query answers with what rows gives for its uri; it stores nothing. */
    public static void mediaStore(final Function<Uri, Cursor> rows) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return rows.apply(uri);
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
