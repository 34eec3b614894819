package com.drarono.qaforadviser.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.model.ModelImage;
import com.drarono.qaforadviser.model.ModelMessage;
import com.drarono.qaforadviser.view.msg.MsgManager;
import com.drarono.qaforadviser.view.msg.activity.ActivityAcceptMsg;
import com.drarono.qaforadviser.view.my.activity.ActivityAnswerOrganization;
import com.drarono.qaforadviser.view.my.activity.ActivityAnswerPunishment;
import com.drarono.qaforadviser.view.my.activity.ActivityAnswerRegulate;
import com.drarono.qaforadviser.view.my.activity.ActivityAnswerReward;
import com.drarono.qaforadviser.view.my.activity.ActivityApplyCashOkNew;
import com.drarono.qaforadviser.view.my.activity.ActivityCashRecord;
import com.drarono.qaforadviser.view.my.activity.ActivityEditNickName;
import com.drarono.qaforadviser.view.my.activity.ActivityFeedbackNew;
import com.drarono.qaforadviser.view.my.activity.ActivityMyEssentialRead;
import com.drarono.qaforadviser.view.my.activity.ActivityUserGrade;
import com.drarono.qaforadviser.view.user.activity.ActivityRegist1;
import com.drarono.qaforadviser.view.user.activity.ActivityRegist2;
import com.drarono.qaforadviser.view.user.activity.ActivityRegistSuccess;
import com.drarono.qaforadviser.view.user.activity.ActivityResetPassword1;
import com.drarono.qaforadviser.view.user.activity.ActivityResetPassword2;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the screens from other versions, each started by an Intent with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Before
    public void setUp() {
        // Stand.start sets the system properties for the server address and RSA key, so it has to
        // run before startApp or loginAs launch the app.
        Stand.start();
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's Stand.start begin again from the seed data
        // rather than from this test's registrations or deletions.
        Stand.stop();
    }

    /** Regist1 (4003) then Regist2 (2006) register and show the success screen; two passwords that differ are refused. */
    @Test
    public void olderRegistrationRegistersInTwoSteps() {
        // startApp marks the first start as done and runs the looper 2100 ms past the splash; only
        // then is Regist1 started on top.
        Stand.startApp();
        Host.start(screen(ActivityRegist1.class));
        Stand.type(R.id.login_regist_mobile_et, "13800138001");
        Stand.click(R.id.login_regist_get_sms_code_tv);
        Stand.waitForToast("已向您的手机发送验证短信");
        // The code is read from the server's staff for this number, so the exact code issued in
        // reply to the click above is typed.
        Stand.type(R.id.login_regist_sms_code_et, Stand.server.staff().smsCode("13800138001"));
        Stand.click(R.id.login_regist_button_b);
        Stand.waitFor(ActivityRegist2.class);
        Stand.type(R.id.login_regist_nickname_et, "新顾问小赵");
        Stand.type(R.id.login_regist_password_et, "abc123");
        // This confirmation differs from the password by its last character, so the click must be
        // refused with the toast below and the screen must stay on Regist2.
        Stand.type(R.id.login_regist_password_s_et, "abc124");
        Stand.click(R.id.login_regist_button_b);
        Stand.waitForToast("密码不一致");
        // Only the confirmation is corrected; the nickname and first password typed earlier are
        // still in their fields.
        Stand.type(R.id.login_regist_password_s_et, "abc123");
        Stand.click(R.id.login_regist_button_b);
        Stand.waitFor(ActivityRegistSuccess.class);
    }

    /** ResetPassword1 (4004) then ResetPassword2 (2007) lead back to the login screen, where the new password logs in. */
    @Test
    public void olderPasswordResetLetsTheNewPasswordLogIn() {
        Stand.startApp();
        Host.start(screen(ActivityResetPassword1.class));
        Stand.type(R.id.login_reset_password_mobile_et, "13900000002");
        Stand.click(R.id.login_reset_password_get_sms_code_tv);
        Stand.waitForToast("已向您的手机发送验证短信");
        Stand.type(R.id.login_reset_password_sms_code_et, Stand.server.staff().smsCode("13900000002"));
        Stand.click(R.id.login_reset_password_confirm_button_b);
        Stand.waitFor(ActivityResetPassword2.class);
        Stand.type(R.id.login_reset_password_password_et, "new54321");
        Stand.type(R.id.login_reset_password_password_s_et, "new54321");
        Stand.click(R.id.login_reset_password_confirm_button_b);
        Stand.waitForToast("密码修改成功");
        // Stand.login first waits for ActivityLogin, so this line also checks that the reset flow
        // returned to the login screen.
        Stand.login("13900000002", "new54321");
        Stand.waitFor(ActivityMain.class);
    }

    /** MyEssentialRead: selecting each of the four pictures opens its rule screen; Back returns to the gallery. */
    @Test
    public void essentialReadOpensTheRuleScreenOfEachPicture() {
        Stand.startApp();
        Activity read = Host.start(screen(ActivityMyEssentialRead.class));
        Gallery gallery = (Gallery) read.findViewById(R.id.user_essential_gallery);
        // rules[i] and titles[i] pair up by index with gallery positions 0 to 3, so both arrays
        // must keep the order of the gallery's pictures.
        Class<?>[] rules = {ActivityAnswerOrganization.class, ActivityAnswerRegulate.class,
                ActivityAnswerReward.class, ActivityAnswerPunishment.class};
        String[] titles = {"投靠组织", "答题规范", "奖励规范", "惩罚方法"};
        for (int i = 0; i < rules.length; i++) {
            // Running the looper after setSelection lets the gallery lay out the selected view
            // before getSelectedView hands it to performItemClick.
            gallery.setSelection(i);
            Host.run(200);
            gallery.performItemClick(gallery.getSelectedView(), i, i);
            // asSubclass turns the Class<?> into a Class of Activity, which is the type
            // Stand.waitFor requires.
            Activity rule = Stand.waitFor(rules[i].asSubclass(Activity.class));
            assertEquals(titles[i], text(rule, R.id.tv_common_center_title));
            // Back is sent as a key event to the rule screen; after 1200 ms of looper time,
            // assertSame checks that the very same gallery instance is on top again and no new one
            // was created.
            rule.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Host.run(1200);
            assertSame(read, Host.current());
        }
    }

    /** FeedbackNew: the account name is set off in colour; long press saves the picture, and with WeChat installed opens the account. */
    @Test
    public void feedbackNewSavesThePictureAndOpensTheAccountInWeChat() {
        // External storage is reported as mounted before the screen starts, ahead of the picture
        // saves that follow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Stand.startApp();
        Activity feedback = Host.start(screen(ActivityFeedbackNew.class));
        Spanned text = (Spanned) ((TextView) feedback.findViewById(R.id.txt)).getText();
        // Only the first ForegroundColorSpan is checked; if there were none, the [0] index would
        // throw and fail the test.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("汽车知道的顾问们", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        feedback.findViewById(R.id.img).performLongClick();
        // The long click opens a dialog; its album entry is clicked through the dialog Robolectric
        // recorded last.
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Stand.waitForToast("保存成功");
        // a media store that takes no picture
        Stand.mediaStore(uri -> null);
        feedback.findViewById(R.id.img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // The same gesture as above now has to end in the failure toast, because the provider
        // registered just before answers every query with null.
        Stand.waitForToast("保存失败");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a PackageInfo named com.tencent.mm makes the shadow package manager report
        // WeChat as present before the next long press.
        shadowOf(feedback.getPackageManager()).installPackage(weChat);
        feedback.findViewById(R.id.img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        assertEquals(Config.WEIXIN_GONGZHONGHAO, WXAPIFactory.getLastReq().toUserName);
    }

    /** ApplyCashOkNew opens the cash record after 3 seconds and closes. */
    @Test
    public void applyCashOkNewOpensTheCashRecordAfterThreeSeconds() {
        loginAs("13900000001");
        Activity ok = Host.start(screen(ActivityApplyCashOkNew.class));
        // Host.run(2800) returns the screen on top after 2.8 s of looper time; it must still be
        // this screen, so the switch cannot happen early, and the wait below then sees the cash
        // record.
        assertSame(ok, Host.run(2800));
        Stand.waitFor(ActivityCashRecord.class);
    }

    /** Both PhotoDetailActivity classes page through the pictures passed in; the common one saves the one shown. */
    @Test
    public void photoDetailPagesThroughThePicturesAndSavesTheShownOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ArrayList<ModelImage> images = new ArrayList<ModelImage>();
        for (String name : new String[]{"前脸", "侧面", "内饰"}) {
            ModelImage image = new ModelImage();
            image.setName(name);
            image.setUrl(Stand.server.url() + "/files/pic/photo" + images.size() + ".png");
            images.add(image);
        }
        Stand.startApp();
        // Position 1 starts on the second of the three pictures, so the counter reads 2/3, the
        // 1-based index over the count.
        Activity qa = Host.start(screen(com.drarono.qaforadviser.view.qa.activity.PhotoDetailActivity.class)
                .putExtra("data", images).putExtra("position", 1));
        assertEquals("2/3", text(qa, R.id.photos_num));
        ((ViewPager) qa.findViewById(R.id.myViewGroup)).setCurrentItem(2);
        assertEquals("3/3", text(qa, R.id.photos_num));
        // The first screen is finished so that the second PhotoDetailActivity starts as the only
        // one on top.
        qa.finish();
        // No position extra is passed, so this screen starts on the first picture, 前脸.
        final Activity common = Host.start(screen(com.drarono.qaforadviser.view.common.activity.PhotoDetailActivity.class)
                .putExtra("data", images));
        assertEquals("前脸", text(common, R.id.pic_name));
        ((ViewPager) common.findViewById(R.id.myViewGroup)).setCurrentItem(1);
        assertEquals("侧面", text(common, R.id.pic_name));
        // The save is clicked again on every poll because the shown picture may not have loaded
        // yet; polling stops once the success toast with the folder path appears.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                common.findViewById(R.id.savePic).performClick();
                return "保存成功:/QaForAdviser/down/".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 15000));
        // Exactly one file is required in the folder, even though the poll above may have clicked
        // save more than once.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "QaForAdviser/down").list().length);
    }

    /** AcceptMsg shows the category of the position passed, marks it read (the counts reach MsgManager) and deletes. */
    @Test
    public void acceptMsgShowsTheCategoryMarksItReadAndDeletes() {
        loginAs("13900000001");
        // Position 0 selects the notice category, which the title 通知 confirms.
        final Activity notices = Host.start(screen(ActivityAcceptMsg.class).putExtra("position", 0));
        assertEquals("通知", text(notices, R.id.tv_common_center_title));
        final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.accessmsg_listview)).getRefreshableView();
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wrapped adapter is counted, so the pull-to-refresh header is left out; the
                // same poll also waits until the unread reply count of 3 has reached MsgManager.
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1
                        && MsgManager.getUnread().getReply() == 3;
            }
        }, 15000));
        // Once the list has loaded, the notice count is 0, so opening the category marked the
        // notices read.
        assertEquals(0, MsgManager.getUnread().getNotice());
        // Position 1 is the first message, because the list view's position 0 is the
        // pull-to-refresh header.
        assertEquals("恭喜您，顾问认证已通过！", ((ModelMessage) list.getItemAtPosition(1)).getContent());
        // The long-click listener is called directly with a null view, which is enough to open the
        // delete dialog for the row at position 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // clickText searches the dialog's whole decor view for the TextView labelled 确认.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        Stand.waitForToast("删除成功");
        // Deleting the only notice must leave the empty-list text in place of the rows.
        waitForText(notices, R.id.no_message_txt, "暂无通知消息");
    }

    /** AcceptMsg past page one: an empty next page keeps the rows and ends pulling up; a read mark or a delete shows page one again. */
    @Test
    public void acceptMsgKeepsItsRowsPastPageOneAndReloadsAfterReadOrDelete() {
        loginAs("13900000001");
        int user = Stand.server.staff().userIdOf("13900000001");
        // The seven replies are posted before the screen starts, so the first page already holds
        // the 10 rows awaited below.
        for (int i = 1; i <= 7; i++) {
            Stand.server.staff().postReply(user, "回复" + i, "", null);
        }
        ActivityAcceptMsg replies = (ActivityAcceptMsg) Host.start(screen(ActivityAcceptMsg.class).putExtra("position", 2));
        PullToRefreshListView view = (PullToRefreshListView) replies.findViewById(R.id.accessmsg_listview);
        final ListView list = view.getRefreshableView();
        waitForRows(list, 10);
        // A footer loading layout in the current mode means pull-up loading is still on.
        assertTrue(view.getMode().showFooterLoadingLayout());
        // Pull-up is called directly; Stand.quiet then waits until the app has sent no request for
        // half a second, so the empty next page has been handled before the checks.
        replies.onPullUpToRefresh(view);
        Stand.quiet();
        // The empty-message view stays hidden, so the 10 rows are kept, and the mode drops back to
        // PULL_FROM_START, which turns pull-up off.
        assertEquals(View.GONE, replies.findViewById(R.id.no_message).getVisibility());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, view.getMode());
        // Clicking row 1 marks that message read; the poll waits until the model in the list
        // reports it read.
        list.performItemClick(null, 1, 0);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ModelMessage) list.getItemAtPosition(1)).isHasRead();
            }
        }, 15000));
        // Pull-up being on again shows that the read mark reloaded page one and reset the mode.
        assertTrue(view.getMode().showFooterLoadingLayout());
        replies.onPullUpToRefresh(view);
        Stand.quiet();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        Stand.waitForToast("删除成功");
        // Deleting one of the 10 rows must leave 9 after page one is shown again.
        waitForRows(list, 9);
    }

    /** UserGrade shows experience, adoptions and credit with their bars from 2023. */
    @Test
    public void userGradeShowsTheLevelFromTheServer() {
        loginAs("13900000001");
        final Activity grade = Host.start(screen(ActivityUserGrade.class));
        // next_experience reaching 200 signals that the server's level reply has been applied;
        // only after that are the other fields read.
        waitForText(grade, R.id.next_experience_value, "200");
        assertEquals("150", text(grade, R.id.experience_value));
        // An experience of 150 out of the 200 needed for the next level gives a progress of 75.
        assertEquals(75, ((ProgressBar) grade.findViewById(R.id.pb_experience_progressbar)).getProgress());
        assertEquals(50, ((ProgressBar) grade.findViewById(R.id.pb_adopt_progressbar)).getProgress());
        assertEquals(View.VISIBLE, grade.findViewById(R.id.credit_img).getVisibility());
    }

    /** EditNickName saves the nickname (2022) into the user the app holds; under 3 characters 保存 is off, empty is refused; as the profession editor it saves the profession (2015) and keeps the nickname. */
    @Test
    public void editNickNameSavesTheNickname() {
        loginAs("13900000001");
        // The type extra picks what the editor saves: nickname here and profession further down.
        Activity edit = Host.start(screen(ActivityEditNickName.class).putExtra("type", "nickname"));
        assertEquals("老王说车", text(edit, R.id.edit_note_et));
        Stand.type(R.id.edit_note_et, "");
        // Once the field is cleared, the save title is no longer clickable.
        assertFalse(edit.findViewById(R.id.tv_common_right_title).isClickable());
        Stand.click(R.id.tv_common_right_title); // performClick reaches the check behind the disabled 保存
        Stand.waitForToast("昵称不能为空");
        Stand.type(R.id.edit_note_et, "小王顾问");
        Stand.click(R.id.tv_common_right_title);
        Stand.waitForToast("操作成功");
        Stand.waitFor(ActivityMain.class);
        // The nickname must reach the user object that UserProxy holds, not only the server.
        assertEquals("小王顾问", UserProxy.getInstance().getCurrentUser().getUserName());

        Host.start(screen(ActivityEditNickName.class).putExtra("type", "profession"));
        Stand.type(R.id.edit_note_et, "维修技师");
        // Toasts are reset so the 操作成功 left over from the nickname save cannot satisfy the wait
        // below.
        ShadowToast.reset();
        Stand.click(R.id.tv_common_right_title);
        Stand.waitForToast("操作成功");
        Stand.waitFor(ActivityMain.class);
        // Saving the profession must leave the nickname saved above unchanged.
        assertEquals("小王顾问", UserProxy.getInstance().getCurrentUser().getUserName());
        assertEquals("维修技师", UserProxy.getInstance().getCurrentUser().getAdviserInfo().getOccupation());
    }

    /**
     * Starts the app, logs in with abc12345 and waits for the main screen; the tests that need a
     * session begin with this.
     */
    private static void loginAs(String mobile) {
        Stand.startApp();
        Stand.login(mobile, "abc12345");
        Stand.waitFor(ActivityMain.class);
    }

    /**
     * Intents are built against the Robolectric application context, so any screen class can be
     * started without an activity on top.
     */
    private static Intent screen(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 15 s, reading the view by id again on each try, so a view whose text is set
     * late still matches.
     */
    private static void waitForText(final Activity activity, final int id, final String text) {
        assertTrue("expected " + text, Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        }, 15000));
    }

    /**
     * Compares the wrapped adapter's count, so the header and footer of the pull-to-refresh list
     * never add to the rows.
     */
    private static void waitForRows(final ListView list, final int rows) {
        assertTrue("expected " + rows + " rows", Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == rows;
            }
        }, 15000));
    }

    /**
     * Walks the tree depth first and clicks every TextView with this exact text, not just the
     * first one found; Host.settle runs at every node visited.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        Host.settle();
    }
}
