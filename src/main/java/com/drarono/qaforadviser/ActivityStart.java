/*
 * Runs the launch screen: it starts the push service and saves the device token it receives into
 * the app info that ActivityMain later uses for push registration. On a first launch, with no
 * "first_start" flag saved, it shows a swipeable series of welcome images whose last page reveals
 * a button that saves the flag and opens login. On later launches it waits two seconds and then
 * routes by login state to login, mobile binding, or the main screen, finishing itself so back
 * does not return here.
 */
package com.drarono.qaforadviser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.drarono.qaforadviser.model.ModelAppInfo;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.activity.ActivityBindingMobile;
import com.drarono.qaforadviser.view.user.activity.ActivityLogin;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.PagerControl;

import java.util.ArrayList;
import java.util.List;

public class ActivityStart extends FragmentActivityBase implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Page order of the welcome pager follows this array.
     */
    public static final int[] WELCOME_RES = {R.mipmap.welcome_0,
            R.mipmap.welcome_1, R.mipmap.welcome_2, R.mipmap.welcome_3};
    // 启动页面显示时间
    private final int START_SHOW_TIME = 2;
    private AdapterWelcome vpAdapter;
    private List<View> welcomeViews;
    private ViewPager welcomeVp;
    private PagerControl welcomePC;
    private ImageView welcomeButton;

    private PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPush();
    }

    private void initPush() {
        mPushAgent = PushAgent.getInstance(this);

        mPushAgent.setPushCheck(true);

        // The token arrives asynchronously in this callback, so it may be saved after the splash
        // has already moved on; ActivityMain only registers push once a token is present.
        mPushAgent.enable(new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String registrationId) {
                if (Config.SHOW_LOG_PRINT) {
                    System.out.println("device_token:" + registrationId);
                }
                // 注册成功会返回deviceToken，保存下来
                ModelAppInfo appInfo = Config.getAppInfo();
                appInfo.setDevice_token(registrationId);
                Config.saveAppInfo(appInfo);
                System.out.println("device_token:" + Config.getAppInfo().getDevice_token());
            }
        });
        mPushAgent.onAppStart();
        // 设置推送消息到达的渠道

        mPushAgent.setMessageChannel(Tool.GetChannel(this));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void fetchData() {
        // 第一次启动
        if (!PreferenceTool.get("first_start", false)) {
            Welcome();
        } else {
            jumpHandler.postDelayed(jumpRunnable, START_SHOW_TIME * 1000);
        }
    }

    // 新用户显示欢迎页
    private void Welcome() {
        welcomeButton = (ImageView) findViewById(R.id.start_welcome_button_iv);
        welcomeButton.setOnClickListener(this);

        welcomePC = (PagerControl) findViewById(R.id.start_welcome_pager_control_pc);
        welcomePC.setVisibility(View.VISIBLE);
        // The indicator starts on page 0, matching the pager's initial page.
        welcomePC.SetRound(0);

        welcomeViews = new ArrayList<View>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < WELCOME_RES.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageResource(WELCOME_RES[i]);
            // FIT_XY stretches each image to the view's bounds, ignoring its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            welcomeViews.add(iv);
        }
        welcomeVp = (ViewPager) findViewById(R.id.start_welcome_vp);
        welcomeVp.setVisibility(View.VISIBLE);
        welcomeVp.setOnPageChangeListener(this);

        vpAdapter = new AdapterWelcome(welcomeViews);
        welcomeVp.setAdapter(vpAdapter);

        ImageView mView = (ImageView) findViewById(R.id.start_icon_iv);
        // The plain splash icon is hidden so only the welcome pages are visible.
        mView.setVisibility(View.GONE);
    }

    /**
     * Carries no messages of its own; it only schedules jumpRunnable on the main thread.
     */
    private Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 简单处理

            super.handleMessage(msg);
        }
    };
    // 启动页显示结束后按登录状态跳转
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {

            // Logged-in users without a bound mobile are sent to binding first; anyone not logged
            // in goes to login.
            if (UserProxy.getInstance().isLogin()) {
                // 未绑定手机
                if (!UserProxy.getInstance().isActive()) {
                    Logic.jump(ActivityStart.this, ActivityBindingMobile.class);
                } else {
                    // Activity跳转切换
                    Logic.jump(ActivityStart.this, ActivityMain.class);
                }
            } else {
                // Activity跳转切换
                Logic.jump(ActivityStart.this, ActivityLogin.class);
            }
            ActivityStart.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early cancels its jump.
        jumpHandler.removeCallbacks(jumpRunnable);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.start_welcome_button_iv:
                // The flag is committed before leaving, so the welcome pages are skipped on every
                // later launch, where the timed routing applies instead.
                PreferenceTool.put("first_start", true);
                PreferenceTool.commit();
                Logic.jump(ActivityStart.this, ActivityLogin.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        welcomePC.SetRound(arg0);

        // 如果滑动到最後一張圖
        if ((vpAdapter.getCount() - 1) == arg0) {
            welcomeButton.setVisibility(View.VISIBLE);
        } else {
            welcomeButton.setVisibility(View.GONE);
        }
    }
}
