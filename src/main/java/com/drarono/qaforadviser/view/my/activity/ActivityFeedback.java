/*
 * Shows the feedback conversation as a chat list, with the user's messages and developer replies,
 * and lets the user send new messages. initData inflates the header, takes the feedback agent's
 * default conversation and binds ReplyAdapter. The adapter reads the conversation's reply list on
 * every call rather than keeping a copy, so changes show only after notifyDataSetChanged. Sending
 * adds a user reply locally and then syncs. Sync results and pull-down refreshes post an empty
 * Message to mHandler, whose only job is to refresh the adapter. A tap on the detail row opens the
 * contact-info screen.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.List;

/**
 * 意见反馈页
 */
public class ActivityFeedback extends FragmentActivityBase implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private Context mContext;
    private DisplayImageOptions options;
    private PullToRefreshListView mListView;
    private View head;
    private TextView centerTitle;
    private Conversation mComversation;
    private ReplyAdapter adapter;
    private EditText inputEdit;
    private TextView sendBtn;
    private LinearLayout rl_main, ll_blank;
    /**
     * There are two row layouts: VIEW_TYPE_USER for the user's own messages and VIEW_TYPE_DEV for
     * replies of type dev_reply. getItemViewType and getView must choose the same one so that
     * recycled rows keep the right layout.
     */
    private final int VIEW_TYPE_COUNT = 2;
    private final int VIEW_TYPE_USER = 0;
    private final int VIEW_TYPE_DEV = 1;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_feedback;
    }

    @Override
    protected void findViews() {
        centerTitle = (TextView) findViewById(R.id.tv_common_center_title);
        ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back
                .setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rl_detail = (RelativeLayout) findViewById(R.id.feedback_rl_detail);
        rl_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityFeedback.this, ActivityFeedBackDetail.class));
            }
        });

        rl_main = (LinearLayout) findViewById(R.id.feedback_main_rl);
        ll_blank = (LinearLayout) findViewById(R.id.qa_main_chat_blank_ll);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // Runs whenever the view tree's layout changes and compares the root view's height with
        // rl_main's. For example, root 1920 and rl_main 1100 give 820, which is above 80, so
        // ll_blank shows; rl_main 1860 gives 60, which hides it.
        rl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int total = rl_main.getRootView().getHeight() - rl_main.getHeight();
                if (total > 80) {
                    ll_blank.setVisibility(View.VISIBLE);
                } else {
                    ll_blank.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    protected void fetchData() {
        initData();
    }

    private void initData() {
        mContext = this;
        centerTitle.setText("意见反馈");
        // initView must run first because it assigns mListView, which the header and adapter calls
        // below dereference; the header is added before setAdapter.
        initView();

        head = LayoutInflater.from(this).inflate(R.layout.activity_feedback_header,
                null);
        mListView.getRefreshableView().addHeaderView(head);

        // The adapter reads this conversation directly, so it must be set before the adapter is
        // bound and first asked for its count.
        mComversation = new FeedbackAgent(this).getDefaultConversation();
        adapter = new ReplyAdapter();
        mListView.setAdapter(adapter);

        sync();

    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.fb_reply_list);
        mListView.setOnRefreshListener(this);
        sendBtn = (TextView) this.findViewById(R.id.fb_send_btn);
        inputEdit = (EditText) this.findViewById(R.id.fb_send_content);
        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = inputEdit.getText().toString();
                // The length limits apply only to non-empty text. 4 characters shows the
                // minimum-length toast, 101 shows the over-limit toast, and 5 to 100 are sent.
                // Empty text falls through to the last branch, which only clears the field.
                if (!TextUtils.isEmpty(content) && content.length() < 5) {
                    Tool.Toast(ActivityFeedback.this, "至少5个字",false);
                } else if (!TextUtils.isEmpty(content) && content.length() > 100) {
                    Tool.Toast(ActivityFeedback.this, "字数超过限制",false);
                } else {
                    inputEdit.getEditableText().clear();
                    if (!TextUtils.isEmpty(content)) {
                        // The reply is added to the local list and drawn at once, then sync is
                        // started, and the list scrolls to its last position.
                        mComversation.addUserReply(content);
                        mHandler.sendMessage(new Message());
                        sync();
                        mListView.getRefreshableView().smoothScrollToPosition(mListView.getRefreshableView()
                                .getCount() - 1);
                    }
                }
            }
        });

        DisplayImageOptions.Builder builder = ApplicationQaForAdviser.getInstance().getDisplayImageOptionsBuilder();
        options = builder.showImageForEmptyUri(R.mipmap.chousile).showImageOnFail(R.mipmap.chousile)
                .showImageOnLoading(R.mipmap.chousile).build();
    }

    /**
     * Created on the UI thread while the activity is constructed, so posting to it runs the
     * adapter refresh on that thread whatever thread the sync callback uses.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    private void sync() {
        mComversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replyList) {

            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
                // Ends the pull-down spinner started by onPullDownToRefresh; the list refresh goes
                // through mHandler.
                mListView.onRefreshComplete();
                mHandler.sendMessage(new Message());
                if (replyList != null && replyList.size() < 1) {
                }
            }

        });
        // Refreshes straight away so the current local list, including any reply just added, shows
        // before the sync answers.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        sync();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the live reply list each time, so the counts and rows follow the
            // conversation's current contents.
            return mComversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return mComversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Any type other than dev_reply, including null, counts as the user's own message.
            return "dev_reply".equals(mComversation.getReplyList().get(position).type) ? VIEW_TYPE_DEV : VIEW_TYPE_USER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            final Reply reply = mComversation.getReplyList().get(position);
            // A new row is inflated only when none is recycled. Because the list reports two view
            // types, a recycled view already has the layout for this position's type.
            if (convertView == null) {
                if ("dev_reply".equals(reply.type)) {
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.activity_feedback_dev, null);
                } else {
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.activity_feedback_user, null);
                }

                holder = new ViewHolder();
                holder.replyContent = (TextView) convertView.findViewById(R.id.fb_reply_content);
                holder.replyProgressBar = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
                holder.replyStateFailed = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
                holder.user_portrait = (ImageView) convertView.findViewById(R.id.user_portrait);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.replyContent.setText(reply.content);

            // Status icons apply only to the user's rows: not_sent shows the failure icon and
            // sending shows the progress bar. Each is hidden otherwise, so recycled rows drop
            // their old state.
            if (!"dev_reply".equals(reply.type)) {
                if ("not_sent".equals(reply.status)) {
                    holder.replyStateFailed.setVisibility(View.VISIBLE);
                } else {
                    holder.replyStateFailed.setVisibility(View.GONE);
                }

                if ("sending".equals(reply.status)) {
                    holder.replyProgressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.replyProgressBar.setVisibility(View.GONE);
                }

                // The user's avatar comes from the current user; options shows the chousile image
                // while loading, on failure, or for an empty URL.
                ApplicationQaForAdviser.getInstance().getImageLoader().displayImage(
                        UserProxy.getInstance().getCurrentUser().getUserAvatar(), holder.user_portrait,
                        options);
            } else {
                // resource id of the developer avatar
                String imageUrl = "2130903113";
                ApplicationQaForAdviser.getInstance().getImageLoader().displayImage("drawable://" + imageUrl, holder.user_portrait,
                        options);
            }

            return convertView;
        }

        class ViewHolder {
            TextView replyContent;
            ProgressBar replyProgressBar;
            ImageView replyStateFailed;
            ImageView user_portrait;
        }
    }
}
