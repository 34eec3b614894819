/*
 * A base fragment that stores the host activity as both mActivity and mContext in onAttach, then
 * builds its view in onCreateView by inflating the subclass layout and calling four subclass hooks
 * in a fixed order. It also keeps one lazily created waiting dialog and one reused Toast shared by
 * all later calls, and starts activities with an optional caller-supplied intent. The helpers that
 * need the activity do nothing while mActivity is null, which is before onAttach.
 */
package com.drarono.qaforadviser.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drarono.qaforadviser.widget.DialogTurning;

/**
 * Fragment 基类，与 FragmentActivityBase 对应，所有的fragment继承这个类
 */
public abstract class FragmentBase extends Fragment {

    /** 所在的activity */
    protected Activity mActivity;

    /** 上下文，与 mActivity 相同 */
    protected Context mContext;

    /** 等待对话框 */
    public DialogTurning dialogTurning;

    /** 公共提示语句，以作单例 */
    private Toast mToast;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    /**
     * 加载 getLayoutId() 的布局，然后依次调用 findViews、setupViews、setListener、fetchData
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // findViews runs first so that setupViews, setListener and fetchData can use the views it
        // looks up; fetchData runs last, before the view is returned.
        findViews(view);
        setupViews(savedInstanceState);
        setListener();
        fetchData();
        return view;
    }

    /**
     * 显示等待对话框
     */
    public void showDialog() {
        // With no activity yet there is nothing to own the dialog, so the call is ignored.
        if (mActivity == null)
            return;
        // The dialog is built once and reused by every later showDialog call.
        if (dialogTurning == null)
            dialogTurning = new DialogTurning(mActivity);
        dialogTurning.show();
    }

    /**
     * 取消对话框
     */
    public void dismissDialog() {
        if (dialogTurning != null && dialogTurning.isShowing())
            dialogTurning.dismiss();
    }

    /**
     * 显示提示文字
     */
    public void showtoast(String content) {
        if (!TextUtils.isEmpty(content) && mActivity != null) {
            // The first message creates the Toast and later ones only replace its text, so a new
            // message replaces the one on screen rather than queueing behind it.
            if (mToast == null) {
                mToast = Toast.makeText(mActivity.getApplicationContext(), content,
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
        // A supplied intent keeps its extras and only has its target class set; null gets a bare
        // intent.
        if (intent != null) {
            intent.setClass(mActivity, clazz);
        } else {
            intent = new Intent(mActivity, clazz);
        }
        startActivity(intent);
    }

    /**
     * 获取布局的id
     */
    protected abstract int getLayoutId();

    /**
     * 获取view对象，如findviewbyid
     * 
     * @param view
     *            getLayoutId() 加载出的根布局
     */
    protected abstract void findViews(View view);

    /**
     * 初始化数据
     * 
     * @param savedInstanceState
     */
    protected abstract void setupViews(Bundle savedInstanceState);

    /**
     * 对组件设置监听
     */
    protected abstract void setListener();

    /**
     * 设置数据
     */
    protected abstract void fetchData();
}
