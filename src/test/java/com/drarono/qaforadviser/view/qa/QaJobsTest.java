/*
 * Drives the question-and-answer screens end to end under Robolectric. Before each test it starts
 * a new Stand and keeps its Staff handle. Each test then logs in or registers through the real
 * screens, taps views, pulls lists and waits on row counts, and checks or changes server state
 * through Staff. The private helpers find list views inside fragments and view pagers, and fake a
 * pull-to-refresh by setting the library's private state through reflection. They also read
 * adapter items past the list's header views and search dialog view trees for a text. Steps must
 * run in the order written, because each one waits for a screen or a row count before acting on
 * it.
 */
package com.drarono.qaforadviser.view.qa;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.model.ModelAnswer;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.stub.Staff;
import com.drarono.qaforadviser.view.my.activity.ActivityMyAskQuestion;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaChat;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaDetails;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaOthers;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep1;
import com.drarono.qaforadviser.view.user.activity.ActivityRegistSuccess;
import com.drarono.qaforadviser.widget.DialogImage;
import com.drarono.qaforadviser.widget.RotateAnimation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen and the question-and-answer jobs J10-J18 through the screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QaJobsTest {

    /**
     * Mobile of the account most tests log in with; Staff lookups such as pushTokenOf, answerIdOf
     * and userIdOf are keyed by the same string.
     */
    private static final String ADVISER = "13900000001";
    /**
     * Reassigned in every setUp from the Stand just started, so it always refers to the current
     * test's server.
     */
    private Staff staff;
    /**
     * Set by logIn, or by waiting for ActivityMain after registering; page() and chooseCategories
     * read it, so they only work after one of those.
     */
    private ActivityMain main;

    /**
     * A new Stand is started for each test, and tearDown stops it.
     */
    @Before
    public void setUp() {
        staff = Stand.start().staff();
    }

    @After
    public void tearDown() {
        Stand.stop();
    }

    /**
     * Main screen: 问答 first, a tab flips to its screen; the push id is registered (6001) once, not on a later start;
     * after a rotation a tab still shows its screen alone.
     */
    @Test
    public void mainScreenTabsAndPushRegistration() {
        logIn(ADVISER);
        FragmentManager fm = main.getSupportFragmentManager();
        // Right after login the QA fragment is the one shown and MY is hidden.
        assertTrue(fm.findFragmentByTag("QA").isVisible() && fm.findFragmentByTag("MY").isHidden());
        Stand.click(R.id.main_ll_tab3);
        // The tab tap first starts a RotateAnimation on the tab button, and the fragment switch is
        // only checked after Host.run(600) has advanced time.
        assertTrue(main.findViewById(R.id.main_bt_tab3).getAnimation() instanceof RotateAnimation);
        Host.run(600);
        assertTrue(fm.findFragmentByTag("MY").isVisible() && fm.findFragmentByTag("QA").isHidden());
        assertTrue(main.findViewById(R.id.main_bt_tab3).isSelected() && !main.findViewById(R.id.main_bt_tab1).isSelected());

        // The device token the app stored must equal the push token the server recorded for this
        // account, which shows the token reached the server.
        String id = Config.getAppInfo().getDevice_token();
        assertNotNull(id);
        assertEquals(id, staff.pushTokenOf(ADVISER));
        // A second start of the app while logged in goes straight to ActivityMain; after another
        // 1000 of run time the server must still count one call of 6001.
        Stand.startApp();
        Stand.waitFor(ActivityMain.class);
        Host.run(1000);
        assertEquals(1, staff.calls(6001));

        // Host.recreate returns the new activity instance, so main is reassigned before any later
        // lookup in its view tree.
        main = (ActivityMain) Host.recreate();
        Stand.click(R.id.main_ll_tab2);
        Host.run(600);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The tag is the failure message; MSG must be the only visible fragment after tapping
            // tab 2.
            assertEquals(f.getTag(), "MSG".equals(f.getTag()), f.isVisible());
        }
    }

    /** J10: both lists (categories 1,2); 类别 reloads both; pages of 10 up and down; the last category cannot go. */
    @Test
    public void browseListsFilterByCategoryAndPage() throws Exception {
        logIn(ADVISER);
        // For this account the uncertified banner is not shown.
        assertEquals(View.GONE, main.findViewById(R.id.qa_main_unconfirm_rl).getVisibility());
        PullToRefreshListView answer = page(0), solve = page(1);
        // Index 0 is the 等待解答 list and index 1 the 等待解决 list; at first they hold 8 and 4 rows.
        assertEquals("奔驰C级保养费用太高了吧", title(awaitRows(answer, 8), 0));
        awaitRows(solve, 4);
        // With 8 rows the list only offers pull-down, so a pull(answer, false) here would fail its
        // first assertion.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, answer.getMode());

        // Toggling buttons 3 and 4 reloads both lists, to 10 and 7 rows.
        chooseCategories(R.id.qa_main_popupwindow_bt3, R.id.qa_main_popupwindow_bt4);
        awaitRows(answer, 10);
        awaitRows(solve, 7);
        // A pull-up appends the next page, taking 10 rows to 13; a pull-down then reloads the
        // first page of 10.
        pull(answer, false);
        awaitRows(answer, 13);
        pull(answer, true);
        awaitRows(answer, 10);

        // Tapping all four category buttons must leave the lists with 2 and 1 rows.
        chooseCategories(R.id.qa_main_popupwindow_bt1, R.id.qa_main_popupwindow_bt2, R.id.qa_main_popupwindow_bt3,
                R.id.qa_main_popupwindow_bt4);
        awaitRows(answer, 2);
        awaitRows(solve, 1);
    }

    /** J10 banner and J14 for a new user who has not applied: both lead to certification. */
    @Test
    public void uncertifiedUserIsSentToCertification() {
        Stand.startApp();
        Stand.register("13800138001", "abc123");
        Stand.waitFor(ActivityRegistSuccess.class);
        // The right title on the registration success screen skips certification and opens the
        // main screen.
        Stand.click(R.id.tv_common_right_title);
        main = Stand.waitFor(ActivityMain.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.qa_main_unconfirm_rl).getVisibility());
        Stand.click(R.id.qa_main_unconfirm_rl);
        // Back from certification must return to the main screen.
        Stand.waitFor(ActivityAuthenticationStep1.class).onBackPressed();
        Stand.waitFor(ActivityMain.class);

        awaitRows(page(0), 8);
        // For a user who has not applied, the answer button on a row opens the authentication
        // dialog and not the chat.
        rowView(page(0), 0).findViewById(R.id.adapter_qa_main_answer_bt).performClick();
        assertNotNull(inDialog(main.getString(R.string.pop_authentication3)));
        inDialog("去认证").performClick();
        Stand.waitFor(ActivityAuthenticationStep1.class);
    }

    /** J11 (with J14 from the question page): text, brand, picture enlarged, answers newest first, best answer. */
    @Test
    public void questionPageShowsQuestionAnswersAndBestAnswer() throws Exception {
        logIn("13900000002");
        // Row 1 of the 等待解决 list is taken as a ModelQuestion; its id is used later to find this
        // account's answer to it.
        ModelQuestion q = (ModelQuestion) awaitRows(page(1), 4).get(1);
        assertEquals("CX-5轮胎什么时候需要换？", q.getTitle());
        clickRow(page(1), 1);
        PullToRefreshListView answers = details();
        awaitRows(answers, 1);
        assertTrue(text(header(answers), R.id.qa_main_details_question_tv).contains("雨天有点打滑"));
        assertEquals("马自达CX-5", text(header(answers), R.id.qa_main_details_brand_tv));
        View picture = header(answers).findViewById(R.id.qa_main_details_iv);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // Tapping the question picture must show a DialogImage, which is dismissed before the test
        // goes on.
        picture.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogImage && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        Stand.click(R.id.qa_main_details_answer);
        Stand.waitFor(ActivityQaChat.class);
        // The thread holds 2 rows before the send and 3 after it.
        send("胎纹不到1.6毫米就要换，雨天打滑先查胎压", 3);
        Stand.click(R.id.iv_common_left_title);
        Stand.waitFor(ActivityQaDetails.class);
        // After going back, the details list has 2 answers and the new one is at row 0.
        assertEquals("李技师", ((ModelAnswer) awaitRows(answers, 2).get(0)).getUserName());

        // The server adopts the answer by ADVISER. After a pull-down that answer is no longer a
        // row: the list has 1 row, and the best-answer block in the header shows it.
        staff.adopt(staff.answerIdOf(q.getId(), ADVISER));
        pull(answers, true);
        assertEquals("李技师", ((ModelAnswer) awaitRows(answers, 1).get(0)).getUserName());
        assertEquals(View.VISIBLE, header(answers).findViewById(R.id.qa_main_details_bestanswer_ll).getVisibility());
        assertEquals("老王说车", text(header(answers), R.id.qa_main_details_bestanswer_username_tv));
    }

    /** J12 and J18: the star favourites the question; it shows in my favourites, opens from there, and leaves them. */
    @Test
    public void favouriteQuestionShowsInMyFavourites() {
        logIn(ADVISER);
        awaitRows(page(0), 8);
        clickRow(page(0), 0);
        awaitRows(details(), 0);
        // The right title icon on the details screen toggles the favourite, and the toast tells
        // which way it went.
        Stand.click(R.id.iv_common_right_title);
        Stand.waitForToast("收藏成功");
        Stand.quiet();
        Stand.click(R.id.iv_common_left_title);

        ActivityMyAskQuestion my = openMyFavourites();
        // Index 2 of ActivityMyAskQuestion's pager is the favourites list, now holding the one
        // favourited question.
        assertEquals("奔驰C级保养费用太高了吧", title(awaitRows(myList(my, 2), 1), 0));
        clickRow(myList(my, 2), 0);
        awaitRows(details(), 0);
        Stand.click(R.id.iv_common_right_title);
        Stand.waitForToast("取消收藏");
        Stand.quiet();
        Stand.click(R.id.iv_common_left_title);
        // After the question is unfavourited and the screen closed, the favourites list reloads
        // empty.
        awaitRows(myList(my, 2), 0);
    }

    /** J18 past one page: a failed pull-up asks for the same page again; back from a question the list starts over from page 1. */
    @Test
    public void favouritesPageAfterAFailureAndStartOverOnReturn() throws Exception {
        logIn(ADVISER);
        // Favourites questions 101 to 112 in turn, 12 in all, which is more than one page of 10.
        for (int id = 101; id <= 112; id++) {
            // Opens the details screen directly with the question id in the intent extra
            // "questionid".
            Host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityQaDetails.class).putExtra("questionid", id));
            Stand.quiet();
            // Clears recorded toasts so the wait below needs a new 收藏成功 toast and not the one from
            // the previous loop pass.
            ShadowToast.reset();
            Stand.click(R.id.iv_common_right_title);
            Stand.waitForToast("收藏成功");
            Stand.click(R.id.iv_common_left_title);
        }
        ActivityMyAskQuestion my = openMyFavourites();
        PullToRefreshListView fav = myList(my, 2);
        // The first page shows 10 of the 12 favourites.
        awaitRows(fav, 10);
        // With 1004 down the pull-up fails and the list stays at 10. Once 1004 is back, the next
        // pull-up still brings in the remaining 2, for 12 rows.
        staff.setDown(1004, true);
        pull(fav, false);
        awaitRows(fav, 10);
        staff.setDown(1004, false);
        pull(fav, false);
        awaitRows(fav, 12);

        clickRow(fav, 0);
        Stand.waitFor(ActivityQaDetails.class);
        Stand.quiet();
        Stand.click(R.id.iv_common_left_title);
        Stand.waitFor(ActivityMyAskQuestion.class);
        // On return from a question the favourites list is reloaded from its first page, so it is
        // back to 10 rows.
        awaitRows(fav, 10);
    }

    /** J14: 回答 in 等待解答; under 5 characters is refused; once answered the question moves to 等待解决. */
    @Test
    public void answerFromTheListMovesTheQuestionToSolve() throws Exception {
        logIn(ADVISER);
        PullToRefreshListView answer = page(0), solve = page(1);
        awaitRows(answer, 8);
        awaitRows(solve, 4);
        rowView(answer, 0).findViewById(R.id.adapter_qa_main_answer_bt).performClick();
        Stand.waitFor(ActivityQaChat.class);
        // The thread opens with one row, the question.
        awaitRows(chat(), 1);
        // The three characters typed are under the five-character minimum: the app shows a toast,
        // and the server records no call of 1106.
        Stand.type(R.id.qa_main_chat_et, "可以的");
        Stand.click(R.id.qa_main_chat_publish_tv);
        assertEquals("至少输入5个字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, staff.calls(1106));
        send("正规修理厂用同规格的机油和滤芯就可以，保留好单据", 2);
        Stand.click(R.id.iv_common_left_title);
        Stand.waitFor(ActivityMain.class);
        // Once answered, the question leaves 等待解答 (8 to 7 rows). After a pull-down it heads 等待解决
        // (4 to 5 rows).
        awaitRows(answer, 7);
        pull(solve, true);
        assertEquals("奔驰C级保养费用太高了吧", title(awaitRows(solve, 5), 0));
    }

    /** J13 and J16: 取消 sends nothing; the question is reported; the answerer's page leads to a thread whose answer is reported. */
    @Test
    public void reportQuestionThenAnAnswerFromTheAdvisersPage() {
        logIn(ADVISER);
        ModelQuestion q = (ModelQuestion) awaitRows(page(1), 4).get(2);
        clickRow(page(1), 2);
        PullToRefreshListView answers = details();
        awaitRows(answers, 1);
        // The first tap on the report view is cancelled, so only the second tap, confirmed with
        // 确定, may add a report.
        header(answers).findViewById(R.id.qa_main_details_reported_tv).performClick();
        inDialog("取消").performClick();
        header(answers).findViewById(R.id.qa_main_details_reported_tv).performClick();
        assertNotNull(inDialog("您确定要举报开心果的问题？"));
        inDialog("确定").performClick();
        Stand.waitForToast("举报成功");
        int me = staff.userIdOf(ADVISER);
        assertEquals(1, staff.reports().size());
        // A report is recorded as {reporter id, question id, answer id}. A question report has 0
        // as the answer id.
        assertArrayEquals(new int[]{me, q.getId(), 0}, staff.reports().get(0));

        // Tapping the answerer's name on the first answer opens that user's page.
        rowView(answers, 0).findViewById(R.id.adapter_qa_details_username_tv).performClick();
        ActivityQaOthers others = Stand.waitFor(ActivityQaOthers.class);
        PullToRefreshListView best = (PullToRefreshListView) others.findViewById(R.id.qa_main_others_lv);
        assertEquals("GL8空调有异味怎么办？", title(awaitRows(best, 1), 0));
        assertEquals("TA的主页", text(others.getWindow().getDecorView(), R.id.tv_common_center_title));
        // Held in a final local so the anonymous Callable can read it.
        final View head = header(best);
        // The header's name fills in after the list loads, so the test waits for a non-empty name
        // before reading the counts.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(head, R.id.qa_main_others_username_tv).length() > 0;
            }
        }, 15000);
        // The third count is the second over the first as a whole percent: 1 of 3 shows as "33%".
        assertEquals(Arrays.asList("张丽", "3", "1", "33%"), Arrays.asList(text(header(best), R.id.qa_main_others_username_tv),
                text(header(best), R.id.qa_main_others_num1_tv), text(header(best), R.id.qa_main_others_num2_tv),
                text(header(best), R.id.qa_main_others_num3_tv)));
        clickRow(best, 0);
        Stand.waitFor(ActivityQaChat.class);
        assertTrue(((ModelAnswer) awaitRows(chat(), 2).get(1)).getContent().startsWith("可能是蒸发箱发霉了"));
        // Clears toasts so the next wait needs a new 举报成功 toast and not the one left from the
        // question report.
        ShadowToast.reset();
        Stand.click(R.id.tv_common_right_title);
        assertNotNull(inDialog("您确定要举报张顾问的答案？"));
        inDialog("确定").performClick();
        Stand.waitForToast("举报成功");
        // The answer report is the second entry; its question id is 0 and its answer id is that
        // user's answer to question 105.
        assertArrayEquals(new int[]{me, 0, staff.answerIdOf(105, "张顾问")}, staff.reports().get(1));
    }

    /** J16 for a new user who has not applied: an answer on the adviser's page opens its thread, while the profile (2011) fails and once it loads. */
    @Test
    public void newUserOpensAnAnswerFromTheAdvisersPage() throws Exception {
        Stand.startApp();
        Stand.register("13800138001", "abc123");
        Stand.waitFor(ActivityRegistSuccess.class);
        Stand.click(R.id.tv_common_right_title);
        main = Stand.waitFor(ActivityMain.class);
        awaitRows(page(1), 4);
        clickRow(page(1), 2);
        PullToRefreshListView answers = details();
        awaitRows(answers, 1);
        // 2011 is set down before the page opens. The answer list still loads 1 row, and a
        // busy-server toast appears.
        staff.setDown(2011, true);
        rowView(answers, 0).findViewById(R.id.adapter_qa_details_username_tv).performClick();
        final PullToRefreshListView best = (PullToRefreshListView) Stand.waitFor(ActivityQaOthers.class)
                .findViewById(R.id.qa_main_others_lv);
        awaitRows(best, 1);
        Stand.waitForToast("服务器繁忙，请稍后再试");
        // A row can still be opened while the header has failed to load.
        clickRow(best, 0);
        Stand.waitFor(ActivityQaChat.class);
        Stand.click(R.id.iv_common_left_title);

        staff.setDown(2011, false);
        // With 2011 back, a pull-down fills in the header name.
        pull(best, true);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(header(best), R.id.qa_main_others_username_tv).equals("张丽");
            }
        }, 15000));
        clickRow(best, 0);
        Stand.waitFor(ActivityQaChat.class);
    }

    /** J15 and J17: after the asker's follow-up and adoption, my adopted answers open the thread, and I reply in it. */
    @Test
    public void replyInThreadFromMyAdoptedAnswers() {
        logIn(ADVISER);
        int answerId = staff.answerIdOf(104, ADVISER);
        // The follow-up is added before adoption, and it shows as the third row of the thread.
        staff.followUp(answerId, "插混和纯电哪个更保值？");
        staff.adopt(answerId);
        Stand.click(R.id.main_ll_tab3);
        // Time is advanced so the tab switch to 我的 takes effect before its rows are tapped.
        Host.run(600);
        Stand.click(R.id.user_accepted_rl);
        ActivityMyAskQuestion my = Stand.waitFor(ActivityMyAskQuestion.class);
        List<Object> adopted = awaitRows(myList(my, 1), 3);
        // Finds the adopted answer by its question's title, since its row position isn't known. If
        // no title matches, nothing is clicked and the wait for ActivityQaChat fails.
        for (int i = 0; i < adopted.size(); i++) {
            if (title(adopted, i).equals("第一辆车买油车还是电车？")) {
                clickRow(myList(my, 1), i);
            }
        }
        Stand.waitFor(ActivityQaChat.class);
        assertEquals("插混和纯电哪个更保值？", ((ModelAnswer) awaitRows(chat(), 3).get(2)).getContent());
        send("插混的保值率更稳一些，纯电要看品牌", 4);
        // The reply just sent is the last of the 4 rows.
        assertEquals("插混的保值率更稳一些，纯电要看品牌", ((ModelAnswer) rows(chat()).get(3)).getContent());

        Stand.click(R.id.iv_common_left_title);
        // The first tab of the same screen lists my answers, which now has 5 rows.
        Stand.click(R.id.user_qa_main_tab_rl1);
        awaitRows(myList(my, 0), 5);
    }

    private void logIn(String mobile) {
        Stand.startApp();
        // Every account here is logged in with this same password.
        Stand.login(mobile, "abc12345");
        main = Stand.waitFor(ActivityMain.class);
    }

    /** FragmentQa's lists: 0 等待解答, 1 等待解决. */
    private PullToRefreshListView page(int index) {
        // The QA fragment's view must already exist, or getView returns null and the lookup
        // throws.
        return pagerList(main.getSupportFragmentManager().findFragmentByTag("QA").getView(), R.id.qa_main_viewpager,
                index, R.id.qa_main_listview);
    }

    /** From the 我的 tab: 我的问答, then its favourites tab. */
    private static ActivityMyAskQuestion openMyFavourites() {
        Stand.click(R.id.main_ll_tab3);
        // Waits out the tab-switch animation, as in the main-screen test.
        Host.run(600);
        Stand.click(R.id.user_ask_rl);
        ActivityMyAskQuestion my = Stand.waitFor(ActivityMyAskQuestion.class);
        Stand.click(R.id.user_qa_main_tab_rl3);
        return my;
    }

    /** ActivityMyAskQuestion's lists: 0 my answers, 1 adopted, 2 favourites. */
    private static PullToRefreshListView myList(ActivityMyAskQuestion my, int index) {
        // The favourites page (2) has its own list id; pages 0 and 1 use the same id.
        return pagerList(my.getWindow().getDecorView(), R.id.base_fragment_pool_vp, index,
                index == 2 ? R.id.user_qa_fav_main_listview : R.id.user_qa_adopt_main_listview);
    }

    private static PullToRefreshListView pagerList(View root, int pagerId, int index, int listId) {
        ViewPager pager = (ViewPager) root.findViewById(pagerId);
        // Asks the pager's adapter for the fragment at that index. Its view must already have been
        // created, or getView() returns null.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return (PullToRefreshListView) f.getView().findViewById(listId);
    }

    private static PullToRefreshListView details() {
        // Waiting for ActivityQaDetails first makes this helper wait for the screen as well as
        // find its list.
        return (PullToRefreshListView) Stand.waitFor(ActivityQaDetails.class).findViewById(R.id.qa_main_details_lv);
    }

    private static PullToRefreshListView chat() {
        // Reads the current screen without waiting, so callers must have waited for ActivityQaChat
        // first.
        return (PullToRefreshListView) Host.current().findViewById(R.id.qa_main_chat_lv);
    }

    /** Opens the 类别 popup, taps the buttons in turn and closes it by its outside area. */
    private void chooseCategories(int... buttons) {
        main.findViewById(R.id.qa_main_title_category).performClick();
        // The popup is taken as the latest PopupWindow the application shadow recorded after the
        // category tap.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int id : buttons) {
            popup.getContentView().findViewById(id).performClick();
        }
        popup.getContentView().findViewById(R.id.qa_main_popupwindow_dismiss_ll).performClick();
        // Lets the reload triggered by closing the popup get under way before the caller waits on
        // rows.
        Host.settle();
    }

    /** Pull and let go: as its touch handling does, the view turns to refreshing in the pulled direction, then calls its listener. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list, boolean down) throws Exception {
        // Fails early if the list's mode does not allow a pull in that direction.
        assertTrue(down ? list.getMode().showHeaderLoadingLayout() : list.getMode().showFooterLoadingLayout());
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        // The library reads mCurrentMode to decide which end is refreshing, so it is set before
        // the state changes.
        mode.set(list, down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
        Method setState = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
        setState.setAccessible(true);
        // setState takes a boolean varargs parameter, so reflection must pass it an explicit
        // boolean[].
        setState.invoke(list, PullToRefreshBase.State.REFRESHING, new boolean[]{true});
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        // Only the two-method listener is read; if the screen registered none, listener is null
        // and the call below throws.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
    }

    /** The items the list shows, without its header rows. */
    private static List<Object> rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        List<Object> rows = new ArrayList<Object>();
        // Skips header and footer views. For example, with 1 header, 10 items and 1 footer the
        // adapter count is 12, i runs 1 to 10, and 10 items are returned.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            rows.add(lv.getAdapter().getItem(i));
        }
        return rows;
    }

    /** Waits until the list has stopped refreshing with that many rows, and returns them. */
    private static List<Object> awaitRows(final PullToRefreshListView list, final int count) {
        assertTrue("rows " + rows(list).size() + " not " + count, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed, so a list that has the expected count but is still
                // refreshing does not pass yet.
                return rows(list).size() == count && !list.isRefreshing();
            }
        }, 15000));
        return rows(list);
    }

    private static String title(List<Object> rows, int row) {
        // Only valid on lists whose items are ModelQuestion.
        return ((ModelQuestion) rows.get(row)).getTitle();
    }

    /** The screen's own header row of the list. */
    private static View header(PullToRefreshListView list) {
        // Row -1 maps to adapter position header count minus one, the last header view in the
        // list.
        return rowView(list, -1);
    }

    private static View rowView(PullToRefreshListView list, int row) {
        ListView lv = list.getRefreshableView();
        // Passing a null convertView builds a new view that is not attached to the list; clicks on
        // it still reach the listeners the adapter set.
        return lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
    }

    private static void clickRow(PullToRefreshListView list, int row) {
        ListView lv = list.getRefreshableView();
        // Passes the adapter position, counting headers, while the id argument is the plain row
        // index.
        lv.performItemClick(rowView(list, row), row + lv.getHeaderViewsCount(), row);
        Host.settle();
    }

    /** Types in the thread's input and sends it; waits for the thread to reload with that many rows. */
    private static void send(String text, int rows) {
        // Clears toasts so only a 发送成功 shown after this send meets the wait.
        ShadowToast.reset();
        Stand.type(R.id.qa_main_chat_et, text);
        Stand.click(R.id.qa_main_chat_publish_tv);
        Stand.waitForToast("发送成功");
        awaitRows(chat(), rows);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the latest dialog that shows the text, or null. */
    private static View inDialog(String text) {
        // Throws if no dialog has been shown yet; returns null if the latest dialog has no view
        // with exactly that text.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given text exactly.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
