package com.drarono.qaforadviser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drarono.qaforadviser.http.ACache;
import com.drarono.qaforadviser.http.API;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.utils.UtilJsonDeal;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone's activity manager does it in Robolectric: it starts the launcher
 * activity, starts each activity that a screen asks for, pauses the one below, destroys finished
 * ones, hands their results to the screens that asked for them, and runs the main looper. Used by
 * the start command and by the tests.
 */
public final class Host {

    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();

    /** For each screen started for a result: the screen that asked for it. */
    private static final Map<Activity, Activity> CALLERS = new HashMap<>();

    /** The class of each screen started, in order. */
    public static final List<String> SCREENS = new ArrayList<>();

    private Host() {
    }

    /** Starts the launcher activity as a launcher does, in a new process: the app's static state is dropped. */
    public static Activity launch() {
        for (Class<?> cls : new Class<?>[]{ACache.class, UserProxy.class, ActivityManager.class, Tool.class}) {
            for (Field field : cls.getDeclaredFields()) {
                // the singletons, and Tool's message-badge state
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && (field.getType() == cls || cls == Tool.class)) {
                    try {
                        field.setAccessible(true);
                        field.set(null, field.getType() == int.class ? (Object) 0 : null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // and its data cache is this app's
        UtilJsonDeal.cache = ACache.get(RuntimeEnvironment.getApplication());
        try {
            // a new process has a new HTTP client, with no connection kept from an earlier run
            Field client = API.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(null, new AsyncHttpClient());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        STACK.clear();
        CALLERS.clear();
        SCREENS.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), ActivityStart.class.getName());
        return start(intent);
    }

    /** Starts the activity that the intent names and puts it on top. */
    public static Activity start(Intent intent) {
        return start(intent, null);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent, Activity caller) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!STACK.isEmpty()) {
                top().pause();
            }
            SCREENS.add(cls.getName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            STACK.add(c);
            if (caller != null) {
                CALLERS.put(c.get(), caller);
            }
            settle();
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time, following every activity that is started meanwhile. */
    public static Activity run(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long step = 100;
        for (long t = 0; t < millis; t += step) {
            looper.idleFor(step, TimeUnit.MILLISECONDS);
            settle();
        }
        return current();
    }

    /** Runs the looper until the condition holds (replies from a local server come on other threads). */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (System.currentTimeMillis() < end) {
                run(100);
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recreates the activity on top as a rotation does: its state is saved and handed to a new instance. */
    public static Activity recreate() {
        top().recreate();
        settle();
        return current();
    }

    /** Starts the activities that were asked for, and destroys the finished ones. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        while (current() != null && (next = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            // the same start in the plain list, which no one else reads
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next.intent.getComponent() != null) {
                start(next.intent, next.requestCode >= 0 ? current() : null);
            }
        }
        for (int i = STACK.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = STACK.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (i == STACK.size() - 1) {
                    c.pause();
                }
                c.stop().destroy();
                STACK.remove(i);
                Activity caller = CALLERS.remove(c.get());
                if (caller != null && !caller.isDestroyed()) {
                    shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                if (i == STACK.size() && i > 0) {
                    top().resume();
                }
            }
        }
    }

    /** The activity the user sees. */
    public static Activity current() {
        return STACK.isEmpty() ? null : top().get();
    }

    private static ActivityController<? extends Activity> top() {
        return STACK.get(STACK.size() - 1);
    }

    /** Saves what the activity shows as a PNG (native graphics draws real pixels). */
    public static File savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
