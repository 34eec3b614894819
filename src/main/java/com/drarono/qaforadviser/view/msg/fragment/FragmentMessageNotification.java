/*
 * Shows the current user's "notice" messages in a paged pull-to-refresh list, marks a message read
 * when it is tapped, and deletes one after a long-press confirmation. The list, mark-read and
 * delete requests all report to mHandler, which switches on the API code of each ModelRes: 3001
 * brings a page of messages, 3005 gives the delete result, and 3003 hides the tapped row's red dot
 * and reloads. pageIndex is shared state: resume, pull-down, NOTIFY_CHANGE from FragmentMsg and
 * the reloads all set it to 1, while pull-up increments it. fetchData must run before any reload,
 * because it creates the list and the adapter.
 */
package com.drarono.qaforadviser.view.msg.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelDelMessageReq;
import com.drarono.qaforadviser.view.msg.adapter.AdapterAcceptMsg;
import com.drarono.qaforadviser.http.model.ModelMessageReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelSetMessageReadReq;
import com.drarono.qaforadviser.model.ModelMessage;
import com.drarono.qaforadviser.model.ModelMsgWithNum;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.my.activity.ActivityMyEssentialReadNew;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessageNotification extends FragmentBase implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView message_no_notification;// 没有通知提示
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;

	private AdapterAcceptMsg adapter;
	private ModelMessageReq modelMessageReq;
	private List<ModelMessage> messageArrayList;
	/**
	 * The page that getMessageData asks for; 1 is the first page, which replaces the list instead
	 * of appending to it.
	 */
	private int pageIndex = 1;
	/**
	 * Read once in onCreate and sent with every request.
	 */
	private String authTicket;
	private ModelMsgWithNum modelMsgWithNum;
	/**
	 * The delete and mark-read request objects are reused, and their fields are overwritten before
	 * each execute.
	 */
	private ModelDelMessageReq delMessageReq;
	private ModelSetMessageReadReq messageReadReq;
	/**
	 * Red dot of the unread row tapped last; it is set in the item click handler and hidden when
	 * the 3003 result arrives.
	 */
	private ImageView message_red_point;
	/**
	 * Receives isNew(true) whenever the server reports unread notices and isNew(false) otherwise.
	 */
	private MessageTitle notification;

	public void setMessageTitle(MessageTitle notification) {
		this.notification = notification;

	}

	/** 刷新 **/
	public void setNotificationFlush(int falg) {

		// Flag 0 reloads through the list's refresh indicator; any other value requests page 1
		// directly.
		messageArrayList.clear();
		adapter.notifyDataSetChanged();
		if (falg == 0) {
			pullToRefreshListView.setRefreshing();
			onPullDownToRefresh(pullToRefreshListView);

		} else {
			pageIndex = 1;
			getMessageData();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This needs a logged-in current user when the fragment is created.
		authTicket = UserProxy.getInstance().getCurrentUser().getAuthTicket();
		delMessageReq = new ModelDelMessageReq();
		messageReadReq = new ModelSetMessageReadReq();

		// Lets FragmentMsg post NOTIFY_CHANGE to make this fragment reload page 1; the setter is
		// static, so the fragment created last is the one that receives it.
		FragmentMsg.setMhandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					if (msg.what==FragmentMsg.NOTIFY_CHANGE){
					pageIndex = 1;
					getMessageData();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, so coming back from another screen shows the current
		// read state.
		pageIndex = 1;
		getMessageData();
	}

	/** 处理消息列表、已读、删除的请求结果 ***/
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Every message posted here must carry a ModelRes in obj, because all three cases read
			// its API code.
			ModelRes model = (ModelRes) msg.obj;

			switch (model.getApi()) {
			// After a successful delete, the list is emptied and page 1 is reloaded through the
			// refresh indicator.
			case 3005:
				if (model.isSuccess()) {
					messageArrayList.clear();
					adapter.notifyDataSetChanged();
					pullToRefreshListView.setRefreshing();
					onPullDownToRefresh(pullToRefreshListView);
					showtoast("单条删除成功");
				} else {
					showtoast("单条删除失败");
				}
				break;
			case 3001:
				// The refresh indicator is stopped whether the request succeeded or failed.
				pullToRefreshListView.onRefreshComplete();
				if (model.isSuccess()) {
					modelMsgWithNum = (ModelMsgWithNum) model.getObj();
					int un_readcount = modelMsgWithNum.getUnreadMsgCount();
					// Example: an unread count of 2 sets the red point, calls isNew(true) and
					// Tool.setIsHave(false); a count of 0 calls isNew(false) and
					// Tool.setIsHave(true).
					Tool.setMsgRedPoint(un_readcount, true);

					if (un_readcount > 0) {
						notification.isNew(true);
						Tool.setIsHave(false);
					} else {
						notification.isNew(false);
						Tool.setIsHave(true);
					}

					if (modelMsgWithNum.getMessages().size() > 0) {
						Tool.is_HaveLeft(true);
						messageArrayList = modelMsgWithNum.getMessages();

						setListData(messageArrayList);
						message_no_notification.setVisibility(View.GONE);
					} else {
						Tool.is_HaveLeft(false);
						// The empty hint appears only for page 1, so an empty later page leaves
						// the rows already loaded on screen.
						if (1 == pageIndex) {
							message_no_notification.setVisibility(View.VISIBLE);
						}
					}
				} else {
					showtoast("获取数据失败！");
				}
				break;
			case 3003:
				// After the read flag is set, page 1 is reloaded so each row's read state comes
				// from the server.
				message_red_point.setVisibility(View.GONE);
				messageArrayList.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				getMessageData();

				break;

			}
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_notification;
	}

	@Override
	protected void findViews(View view) {
		message_no_notification = (TextView) view
				.findViewById(R.id.message_no_notification);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.message_notification_listview);
		// BOTH allows pulling down to refresh and pulling up for the next page; setListData
		// narrows this once a page is short.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
		pullToRefreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void fetchData() {
		messageArrayList = new ArrayList<ModelMessage>();
		adapter = new AdapterAcceptMsg(getActivity(), 0);
		listView.setAdapter(adapter);
		getMessageData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one because the pull-to-refresh list places a header row before the
				// data rows.
				ModelMessage m = (ModelMessage) adapter
						.getItem(position - 1);

				String msg_id = m.getMessageId();
				String retateType = m.getRelatedType();
				boolean isRead = m.isHasRead();
				// Only unread messages send a mark-read request and record their red dot.
				if (!isRead) {
					alreadReady(msg_id);

					message_red_point = (ImageView) view
							.findViewById(R.id.message_red_point);
				}
				// Only the UserAuthenticated type opens ActivityMyEssentialReadNew; taps on other
				// types only mark the message read.
				if ("UserAuthenticated".equals(retateType)) {
					Intent intent = new Intent(getActivity(),
							ActivityMyEssentialReadNew.class);
					startActivity(intent);
				}
			}

		});

		// listView长按删除这条信息
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new DialogOkCancel.Builder(getActivity())
						.setMessage("确定删除这条通知")
						.setPositiveButton("确认",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Uses the same offset as a tap, taking the position
										// captured when the long press happened.
										ModelMessage long_msg = (ModelMessage) adapter
												.getItem(position - 1);
										String messageId = long_msg
												.getMessageId();
										deleteThis(messageId);
										dialog.dismiss();
										
									}
								})
						.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();

				// 返回true消费长按，不再触发OnItemClick
				return true;
			}
		});

	}

	public void getMessageData() {
		// Each call builds a fresh request for the current pageIndex, and the reply goes to
		// mHandler as API 3001.
		modelMessageReq = new ModelMessageReq();
		modelMessageReq.setmHandler(mHandler);
		modelMessageReq.setAuth_ticket(authTicket);
		modelMessageReq.setMessage_type("notice");
		modelMessageReq.setPage_index(pageIndex);
		// The page size of 10 matches the threshold that setListData uses to decide whether more
		// pages remain.
		modelMessageReq.setPage_size(10);
		modelMessageReq.execute(modelMessageReq);
	}

	/**
	 * 将该条通知设为已读
	 * 
	 * @param message_id
	 */
	public void alreadReady(String message_id) {
		messageReadReq.setmHandler(mHandler);
		messageReadReq.setAuth_ticket(authTicket);
		messageReadReq.setMessage_type("notice");
		// The single message id is sent in the message_ids field.
		messageReadReq.setMessage_ids(message_id);

		messageReadReq.execute(messageReadReq);
	}

	// 删除单条数据
	public void deleteThis(String messageId) {
		delMessageReq.setmHandler(mHandler);
		delMessageReq.setAuth_ticket(authTicket);
		delMessageReq.setMessage_type("notice");
		delMessageReq.setMessage_ids(messageId);
		delMessageReq.execute(delMessageReq);
	}

	public void setListData(List<ModelMessage> listData) {

		// Page 1 replaces the adapter's contents; any later page is appended.
		if (1 == pageIndex) {
			adapter.setList(listData);
		} else {
			adapter.addList(listData);
		}

		// Example: a page of 7 messages is fewer than 10, so pulling up is turned off; a full page
		// of 10 keeps BOTH, and the next pull-up may return an empty page.
		if (10 > listData.size()) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getMessageData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After the first load this asks for page 2, then 3, and so on, until a short page turns
		// pulling up off.
		pageIndex++;
		getMessageData();
	}

}
