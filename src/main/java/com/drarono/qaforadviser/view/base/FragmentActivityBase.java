/*
 * Abstract base for the app's fragment activities, with a fixed order of steps in onCreate. The
 * layout from getLayoutId is set, then init reads the screen size, TAG, resources and the
 * application instance. Then the subclass hooks run in this order: findViews, setupViews,
 * setListener, fetchData. Only after that is the activity registered with ActivityManager.
 * onResume and onPause report to MobclickAgent, and onDestroy dismisses the wait dialog and
 * unregisters the activity. Subclasses also share helpers for a wait dialog, a reused toast, gated
 * console logging and starting another activity.
 */
package com.drarono.qaforadviser.view.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.drarono.qaforadviser.ActivityManager;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.widget.DialogTurning;

/**
 * Activity 基类，所有的activity继承这个类
 * 
 */
public abstract class FragmentActivityBase extends FragmentActivity {

	/** 上下文 */
	protected static Context mSelf;

	/** 日志打印TAG 类名字 */
	public static String TAG;

	/** 屏幕的宽 */
	public int mScreenWidth;
	/** 屏幕高 */
	public int mScreenHeight;

	/** 资源信息 */
	public Resources mResource;

	/** 等待对话框 */
	public DialogTurning dialogTurning;

	/** application全局信息 */
	public ApplicationQaForAdviser mApplication;
	/** 公共提示语句，以作单例 */
	private Toast mToast;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mSelf is static and each new activity overwrites it, so it holds the most recently
		// created activity rather than this one; onDestroy clears it if it is still this one.
		mSelf = this;
		// Runs on every activity creation, before any subclass code, so push start-up is reported
		// even if a later hook fails.
		PushAgent.getInstance(this).onAppStart();
		// The layout is set before findViews runs, so view lookups in subclasses resolve against
		// this content view.
		setContentView(getLayoutId());
		init();
		findViews();
		setupViews(savedInstanceState);
		setListener();
		fetchData();
		// Registration comes last, so an exception thrown in any hook leaves the activity out of
		// ActivityManager's list.
		ActivityManager.getInstance().AddActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a still-visible wait dialog from outliving the window it belongs
		// to.
		dismissDialog();
		if (mSelf == this)
			mSelf = null;
		ActivityManager.getInstance().RemoveActivity(this);
	}

	/**
	 * 初始化方法
	 */
	private void init() {

		// 得到屏幕的分辨率，许多逻辑都要用到，统一在这里初出来
		DisplayMetrics metric = new DisplayMetrics();
		// The size is read once, in pixels, from the default display. It is not refreshed later,
		// because init runs only from onCreate.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;

		// 初始化其他数据
		TAG = this.getClass().getSimpleName();
		mResource = getResources();
		mApplication = ApplicationQaForAdviser.getInstance();
	}

	/**
	 * 显示等待对话框
	 */
	public void showDialog() {
		// The dialog is created on first use and then reused by every later call on the same
		// activity.
		if (dialogTurning == null)
			dialogTurning = new DialogTurning(this);
		dialogTurning.show();
	}
	/**
	 * 取消对话框
	 */
	public void dismissDialog() {
		// The null and isShowing checks make this safe to call twice, or before showDialog was
		// ever called, as onDestroy does.
		if (dialogTurning != null && dialogTurning.isShowing())
			dialogTurning.dismiss();
	}

	/**
	 * 打印一行字符串
	 * 
	 * @param msg
	 *            字符串内容
	 */
	public void print(String msg) {
		// Null or empty messages are dropped. Others print only when Config.SHOW_LOG_PRINT is set,
		// prefixed with the runtime class name, for example "MainActivity:loaded".
		if (!TextUtils.isEmpty(msg)) {
			if (Config.SHOW_LOG_PRINT) {
				System.out.println(this.getClass().getSimpleName() + ":" + msg);
			}
		}
	}
	
	/**
	 * 打印一行字符串
	 * 
	 * @param cls
	 *            前缀标签
	 * @param msg
	 *            字符串内容
	 */
	public void print(String cls, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (Config.SHOW_LOG_PRINT) {
				System.out.println(cls + ":" + msg);
			}
		}
	}

	/**
	 * 显示提示文字
	 */
	public void showtoast(String content) {
		if (!TextUtils.isEmpty(content)) {
			// One Toast per activity is kept on the application context, and later calls just
			// change its text. Rapid calls therefore replace the shown text rather than queueing
			// several toasts.
			if (mToast == null) {
				mToast = Toast.makeText(getApplicationContext(), content,
						Toast.LENGTH_SHORT);
			} else {
				mToast.setText(content);
			}
			mToast.show();
		}
	}
	

	/**
	 * 跳转页面
	 * 
	 * @param clazz
	 *            目标页面
	 * @param intent
	 *            可为null
	 */
	public void redictToActivity(Class<?> clazz, Intent intent) {
		// A passed intent keeps its extras and only gets the target class set; a null one is
		// replaced by a fresh explicit intent.
		if (intent != null) {
			intent.setClass(this, clazz);
		} else {
			intent = new Intent(this, clazz);
		}
		startActivity(intent);
	}

	/**
	 * 获取布局的id
	 */
	protected abstract int getLayoutId();

	/**
	 * 获取view对象，如findviewbyid
	 */
	protected abstract void findViews();

	/**
	 * 初始化数据，有些页面可能没有数据，有些页面可能需要处理栈需要销毁的问题
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void setupViews(Bundle savedInstanceState);

	/**
	 * 设置数据
	 */
	protected abstract void fetchData();

	/**
	 * 对组件设置监听
	 */
	protected abstract void setListener();
}
