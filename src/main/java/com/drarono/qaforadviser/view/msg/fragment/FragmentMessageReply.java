/*
 * Shows the signed-in user's "reply" messages in a pull-to-refresh list, loaded 10 per page
 * through ModelMessageReq and drawn by AdapterAcceptMsg. Every request (loading a page, marking
 * one message read, deleting one) is sent with mHandler, which picks a branch by API code 3001,
 * 3003 or 3005. That handler updates the list, the empty-state text and the tab title given
 * through setMessageTitle. pageIndex is the shared paging state: pull-down, onResume, setReplyFluh
 * and a successful delete reset it to 1 and replace the list, while pull-up raises it and appends.
 * fetchData must run before onResume or setReplyFluh, because it creates the list and adapter
 * those methods clear.
 */
package com.drarono.qaforadviser.view.msg.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.msg.adapter.AdapterAcceptMsg;
import com.drarono.qaforadviser.view.user.activity.ActivityWebView;
import com.drarono.qaforadviser.view.my.activity.ActivityFeedback;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaChat;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessageReply extends FragmentBase implements OnRefreshListener2<ListView> {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private List<ModelMessage> messageArrayList;
	private AdapterAcceptMsg adapter;
	/**
	 * 1-based page number sent as page_index; setListData replaces the adapter contents on page 1
	 * and appends on any higher page.
	 */
	private int pageIndex = 1;
	private ModelMessageReq modelMessageReq;
	private TextView message_no_reply;
	private String authTicket;
	private ModelSetMessageReadReq messageReadReq;
	private ModelDelMessageReq delMessageReq;
	/**
	 * Tab title owned by the parent fragment; it must be set before the first successful 3001
	 * response, which calls isNew on it.
	 */
	private MessageTitle message_title_reply;
	private ModelMsgWithNum modelMsgWithNum;
	public void setMessageTitle(MessageTitle message_title_reply) {
		this.message_title_reply = message_title_reply;
	}
	/**
	 * Empties the list, then reloads page 1. Flag 0 goes through the pull-to-refresh widget so its
	 * refresh animation shows; any other value requests directly.
	 */
	public void setReplyFluh(int flag){
		messageArrayList.clear();
		adapter.notifyDataSetChanged();
		if (flag==0) {
			pullToRefreshListView.setRefreshing();	
			onPullDownToRefresh(pullToRefreshListView);
		} else {
			pageIndex = 1;
			getMessageData();
		}
		
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ModelRes m = (ModelRes) msg.obj;
			// All three request kinds share this handler, so the API code carried in the response,
			// not msg.what, selects the branch.
			switch (m.getApi()) {
			case 3001:
				// Stopped before success is checked, so a failed load does not leave the refresh
				// spinner running.
				pullToRefreshListView.onRefreshComplete();
				if (m.isSuccess()) {
					modelMsgWithNum = (ModelMsgWithNum) m.getObj();					
					int un_readcount=modelMsgWithNum.getUnreadMsgCount();
					Tool.setMsgRedPoint(un_readcount,false);
					// Any unread reply marks the tab title as new: a count of 3 gives isNew(true)
					// and Tool.setIsreply(false), a count of 0 gives the opposite pair.
					if (un_readcount>0) {
						message_title_reply.isNew(true);
						Tool.setIsreply(false);
					} else {
						message_title_reply.isNew(false);
						Tool.setIsreply(true);
					}
					if (modelMsgWithNum.getMessages().size()>0) {
						Tool.is_HaveRight(true);
						messageArrayList=modelMsgWithNum.getMessages();
						setListData(messageArrayList);
						message_no_reply.setVisibility(View.GONE);				
					} else  {
						Tool.is_HaveRight(false);
						// An empty later page keeps the rows already shown; the empty-state text
						// appears only when page 1 itself comes back empty.
						if (1==pageIndex) {
							message_no_reply.setVisibility(View.VISIBLE);
						}
						
					}
				} else {
					showtoast("获取数据失败！");

				}
				break;
			case 3003://标记已读
				// Only redraws the list; no row data is changed in this branch.
				adapter.notifyDataSetChanged();					
				break;
			case 3005://单条删除
				if (m.isSuccess()) {
					// After a single delete the whole list is reloaded from page 1, with the
					// refresh animation shown, instead of removing the row locally.
					messageArrayList.clear();
					adapter.notifyDataSetChanged();
					pullToRefreshListView.setRefreshing();
					onPullDownToRefresh(pullToRefreshListView);
					showtoast("单条删除成功");	
				}else {
					showtoast("单条删除失败");
				}
				break;
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authTicket = UserProxy.getInstance().getCurrentUser().getAuthTicket();
		delMessageReq = new ModelDelMessageReq();
		messageReadReq = new ModelSetMessageReadReq();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including a return from a screen opened by the item click, reloads page 1
		// so read marks and deletions show.
		messageArrayList.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		getMessageData();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_reply;
	}

	@Override
	protected void findViews(View view) {
		message_no_reply=(TextView) view.findViewById(R.id.message_no_reply);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.message_reply_listview);
		// BOTH allows pull-up paging until setListData receives a short page.
		pullToRefreshListView.setMode(Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();

	}

	@Override
	protected void setupViews(Bundle bundle) {

	}

	@Override
	protected void setListener() {
	
		pullToRefreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void fetchData() {
		messageArrayList = new ArrayList<ModelMessage>();
		adapter = new AdapterAcceptMsg(getActivity(), 1);
		listView.setAdapter(adapter);
		modelMessageReq = new ModelMessageReq();
		getMessageData();
	//点击跳转详情
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats list positions as one ahead of adapter indices: position 1 reads
				// adapter item 0.
				ModelMessage message=(ModelMessage) adapter.getItem(position-1);  
				String url =message.getLinkUrl();
				String relatedId=message.getRelatedId();
				String read_id=message.getMessageId();
				String type=message.getRelatedType();
				boolean is_Read=message.isHasRead();
				// The mark-read request is not awaited; navigation below goes ahead before the
				// 3003 response arrives.
				if (!is_Read) {
					alreadReady(read_id);								
				}				
				// relatedType picks the target: the answer thread (relatedId must parse as an
				// int), a web page at linkUrl, or the feedback screen. Any other type only marks
				// the message read.
				if ("ViewAnwserReplyList".equals(type)) {
					if (Judge.IsEffectiveCollection(relatedId)) {
						Bundle bundle=new Bundle();
						bundle.putInt("answerid",Integer.parseInt(relatedId));
						bundle.putBoolean("edit",true);
						bundle.putString("from","");
						Logic.jumpWithBundle(getActivity(), ActivityQaChat.class, bundle);
					}										
				} else if ("ViewWebPage".equals(type)) {
					Intent intent=new Intent(getActivity(),ActivityWebView.class);
					intent.putExtra(ActivityWebView.WEB_VIEW_URL,url);
					startActivity(intent);
				}else if ("FeedBack".equals(type)) {
					Intent feedIntent=new Intent(getActivity(),ActivityFeedback.class);
					startActivity(feedIntent)	;				
				}
			}
		});
		//长按删除
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				new DialogOkCancel.Builder(getActivity()).setMessage("确定删除这条回复")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same one-position offset as in the click handler.
						ModelMessage long_msg=(ModelMessage) adapter.getItem(position-1);
						String messageId=long_msg.getMessageId();
						deleteThis(messageId);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
	
	}
	public void setListData(List<ModelMessage> mList) {
		if (pageIndex == 1) {
			adapter.setList(mList);
		} else {
			adapter.addList(mList);
		}
		// A page shorter than the page size of 10 means there are no further pages, so pull-up is
		// turned off: 7 rows leave only pull-down, while 10 rows keep both directions.
		if (10 > mList.size()) {
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		} else {
			pullToRefreshListView.setMode(Mode.BOTH);
		}

	}
	public void getMessageData() {
		modelMessageReq.setmHandler(mHandler);
		modelMessageReq.setAuth_ticket(authTicket);
		modelMessageReq.setMessage_type("reply");
		modelMessageReq.setPage_index(pageIndex);
		// Must match the threshold of 10 in setListData.
		modelMessageReq.setPage_size(10);
		modelMessageReq.execute(modelMessageReq);

	}
	public void alreadReady(String message_id){		
		messageReadReq.setmHandler(mHandler);
		messageReadReq.setAuth_ticket(authTicket);
		messageReadReq.setMessage_type("reply");
		messageReadReq.setMessage_ids(message_id);
		messageReadReq.execute(messageReadReq);
	}
	//单条删除
	public void deleteThis(String messageId){
		delMessageReq.setmHandler(mHandler);
		delMessageReq.setAuth_ticket(authTicket);
		delMessageReq.setMessage_type("reply");
		delMessageReq.setMessage_ids(messageId);
		delMessageReq.execute(delMessageReq);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getMessageData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so the first pull-up asks for page 2, and the 3001
		// branch appends it.
		pageIndex++;
		getMessageData();
	}

}
