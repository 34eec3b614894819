/*
 * Hosts the notification and reply list fragments in a ViewPager, with two MessageTitle views
 * acting as tabs and a full-screen popup offering delete-all and mark-all-read for the visible
 * tab. The child fragments are created in onCreate and linked to their titles in findViews. Page
 * changes and title clicks keep each title's check and colour state in step. The popup records
 * which tab was open, all() asks for confirmation and checks the stored counts, and deleteAll or
 * alreadReady then send a type-wide request whose response on mHandler reloads that tab's child
 * fragment.
 */
package com.drarono.qaforadviser.view.msg.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.common.constans.SP;
import com.drarono.qaforadviser.http.model.ModelDelMessageReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelSetMessageReadReq;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;
import com.drarono.qaforadviser.view.my.adapter.AdapterBaseFragment;

import java.util.ArrayList;

/**
 * Message screen with two tabs in a ViewPager: index 0 is notifications, 1 is replies. Counts sent
 * to readStateHandler and delHandler decide whether mark-all-read and delete-all go ahead.
 */
public class FragmentMsg extends FragmentBase implements OnPageChangeListener, OnClickListener {
	private final int FRAGMENT_NOTIFICATION = 0;
	private final int FRAGMENT_REPLAY = 1;
	private MessageTitle message_title_notification, message_title_reply;
	private ViewPager message_viewpager;
	private ImageView message_more;
	private ArrayList<Fragment> fragments;
	private FragmentMessageReply fragmentMessageReply;
	private FragmentMessageNotification notification;
	/**
	 * Value of what in the message sent to the static handler when this fragment is shown again.
	 */
	public  static final int NOTIFY_CHANGE = 99999;
	private PopupWindow popupWindow;
	/**
	 * Static, so every instance shares it; it must be set through setMhandler before
	 * onHiddenChanged shows the fragment a second time.
	 */
	private  static Handler mhandler;
	private String authTicket;
	private ModelSetMessageReadReq messageReadReq;
	private ModelDelMessageReq delMessageReq;
	/**
	 * Suppresses NOTIFY_CHANGE on the first show only.
	 */
	private boolean isFirst = true;
	/**
	 * Tab index (0 notifications, 1 replies) captured when the popup opens; the confirm dialog and
	 * the response handling both act on this tab even if the pager moves in between.
	 */
	private int current_fragment;
	/**
	 * Only its size (2) is read, as the loop bound in onPageSelected.
	 */
	private ArrayList<MessageTitle> flag;
	public static Handler getMhandler() {
		return mhandler;
	}

