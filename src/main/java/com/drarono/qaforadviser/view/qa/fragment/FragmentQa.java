/*
 * Hosts the question tabs: a ViewPager pages between a FragmentQaAnswer and a FragmentQaSolve, and
 * two MessageTitleQa titles are kept highlighted to match the current page, whether the user
 * swipes or taps a title. A category popup shows four toggle buttons whose on/off states are kept
 * in choosenState as "1"/"0" strings. When the popup is dismissed, those states are turned into a
 * comma-joined category id list. If that list differs from the last one sent, it is posted with
 * arg1 5 to the two static handlers that the child fragments register. A banner shown only for
 * authentication status -1 opens the authentication flow when tapped.
 */
package com.drarono.qaforadviser.view.qa.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterBaseFragment;
import com.drarono.qaforadviser.view.qa.view.MessageTitleQa;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep1;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;

public class FragmentQa extends FragmentBase implements ViewPager.OnPageChangeListener,View.OnClickListener {

    private ViewPager vp;
    /**
     * The list order fixes the page index: 0 is the answer fragment and 1 the solve fragment,
     * which onClick and onPageSelected rely on.
     */
    private ArrayList<Fragment> fragments;
    private MessageTitleQa answer_mt;
    private MessageTitleQa solve_mt;
    private FragmentQaAnswer fragment_answer;
    private FragmentQaSolve fragment_solve;
    /**
     * Only the size of this list is read, in onPageSelected, where it bounds the loop to two
     * passes.
     */
    private ArrayList<MessageTitleQa> flag;
    private RelativeLayout title_rl;
    private TextView category_tv;
    /**
     * One "1"/"0" flag per popup button, in order bt1 to bt4. findViews fills it with four entries
     * and onDismiss refills it with four, and setButton indexes a four-button array with it.
     */
    private ArrayList<String> choosenState;
    /**
     * Comma-joined ids of the selected categories, rebuilt by setCategoryButton each time the
     * popup is dismissed.
     */
    private String category;
    /**
     * FragmentQaAnswer's constructor assigns answerCategoryHandler. Both handlers must be set
     * before the popup is dismissed, because onDismiss sends to them.
     */
    public static Handler answerCategoryHandler;
    public static Handler solveCategoryHandler;
    private RelativeLayout unconfirm_rl;
	/**
	 * Last category list sent to the child handlers. It starts as "1,2", the value the default
	 * choosenState (1,1,0,0) produces, so dismissing an unchanged popup sends nothing.
	 */
	private String tempCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructing FragmentQaAnswer here also sets answerCategoryHandler through its
        // constructor.
        fragment_answer=new FragmentQaAnswer();
        fragment_solve=new FragmentQaSolve();
        fragments = new ArrayList<Fragment>();
        fragments.add(fragment_answer);
        fragments.add(fragment_solve);
        flag=new ArrayList<MessageTitleQa>();
        flag.add(answer_mt);
        flag.add(solve_mt);
        tempCategory="1,2";
    }
    
    @Override
    public void onResume() {
        super.onResume();
        //认证状态为 -1 时显示未认证提示
        if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 0) {
            unconfirm_rl.setVisibility(View.GONE);
        } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 1) {
            unconfirm_rl.setVisibility(View.GONE);
        } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == -1) {
            unconfirm_rl.setVisibility(View.VISIBLE);
        } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 2) {
            unconfirm_rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qa;
    }

    @Override
    protected void findViews(View view) {
        // Both preference keys are reset when the views are built. "hui_diao" is the value
        // FragmentQaAnswer.onResume reads to remove a question, so clearing it drops any value
        // left from before.
        PreferenceTool.put("others_to_chat", false);
        PreferenceTool.commit();
        PreferenceTool.put("hui_diao", "");
        PreferenceTool.commit();

        answer_mt=(MessageTitleQa) view.findViewById(R.id.qa_main_title_answer);
        answer_mt.SetText(R.string.qa_main_tab_answer);
        answer_mt.isCheck(true);
        answer_mt.SetColor(true);
        solve_mt=(MessageTitleQa) view.findViewById(R.id.qa_main_title_solve);
        solve_mt.SetText(R.string.qa_main_tab_solve);
        solve_mt.isCheck(false);
        solve_mt.SetColor(false);
        vp=(ViewPager) view.findViewById(R.id.qa_main_viewpager);
        // The children go through getChildFragmentManager because they live inside this fragment.
        // This fragment, as the pager listener, gets onPageSelected on each page change.
        vp.setAdapter(new AdapterBaseFragment(getChildFragmentManager(), fragments));
        vp.setOnPageChangeListener(this);
        // 类别筛选框
        title_rl=(RelativeLayout) view.findViewById(R.id.qa_main_title);
        category_tv=(TextView) view.findViewById(R.id.qa_main_title_category);
        category_tv.setText("类别");
        //未认证界面
        unconfirm_rl=(RelativeLayout) view.findViewById(R.id.qa_main_unconfirm_rl);
        // Same status check as in onResume, so the banner is correct on first display.
        if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 0) {
            unconfirm_rl.setVisibility(View.GONE);
        } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 1) {
            unconfirm_rl.setVisibility(View.GONE);
        } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == -1) {
            unconfirm_rl.setVisibility(View.VISIBLE);
        } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 2) {
            unconfirm_rl.setVisibility(View.GONE);
        }
        choosenState=new ArrayList<String>();
        //默认选中前两个类别
        choosenState.add("1");
        choosenState.add("1");
        choosenState.add("0");
        choosenState.add("0");
    }

    @Override
    protected void setupViews(Bundle bundle) {

    }

    @Override

    protected void setListener() {
        // All four views share onClick, which dispatches on the view id.
        unconfirm_rl.setOnClickListener(this);
        category_tv.setOnClickListener(this);
        answer_mt.setOnClickListener(this);
        solve_mt.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int arg0) {
        // The last pass decides the result. For page 0, the i=0 pass marks solve, then the i=1
        // pass takes the else branch and marks answer. For page 1 the order reverses and solve
        // ends up checked. So page 0 highlights answer and page 1 highlights solve.
        for (int i = 0; i < flag.size(); i++) {
            if (arg0 == i) {
                solve_mt.isCheck(true);
                answer_mt.isCheck(false);
                answer_mt.SetColor(false);
                solve_mt.SetColor(true);
            } else {
                solve_mt.isCheck(false);
                answer_mt.isCheck(true);
                answer_mt.SetColor(true);
                solve_mt.SetColor(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.qa_main_title_solve:
            // When the page actually changes, setCurrentItem also fires onPageSelected, which sets
            // the title colors; this branch itself sets only the checked state.
            vp.setCurrentItem(1, true);
            answer_mt.isCheck(false);
            solve_mt.isCheck(true);
            U.p(getActivity(), U.U_QA_WAIT_SOLVE);
            break;
        case R.id.qa_main_title_answer:
            vp.setCurrentItem(0, true);
            answer_mt.isCheck(true);
            solve_mt.isCheck(false);
            U.p(getActivity(), U.U_QA_WAIT_ANSWER);
            break;
        case R.id.qa_main_title_category:
            // The popup drops down under the whole title bar, not under the tapped text.
            showPopupWindow(title_rl);
            U.p(getActivity(), U.U_QA_CATEGORY);
            break;
        case R.id.qa_main_unconfirm_rl:
            Logic.jump(getActivity(), ActivityAuthenticationStep1.class);
            break;
        default:
            break;
        }
    }
    
    /**
     * Builds a new popup every time it opens. setButton restores the four buttons from
     * choosenState so the previous selection reappears.
     */
    private void showPopupWindow(View view) {
        
        View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_qa_category, null); 
        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.qa_main_popupwindow_dismiss_ll);
        final Button bt1 = (Button) contentView.findViewById(R.id.qa_main_popupwindow_bt1);
        final Button bt2 = (Button) contentView.findViewById(R.id.qa_main_popupwindow_bt2);
        final Button bt3 = (Button) contentView.findViewById(R.id.qa_main_popupwindow_bt3);
        final Button bt4 = (Button) contentView.findViewById(R.id.qa_main_popupwindow_bt4);
        setButton(bt1,bt2,bt3,bt4);
        // true makes the popup focusable, so it takes key and touch input.
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The selection lives in the button tags, because switchButton writes it there.
                // Copying the tags back into choosenState lets the next popup open with this
                // selection.
                choosenState.clear();
                choosenState.add((String) bt1.getTag());
                choosenState.add((String) bt2.getTag());
                choosenState.add((String) bt3.getTag());
                choosenState.add((String) bt4.getTag());
                setCategoryButton((String)bt1.getTag(),(String)bt2.getTag(),(String)bt3.getTag(),(String)bt4.getTag());
                // category is not null here, because switchButton refuses to turn off the last
                // selected button. Example: with bt2 and bt4 on, category is "2,5"; if
                // tempCategory was "1,2", both children receive "2,5" and tempCategory becomes
                // "2,5".
                if (!category.equals(tempCategory)) {
                    tempCategory=category;
                    
                    // Each handler gets its own Message, since a single Message cannot be queued
                    // twice.
                    Message msg = new Message();
                    msg.arg1 = 5;
                    msg.obj = category;
                    answerCategoryHandler.sendMessage(msg);
                    
                    Message msg2 = new Message();
                    msg2.arg1 = 5;
                    msg2.obj = category;
                    solveCategoryHandler.sendMessage(msg2);
                }   
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                // Tapping the surrounding layout closes the popup, which runs onDismiss and
                // applies the selection.
                case R.id.qa_main_popupwindow_dismiss_ll:
                    popupWindow.dismiss();
                    break;
                case R.id.qa_main_popupwindow_bt1:
                    // The tapped button goes first. The other three may follow in any order, since
                    // switchButton only checks that all three are off.
                    switchButton(bt1,bt2,bt3,bt4);
                    break;
                case R.id.qa_main_popupwindow_bt2:
                    switchButton(bt2,bt1,bt3,bt4);
                    break;
                case R.id.qa_main_popupwindow_bt3:
                    switchButton(bt3,bt2,bt1,bt4);
                    break;
                case R.id.qa_main_popupwindow_bt4:
                    switchButton(bt4,bt2,bt3,bt1);
                    break;
                default:
                    break;
                }
            }
        };
        ll.setOnClickListener(onClickListener);
        bt1.setOnClickListener(onClickListener);
        bt2.setOnClickListener(onClickListener);
        bt3.setOnClickListener(onClickListener);
        bt4.setOnClickListener(onClickListener);
        popupWindow.showAsDropDown(view,0,0);
    }
    
    /**
     * Toggles bt while keeping at least one button on: a button at "1" is turned off only if one
     * of the other three is still "1". Tag, background and text color are changed together, so the
     * tag matches what is drawn.
     */
    private void switchButton(Button bt,Button bt1,Button bt2,Button bt3) {
        if (bt.getTag().equals("1")) {
            if (!(bt1.getTag().equals("0") && bt2.getTag().equals("0") && bt3.getTag().equals("0"))) {
                bt.setBackgroundResource(R.drawable.popupwindow_qa_shape);
                bt.setTextColor(getResources().getColor(R.color.qa_main_adapter_pic_bg));
                bt.setTag("0");
            }
        } else {
            bt.setBackgroundColor(getResources().getColor(R.color.qa_main_adapter_pic_bg));
            bt.setTextColor(getResources().getColor(R.color.white));
            bt.setTag("1");
        }
    }
    
    private void setButton(Button bt1,Button bt2,Button bt3,Button bt4) {
        // Index i of choosenState maps to button i+1, and any value other than "0" counts as on.
        Button[] bts = new Button[]{bt1,bt2,bt3,bt4};
        for (int i = 0; i < choosenState.size(); i++) {
            if (choosenState.get(i).equals("0")) {
                bts[i].setBackgroundResource(R.drawable.popupwindow_qa_shape);
                bts[i].setTextColor(getResources().getColor(R.color.qa_main_adapter_pic_bg));
                bts[i].setTag("0");
            } else {
                bts[i].setBackgroundColor(getResources().getColor(R.color.qa_main_adapter_pic_bg));
                bts[i].setTextColor(getResources().getColor(R.color.white));
                bts[i].setTag("1");
            }
        }
    }
    
    /**
     * Joins, in button order, ids for the buttons whose tag is not "0", mapping buttons one to
     * four to ids 1, 2, 3 and 5. If all four are "0", category becomes null. Example: tags 1,0,1,1
     * give "1,3,5".
     */
    private void setCategoryButton(String s1,String s2,String s3,String s4) {
        String temp = null;
        if (!s1.equals("0")) {
            temp = "1";
        } 
        if (!s2.equals("0")){
            if (temp!=null) {
                temp += ",2";
            } else {
                temp = "2";
            }
        }
        if (!s3.equals("0")) {
            if (temp!=null) {
                temp += ",3";
            } else {
                temp = "3";
            }
        }
        if (!s4.equals("0")) {
            if (temp!=null) {
                temp += ",5";
            } else {
                temp = "5";
            }
        }
        category=temp;
    }
}
