package com.drarono.qaforadviser.view.my;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.stub.Staff;
import com.drarono.qaforadviser.view.my.activity.ActivityApplyCash;
import com.drarono.qaforadviser.view.my.activity.ActivityApplyCashOk;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccount;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccountOk;
import com.drarono.qaforadviser.view.my.activity.ActivityCashRecord;
import com.drarono.qaforadviser.view.my.activity.ActivityMyEssentialReadNew;
import com.drarono.qaforadviser.view.my.activity.ActivityMyReward;
import com.drarono.qaforadviser.view.user.activity.ActivityRegistSuccess;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money jobs (J26-J30) from FragmentMy through the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    private static final String WANG = "13900000001", LI = "13900000002";

    @Before
    public void setUp() {
        Stand.start();
    }

    @After
    public void tearDown() {
        Stand.stop();
    }

    /** J26: an adopted answer shows as a reward and in the balance; pulling up ends at the last page, pulling down reloads. */
    @Test
    public void adoptedAnswerShowsAsRewardAndBalance() {
        Staff staff = Stand.server.staff();
        staff.adopt(staff.answerIdOf(103, LI));
        openMy(LI, R.id.user_reward_rl);
        ActivityMyReward reward = Stand.waitFor(ActivityMyReward.class);
        waitText(R.id.price, "115.0");
        PullToRefreshListView list = (PullToRefreshListView) reward.findViewById(R.id.list);
        waitList(list, 4, Mode.BOTH);
        assertRows(list, R.id.item_my_reward_money, "+5.0", "+5.0", "+5.0", "+100.0");
        assertEquals("答案被采纳", row(list, 0, R.id.item_my_reward_type));

        reward.onPullUpToRefresh(list);
        waitList(list, 4, Mode.PULL_FROM_START);

        staff.adopt(staff.answerIdOf(120, LI));
        reward.onPullDownToRefresh(list);
        waitText(R.id.price, "120.0");
        waitList(list, 5, Mode.BOTH);
    }

    /** J29 refused and J26 empty: an uncertified user gets the certification dialog, and no rewards show the hint to the must-read page. */
    @Test
    public void uncertifiedUserCannotBindAndHasNoRewards() {
        Stand.startApp();
        Stand.register("13800138007", "abc123");
        Stand.waitFor(ActivityRegistSuccess.class);
        Stand.click(R.id.tv_common_right_title);
        Stand.waitFor(ActivityMain.class);
        Stand.click(R.id.main_ll_tab3);
        Stand.click(R.id.user_binding_rl);
        final String text = "您还未提交身份认证，请在”我的“里申请认证";
        assertTrue("no dialog " + text, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && shadowOf(d.getWindow().getDecorView()).innerText().contains(text);
            }
        }, 15000));
        ShadowDialog.getLatestDialog().dismiss();
        Stand.click(R.id.user_reward_rl);
        Stand.waitFor(ActivityMyReward.class);
        waitVisible(R.id.emptyimg);
        Stand.click(R.id.no_data);
        Stand.waitFor(ActivityMyEssentialReadNew.class);
    }

    /** J29 from the withdrawal screen, with J27's "bind first": the bound account shows on the OK screen and, after the broadcast, on the withdrawal screen. */
    @Test
    public void bindAccountFromWithdrawalScreen() {
        openApplyCash(LI, "立即绑定", "110.0");
        Stand.click(R.id.send);
        Stand.waitForToast("请先绑定账户");
        Stand.click(R.id.alipay_account);
        Stand.waitFor(ActivityBindingAccount.class);
        Stand.click(R.id.next);
        waitVisible(R.id.name);
        Stand.click(R.id.next);
        Stand.waitForToast("请填写真实姓名或者账号");
        Stand.type(R.id.name, "Li Ming");
        Stand.type(R.id.account, "liming@example.com");
        Stand.click(R.id.next);
        Stand.waitForToast("请输入中文名字");
        Stand.type(R.id.name, "李明");
        Stand.click(R.id.next);
        Stand.waitFor(ActivityBindingAccountOk.class);
        waitText(R.id.account, "liming@example.com");
        assertEquals("李明", text(R.id.name));

        Stand.click(R.id.iv_common_left_title);
        Stand.waitFor(ActivityApplyCash.class);
        waitText(R.id.alipay_account, "liming@example.com");
    }

    /** J29, J30: the binding screen, open at its first step, turns to the ID check when it is asked again to change the bound account. */
    @Test
    public void bindingScreenFollowsANewIntent() {
        openApplyCash(LI, "立即绑定", "110.0");
        Stand.click(R.id.alipay_account);
        Activity binding = Stand.waitFor(ActivityBindingAccount.class);
        // as the system delivers a start of this singleTop screen while it is on top
        new Instrumentation().callActivityOnNewIntent(binding,
                new Intent(binding, ActivityBindingAccount.class).putExtra("isBind", true));
        waitVisible(R.id.real_id);
    }

    /** J27: a multiple of 50 is withdrawn, the OK screen shows account and amount, the reward screen the lower balance and its list from page 1 again. */
    @Test
    public void withdrawFifty() {
        openApplyCash(WANG, "wangjianguo@example.com", "160.0");
        Stand.type(R.id.balanc, "120");
        Stand.click(R.id.send);
        Stand.waitForToast("提现金额必须是50的倍数");
        Stand.type(R.id.balanc, "50");
        Stand.click(R.id.send);
        Stand.waitFor(ActivityApplyCashOk.class);
        assertEquals("wangjianguo@example.com", text(R.id.account));
        assertEquals("50", text(R.id.money));
        // the closed withdrawal screen listens no more
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent("com.drarono.qaforadviser.view.my.activity.ActivityApplyCash.updata")));
        Stand.click(R.id.iv_common_left_title);
        ActivityMyReward reward = Stand.waitFor(ActivityMyReward.class);
        waitText(R.id.price, "110.0");
        // the reload after the withdrawal is page 1 again, so pulling up stays on
        Stand.quiet();
        waitList((PullToRefreshListView) reward.findViewById(R.id.list), 3, Mode.BOTH);
    }

    /** J28: the withdrawals, newest first; pulling up ends at the last page. */
    @Test
    public void withdrawalRecordsNewestFirst() {
        openApplyCash(WANG, "wangjianguo@example.com", "160.0");
        withdraw("50");
        openApplyCash(null, "wangjianguo@example.com", "110.0");
        withdraw("100");
        openApplyCash(null, "wangjianguo@example.com", "10.0");
        Stand.click(R.id.tv_common_right_title);
        ActivityCashRecord records = Stand.waitFor(ActivityCashRecord.class);
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.list);
        waitList(list, 2, Mode.BOTH);
        assertRows(list, R.id.item_cash_record_money, "提现 ￥100.0", "提现 ￥50.0");
        assertEquals("处理中", row(list, 0, R.id.item_cash_record_status));
        records.onPullUpToRefresh(list);
        waitList(list, 2, Mode.PULL_FROM_START);
    }

    /** J30: the bound account is changed after the ID check; a wrong ID number is refused. */
    @Test
    public void changeBoundAccountAfterIdCheck() {
        openMy(WANG, R.id.user_binding_rl);
        Stand.waitFor(ActivityBindingAccountOk.class);
        waitText(R.id.account, "wangjianguo@example.com");
        Stand.click(R.id.tv_common_right_title);
        Stand.waitFor(ActivityBindingAccount.class);
        assertEquals("王建国", text(R.id.username));
        Stand.type(R.id.real_id, "110101198003071235");
        Stand.click(R.id.next);
        Stand.waitForToast("身份证号码错误");
        Stand.type(R.id.real_id, "110101198003071234");
        Stand.click(R.id.next);
        Stand.waitForToast("验证成功，用户可重新绑定");
        Host.settle();
        Stand.click(R.id.next);
        waitVisible(R.id.name);
        Stand.type(R.id.name, "王建国");
        Stand.type(R.id.account, "13900000001");
        Stand.click(R.id.next);
        Stand.waitForToast("绑定成功");
        Stand.waitFor(ActivityBindingAccountOk.class);
        waitText(R.id.account, "13900000001");
    }

    /** Logs in, opens the 我的 tab and taps the row. */
    private static void openMy(String mobile, int row) {
        Stand.startApp();
        Stand.login(mobile, "abc12345");
        Stand.waitFor(ActivityMain.class);
        Stand.click(R.id.main_ll_tab3);
        Stand.click(row);
    }

    /** From the reward screen (after logging in when mobile is given), opens the withdrawal screen and waits for account and balance. */
    private static void openApplyCash(String mobile, String account, String balance) {
        if (mobile != null) {
            openMy(mobile, R.id.user_reward_rl);
        }
        Stand.waitFor(ActivityMyReward.class);
        Stand.click(R.id.withdraws_cash);
        Stand.waitFor(ActivityApplyCash.class);
        waitText(R.id.alipay_account, account);
        waitText(R.id.account_owner, balance);
    }

    /** Withdraws on the withdrawal screen and goes back from the OK screen to the reward screen. */
    private static void withdraw(String amount) {
        Stand.type(R.id.balanc, amount);
        Stand.click(R.id.send);
        Stand.waitFor(ActivityApplyCashOk.class);
        Stand.click(R.id.iv_common_left_title);
    }

    private static String text(int id) {
        View v = Host.current().findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static void waitText(final int id, final String expected) {
        assertTrue("expected " + expected + " but " + text(id), Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(id));
            }
        }, 15000));
    }

    private static void waitVisible(final int id) {
        assertTrue("not shown: " + id, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = Host.current().findViewById(id);
                return v != null && v.isShown();
            }
        }, 15000));
    }

    /** Waits until the list shows n rows and pulls in the given mode. */
    private static void waitList(final PullToRefreshListView list, final int n, final Mode mode) {
        assertTrue(rows(list) + " rows, " + list.getMode(), Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == n && list.getMode() == mode;
            }
        }, 15000));
    }

    private static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The text of a view in the list's row as the list draws it. */
    private static String row(PullToRefreshListView list, int position, int id) {
        ListView lv = list.getRefreshableView();
        View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + position, null, lv);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void assertRows(PullToRefreshListView list, int id, String... texts) {
        assertEquals(texts.length, rows(list));
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], row(list, i, id));
        }
    }
}