	public static void setMhandler(Handler mhandler) {
		FragmentMsg.mhandler = mhandler;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes m = (ModelRes) msg.obj;
			switch (m.getApi()) {
			// Delete-all response: the tab recorded at popup time has its new mark cleared, and
			// its child reloads with flag 0, which shows the pull-to-refresh animation.
			case 3005:
				popupWindow.dismiss();
				if (current_fragment==0) {
					message_title_notification.isNew(false);	
					notification.setNotificationFlush(0);
					U.p(getActivity(),U.U_MSG_REPLY_DEL_ALL);
				}else {
					message_title_reply.isNew(false);
					fragmentMessageReply.setReplyFluh(0);
					U.p(getActivity(),U.U_MSG_MSG_DEL_ALL);
				}				
				showtoast("全部删除成功");	
				break;
			case 3003:
				popupWindow.dismiss();
				if (current_fragment==0) {
					message_title_notification.isNew(false);
					// Flag 1 makes the child reload page 1 directly, without the refresh
					// animation.
					notification.setNotificationFlush(1);
					U.p(getActivity(),U.U_MSG_REPLY_READ_ALL);
				}else {
					message_title_reply.isNew(false);
					fragmentMessageReply.setReplyFluh(1);
					U.p(getActivity(),U.U_MSG_MSG_READ_ALL);
				}
				showtoast("全部标记已读成功");	
				break;
			default:
				break;
			}
		};
	};
	private Handler readStateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only stores the counts; all() reads num for notifications and num1 for replies when
			// mark-all-read is confirmed.
			case SP.IS_HAVA:		
				num=msg.arg1;
				break;
			case SP.IS_HAVA1:
				num1=msg.arg1;
				break;
			case SP.IS_HAVA2:
				num2=msg.arg1;
				flags=msg.arg2;				
				break;
			}
		}
	};
	private Handler delHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// all() reads num_left to decide on deleting all notifications and num_right for all
			// replies.
			case SP.IS_HAVALEFT:
				num_left=msg.arg1;	
				break;
			case SP.IS_HAVARIGHT:
				num_right=msg.arg1;
				break;			
			}
		}
	};
	private int num,num1,num2,flags,num_left,num_right;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with Tool so that counts reported from outside this class reach these
		// handlers.
		Tool.setMsghandler(readStateHandler);
		Tool.setDelhandler(delHandler);
		authTicket = UserProxy.getInstance().getCurrentUser().getAuthTicket();
		delMessageReq = new ModelDelMessageReq();
		messageReadReq = new ModelSetMessageReadReq();
		// Created here because findViews hands each child its title and gives this list to the
		// pager adapter; index 0 is notifications and 1 is replies, matching current_fragment.
		fragmentMessageReply=new FragmentMessageReply();
		notification=new FragmentMessageNotification();
		fragments=new ArrayList<Fragment>();
		fragments.add(notification);
		fragments.add(fragmentMessageReply);
		flag=new ArrayList<MessageTitle>();
		flag.add(message_title_notification);
		flag.add(message_title_reply);
	}
	@Override
	protected int getLayoutId() {	
		return R.layout.fragment_msg;
	}
	@Override
	protected void findViews(View v) {
		message_title_notification=(MessageTitle) v.findViewById(R.id.message_title_notification);
		message_title_reply=(MessageTitle) v.findViewById(R.id.message_title_reply);
		// Each child uses its title in its own response handler to set or clear the new mark.
		notification.setMessageTitle(message_title_notification);
		fragmentMessageReply.setMessageTitle(message_title_reply);
		message_title_notification.SetText(R.string.message_notification);
		// Notifications start as the selected tab, matching the pager's first page, 0.
		message_title_notification.isCheck(true);
		message_title_notification.SetColor(true);
		message_title_reply.SetText(R.string.message_reply);
		message_title_reply.isCheck(false);
		message_title_reply.SetColor(false);

		message_viewpager=(ViewPager) v.findViewById(R.id.message_viewpager);
		message_viewpager.setAdapter(new AdapterBaseFragment(getChildFragmentManager(),fragments));
		message_viewpager.setOnPageChangeListener(this);
		message_more=(ImageView) v.findViewById(R.id.message_more);
	}
	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}	
	@Override
	protected void setListener() {
		message_title_reply.setOnClickListener(this);
		message_title_notification.setOnClickListener(this);
		message_more.setOnClickListener(this);

	}
	@Override
	protected void fetchData() {		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_title_reply:
			// Smooth-scrolls to the replies page; changeFlag then reads the pager's current item
			// to set the check marks, while the colours are set directly below.
			message_viewpager.setCurrentItem(1, true);
			changeFlag();		
			message_title_notification.SetColor(false);
			message_title_reply.SetColor(true);
			break;
		case R.id.message_title_notification:
			message_viewpager.setCurrentItem(0, true);
			changeFlag();
			message_title_notification.SetColor(true);
			message_title_reply.SetColor(false);
			break;
		case R.id.message_more:
			initPopWindow(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if(!isFirst){
				Message m = FragmentMsg.getMhandler().obtainMessage();
				m.what = FragmentMsg.NOTIFY_CHANGE;
				FragmentMsg.getMhandler().sendMessage(m);
			}else{
				isFirst = false;
			}
		} 
		
	}
	
	public void changeFlag(){
		if (isThisFragment(0)) {
			message_title_notification.isCheck(true);
			message_title_reply.isCheck(false);
		}else{
			message_title_reply.isCheck(true);
			message_title_notification.isCheck(false);	
		}
		
	}
	private boolean isThisFragment(int fragment){
		return fragment==message_viewpager.getCurrentItem();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
		// Each pass sets both titles, so only the last pass (i == 1) decides the outcome: page 1
		// highlights replies, and page 0 takes the else branch and highlights notifications.
		for (int i = 0; i <flag.size(); i++) {
			if (arg0==i) {
				message_title_reply.isCheck(true);
				message_title_notification.isCheck(false);
				message_title_notification.SetColor(false);
				message_title_reply.SetColor(true);
			}else{
				message_title_reply.isCheck(false);
				message_title_notification.isCheck(true);
				message_title_notification.SetColor(true);
				message_title_reply.SetColor(false);
			}
		}
	}
	public void initPopWindow(View v){
		current_fragment=message_viewpager.getCurrentItem();
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.message_popowindow,null,false);
		// Full-screen and focusable; tapping the backdrop view message_relative or the cancel view
		// dismisses it.
		popupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		TextView title=(TextView) view.findViewById(R.id.message_popwindow_title);
		//标题
		if (current_fragment==0) {
			title.setText("通知");
		}else{
			title.setText("回复");
		}
		view.findViewById(R.id.message_relative).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();			
			}
		});
		//全部删除
		view.findViewById(R.id.message_delete_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (current_fragment==0) {
					all("确定删除所有通知？",current_fragment,1);					
				}else {
					all("确定删除所有回复？", current_fragment,1);
				}				
			}
		});
		//标记已读
		view.findViewById(R.id.message_markread).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (current_fragment==0) {
					all("确定要将所有通知标为已读？",current_fragment,0);
				}else {
					all("确定要将所有回复标为已读？",current_fragment,0);
				}				
			}
		});
		view.findViewById(R.id.message_popwindow_cancle).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();				
			}
		});
	}		
	//flag=1 删除，否则标记已读 currt，不同页面跳转
	public void all(String text,int currt,int flag){
		DialogOkCancel.Builder builder=new DialogOkCancel.Builder(getActivity());
		builder.setMessage(text).setPositiveButton("确认", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				if (currt==0) {//通知
					if (flag==0) {//标记已读			
						// Mark-all-read is refused when its stored count is 1, while delete-all
						// goes ahead only when its count is 1: num_left 1 sends a notice delete,
						// and num_left 0 shows the empty toast and closes the popup.
						if (num==1) {
							showtoast("暂时没有通知");
							popupWindow.dismiss();
						}else {
							alreadReady("notice"); 
						}
					}else {
						if (1==num_left) {
							deleteAll("notice");
						} else {
							showtoast("暂时没有通知");
							popupWindow.dismiss();
						}				
					}
					
				}else {
				if (flag==0) {					
					if (num1==1) {
						showtoast("暂时没有回复");
						popupWindow.dismiss();
					}else {
						alreadReady("reply");
					}
				}
				else {
					if (1==num_right) {
						deleteAll("reply");
					} else {
						showtoast("暂时没有回复");
						popupWindow.dismiss();
					}				
				}
				}				
				// The confirm dialog closes in every branch, but after a request is sent the popup
				// stays open until mHandler's 3005 or 3003 branch dismisses it.
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();	
	}
	//清空
	public void deleteAll(String type){
		delMessageReq.setmHandler(mHandler);
		delMessageReq.setAuth_ticket(authTicket);
		delMessageReq.setMessage_type(type);
		// Sends an empty id list with only the message type, whereas
		// FragmentMessageReply.deleteThis passes a single message id.
		delMessageReq.setMessage_ids("");
		delMessageReq.execute(delMessageReq);
	}
	public void alreadReady(String type){
		messageReadReq.setmHandler(mHandler);
		messageReadReq.setAuth_ticket(authTicket);
		messageReadReq.setMessage_type(type);
		messageReadReq.setMessage_ids("");
		messageReadReq.execute(messageReadReq);
	}

}
