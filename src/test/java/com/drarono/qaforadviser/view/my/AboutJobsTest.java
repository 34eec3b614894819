/*
 * Drives the screens reached from the 我的 tab under Robolectric: the must-read tabs and their
 * coloured examples, the invite-friend share flow, the About us version page, and the feedback
 * conversation with its contact details. Each test gets a fresh Stand in setUp and stops it in
 * tearDown; openMy logs in and switches tab, and openAboutUs builds on it. The text, row and
 * assertColoured helpers read views from Host.current(), so they only hold after the matching
 * Stand.waitFor. Reflection reaches private fields, the server's store and the invite activity's
 * ImgUrl, which the tests lock or poll.
 */
package com.drarono.qaforadviser.view.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.view.my.activity.ActivityAboutUs;
import com.drarono.qaforadviser.view.my.activity.ActivityFeedBackDetail;
import com.drarono.qaforadviser.view.my.activity.ActivityFeedback;
import com.drarono.qaforadviser.view.my.activity.ActivityMyEssentialReadNew;
import com.drarono.qaforadviser.view.my.activity.ActivityMyInviteFriend;
import com.drarono.qaforadviser.view.my.activity.ActivityVersionInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The jobs reached from FragmentMy and About us, for a certified adviser. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    @Before
    public void setUp() {
        // The returned value is not kept because these tests seed nothing of their own; they rely
        // on the seeded certified adviser.
        Stand.start();
        // the feedback stand-in keeps its conversation for the process
        new FeedbackAgent(null).getDefaultConversation().getReplyList().clear();
    }

    @After
    public void tearDown() {
        Stand.stop();
    }

    /** J31: each tab shows its own panel under its title; the examples show with the colour the code gives them. */
    @Test
    public void mustReadTabs() {
        openMy();
        Stand.click(R.id.user_read_the_answer_rl);
        Activity read = Stand.waitFor(ActivityMyEssentialReadNew.class);
        // tabs and panels are parallel arrays; tv1 comes last, so the loop returns to the first
        // tab after the other three have each been clicked.
        int[] tabs = {R.id.user_essential_tv2, R.id.user_essential_tv3, R.id.user_essential_tv4, R.id.user_essential_tv1};
        int[] panels = {R.id.user_essential_rl2, R.id.user_essential_rl3, R.id.user_essential_rl4, R.id.user_essential_rl1};
        for (int i = 0; i < tabs.length; i++) {
            Stand.click(tabs[i]);
            // The centre title must repeat the label of the tab just clicked.
            assertEquals(text(tabs[i]), text(R.id.tv_common_center_title));
            for (int panel : panels) {
                // Each click checks all four panels, so after tv3 only rl3 may be visible and rl2,
                // rl4 and rl1 must not be.
                assertEquals(panel == panels[i], read.findViewById(panel).getVisibility() == View.VISIBLE);
            }
        }
        for (int id : new int[]{R.id.user_answer_regulate_content7_txt, R.id.user_answer_regulate_content13_txt,
                R.id.user_answer_regulate_content18_txt, R.id.user_answer_regulate_content24_txt}) {
            // Each of these four texts must colour exactly the example marker with the same
            // orange.
            assertColoured(id, "【回答示范】", 0xFFFF5614);
        }
        // Here the coloured span covers the whole worked example.
        assertColoured(R.id.user_answer_reward_content3_txt, "A用户今日被采纳了18条答案，奖励金额应得：1.5元x10条+2元x8条=31元", 0xFF9E9E9E);
    }

    /** J32: a share before the picture is uploaded is refused; once it is (2013), each channel shares it and toasts the result. */
    @Test
    public void inviteFriends() throws Exception {
        openMy();
        // Reflection on the server's private store gives a monitor to hold.
        Field store = Stand.server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        final Activity invite;
        // While this lock is held the picture upload cannot finish, so a share click made in the
        // window must be refused with the network toast.
        synchronized (store.get(Stand.server)) {
            // the stand-in answers nothing while its store is held
            Stand.click(R.id.user_invite_friend_rl);
            invite = Stand.waitFor(ActivityMyInviteFriend.class);
            Stand.click(R.id.user_invite_friend_channel_wechat_rl);
            Stand.waitForToast("网络不给力呦，亲~");
        }
        final Field url = ActivityMyInviteFriend.class.getDeclaredField("ImgUrl");
        url.setAccessible(true);
        // After the lock is released, ImgUrl is polled for up to 15 seconds until the upload
        // answer sets it.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return url.get(invite) != null;
            }
        }, 15000));
        // The stored address must fall under the server's upload path.
        assertTrue(((String) url.get(invite)).startsWith(Stand.server.url() + "/files/up/"));
        assertNotNull(((BitmapDrawable) ((ImageView) invite.findViewById(R.id.img)).getDrawable()).getBitmap());
        // channels and shown are parallel; each click must toast its own label followed by the
        // success text.
        int[] channels = {R.id.user_invite_friend_channel_wechat_rl, R.id.user_invite_friend_channel_weixin_rl,
                R.id.user_invite_friend_channel_message_rl, R.id.user_invite_friend_channel_qq_rl};
        String[] shown = {"微信", "微信朋友圈", "SMS", "QQ"};
        for (int i = 0; i < channels.length; i++) {
            Stand.click(channels[i]);
            Stand.waitForToast(shown[i] + " 分享成功啦");
        }
    }

    /** J33: About us opens the version page with the manifest's version and the app icon, and the feedback page. */
    @Test
    public void aboutUs() {
        openAboutUs();
        Stand.click(R.id.version_info);
        Activity version = Stand.waitFor(ActivityVersionInfo.class);
        // The version line must come out exactly in this form.
        assertEquals("V1.0 for android", text(R.id.version_txt));
        // The icon must be shown as a bitmap drawable.
        assertTrue(((ImageView) version.findViewById(R.id.ico)).getDrawable() instanceof BitmapDrawable);
        // The title's left button returns to About us, from where feedback is opened.
        Stand.click(R.id.iv_common_left_title);
        Stand.waitFor(ActivityAboutUs.class);
        Stand.click(R.id.feedback);
        Stand.waitFor(ActivityFeedback.class);
    }

    /**
     * J34: a text under 5 or over 100 characters is refused; a text is sent and listed as sent; a
     * developer reply comes with a pull-down, with the developer avatar; contact details are kept.
     */
    @Test
    public void feedback() {
        openAboutUs();
        Stand.click(R.id.feedback);
        Stand.waitFor(ActivityFeedback.class);
        // Four characters, one under the five-character minimum.
        send("夜间模式");
        Stand.waitForToast("至少5个字");
        // new char[101] is 101 '\0' characters; replacing each with '好' gives a text one over the
        // 100 limit.
        send(new String(new char[101]).replace('\0', '好'));
        Stand.waitForToast("字数超过限制");
        send("希望增加夜间模式");
        // After half a second the sent row must show neither the progress bar nor the failure
        // marker.
        Host.run(500);
        View mine = row("希望增加夜间模式");
        assertEquals(View.GONE, mine.findViewById(R.id.fb_reply_progressBar).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.fb_reply_state_failed).getVisibility());

        // The developer reply is queued but only shows after the list is pulled down, so the row
        // is polled until it exists and carries the developer avatar.
        FeedbackAgent.addDevReply("已记录，谢谢建议");
        pullDown(Host.current().findViewById(R.id.fb_reply_list));
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View dev = row("已记录，谢谢建议");
                return dev != null && showsDeveloperAvatar((ImageView) dev.findViewById(R.id.user_portrait));
            }
        }, 15000));

        // Contact details are saved, then the detail page is opened again to check that the three
        // fields come back filled.
        Stand.click(R.id.feedback_rl_detail);
        Stand.waitFor(ActivityFeedBackDetail.class);
        Stand.type(R.id.feedback_et_detail_phone, "13900000001");
        Stand.type(R.id.feedback_et_detail_mail, "wang@example.com");
        Stand.type(R.id.feedback_et_detail_qq, "12345678");
        Stand.click(R.id.feedback_iv_detail_save);
        Stand.waitFor(ActivityFeedback.class);
        Stand.click(R.id.feedback_rl_detail);
        Stand.waitFor(ActivityFeedBackDetail.class);
        assertEquals("13900000001", text(R.id.feedback_et_detail_phone));
        assertEquals("wang@example.com", text(R.id.feedback_et_detail_mail));
        assertEquals("12345678", text(R.id.feedback_et_detail_qq));
    }

    /** Logs the certified adviser in and opens the 我的 tab. */
    private static void openMy() {
        Stand.startApp();
        Stand.login("13900000001", "abc12345");
        Stand.waitFor(ActivityMain.class);
        Stand.click(R.id.main_ll_tab3);
        // Gives the 我的 tab a second to load before its rows are clicked.
        Host.run(1000);
    }

    private static void openAboutUs() {
        openMy();
        Stand.click(R.id.user_about_us_rl);
        Stand.waitFor(ActivityAboutUs.class);
    }

    private static void send(String text) {
        Stand.type(R.id.fb_send_content, text);
        Stand.click(R.id.fb_send_btn);
    }

    /** Drags the view down by 400 pixels from its top, as a finger does. */
    private static void pullDown(View view) {
        // All events share the down time t; each move's event time grows with its y, so the
        // gesture reads as one drag over 500 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Eight moves at y = 60, 110 … 410, ending 400 pixels below the down point at y = 10.
        for (int y = 60; y <= 410; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
        Host.settle();
    }

    /** The feedback row that shows the text, or null. */
    private static View row(String text) {
        // Only the list's current children are searched, so a row scrolled out of view returns
        // null.
        ListView list = ((PullToRefreshListView) Host.current().findViewById(R.id.fb_reply_list)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.fb_reply_content);
            if (content != null && text.equals(((TextView) content).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the view shows the picture that the image loader made from the developer avatar resource. */
    private static boolean showsDeveloperAvatar(ImageView portrait) {
        Drawable shown = portrait.getDrawable();
        // Matches by identity: the bitmap on screen must be the very object the loader cached
        // under a key that starts with the developer avatar's drawable URI and an underscore.
        MemoryCacheAware<String, Bitmap> cache = ImageLoader.getInstance().getMemoryCache();
        for (String key : cache.keys()) {
            if (key.startsWith("drawable://" + R.mipmap.img_feedback_developer + "_") && shown instanceof BitmapDrawable
                    && cache.get(key) == ((BitmapDrawable) shown).getBitmap()) {
                return true;
            }
        }
        return false;
    }

    private static void assertColoured(int id, String coloured, int colour) {
        Spanned text = (Spanned) ((TextView) Host.current().findViewById(id)).getText();
        // Takes only the first foreground span; a text with no such span throws here and fails the
        // test.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The span must cover exactly the expected words, and no more.
        assertEquals(coloured, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        assertEquals(colour, span.getForegroundColor());
    }

    private static String text(int id) {
        // Reads from the activity on top, so the wanted page must already have been waited for.
        return ((TextView) Host.current().findViewById(id)).getText().toString();
    }
}
