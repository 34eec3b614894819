package com.drarono.qaforadviser.view.msg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelDelMessageReq;
import com.drarono.qaforadviser.http.model.ModelMessageReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelSetMessageReadReq;
import com.drarono.qaforadviser.model.ModelMessage;
import com.drarono.qaforadviser.model.ModelMsgWithNum;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.msg.MsgManager;
import com.drarono.qaforadviser.view.msg.adapter.AdapterAcceptMsg;
import com.drarono.qaforadviser.view.my.activity.ActivityFeedback;
import com.drarono.qaforadviser.view.my.activity.ActivityMyEssentialReadNew;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaChat;
import com.drarono.qaforadviser.view.user.activity.ActivityWebView;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one message category, chosen by the "position" extra: 0 notice, 1 broadcast, 2 reply, 3
 * adopt. Any other value sets no title and loads nothing.
 */
public class ActivityAcceptMsg extends FragmentActivityBase implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView tv_common_center_title;

    private ImageView iv_common_left_title, iv_common_right_title;

    private ListView listView;

    private int tag;

    private ModelDelMessageReq delMessageReq;

    private ModelSetMessageReadReq messageReadReq;

    private PopupWindow popupWindow;

    /**
     * Starts at 1. Page 1 replaces the adapter's list and later pages append to it.
     */
    private int pageIndex = 1;

    /**
     * Never changes in the code shown.
     */
    private boolean isFromOut = true;

    /**
     * Set only by the popup's mark-all action, so marking a single item read shows no toast.
     */
    private boolean isMarkAllRead = false;

    private TextView no_message, no_message_txt;

    private RelativeLayout back_color;

    private ModelMsgWithNum modelMsgWithNum;

    private List<ModelMessage> messageArrayList;

    private PullToRefreshListView pullToRefreshListView;

    private String authTicket;

    private ModelMessageReq modelMessageReq;

    private AdapterAcceptMsg adapterAcceptMsg;

    /**
     * Every request from this screen replies here. The api code picks the branch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {
                // Carries one page of messages as ModelMsgWithNum. The refresh spinner stops
                // whether or not the call succeeded.
                case 3001:
                    pullToRefreshListView.onRefreshComplete();
                    if (m.isSuccess()) {
                        modelMsgWithNum = (ModelMsgWithNum) m.getObj();
                        messageArrayList = modelMsgWithNum.getMessages();
                        if (messageArrayList.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            no_message.setVisibility(View.GONE);
                            setListData(messageArrayList);
                        } else {
                            // An empty page ends pull-up; only an empty first page shows the
                            // empty state, so the rows of earlier pages stay in view.
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            if (pageIndex == 1 && !Judge.IsEffectiveCollection(messageArrayList)) {
                                back_color.setBackgroundColor(Color.WHITE);
                                no_message.setVisibility(View.VISIBLE);
                                no_message.setBackgroundResource(R.mipmap.img_nothing_dl);
                                if (tag == 0) {
                                    no_message_txt.setText("暂无通知消息");
                                } else if (1 == tag) {
                                    no_message_txt.setText("暂无广播消息");
                                } else if (2 == tag) {
                                    no_message_txt.setText("暂无回复消息");
                                } else if (3 == tag) {
                                    no_message_txt.setText("暂无采纳消息");
                                }
                            }
                        }
                    } else {
                        // Status -1 swaps in the error image and hides the list. Other failures
                        // only show the toast.
                        if (-1 == m.getStatus()) {
                            listView.setVisibility(View.GONE);
                            no_message.setVisibility(View.VISIBLE);
                            no_message.setBackgroundResource(R.mipmap.img_mistake_hl);
                        }
                        showtoast("获取数据失败！");
                    }

                    break;
                case 3003:
                    // After success the visible list is emptied, the shared unread counts are
                    // refreshed, and the current category is fetched again from page 1.
                    if (m.isSuccess()) {
                        pageIndex = 1;
                        messageArrayList.clear();
                        adapterAcceptMsg.notifyDataSetChanged();
                        MsgManager.notifyMsg();
                        if (tag == 0) {
                            getMessageData("notice");
                        } else if (1 == tag) {
                            getMessageData("broadcast");
                        } else if (2 == tag) {
                            getMessageData("reply");
                        } else if (3 == tag) {
                            getMessageData("adopt");
                        }
                        if (isMarkAllRead) {
                            showtoast("全部标记已读成功");
                            isMarkAllRead = false;
                        }
                        if (!isFromOut) {
                            showtoast("全部标记已读成功");
                            isFromOut = false;
                        }
                    }
                    break;
                case 3005:
                    // Same reload as above, without refreshing the unread counts.
                    if (m.isSuccess()) {
                        pageIndex = 1;
                        messageArrayList.clear();
                        adapterAcceptMsg.notifyDataSetChanged();
                        if (tag == 0) {
                            getMessageData("notice");
                        } else if (1 == tag) {
                            getMessageData("broadcast");
                        } else if (2 == tag) {
                            getMessageData("reply");
                        } else if (3 == tag) {
                            getMessageData("adopt");
                        }
                        showtoast("删除成功");
                    } else {
                        showtoast("删除失败");
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authTicket = UserProxy.getInstance().getCurrentUser().getAuthTicket();
        // Defaults to 0 (notice) when the extra is missing.
        tag = getIntent().getIntExtra("position", 0);
        modelMessageReq = new ModelMessageReq();
        messageArrayList = new ArrayList<>();
        adapterAcceptMsg = new AdapterAcceptMsg(this, tag);
        listView.setAdapter(adapterAcceptMsg);
        delMessageReq = new ModelDelMessageReq();
        messageReadReq = new ModelSetMessageReadReq();
        // Notice and adopt are marked read as a whole on open, because only broadcast and reply
        // mark items one by one on click. Those two also get the menu button.
        if (tag == 0) {
            tv_common_center_title.setText("通知");
            alreadReady("notice");
            getMessageData("notice");
        } else if (1 == tag) {
            tv_common_center_title.setText("广播");
            iv_common_right_title.setVisibility(View.VISIBLE);
            iv_common_right_title.setBackgroundResource(R.drawable.message_more);
            getMessageData("broadcast");
        } else if (2 == tag) {
            tv_common_center_title.setText("回复");
            iv_common_right_title.setVisibility(View.VISIBLE);
            iv_common_right_title.setBackgroundResource(R.drawable.message_more);
            getMessageData("reply");
        } else if (3 == tag) {
            tv_common_center_title.setText("采纳");
            alreadReady("adopt");
            getMessageData("adopt");
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {
        no_message = (TextView) findViewById(R.id.no_message);
        no_message_txt = (TextView) findViewById(R.id.no_message_txt);
        back_color = (RelativeLayout) findViewById(R.id.back_color);
        tv_common_center_title = (TextView) findViewById(R.id.tv_common_center_title);
        iv_common_left_title = (ImageView) findViewById(R.id.iv_common_left_title);
        iv_common_right_title = (ImageView) findViewById(R.id.iv_common_right_title);
        iv_common_left_title.setVisibility(View.VISIBLE);
        iv_common_left_title.setBackgroundResource(R.drawable.leftback_btn);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.accessmsg_listview);
        // BOTH allows pull-down refresh and pull-up paging. setListData narrows it once a short
        // page arrives.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_acceptmsg;
    }

    @Override
    protected void fetchData() {
        // 点击listview的某个条目
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // 在消息列表点击某条通知消息或回复消息或广播消息后要对单条消息进行已读标识
                ModelMessage m = (ModelMessage) adapterAcceptMsg.getItem(position - 1);
                String msg_id = m.getMessageId();
                String retateType = m.getRelatedType();
                boolean isRead = m.isHasRead();
                String relatedId = m.getRelatedId();
                String url = m.getLinkUrl();
                // 广播,回复
                if (1 == tag || 2 == tag) {
                    // Unread items are marked read before navigating. The request runs while the
                    // next screen opens.
                    if (!isRead) {
                        if (1 == tag) {
                            alreadRead("broadcast", msg_id);
                        } else if (2 == tag) {
                            alreadRead("reply", msg_id);
                        }
                    }

                    // relatedType picks the destination. Unknown types only get the read mark.
                    if ("UserAuthenticated".equals(retateType)) {
                        Intent intent = new Intent(ActivityAcceptMsg.this, ActivityMyEssentialReadNew.class);
                        startActivity(intent);
                    } else if ("ViewAnwserReplyList".equals(retateType)) {
                        if (Judge.IsEffectiveCollection(relatedId)) {
                            Bundle bundle = new Bundle();
                            // relatedId must be a decimal int, or parseInt throws.
                            bundle.putInt("answerid", Integer.parseInt(relatedId));
                            bundle.putBoolean("edit", true);
                            bundle.putString("from", "");
                            Logic.jumpWithBundle(ActivityAcceptMsg.this, ActivityQaChat.class, bundle);
                        }
                    } else if ("ViewWebPage".equals(retateType)) {
                        Intent intent = new Intent(ActivityAcceptMsg.this, ActivityWebView.class);
                        intent.putExtra(ActivityWebView.WEB_VIEW_URL, url);
                        startActivity(intent);
                    } else if ("FeedBack".equals(retateType)) {
                        Intent feedIntent = new Intent(ActivityAcceptMsg.this, ActivityFeedback.class);
                        startActivity(feedIntent);
                    }
                }

            }


        });

        // 长时间点击listview的某个条目
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, final int position, long id) {
                new DialogOkCancel.Builder(ActivityAcceptMsg.this)
                        .setMessage("确定删除这条通知")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Subtract 1 for the header row, as in the click handler.
                                        ModelMessage long_msg = (ModelMessage) adapterAcceptMsg.getItem(position - 1);
                                        String messageId = long_msg.getMessageId();
                                        deleteThis(messageId, tag == 1 ? "broadcast" : tag == 2 ? "reply" : tag == 3 ? "adopt" : "notice");// 删除
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();

                // Returning true consumes the long press, so no item click follows.
                return true;
            }
        });

    }


    @Override
    protected void setListener() {
        iv_common_left_title.setOnClickListener(this);
        iv_common_right_title.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
            case R.id.iv_common_right_title:
                initPopWindow(v);
                break;
        }

    }


    /**
     * Page size is 10, matching getMessageData. A page of fewer than 10, such as 7, is taken as
     * the last one and turns off pull-up. A full page of 10 keeps it on, even when nothing
     * follows.
     */
    public void setListData(List<ModelMessage> listData) {
        if (pageIndex == 1) {
            adapterAcceptMsg.setList(listData);
        } else {
            adapterAcceptMsg.addList(listData);
        }
        if (10 > listData.size()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

    }

    public void initPopWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.message_popowindow, null, false);
        // Full screen and focusable, so the first outside touch goes to the popup, not the list.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(v,
                Gravity.BOTTOM, 0, 0);
        // A tap on the backdrop area closes the popup without acting.
        view.findViewById(R.id.message_relative)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
        // Deletes the whole category with an empty id, the same empty-id convention alreadRead
        // uses for mark-all. It only applies to tabs 1 and 2, the only ones with this menu.
        view.findViewById(R.id.message_delete_all)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 广播删除
                        if (1 == tag) {
                            if (messageArrayList.size() > 0) {
                                deleteThis("", "broadcast");
                            } else {
                                showtoast("暂时没有新广播");
                            }
                            // 回复删除
                        } else if (2 == tag) {
                            if (messageArrayList.size() > 0) {
                                deleteThis("", "reply");
                            } else {
                                showtoast("暂时没有新回复");
                            }
                        }
                        popupWindow.dismiss();
                    }
                });
        view.findViewById(R.id.message_markread)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Needs a list reply from before. The unread count it carries avoids
                        // sending a request when nothing is unread.
                        if (Judge.IsEffectiveCollection(modelMsgWithNum)) {
                            int unRead = modelMsgWithNum.getUnreadMsgCount();
                            if (1 == tag) {
                                if (unRead > 0) {
                                    isMarkAllRead = true;
                                    alreadRead("broadcast", "");// 全部标记已读
                                } else {
                                    isMarkAllRead = false;
                                    showtoast("暂时没有新广播");
                                }
                            } else if (2 == tag) {
                                if (unRead > 0) {
                                    isMarkAllRead = true;
                                    alreadRead("reply", "");// 全部标记已读
                                } else {
                                    isMarkAllRead = false;
                                    showtoast("暂时没有新回复");
                                }
                            }
                            popupWindow.dismiss();
                        } else {
                            showtoast("暂时没能获取到数据");
                            popupWindow.dismiss();
                        }
                    }
                });
        view.findViewById(R.id.message_popwindow_cancle)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
    }

    /**
     * 删除消息
     *
     * @param messageId
     * @param type
     */

    public void deleteThis(String messageId, String type) {
        delMessageReq.setmHandler(mHandler);
        delMessageReq.setAuth_ticket(authTicket);
        delMessageReq.setMessage_type(type);
        delMessageReq.setMessage_ids(messageId);
        delMessageReq.execute(delMessageReq);
    }

    /**
     * 获取列表数据
     */
    public void getMessageData(String allType) {
        // A new request is built per call, so page and type belong to this call alone.
        modelMessageReq = new ModelMessageReq();
        modelMessageReq.setmHandler(mHandler);
        modelMessageReq.setAuth_ticket(authTicket);
        modelMessageReq.setMessage_type(allType);
        modelMessageReq.setPage_index(pageIndex);
        modelMessageReq.setPage_size(10);
        modelMessageReq.execute(modelMessageReq);
    }

    /**
     * 对指定消息进行已读标识，msg_id 为空时全部标记已读
     */
    private void alreadRead(String type, String msg_id) {
        messageReadReq.setmHandler(mHandler);
        messageReadReq.setAuth_ticket(authTicket);
        messageReadReq.setMessage_type(type);
        messageReadReq.setMessage_ids(msg_id);
        messageReadReq.execute(messageReadReq);
    }

    /**
     * 已读标识
     *
     * @param type 通知：notice, 广播：broadcast, 回复：reply, 采纳：adopt
     */
    public void alreadReady(String type) {
        messageReadReq.setmHandler(mHandler);
        messageReadReq.setAuth_ticket(authTicket);
        messageReadReq.setMessage_type(type);
        messageReadReq.setMessage_ids("");
        messageReadReq.execute(messageReadReq);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes setListData replace the list, not append.
        pageIndex = 1;
        if (tag == 0) {
            getMessageData("notice");
        } else if (1 == tag) {
            getMessageData("broadcast");
        } else if (2 == tag) {
            getMessageData("reply");
        } else if (3 == tag) {
            getMessageData("adopt");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request, so the next page is fetched and appended.
        pageIndex++;
        if (tag == 0) {
            getMessageData("notice");
        } else if (1 == tag) {
            getMessageData("broadcast");
        } else if (2 == tag) {
            getMessageData("reply");
        } else if (3 == tag) {
            getMessageData("adopt");
        }
    }

}
