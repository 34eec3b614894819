/*
 * Lets the user edit either their profession or their nickname, chosen by the "type" intent extra,
 * and save it to the server. Tapping the save label in the title bar runs onClick, which reads the
 * text into content; changeNickName then sends a request whose reply arrives on mHandler. On
 * success the handler stores type and content in preferences and calls updateUserInfo, which
 * fetches the user record again, copies it into the locally saved user and closes the screen. The
 * text watcher greys out and disables the save label while the text is shorter than three
 * characters.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

@SuppressLint("HandlerLeak")
public class ActivityEditNickName extends FragmentActivityBase
		implements OnClickListener {
	/**
	 * Intent extra "type": "profession" selects job editing, and any other value sends the text as
	 * a nickname.
	 */
	private String type;
	private EditText EditContent;
	private TextView EditContentTxt;
	private TextView RightText;
	private TextView centerTitle;
	private ImageView title_back;
	String content;
	private ModelUserReq mupeditnickname;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_nickname;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title and hint views are used right after super.onCreate, so the base class must
		// have run findViews by then. The type extra must also be present, since equals is called
		// on it directly.
		super.onCreate(savedInstanceState);
		type = this.getIntent().getStringExtra("type");

		if (type.equals("profession")) {
			centerTitle.setText("编辑职业");
			EditContentTxt.setText("编辑职业，字数不超过N字");
		} else if (type.equals("nickname")) {
			centerTitle.setText("编辑昵称");
			EditContentTxt.setText("昵称为3-16个中英文数字字符，不能为纯数字");
		}

		// Setting the text fires the watcher attached in findViews, so the save label matches the
		// length of the prefilled text from the start.
		EditContent.setText(UserProxy.getInstance().getCurrentUser()
				.getUserName());
	}

	@Override
	protected void findViews() {
		centerTitle = (TextView) findViewById(R.id.tv_common_center_title);
		title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back
				.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RightText = (TextView) findViewById(R.id.tv_common_right_title);
		RightText.setVisibility(View.VISIBLE);
		RightText.setText("保存");
		EditContentTxt = (TextView) findViewById(R.id.edit_note_txt);
		EditContent = (EditText) findViewById(R.id.edit_note_et);
		EditContent.addTextChangedListener(textWatcher);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
		RightText.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {
		EditContent.setFocusable(true);
		EditContent.setFocusableInTouchMode(true);
		EditContent.requestFocus();
	}

	/**************************************************************
	 * handler集合
	 **************************************************************/
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast to ModelRes with no null check, so every message this handler gets
			// must carry one.
			ModelRes m = (ModelRes) msg.obj;
			switch (m.getApi()) {
			// Only responses tagged with api 2015 or 2022 are handled. A non-zero status shows
			// nothing and keeps the screen open.
			case 2015:
			case 2022:
				if (m.getStatus() == 0) {
					showtoast("操作成功");
					updateUserInfo();
					// The two preference entries record which field changed and its new value.
					// content still holds the text read at the last save tap.
					PreferenceTool.put("from_nickname_profession", type);
					PreferenceTool.put("nickname_profession", content);
					PreferenceTool.commit();
				}
				break;

			default:
				break;
			}
		}
	};

	/***************************************************************
	 * 业务逻辑
	 **************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_common_right_title:
			// content is kept in a field because the response handler reads it later to write it
			// to preferences.
			content = EditContent.getText().toString();
			// Only text accepted by Judge.IsEffectiveCollection is sent. Otherwise a toast shows
			// and no request is made.
			if (Judge.IsEffectiveCollection(content)) {
				changeNickName(content);
			} else {
				showtoast("昵称不能为空");
			}
			break;
		case R.id.iv_common_left_title:
			this.finish();
			break;
		}
	}

	/**
	 * In profession mode the text is sent as the job (2015), otherwise as the nickname (2022).
	 */
	private void changeNickName(String nickname) {
		mupeditnickname = new ModelUserReq();
		mupeditnickname.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
		// The reply to either request goes to mHandler, which tells them apart by api number.
		mupeditnickname.setmHandler(mHandler);
		if (type.equals("profession")) {
			mupeditnickname.setJob(nickname);
			UserProxy.getInstance().changeJob(mupeditnickname);
		} else {
			mupeditnickname.setNickname(nickname);
			UserProxy.getInstance().changeNickname(mupeditnickname);
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = EditContent.getText().toString();
			try {
				// Example: "ab" has length 2, so the label turns grey and stops taking clicks;
				// "abc" turns it white and clickable again. Length counts chars, so three Chinese
				// characters also pass.
				if (str.length() < 3) {
					RightText
							.setText(Html
									.fromHtml("<font color=#bebebe>保存</font>"));
					RightText.setClickable(false);
				} else {
					RightText.setText(Html
							.fromHtml("<font color=#ffffff>保存</font>"));
					RightText.setClickable(true);
				}
			} catch (Exception e) {
				// If updating the label throws, the base class's dialog is shown instead.
				showDialog();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	
	private void updateUserInfo() {
		ModelUserReq mur = new ModelUserReq();
		// Api 2011 reloads the record for user_id. This request has its own handler, separate from
		// mHandler.
		mur.setmApi(2011);
		mur.setUser_id(UserProxy.getInstance().getUserId());
		mur.setmHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ModelRes mr = (ModelRes) msg.obj;
				if (mr != null && mr.isSuccess()) {
					ModelUserInfo muiNet = (ModelUserInfo) mr.getObj();
					if (UserProxy.getInstance().getCurrentUser() != null) {
						// Only the authentication status, adviser info, avatar and name are copied
						// onto the local user. Every other local field is kept, and then the
						// merged user is saved.
						int iaats = muiNet.getAdviserAuthenticationStatus();
						ModelUserInfo muiLocal = UserProxy.getInstance().getCurrentUser();
						if (iaats != muiLocal.getAdviserAuthenticationStatus()) {
							muiLocal.setAdviserAuthenticationStatus(iaats);
						}
						muiLocal.setAdviserInfo(muiNet.getAdviserInfo());
						muiLocal.setUserAvatar(muiNet.getUserAvatar());
						muiLocal.setUserName(muiNet.getUserName());
						UserProxy.getInstance().saveUserInfo(muiLocal);
					}
					// The screen closes only after a successful reload, whether or not a local
					// user existed. A failed reload leaves it open.
					finish();
				}
			}
		});
		mur.execute(mur);
	}
}
