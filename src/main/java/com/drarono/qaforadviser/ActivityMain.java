/*
 * Hosts the app's three main tabs (Q&A, messages, my page) as fragments that are all added once
 * and then shown or hidden, so switching tabs never recreates them. A tap on a tab, or a pending
 * jump found in onResume, starts a flip animation on that tab's button; the animation's progress
 * callback swaps the button highlight past the halfway point and switches the visible fragment
 * when it ends. The unread badge is driven by messages posted to mhandler, and the back key needs
 * two presses within two seconds to exit. When the app has a device token but no recorded push
 * registration, it registers once and stores the result in preferences.
 */
package com.drarono.qaforadviser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.common.constans.SP;
import com.drarono.qaforadviser.http.model.ModelPushRegReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.msg.fragment.FragmentMsg;
import com.drarono.qaforadviser.view.my.fragment.FragmentMy;
import com.drarono.qaforadviser.view.qa.fragment.FragmentQa;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.RotateAnimation;

public class ActivityMain extends FragmentActivityBase implements View.OnClickListener, RotateAnimation.InterpolatedTimeListener {
    private static final String TAG_QA = "QA";
    private static final String TAG_MSG = "MSG";
    private static final String TAG_MY = "MY";
    /**
     * Each tab layout and its button share a click target, so tapping anywhere on a tab acts like
     * tapping its button.
     */
    private LinearLayout main_ll_tab1, main_ll_tab2, main_ll_tab3;
    private Button bt_tab1, bt_tab2, bt_tab3;

    private TextView badgeView;

    FragmentQa fragment1;
    FragmentMsg fragment2;
    FragmentMy fragment3;


    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Target tab of the flip animation in progress; interpolatedTime reads it on every frame.
     */
    private int mIndex = 0;

    private static final int MAIN_ONE = 0;
    private static final int MAIN_TWO = 1;
    private static final int MAIN_THREE = 2;
    // 标识当前使用的标签页
    private int tabIndex = MAIN_ONE;
    // 三个标签按钮的数量
    private int BUTTONSIZE = 3;
    /**
     * bts, tvs and fs are all indexed by the MAIN_* constants, so index i of each belongs to the
     * same tab.
     */
    private Button[] bts = new Button[BUTTONSIZE];
    private TextView[] tvs = new TextView[BUTTONSIZE];
    private String[] fs = new String[BUTTONSIZE];
    private int msg_count = 0;
    /**
     * Set by the first back press and cleared by quitRunnable after two seconds or by fetchData.
     */
    private boolean wantoQuit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initFragment adds the three tab fragments anew, so none is restored from a rotation or a
        // process restore: restored ones would stay beside them under the same tags.
        super.onCreate(null);
        // Badge updates arrive as messages on mhandler, which is handed to Tool here.
        Tool.setMhandler(mhandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mian;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after use, so the jump to the intent's toTab (default 0)
        // happens once per set flag; toTab must be 0 to 2 because startAnim indexes bts with it.
        if (PreferenceTool.get("jump_to_tab_two", false)) {
            int to = getIntent().getIntExtra("toTab", 0);
            startAnim(to);
            PreferenceTool.save("jump_to_tab_two", false);
        }
    }

    @Override
    protected void findViews() {
        main_ll_tab1 = (LinearLayout) findViewById(R.id.main_ll_tab1);
        main_ll_tab2 = (LinearLayout) findViewById(R.id.main_ll_tab2);
        main_ll_tab3 = (LinearLayout) findViewById(R.id.main_ll_tab3);

        bt_tab1 = (Button) findViewById(R.id.main_bt_tab1);
        bt_tab2 = (Button) findViewById(R.id.main_bt_tab2);
        bt_tab3 = (Button) findViewById(R.id.main_bt_tab3);

        bts[0] = bt_tab1;
        bts[1] = bt_tab2;
        bts[2] = bt_tab3;

        tvs[0] = (TextView) findViewById(R.id.main_tv_tab1);
        tvs[1] = (TextView) findViewById(R.id.main_tv_tab2);
        tvs[2] = (TextView) findViewById(R.id.main_tv_tab3);

        // The first button starts selected to match the first fragment shown by initFragment.
        bts[0].setSelected(true);

        badgeView = (TextView) findViewById(R.id.tab_unread_msgs);

        initFragment();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        bt_tab1.setOnClickListener(this);
        bt_tab2.setOnClickListener(this);
        bt_tab3.setOnClickListener(this);
        main_ll_tab1.setOnClickListener(this);
        main_ll_tab2.setOnClickListener(this);
        main_ll_tab3.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        wantoQuit = false;

        print("reg:" + PreferenceTool.get("reg_push", false) + "/ishave:" + Judge.IsEffectiveCollection(Config.getAppInfo().getDevice_token()));
        // Registration runs only while no success has been recorded under "reg_push" and a device
        // token exists; a failed attempt leaves the flag false, so it is retried on the next
        // fetch.
        if (!PreferenceTool.get("reg_push", false)
                && Judge.IsEffectiveCollection(Config.getAppInfo().getDevice_token())) {
            regPush();
        }
    }

    private void initFragment() {
        fragment1 = new FragmentQa();
        fragment2 = new FragmentMsg();
        fragment3 = new FragmentMy();


        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // The tags also go into fs, because setCurrentTab finds the fragments by tag instead of
        // through the fields.
        fragmentTransaction.add(R.id.tabcontent, fragment1, TAG_QA);
        fragmentTransaction.add(R.id.tabcontent, fragment2, TAG_MSG);
        fragmentTransaction.add(R.id.tabcontent, fragment3, TAG_MY);

        fs[0] = TAG_QA;
        fs[1] = TAG_MSG;
        fs[2] = TAG_MY;

        // Hidden fragments stay attached and keep their state, so later tab switches only toggle
        // visibility.
        fragmentTransaction.show(fragment1);
        fragmentTransaction.hide(fragment2);
        fragmentTransaction.hide(fragment3);
        fragmentTransaction.commit();
    }

