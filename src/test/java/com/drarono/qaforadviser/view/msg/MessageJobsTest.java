package com.drarono.qaforadviser.view.msg;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.model.ModelMessage;
import com.drarono.qaforadviser.stub.Staff;
import com.drarono.qaforadviser.view.my.activity.ActivityFeedback;
import com.drarono.qaforadviser.view.my.activity.ActivityMyEssentialReadNew;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaChat;
import com.drarono.qaforadviser.view.user.activity.ActivityWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19-J21, the 消息 tab of the main screen, and its unread badge. The seed adviser starts with one
 * unread notice (its approved certification) and three unread replies (a follow-up, two adoptions).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private static final String ADVISER = "13900000001";

    private Staff staff;
    private ActivityMain main;

    @Before
    public void setUp() {
        staff = Stand.start().staff();
    }

    @After
    public void tearDown() {
        Stand.stop();
    }

    /** J19: notices newest first; a tap marks read (UserAuthenticated opens the must-read page); long press deletes after the confirm. */
    @Test
    public void noticesReadAndDelete() {
        int user = staff.userIdOf(ADVISER);
        staff.postNotice(user, "今晚22点系统维护", null);
        staff.postNotice(user, "新版顾问手册已发布", "http://www.example.com/manual.html");
        ListView notices = openMessages(3);
        assertEquals("新版顾问手册已发布", row(notices, 0).getContent());
        assertEquals("UserAuthenticated", row(notices, 2).getRelatedType());
        expect("6", badge());
        expect("true", dot(R.id.message_title_notification));

        tap(notices, 2);
        Stand.waitFor(ActivityMyEssentialReadNew.class);
        back(notices, "3");
        expect("5", badge());

        longPress(notices, 0);
        answer("确定删除这条通知", "取消");
        Stand.quiet();
        expect("5", badge());
        longPress(notices, 0);
        answer("确定删除这条通知", "确认");
        Stand.waitForToast("单条删除成功");
        expect("2", rows(notices));
        assertEquals("今晚22点系统维护", row(notices, 0).getContent());
        expect("4", badge());

        tap(notices, 0);
        expect("3", badge());
        expect("false", dot(R.id.message_title_notification));
    }

    /** J20: a tap marks a reply read and opens the thread, the web page or the feedback screen; long press deletes it. */
    @Test
    public void repliesOpenWhatTheyPointTo() {
        int user = staff.userIdOf(ADVISER);
        int answer = secondAnswerOfAdviser();
        staff.followUp(answer, "电车冬天续航怎么样？");
        staff.adopt(answer);
        staff.postReply(user, "本周问答精选", "ViewWebPage", "http://www.example.com/weekly.html");
        staff.postReply(user, "您的意见我们已收到", "FeedBack", null);
        openMessages(1);
        Stand.click(R.id.message_title_reply);
        ListView replies = list(R.id.message_reply_listview);
        expect("7", rows(replies));
        expect("8", badge());
        expect("true", dot(R.id.message_title_reply));

        tap(replies, 3);
        assertEquals(answer, Stand.waitFor(ActivityQaChat.class).getIntent().getIntExtra("answerid", 0));
        back(replies, "7");
        expect("7", badge());
        tap(replies, 1);
        assertEquals("http://www.example.com/weekly.html",
                Stand.waitFor(ActivityWebView.class).getIntent().getStringExtra(ActivityWebView.WEB_VIEW_URL));
        back(replies, "7");
        tap(replies, 0);
        Stand.waitFor(ActivityFeedback.class);
        back(replies, "7");
        expect("5", badge());

        longPress(replies, 2);
        answer("确定删除这条回复", "确认");
        Stand.waitForToast("单条删除成功");
        expect("6", rows(replies));
        expect("4", badge());
    }

    /** J21: the more icon marks all of the shown kind read or deletes them all; with none there it says so. */
    @Test
    public void markAllReadAndDeleteAll() {
        ListView notices = openMessages(1);
        expect("4", badge());
        menu(R.id.message_markread, "确定要将所有通知标为已读？");
        Stand.waitForToast("全部标记已读成功");
        expect("3", badge());
        expect("false", dot(R.id.message_title_notification));
        menu(R.id.message_markread, "确定要将所有通知标为已读？");
        Stand.waitForToast("暂时没有通知");
        menu(R.id.message_delete_all, "确定删除所有通知？");
        Stand.waitForToast("全部删除成功");
        expect("0", rows(notices));
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_no_notification).getVisibility());

        Stand.click(R.id.message_title_reply);
        menu(R.id.message_markread, "确定要将所有回复标为已读？");
        Stand.waitForToast("全部标记已读成功");
        expect("hidden", badge());
        expect("false", dot(R.id.message_title_reply));
        menu(R.id.message_delete_all, "确定删除所有回复？");
        Stand.waitForToast("全部删除成功");
        expect("0", rows(list(R.id.message_reply_listview)));
        menu(R.id.message_delete_all, "确定删除所有回复？");
        Stand.waitForToast("暂时没有回复");
    }

    /** The badge adds both tabs' unread counts and shows "99+" past 99; a list page holds the 10 newest. */
    @Test
    public void badgeShows99PlusAndListPagesByTen() {
        int user = staff.userIdOf(ADVISER);
        for (int i = 1; i <= 96; i++) {
            staff.postNotice(user, "通知" + i, null);
        }
        ListView notices = openMessages(10);
        assertEquals("通知96", row(notices, 0).getContent());
        expect("99+", badge());
    }

    /** Past page one, coming back from a screen or another tab and marking one or all notices read show page one again, no row twice. */
    @Test
    public void noticesPastPageOneReloadPageOne() throws Exception {
        int user = staff.userIdOf(ADVISER);
        for (int i = 1; i <= 11; i++) {
            staff.postNotice(user, "通知" + i, null);
        }
        ListView notices = openMessages(10);
        pullUp(R.id.message_notification_listview, "12");
        tap(notices, 11);
        Stand.waitFor(ActivityMyEssentialReadNew.class);
        back(notices, "10");
        pullUp(R.id.message_notification_listview, "12");
        tap(notices, 11); // read now: only opens the page
        Stand.waitFor(ActivityMyEssentialReadNew.class);
        back(notices, "10");
        pullUp(R.id.message_notification_listview, "12");
        tap(notices, 10);
        expect("10", rows(notices));
        pullUp(R.id.message_notification_listview, "12");
        Stand.click(R.id.main_ll_tab1);
        Host.run(1000);
        Stand.click(R.id.main_ll_tab2);
        expect("10", rows(notices));
        pullUp(R.id.message_notification_listview, "12");
        menu(R.id.message_markread, "确定要将所有通知标为已读？");
        expect("10", rows(notices));
    }

    /** Past page one, coming back from a screen and marking all replies read show page one again, no row twice. */
    @Test
    public void repliesPastPageOneReloadPageOne() throws Exception {
        int user = staff.userIdOf(ADVISER);
        staff.postReply(user, "您的意见我们已收到", "FeedBack", null);
        for (int i = 1; i <= 10; i++) {
            staff.postReply(user, "回复" + i, "", null);
        }
        openMessages(1);
        Stand.click(R.id.message_title_reply);
        ListView replies = list(R.id.message_reply_listview);
        expect("10", rows(replies));
        pullUp(R.id.message_reply_listview, "14");
        tap(replies, 10);
        Stand.waitFor(ActivityFeedback.class);
        back(replies, "10");
        pullUp(R.id.message_reply_listview, "14");
        menu(R.id.message_markread, "确定要将所有回复标为已读？");
        expect("10", rows(replies));
    }

    // ---------------- helpers ----------------

    /** Logs in as the seed adviser, opens the 消息 tab and waits for the notices to show that many rows. */
    private ListView openMessages(int rows) {
        Stand.startApp();
        Stand.login(ADVISER, "abc12345");
        main = Stand.waitFor(ActivityMain.class);
        Stand.click(R.id.main_ll_tab2);
        ListView list = list(R.id.message_notification_listview);
        expect(String.valueOf(rows), rows(list));
        return list;
    }

    private ListView list(int id) {
        return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
    }

    /** The n-th message of the list (the list's row 0 is the pull-to-refresh header). */
    private static ModelMessage row(ListView list, int n) {
        return (ModelMessage) list.getItemAtPosition(n + list.getHeaderViewsCount());
    }

    private static void tap(ListView list, int n) {
        int position = n + list.getHeaderViewsCount();
        list.setSelection(position);
        Host.run(100);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        Host.settle();
    }

    /** Holds a finger on the row past the long-press time and lifts it; the main screen stays on top. */
    private void longPress(ListView list, int n) {
        int position = n + list.getHeaderViewsCount();
        list.setSelection(position);
        Host.run(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Host.run(ViewConfiguration.getLongPressTimeout() + 200);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Host.settle();
        assertSame(main, Host.current());
    }

    /** Pulls the list up for its next page, which it must allow, and waits for that many rows. */
    @SuppressWarnings("unchecked")
    private void pullUp(int id, String rows) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) main.findViewById(id);
        assertTrue(view.getMode().showFooterLoadingLayout());
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullUpToRefresh(view);
        expect(rows, rows(view.getRefreshableView()));
    }

    /** Opens the more menu, picks the item and confirms the dialog, which must ask the question. */
    private void menu(int item, String question) {
        Stand.click(R.id.message_more);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
                .performClick());
        Host.settle();
        answer(question, "确认");
    }

    /** Checks the latest dialog's question and presses its button. */
    private static void answer(String question, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull("dialog without " + question, find(root, question));
        find(root, button).performClick();
        Host.settle();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Goes back to the main screen and waits for the list to be shown again with that many rows. */
    private static void back(ListView list, String rows) {
        Host.current().onBackPressed();
        Stand.quiet();
        expect(rows, rows(list));
    }

    /** The id of the adviser's second answer in the seed (on a question that has no best answer yet). */
    private int secondAnswerOfAdviser() {
        for (int q = 1, found = 0; q < 5000; q++) {
            int a = staff.answerIdOf(q, ADVISER);
            if (a != 0 && ++found == 2) {
                return a;
            }
        }
        throw new IllegalStateException("seed has no second answer of " + ADVISER);
    }

    /** Something the screen shows, read again while waiting. */
    private interface Shown {
        String get();
    }

    /** Waits (bounded) until the screen shows the value. */
    private static void expect(final String value, final Shown shown) {
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(shown.get());
            }
        }, 15000);
        assertEquals(value, shown.get());
    }

    private static Shown rows(final ListView list) {
        return new Shown() {
            @Override
            public String get() {
                return String.valueOf(list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            }
        };
    }

    /** The number on the 消息 tab, or "hidden". */
    private Shown badge() {
        return new Shown() {
            @Override
            public String get() {
                TextView badge = (TextView) main.findViewById(R.id.tab_unread_msgs);
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "hidden";
            }
        };
    }

    /** Whether the inner tab shows its new-message dot. */
    private Shown dot(final int titleId) {
        return new Shown() {
            @Override
            public String get() {
                return String.valueOf(main.findViewById(titleId).findViewById(R.id.message_yellow_point)
                        .getVisibility() == View.VISIBLE);
            }
        };
    }
}
