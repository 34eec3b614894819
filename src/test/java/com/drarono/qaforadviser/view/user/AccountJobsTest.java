package com.drarono.qaforadviser.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.Host;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.Stand;
import com.drarono.qaforadviser.view.my.activity.ActivityAboutUs;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep1;
import com.drarono.qaforadviser.view.user.activity.ActivityBindingMobile;
import com.drarono.qaforadviser.view.user.activity.ActivityLogin;
import com.drarono.qaforadviser.view.user.activity.ActivityRegist;
import com.drarono.qaforadviser.view.user.activity.ActivityRegistSuccess;
import com.drarono.qaforadviser.view.user.activity.ActivityResetPassword;
import com.drarono.qaforadviser.view.user.activity.ActivityWebView;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogImgVerify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * J4 then J7: the agreement opens its page; a bad mobile or password is refused; a new user
     * registers with the code sent, opens certification, picks a type and comes straight back
     * (no step 2 follows), and Back there logs out.
     */
    @Test
    public void registerThenCertifyOrSkip() {
        Stand.startApp();
        Stand.click(R.id.login_regist_tv);
        Stand.click(R.id.login_regist_user_agreement_tv);
        Stand.waitFor(ActivityWebView.class);
        assertEquals("用户协议", text(R.id.tv_common_center_title));
        back();
        Stand.waitFor(ActivityRegist.class);
        Stand.type(R.id.login_regist_mobile_et, "1380013800");
        Stand.type(R.id.login_regist_sms_code_et, "123456");
        Stand.type(R.id.login_regist_password_et, "abc123");
        Stand.click(R.id.login_regist_button_b);
        Stand.waitForToast("请输入有效的手机号");
        Stand.type(R.id.login_regist_mobile_et, "13800138000");
        Stand.type(R.id.login_regist_password_et, "abc12");
        Stand.click(R.id.login_regist_button_b);
        Stand.waitForToast("请设置密码为6-16位英文或数字");
        back();
        Stand.register("13800138000", "abc123");
        Stand.waitFor(ActivityRegistSuccess.class);
        Stand.click(R.id.login_regist_success_authentication_button_b);
        Stand.waitFor(ActivityAuthenticationStep1.class);
        Stand.click(R.id.authentication_salesman_rl);
        back();
        Host.run(1500);
        Stand.waitFor(ActivityRegistSuccess.class);
        back();
        Stand.waitFor(ActivityLogin.class);
    }

    /** J2: empty fields are refused; after three wrong passwords the stand-in asks for the image code (110) and the code shown logs in. */
    @Test
    public void loginWithImageCode() throws Exception {
        Stand.startApp();
        Stand.login("13900000001", "");
        Stand.waitForToast("用户名和密码不能为空");
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            Stand.login("13900000001", "abc123456");
            Stand.waitForToast("用户名或密码错误");
        }
        Stand.login("13900000001", "abc12345");
        Stand.waitForToast("请输入图片验证码");
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogImgVerify && dialog.isShowing());
        final Field id = DialogImgVerify.class.getDeclaredField("verifyID");
        id.setAccessible(true);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return id.get(dialog) != null;
            }
        }, 15000));
        ((EditText) dialog.findViewById(R.id.dialog_img_verify_id_et))
                .setText(Stand.server.staff().imageCode((String) id.get(dialog)));
        dialog.findViewById(R.id.dialog_img_verify_button_b).performClick();
        Stand.waitFor(ActivityMain.class);
    }

    /** J5: the password is reset with the SMS code; the old one is refused with the stand-in's message, the new one logs in. */
    @Test
    public void resetPassword() {
        Stand.startApp();
        Stand.click(R.id.login_reset_password_tv);
        Stand.waitFor(ActivityResetPassword.class);
        Stand.type(R.id.login_reset_password_mobile_et, "13900000002");
        Stand.click(R.id.login_reset_password_get_sms_code_tv);
        Stand.waitForToast("已向您的手机发送验证短信");
        Stand.type(R.id.login_reset_password_sms_code_et, Stand.server.staff().smsCode("13900000002"));
        Stand.type(R.id.login_reset_password_password_et, "newpass1");
        Stand.click(R.id.login_reset_password_confirm_button_b);
        Stand.waitForToast("重置密码成功");
        Stand.login("13900000002", "abc12345");
        Stand.waitForToast("用户名或密码错误");
        Stand.login("13900000002", "newpass1");
        Stand.waitFor(ActivityMain.class);
    }

    /**
     * J3 then J6: only the installed app's icon shows; QQ sign-in finds no account (102), binds a
     * generated name (2005), and the inactive account is activated by binding a mobile; skipping
     * certification (J7) opens the main screen, as does a later start.
     */
    @Test
    public void thirdPartyLoginThenBindMobile() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Stand.startApp();
        Stand.waitFor(ActivityLogin.class);
        assertEquals(View.GONE, Host.current().findViewById(R.id.login_wx_iv).getVisibility());
        assertEquals(View.VISIBLE, Host.current().findViewById(R.id.login_qq_iv).getVisibility());
        assertEquals(View.GONE, Host.current().findViewById(R.id.login_wb_iv).getVisibility());
        Stand.click(R.id.login_qq_iv);
        Stand.waitFor(ActivityBindingMobile.class);
        Stand.type(R.id.login_binding_mobile_et, "13800138001");
        Stand.click(R.id.login_regist_get_sms_code_tv);
        Stand.waitForToast("已向您的手机发送验证短信");
        Stand.type(R.id.login_binding_sms_code_et, Stand.server.staff().smsCode("13800138001"));
        Stand.click(R.id.login_binding_button_b);
        Stand.waitFor(ActivityRegistSuccess.class);
        assertEquals("激活成功", text(R.id.tv_common_center_title));
        Stand.click(R.id.tv_common_right_title);
        Stand.waitFor(ActivityMain.class);
        Stand.startApp();
        Stand.waitFor(ActivityMain.class);
    }

    /** J35: log-out from About us leads to the login screen, the old ticket is refused (907), and a later start shows the login screen. */
    @Test
    public void logOutFromAboutUs() throws Exception {
        Stand.startApp();
        Stand.login("13900000001", "abc12345");
        Stand.waitFor(ActivityMain.class);
        String ticket = UserProxy.getInstance().getCurrentUser().getAuthTicket();
        Stand.click(R.id.main_ll_tab3);
        Host.run(1000);
        Stand.click(R.id.user_about_us_rl);
        Stand.waitFor(ActivityAboutUs.class);
        Stand.click(R.id.login_out);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stand.waitFor(ActivityLogin.class);
        try (InputStream in = new URL(Stand.server.url() + "/api/2011?auth_ticket=" + ticket).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"status\":907"));
        }
        Stand.startApp();
        assertTrue(Host.current() instanceof ActivityLogin);
        assertFalse(Host.SCREENS.contains(ActivityMain.class.getName()));
    }

    /** A disabled account (908) is logged out with a toast onto the login screen and can't log in again. */
    @Test
    public void disabledAccountIsLoggedOut() {
        Stand.startApp();
        Stand.login("13900000003", "abc12345");
        Stand.waitFor(ActivityMain.class);
        Stand.server.staff().disableAccount("13900000003");
        Stand.click(R.id.main_ll_tab3);
        Stand.waitForToast("您的账号被禁用！");
        Stand.login("13900000003", "abc12345");
        Stand.waitForToast("您的账号已被禁用");
    }

    /** J36: the first Back on the login or the main screen warns, a second one within two seconds ends the app. */
    @Test
    public void backTwiceEndsTheApp() {
        Stand.startApp();
        backTwiceEnds();
        Stand.startApp();
        Stand.login("13900000001", "abc12345");
        Stand.waitFor(ActivityMain.class);
        backTwiceEnds();
    }

    private static void backTwiceEnds() {
        Activity screen = Host.current();
        ShadowToast.reset();
        back();
        Stand.waitForToast("再按一次退出");
        assertFalse(screen.isFinishing());
        back();
        assertTrue(screen.isFinishing());
        assertNull(Host.current());
    }

    /** Presses and releases Back on the screen on top. */
    private static void back() {
        Activity screen = Host.current();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.settle();
    }

    private static String text(int id) {
        return ((TextView) Host.current().findViewById(id)).getText().toString();
    }
}
