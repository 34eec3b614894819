/*
 * Shows the thread of a question and its answers or replies, taken from the intent extras, and
 * lets the user add to it when the "edit" extra is true. findViews reads the extras and saved
 * position, setListener wires the send button, the Enter key and the pull-to-refresh, and
 * fetchData builds the request objects and loads the thread. Every request reports back through
 * mHandler, which switches on the response's API code to fill the list, confirm a report or a
 * send, and reload. The loaded maList decides whether new text is sent with addAnswer or addReply,
 * and whose answer a report names.
 */
package com.drarono.qaforadviser.view.qa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelAddAnswerReq;
import com.drarono.qaforadviser.http.model.ModelAddReplyReq;
import com.drarono.qaforadviser.http.model.ModelReplyListAuthReq;
import com.drarono.qaforadviser.http.model.ModelReplyListReq;
import com.drarono.qaforadviser.http.model.ModelReportReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelAnswer;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.qa.adapter.AdapterQaChat;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;

import java.util.ArrayList;

public class ActivityQaChat extends FragmentActivityBase implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView lv;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Holds the "answerid" extra; it is sent as the question id or the answer id, depending on the
     * request.
     */
    private int answerid;
    /**
     * True means typed text goes to addAnswer, false means addReply. It starts true and is
     * recomputed each time an editable thread loads.
     */
    private boolean answerOrReply;

    private AdapterQaChat aqcAdapter;

    private LinearLayout ll_blank;
    private RelativeLayout rl_main;
    private boolean editAble;
    private String fromWhere;
    private ArrayList<ModelAnswer> maList;

    private ModelReplyListAuthReq mrlar;
    private ModelReplyListReq mrlr;
    private ModelAddAnswerReq maar;
    private ModelAddReplyReq marr;
    private ModelReportReq mrr;
    private LinearLayout chat_ll;

    private EditText et;
    private int bottomSwitch = 0;
    private TextView title_name;
    private TextView title_report;
    private ImageView title_back;
    private TextView publish_tv;
    /**
     * Copy of the last text sent, kept so the send branch of mHandler can put it back into the box
     * when that send fails.
     */
    private String etContent;
    private int tempAnswerid;
    private String tempContant;
    /**
     * User name shown in the report dialog, taken from the loaded list in read-only mode.
     */
    private String reportAnswerName;
    private int hui_diao_position;
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qa_chat;
    }

    @Override
    protected void findViews() {
        Bundle bundle = getIntent().getExtras();
        answerid = bundle.getInt("answerid");
        editAble = bundle.getBoolean("edit");
        if (editAble) {
            U.p(this, U.U_QA_CHAT);
        } else {
            U.p(this, U.U_QA_MORE_CHAT);
        }
        fromWhere = bundle.getString("from");

        // The preference is stored as "position" or "position,page". For example "3,1" gives
        // hui_diao_position 3 and page 1, while the default "0" gives 0 and page 0.
        hui_diao_position = Integer.parseInt(PreferenceTool.get("hui_diao_position", "0").split(",")[0]);
        if (PreferenceTool.get("hui_diao_position", "0").contains(",")) {
            page = Integer.parseInt(PreferenceTool.get("hui_diao_position", "0").split(",")[1]);
        } else {
            page = 0;
        }

        answerOrReply = true;
        chat_ll = (LinearLayout) findViewById(R.id.qa_main_chat_bottom_ll);
        // The input bar appears only in editable mode, so addAnswer and addReply can only be
        // reached there.
        if (editAble) {
            chat_ll.setVisibility(View.VISIBLE);
        } else {
            chat_ll.setVisibility(View.GONE);
        }
        ll_blank = (LinearLayout) findViewById(R.id.qa_main_chat_blank_ll);
        rl_main = (RelativeLayout) findViewById(R.id.qa_main_chat_main_rl);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.qa_main_chat_lv);
        lv = pullToRefreshListView.getRefreshableView();
        // Only pulling from the top is enabled, so onPullUpToRefresh is never triggered.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        et = (EditText) findViewById(R.id.qa_main_chat_et);
        title_name = (TextView) findViewById(R.id.tv_common_center_title);
        title_report = (TextView) findViewById(R.id.tv_common_right_title);

        // The report action stays hidden until the list branch of mHandler has loaded at least one
        // entry.
        title_report.setVisibility(View.GONE);
        title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_report.setText("举报答案");
        publish_tv = (TextView) findViewById(R.id.qa_main_chat_publish_tv);
        publish_tv.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // 监听设置
        publish_tv.setOnClickListener(this);
        title_back.setOnClickListener(this);
        title_report.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is visible only while Judge.IsEffectiveCollection accepts the
                // current text.
                if (Judge.IsEffectiveCollection(s.toString())) {
                    publish_tv.setVisibility(View.VISIBLE);
                } else {
                    publish_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Enter sends the text just like the send button, and with the same five-character
        // minimum. Returning false in every case leaves the key event to the EditText's default
        // handling.
        et.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                        && Judge.IsEffectiveCollection(et.getText().toString())) {
                    if (et.getText().toString().length() >= 5) {
                        if (answerOrReply) {
                            addAnswer(et.getText().toString());
                        } else {
                            addReply(et.getText().toString());
                        }
                        // The text is saved before the box is cleared, so a failed send can
                        // restore it.
                        etContent = et.getText().toString();
                        et.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        return false;
                    } else {
                        showtoast("至少输入5个字~");
                    }
                }
                return false;
            }
        });
        // Runs on every layout pass. The blank spacer is shown while rl_main is more than 100
        // pixels shorter than its root view and hidden otherwise.
        rl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int heightDiff = rl_main.getRootView().getHeight() - rl_main.getHeight();
                if (heightDiff > 100) {
                    ll_blank.setVisibility(View.VISIBLE);
                } else {
                    ll_blank.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void fetchData() {
        // All request objects are created before getReplyList, which uses mrlar or mrlr at once.
        // addReply, addAnswer and doReported reuse these same instances.
        mrlr = new ModelReplyListReq();
        marr = new ModelAddReplyReq();
        mrr = new ModelReportReq();
        mrlar = new ModelReplyListAuthReq();
        maar = new ModelAddAnswerReq();
        getReplyList();
        aqcAdapter = new AdapterQaChat(this, mScreenWidth, this);
        lv.setAdapter(aqcAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qa_main_chat_publish_tv:
                if (Judge.IsEffectiveCollection(et.getText().toString())) {
                    if (et.getText().toString().length() >= 5) {
                        if (answerOrReply) {
                            addAnswer(et.getText().toString());
                        } else {
                            addReply(et.getText().toString());
                        }
                        etContent = et.getText().toString();
                        et.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    } else {
                        showtoast("至少输入5个字");
                    }
                }
                break;
            case R.id.iv_common_left_title:
                finish();
                break;
            case R.id.tv_common_right_title:
                // Asks for confirmation and calls doReported only on the positive button;
                // reportAnswerName comes from the last list load.
                DialogOkCancel.Builder builder = new DialogOkCancel.Builder(this);
                builder.setMessage("您确定要举报" + reportAnswerName + "的答案？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                doReported();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            default:
                break;
        }
    }

    private void getReplyList() {
        // When the screen is opened from "main", the authenticated list request is used with
        // answerid as the question id. Otherwise the plain request is used with answerid as the
        // answer id.
        if (fromWhere.equals("main")) {
            mrlar.setQuestion_id(answerid);
            mrlar.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
            mrlar.setmHandler(mHandler);
            mrlar.execute(mrlar);
        } else {
            mrlr.setAnswer_id(answerid);
            mrlr.setmHandler(mHandler);
            mrlr.execute(mrlr);
        }
    }

    /**
     * Replies target the first entry written by someone other than the author of entry 0. For user
     * ids [7, 7, 9] that is the id of entry 2; if every entry has the same user id, the answer id
     * sent is 0. Relies on maList having been filled by a list load.
     */
    private void addReply(String content) {
        int firstUserId;
        tempAnswerid = 0;
        firstUserId = maList.get(0).getUserId();
        for (int i = 0; i < maList.size(); i++) {
            if (maList.get(i).getUserId() != firstUserId) {
                tempAnswerid = maList.get(i).getId();
                break;
            }
        }
        marr.setAnswer_id(tempAnswerid);
        marr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        marr.setmHandler(mHandler);
        marr.setContent(content);
        marr.execute(marr);
    }

    /**
     * Every message's obj is cast to ModelRes, so each request given this handler must post a
     * ModelRes.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {
                case 1005:
                    // The refresh indicator is stopped before the success check, so a failed load
                    // also ends the pull animation.
                    pullToRefreshListView.onRefreshComplete();
                    if (m.isSuccess()) {
                        maList = (ArrayList<ModelAnswer>) m.getObj();
                        if (Judge.IsEffectiveCollection(maList)) {
                            title_report.setVisibility(View.VISIBLE);
                            title_name.setText(maList.get(0).getUserName() + "的问题");
                            aqcAdapter.setList(maList);
                            lv.requestFocus();
                            // Checks, selects and smooth-scrolls to the last entry so the newest
                            // message is in view; the sequence is run twice.
                            lv.setItemChecked(maList.size() - 1, true);
                            lv.setSelection(maList.size() - 1);
                            lv.smoothScrollToPosition(maList.size() - 1);
                            lv.requestFocus();
                            lv.setItemChecked(maList.size() - 1, true);
                            lv.setSelection(maList.size() - 1);
                            lv.smoothScrollToPosition(maList.size() - 1);
                            // In editable mode the loop leaves answerOrReply true only if every
                            // entry shares entry 0's user id. For user ids [7, 7] new text is sent
                            // as an answer; for [7, 9] the loop stops at index 1 and new text is
                            // sent as a reply.
                            if (editAble) {
                                title_report.setVisibility(View.GONE);
                                for (int i = 0; i < maList.size(); i++) {
                                    if (maList.get(i).getUserId() == maList.get(0).getUserId()) {
                                        answerOrReply = true;
                                    } else {
                                        answerOrReply = false;
                                        break;
                                    }
                                }
                            } else {
                                // The loop does not break, so reportAnswerName ends up as the name
                                // on the last entry by someone other than entry 0's author. If all
                                // entries share that author, it keeps its earlier value.
                                for (int i = 0; i < maList.size(); i++) {
                                    if (maList.get(i).getUserId() != maList.get(0).getUserId()) {
                                        reportAnswerName = maList.get(i).getUserName();
                                    }
                                }
                                title_report.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 1202:
                    if (m.isSuccess()) {
                        showtoast("举报成功");
                    }
                    break;
                // A successful send clears the box, resets bottomSwitch and reloads the thread so
                // the new entry appears.
                case 1104:
                    if (m.isSuccess()) {
                        showtoast("发送成功");
                        et.setText("");
                        bottomSwitch = 0;
                        getReplyList();
                    }
                    break;
                case 1106:
                    if (m.isSuccess()) {
                        showtoast("发送成功");
                        et.setText("");
                        bottomSwitch = 0;
                        getReplyList();
                        // Besides reloading, this branch records where the send happened: page 1
                        // from the saved preference stores "position,answer", any other page
                        // stores "position,reply".
                        if (page == 1) {
                            PreferenceTool.put("hui_diao", hui_diao_position + ",answer");
                            PreferenceTool.commit();
                        } else {
                            PreferenceTool.put("hui_diao", hui_diao_position + ",reply");
                            PreferenceTool.commit();
                        }
                    } else {
                        // On failure the saved etContent is put back, so the user does not lose
                        // what was typed.
                        et.setText(etContent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void doReported() {
        mrr.setAnswer_id(answerid);
        mrr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        mrr.setmHandler(mHandler);
        // Only the answer id identifies the report; the question id is always sent as 0.
        mrr.setQuestion_id(0);
        mrr.execute(mrr);
    }

    /**
     * Posts content as an answer to the question whose id is answerid, along with the app version
     * from Config.
     */
    private void addAnswer(String content) {
        maar.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        maar.setmHandler(mHandler);
        maar.setQuestion_id(answerid);
        maar.setAnswer_content(content);
        maar.setApp_ver(Config.getAppInfo().getApp_ver());
        maar.execute(maar);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets bottomSwitch and reloads the whole thread; when the load completes, the list
        // branch of mHandler ends the refresh.
        bottomSwitch = 0;
        getReplyList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

}
