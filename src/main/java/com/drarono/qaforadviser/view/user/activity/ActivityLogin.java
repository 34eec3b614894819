/*
 * Signs a user in, either with name and password or through WeChat, QQ or Weibo via UMShareAPI,
 * then chooses the next screen. Password login sends the password through RSAUtils.encode. When
 * the reply status is 110, it opens DialogImgVerify, whose Submit retries with the image code.
 * Third-party login first authorizes, then reads the platform profile, then sends api 2004; a 102
 * status switches to api 2005 requests that register a generated username, at most three times per
 * authorization. Every success saves the returned user and calls loginSuccess, which routes by the
 * user's active flag and a first-login list kept in preferences.
 */
package com.drarono.qaforadviser.view.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.ActivityManager;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.RSAUtils;
import com.drarono.qaforadviser.util.tools.Time;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogImgVerify;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityLogin extends FragmentActivityBase implements View.OnClickListener, DialogImgVerify.ImgVerifySubmitListener {


    /**
     * Seconds after a first back press during which a second press exits; quitRunnable clears
     * wantoQuit when it runs.
     */
    public static final int QUIT_SHOW_TIME = 2; //退出键提示窗口 提示显示时间
    public static final String QUIT_SHOW_WORD = "再按一次退出";   //提示窗口提示内容
    /**
     * Seconds after resuming before a progress dialog that is still showing gets closed by
     * dimissDialogRunnable.
     */
    public static final int AUTO_DIMISS_DIALOG_TIME = 5; //自动隐藏圈圈的时间
    private EditText nameET;
    private EditText passwordET;

    private TextView registTV;
    private TextView resetPasswordTV;
    private ImageView wxIV;
    private ImageView qqIV;
    private ImageView wbIV;
    private Button loginB;

    private UMShareAPI mShareAPI;
    private static final int THIRD_PARTY_LOGIN_WX = 0;
    private static final int THIRD_PARTY_LOGIN_QQ = 1;
    private static final int THIRD_PARTY_LOGIN_WB = 2;
    private final int ERROR_CODE_VERIFY = 110; //需要图片验证码的错误码

    /**
     * Set by the first back press and cleared by quitRunnable after QUIT_SHOW_TIME seconds.
     */
    private boolean wantoQuit;
    /**
     * False only between oauthVerify starting an authorization and that authorization's first
     * callback; while it is false, dimissDialogRunnable closes the dialog.
     */
    private boolean openCallBack;//第三方登录回调优先于返回判定
    private int thirdPartyType; //第三方登录类型
    private String thirdPartyToken; //第三方登录授权Token
    private String thirdPartyOpenID;//第三方登录微信openid
    private String thirdPartyName;  //第三方登录用户名
    /**
     * Reset to 0 by oauthVerify and increased after each 2005 request, so one authorization allows
     * at most BINDING_MAX_NUMBER binding requests.
     */
    private int thirdPartyBindingNum;   //第三方登录占用用户名第一次允许失败3次

    /**
     * Both binding codes are 102. On a 2004 reply, status 102 starts binding; on a 2005 reply, 102
     * retries with the platform name and 104 retries with the default android name.
     */
    private final int ERROR_CODE_BINDING_NULL = 102;
    private final int ERROR_CODE_BINDING_NAME = 102;
    private final int ERROR_COED_WRONG_NAME = 104;
    private final int BINDING_MAX_NUMBER = 3;


    private Runnable quitRunnable = new Runnable() {
        @Override
        public void run() {
            wantoQuit = false;
        }
    };

    private Runnable dimissDialogRunnable = new Runnable() {
        @Override
        public void run() {
            /**第三方授权回调未返回时才自动隐藏圈圈*/
            if (!openCallBack) {
                dismissDialog();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to UMShareAPI, which needs them to complete an authorization
        // started in oauthVerify.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On returning here with the progress dialog still up, a dismiss is scheduled after 5
        // seconds so the dialog is not left open while an authorization has not answered.
        if (null != dialogTurning && dialogTurning.isShowing()) {
            apiHandler.postDelayed(dimissDialogRunnable, AUTO_DIMISS_DIALOG_TIME * 1000);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void findViews() {
        nameET = (EditText) findViewById(R.id.login_user_name_et);
        passwordET = (EditText) findViewById(R.id.login_user_password_et);
        loginB = (Button) findViewById(R.id.login_button_b);

        registTV = (TextView) findViewById(R.id.login_regist_tv);
        resetPasswordTV = (TextView) findViewById(R.id.login_reset_password_tv);

        wxIV = (ImageView) findViewById(R.id.login_wx_iv);
        qqIV = (ImageView) findViewById(R.id.login_qq_iv);
        wbIV = (ImageView) findViewById(R.id.login_wb_iv);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        loginB.setOnClickListener(this);
        registTV.setOnClickListener(this);
        resetPasswordTV.setOnClickListener(this);
        wxIV.setOnClickListener(this);
        qqIV.setOnClickListener(this);
        wbIV.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        wantoQuit = false;
        // Starts true so dimissDialogRunnable closes nothing until an authorization is under way.
        openCallBack = true;
        initUmengLogin();
        initThirdPartyLoginIcon();
        nameET.setFocusable(true);
        nameET.setFocusableInTouchMode(true);
        nameET.requestFocus();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_wx_iv:
                oauthVerify(THIRD_PARTY_LOGIN_WX);
                break;
            case R.id.login_qq_iv:
                oauthVerify(THIRD_PARTY_LOGIN_QQ);
                break;
            case R.id.login_wb_iv:
                oauthVerify(THIRD_PARTY_LOGIN_WB);
                break;
            case R.id.login_button_b:
                // Plain login passes no image code; only Submit from DialogImgVerify supplies one.
                loginBitAuto(null, null);
                break;
            case R.id.login_regist_tv:
                redictToActivity(ActivityRegist.class, null);
                finish();
                break;
            case R.id.login_reset_password_tv:
                redictToActivity(ActivityResetPassword.class, null);
                finish();
                break;
            default:
                break;

        }
    }

    private void initThirdPartyLoginIcon() {

        // Counts the platforms whose app is found, and each missing app hides its icon and its
        // spacer view. For example, with only QQ installed num ends at 1 and the title stays; with
        // none installed it reaches 0 and the title is hidden too.
        int num = 3;

        if (!checkApkExist("com.tencent.mm")) {
            num--;
            wxIV.setVisibility(View.GONE);
            findViewById(R.id.login_other_null_1_v).setVisibility(View.GONE);
        }

        if (!checkApkExist("com.tencent.mobileqq")) {
            num--;
            qqIV.setVisibility(View.GONE);
            findViewById(R.id.login_other_null_2_v).setVisibility(View.GONE);
        }

        // Weibo counts as present if either of the two packages is found.
        if (!(checkApkExist("com.sina.weibo") || checkApkExist("com.sina.weibog3"))) {
            num--;
            wbIV.setVisibility(View.GONE);
            findViewById(R.id.login_other_null_3_v).setVisibility(View.GONE);
        }

        if (0 == num) {
            ((TextView) findViewById(R.id.login_other_title_tv)).setVisibility(View.GONE);
        }
    }

    private void initUmengLogin() {
        mShareAPI = UMShareAPI.get(this);
    }

    private void oauthVerify(int type) {
        // Per-attempt state is reset so that a token, openid, name or binding count from an
        // earlier attempt is not reused in the 2004 or 2005 requests.
        showDialog();
        thirdPartyType = type;
        thirdPartyName = "";
        thirdPartyToken = "";
        thirdPartyOpenID = "";
        thirdPartyBindingNum = 0;
        // From here until a callback arrives, onResume schedules dimissDialogRunnable, which will
        // close the dialog.
        openCallBack = false;
        SHARE_MEDIA platform = null;
        switch (type) {
            case THIRD_PARTY_LOGIN_WX:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case THIRD_PARTY_LOGIN_QQ:
                platform = SHARE_MEDIA.QQ;
                break;
            case THIRD_PARTY_LOGIN_WB:
                platform = SHARE_MEDIA.SINA;
                break;
        }

        /**获取授权token*/
        mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                openCallBack = true;
                thirdPartyToken = map.get("access_token");
                // Only WeChat supplies an openid; QQ and Weibo requests carry just the token.
                if (thirdPartyType == THIRD_PARTY_LOGIN_WX) {
                    thirdPartyOpenID = map.get("openid");
                }
                // The login request goes out once getPlatformInfo has answered, so that a binding
                // request uses the name it gives rather than the "android" name.
                /**回调取得登录用户名 用于创建第一登录用户*/
                mShareAPI.getPlatformInfo((Activity) mSelf, share_media, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // WeChat names come from nickname, and QQ and Weibo names from
                        // screen_name; the name is used only if binding is needed.
                        switch (thirdPartyType) {
                            case THIRD_PARTY_LOGIN_WX:
                                thirdPartyName = map.get("nickname");
                                break;
                            case THIRD_PARTY_LOGIN_QQ:
                            case THIRD_PARTY_LOGIN_WB:
                                thirdPartyName = map.get("screen_name");
                                break;
                        }
                        loginThirdParty();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // A profile error or cancel still attempts login with the token;
                        // thirdPartyName stays empty, so any binding falls back to the android
                        // name.
                        loginThirdParty();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        loginThirdParty();
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Authorization error or cancel only closes the dialog; no request is sent.
                openCallBack = true;
                dismissDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                openCallBack = true;
                dismissDialog();
            }
        });
    }

    private Handler apiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message is cast to ModelRes, and the branch is chosen by its api number.
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {
                case 2003:
                    // For 2003 the dialog closes on both outcomes; status 110 then opens the
                    // image-code dialog, and any other failure ends here.
                    dismissDialog();
                    if (m.isSuccess()) {
                        ModelUserInfo mui = (ModelUserInfo) m.getObj();
                        UserProxy.getInstance().saveUserInfo(mui);
                        loginSuccess();
                    } else {
                        int ec = m.getStatus();
                        if (ERROR_CODE_VERIFY == ec) {
                            showVerifyDialog();
                        }
                    }
                    break;
                case 2004:
                    // Api 2004 is the number loginThirdParty sets. The dialog stays up on status
                    // 102 because binding continues the same flow.
                    if (m.isSuccess()) {
                        dismissDialog();
                        ModelUserInfo mui = (ModelUserInfo) m.getObj();
                        UserProxy.getInstance().saveUserInfo(mui);
                        loginSuccess();
                    } else {
                        int ec = m.getStatus();
                        if (ERROR_CODE_BINDING_NULL == ec) {
                            bindingThirdParty(false);
                        } else {
                            dismissDialog();
                        }
                    }
                    break;
                case 2005:
                    if (m.isSuccess()) {
                        dismissDialog();
                        ModelUserInfo mui = (ModelUserInfo) m.getObj();
                        UserProxy.getInstance().saveUserInfo(mui);
                        loginSuccess();
                    } else {
                        int ec = m.getStatus();
                        // Both retries count toward BINDING_MAX_NUMBER, and any status other than
                        // 102 or 104 closes the dialog and ends the flow.
                        if (ERROR_CODE_BINDING_NAME == ec) {
                            bindingThirdParty(false);
                        } else if (ERROR_COED_WRONG_NAME == ec) {
                            bindingThirdParty(true);
                        } else {
                            dismissDialog();
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void Submit(String id, String code) {
        // Retries the password login with the image code, reading the name and password from the
        // fields again.
        loginBitAuto(id, code);
    }

    private void showVerifyDialog() {
        DialogImgVerify div = new DialogImgVerify(this, this);
        div.show();
    }


    private void loginSuccess() {

        String name;
        /**用于判断是否首次登录的记录名*/
        if (!TextUtils.isEmpty(thirdPartyToken)) {
            name = thirdPartyToken;
        } else {
            name = nameET.getText().toString();
        }

        // An active user already in the list goes to ActivityMain. An active user on a first login
        // goes to ActivityRegistSuccess if getAdviserAuthenticationStatus() is -1, else to
        // ActivityMain. A user who is not active goes to ActivityBindingMobile.
        if (UserProxy.getInstance().isActive()) {
            /*判断是否已经为非第一次登录*/
            if (checkLogined(name)) {
                redictToActivity(ActivityMain.class, null);
            } else {
                /**判断是否已经提交过审核*/
                if (-1 == UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus()) {
                    Intent i = new Intent();
                    i.putExtra("from", "ActivityLogin");
                    redictToActivity(ActivityRegistSuccess.class, i);
                } else {
                    redictToActivity(ActivityMain.class, null);
                }
            }
        } else {
            // Called only to record the name, so the next login under this name is not treated as
            // a first login.
            checkLogined(name);
            redictToActivity(ActivityBindingMobile.class, null);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press arms the exit and posts quitRunnable on apiHandler to disarm it
            // after 2 seconds; a second press in that window calls Exit on ActivityManager.
            if (!wantoQuit) {
                wantoQuit = true;
                showtoast(QUIT_SHOW_WORD);
                apiHandler.postDelayed(quitRunnable, QUIT_SHOW_TIME * 1000);
            } else {
                ActivityManager.getInstance().Exit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回当前安装的应用程序是否包含该包
     */
    private boolean checkApkExist(String packageName) {
        boolean exists = false;
        // An empty name counts as not installed; a missing package shows up as
        // NameNotFoundException.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                exists = true;
            } catch (PackageManager.NameNotFoundException e) {
                exists = false;
            }
        }
        return exists;
    }

    /**
     * 判断是否为非初次登录
     */
    //first_login:[username,]
    private boolean checkLogined(String username) {

        boolean hasLogined = false;
        // The list is stored as a JSON array string of names. With ["a"] stored, checking "b"
        // returns false and saves ["a","b"]; checking "b" again returns true.
        String loginedlist = PreferenceTool.get("first_login", "");

        if (!TextUtils.isEmpty(loginedlist)) {
            try {
                JSONArray ja = new JSONArray(loginedlist);
                for (int i = 0; i < ja.length(); i++) {
                    if (username.equals((String) ja.get(i))) {
                        hasLogined = true;
                        break;
                    }
                }

                if (!hasLogined) {
                    ja.put(username);
                    loginedlist = ja.toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            JSONArray ja = new JSONArray();
            ja.put(username);
            loginedlist = ja.toString();
        }

        // The list is written back on every call, even when nothing was added.
        PreferenceTool.put("first_login", loginedlist);
        PreferenceTool.commit();
        return hasLogined;
    }

    /**
     * 账户登录
     *
     * @param verifyID   图片验证码id
     * @param verifyCode 图片验证码
     */
    private void loginBitAuto(String verifyID, String verifyCode) {

        String name = nameET.getText().toString();
        String pw = passwordET.getText().toString();

        // Both fields must be non-empty; nothing else is checked before sending.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pw)) {
            showtoast("用户名和密码不能为空");
        } else {
            ModelUserReq mur = new ModelUserReq();
            mur.setUsername(name);

            mur.setPassword(RSAUtils.encode(pw));
            // The image-code fields are set only when both values are non-empty, which happens
            // only through Submit.
            if (!TextUtils.isEmpty(verifyID) && !TextUtils.isEmpty(verifyCode)) {
                mur.setVerify_id(verifyID);
                mur.setVerify_code(verifyCode);
            }
            mur.setmHandler(apiHandler);
            UserProxy.getInstance().login(mur);
            showDialog();
        }
    }

    /**
     * 第三方登录
     */
    private void loginThirdParty() {
        ModelUserReq mur = new ModelUserReq();
        // apiHandler routes the reply by this api number to its 2004 branch.
        mur.setmApi(2004);

        switch (thirdPartyType) {
            case THIRD_PARTY_LOGIN_WX:
                mur.setOpen_type("weixin");
                mur.setOpen_id(thirdPartyOpenID);
                break;
            case THIRD_PARTY_LOGIN_QQ:
                mur.setOpen_type("qq");
                break;
            case THIRD_PARTY_LOGIN_WB:
                mur.setOpen_type("weibo");
                break;
        }

        mur.setAccess_token(thirdPartyToken);
        mur.setmHandler(apiHandler);
        mur.setErrorToastOpen(false);   //需要第二次注册 因此不能统一提示
        mur.execute(mur);
    }

    /**
     * 绑定第三方用户名
     *
     * @param defaultname 是否强制使用默认用户名 android加数字
     */
    private void bindingThirdParty(boolean defaultname) {

        // Attempts while the count is 0, 1 or 2 send a request; once it reaches 3, the flow stops
        // with a toast and the dialog closes.
        if (BINDING_MAX_NUMBER > thirdPartyBindingNum) {
            ModelUserReq mur = new ModelUserReq();
            mur.setmApi(2005);

            // The username is the platform name, or "android" when that name is empty or
            // defaultname is set, followed by the last six characters of the current time as a
            // decimal string. For example, a time ending in 123456 with the name tom gives
            // tom123456.
            if (!TextUtils.isEmpty(thirdPartyName) && !defaultname) {
                String time = String.valueOf(Time.GetCurrentTime());
                mur.setUsername(thirdPartyName + time.substring(time.length() - 6, time.length()));
            } else {
                String time = String.valueOf(Time.GetCurrentTime());
                mur.setUsername("android" + time.substring(time.length() - 6, time.length()));
            }

            switch (thirdPartyType) {
                case THIRD_PARTY_LOGIN_WX:
                    mur.setOpen_type("weixin");
                    mur.setOpen_id(thirdPartyOpenID);
                    break;
                case THIRD_PARTY_LOGIN_QQ:
                    mur.setOpen_type("qq");
                    break;
                case THIRD_PARTY_LOGIN_WB:
                    mur.setOpen_type("weibo");
                    break;
            }

            mur.setAccess_token(thirdPartyToken);
            mur.setmHandler(apiHandler);
            mur.setErrorToastOpen(false);   //需要第二次注册 因此不能统一提示
            mur.execute(mur);
            // Counted after the request is sent, including the first request triggered by a 2004
            // reply.
            thirdPartyBindingNum++;
        } else {
            dismissDialog();
            showtoast("网络不给力，请稍后再试");
        }
    }
}
