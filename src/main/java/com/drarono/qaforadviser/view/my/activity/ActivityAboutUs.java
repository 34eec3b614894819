/*
 * Shows the about screen with entries for version info, feedback and logging out. Version info and
 * feedback each start their own activity. Logging out first asks for confirmation, then shows a
 * progress dialog and passes mHandler to UserProxy.loginOut. The handler closes that dialog and
 * acts on a response with API code 2002. On success it clears the stored user, opens ActivityLogin
 * and finishes this screen; otherwise it toasts a failure.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.activity.ActivityLogin;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogCancelable;

/**
 * 类的描述:关于我们Activity
 */
public class ActivityAboutUs extends FragmentActivityBase implements View.OnClickListener{
	
	private TextView centerTitle;
	private TextView versionInfo;
	private TextView loginOut;
	private TextView feedback;
	private DialogCancelable loginDialog;
	
	@Override
    protected int getLayoutId() {
        return R.layout.activity_user_us;
    }

    /**
     * @Description: 寻找控件
     */
    @Override
    protected void findViews() {
        centerTitle=(TextView) findViewById(R.id.tv_common_center_title);
        versionInfo=(TextView) findViewById(R.id.version_info);
        loginOut=(TextView) findViewById(R.id.login_out);
        feedback = (TextView) findViewById(R.id.feedback);
        
        // The shared title bar's left image is made visible and becomes a back button that only
        // finishes this activity.
        ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityAboutUs.this.finish();
			}
		});
    }

    /**
     * @Description: 初始化
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    /**
     * @Description: 加载Listener
     */
    @Override
    protected void setListener() {
    	// These views are assigned in findViews, so that method must have run before this one or
    	// these calls hit null fields.
    	versionInfo.setOnClickListener(this);
    	loginOut.setOnClickListener(this);
    	feedback.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        centerTitle.setText("关于我们");
    }

    /**
     * @Description: 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_info:
                Intent intent = new Intent(this, ActivityVersionInfo.class);
                startActivity(intent);
                break;
            case R.id.feedback:
                Intent intent1 = new Intent(this, ActivityFeedback.class);
                startActivity(intent1);
                break;
            // Logout is not sent at once: the user must confirm in a dialog, and choosing cancel
            // just closes it with nothing sent.
            case R.id.login_out:
            	AlertDialog.Builder builder=new AlertDialog.Builder(this);
            	builder.setMessage("确认退出吗？");
            	builder.setTitle("提示");
            	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The confirm dialog closes before the progress dialog appears. The
							// request then starts with mHandler as its callback, and only mHandler
							// dismisses that progress dialog again.
							dialog.dismiss();
							showDialog();
			            	UserProxy.getInstance().loginOut(mHandler);
						}
					});
            	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
            	
            	Dialog dialog=builder.create();
            	dialog.show();
            	break;
        }
    }

    /**
     * Created in a field initializer while the activity is built, so it uses that thread's Looper,
     * and handleMessage runs there where views and toasts may be touched.
     */
    Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed before the message is inspected, so it also closes
            // when obj is null or carries an unhandled API code.
            dismissDialog();
            ModelRes mr = (ModelRes) msg.obj;

            if (mr != null) {
                // Only API code 2002 is handled; every other code falls through to default and
                // does nothing.
                switch (mr.getApi()) {
                    case 2002:
                    	
                        if(mr.isSuccess()) {
                        	// Local user data is cleared before moving to ActivityLogin. Finishing
                        	// afterwards keeps Back from returning to this screen.
                        	U.p(ActivityAboutUs.this, U.U_MY_LOGOUT);
                        	UserProxy.getInstance().clearUserInfo();
                            Tool.Toast(ActivityAboutUs.this,"退出成功",true);
                            redictToActivity(ActivityLogin.class,null);
                            ActivityAboutUs.this.finish();
                        }else{
                        	 Tool.Toast(ActivityAboutUs.this,"退出失败",true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

}