    // 更新未读消息角标
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SP.MAIN_SET_RED_POINT_NUM:
                    // A count from 1 to 9 gets the single red point and "5"-style text; 10 and
                    // above get the double background, and from 99 up the text is capped, so 42
                    // shows "42" while 99 and 150 both show "99+".
                    msg_count = msg.arg1;
                    if (msg_count > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        if (msg_count < 10) {
                            badgeView.setBackgroundResource(R.mipmap.cart_red_point);
                        } else {
                            badgeView.setBackgroundResource(R.mipmap.cart_red_point_double);
                        }
                        String str_msgs = msg_count >= 99 ? "99+" : "" + msg_count;
                        badgeView.setText(str_msgs);
                        badgeView.postInvalidate();
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    break;
                case SP.MAIN_SET_RED_POINT_SHOW: {
                    // Here arg1 works as a visibility flag: 1 shows an empty dot, any other value
                    // hides the badge but keeps its space.
                    msg_count = msg.arg1;
                    if (msg_count == 1)
                        badgeView.setVisibility(View.VISIBLE);
                    else
                        badgeView.setVisibility(View.INVISIBLE);
                    badgeView.setBackgroundResource(R.mipmap.cart_red_point);
                    badgeView.setText("");
                }
                default:
                    break;
            }
        }
    };
    // 用于延时重置退出标识
    private Handler quitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    //退出标识重置
    private Runnable quitRunnable = new Runnable() {
        public void run() {
            wantoQuit = false;
        }
    };

    // 注册到推送
    private void regPush() {
        ModelPushRegReq m = new ModelPushRegReq();
        // Requires a logged-in user, since the auth ticket is read from the current user without a
        // check.
        m.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        m.setDevice_token(Config.getAppInfo().getDevice_token());
        m.setmHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ModelRes modelRes = (ModelRes) msg.obj;
                // Only the reply for API 6001 is handled; success persists "reg_push" so fetchData
                // will not register again.
                switch (modelRes.getApi()) {
                    case 6001:
                        if (modelRes.isSuccess()) {
                            PreferenceTool.put("reg_push", true);
                            PreferenceTool.commit();
                        }
                        break;
                }
            }
        });
        m.execute(m);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_ll_tab1:
            case R.id.main_bt_tab1:
                U.p(ActivityMain.this, U.U_QA);
                startAnim(MAIN_ONE);
                break;
            case R.id.main_ll_tab2:
            case R.id.main_bt_tab2:
                U.p(ActivityMain.this, U.U_MSG);
                startAnim(MAIN_TWO);
                break;
            case R.id.main_ll_tab3:
            case R.id.main_bt_tab3:
                U.p(ActivityMain.this, U.U_MY);
                startAnim(MAIN_THREE);
                break;
        }
    }

    // 翻转动画
    private void startAnim(int index) {
        mIndex = index;
        Button bt = bts[index];
        // Rotates about the button's centre, so the size must already be laid out; before layout
        // both halves are 0 and the pivot falls at the corner.
        RotateAnimation rotateAnim = new RotateAnimation(
                bt.getWidth() / 2.0f, bt.getHeight()
                / 2.0f, false);
        if (rotateAnim != null) {
            rotateAnim.setInterpolatedTimeListener(this);
            // Keeps the end state of the flip after the animation finishes instead of snapping
            // back.
            rotateAnim.setFillAfter(true);
            bt.startAnimation(rotateAnim);
        }
    }

    // 切换按钮背景图和文字色彩
    private void switchButtonBG(int num) {
        // Exactly one button stays selected and orange; every other tab is reset to gray.
        for (int i = 0; i < BUTTONSIZE; i++) {
            if (i == num) {
                bts[i].setSelected(true);
                setOrange2TV(tvs[i]);
            } else {
                setGray2TV(tvs[i]);
                bts[i].setSelected(false);
            }
        }
    }

    private void setOrange2TV(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.orange));
    }

    private void setGray2TV(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.gray));
    }

    private void setCurrentTab(int index) {
        if (index != tabIndex) {
            // Each tab is shown or hidden by its tag in fs, so the tag order must match the MAIN_*
            // order.
            fragmentTransaction = fragmentManager.beginTransaction();
            for (int i = 0; i < BUTTONSIZE; i++) {
                Fragment f = fragmentManager.findFragmentByTag(fs[i]);
                if (i == index) {
                    fragmentTransaction.show(f);
                } else {
                    fragmentTransaction.hide(f);
                }
            }
            fragmentTransaction.commit();

        }
        // Set even when nothing changed, which keeps it equal to the tab the user last chose.
        tabIndex = index;
    }

    // 两次返回键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wantoQuit == false) {
                wantoQuit = true;
                showtoast("再按一次退出");
                // If the second press does not come within 2000 ms, quitRunnable clears the flag
                // and the next press shows the hint again.
                quitHandler.postDelayed(quitRunnable, 2000);
                return false;
            } else {
                ActivityManager.getInstance().Exit();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Every frame past the halfway point reapplies the highlight, so the new face appears
        // while the button is turned edge-on.
        if (interpolatedTime > 0.5f) {
            switchButtonBG(mIndex);
        }
        // Only the final frame with progress exactly 1 switches the fragment, so the content
        // changes after the flip completes.
        if (interpolatedTime == 1) {
            setCurrentTab(mIndex);
        }
    }
}
