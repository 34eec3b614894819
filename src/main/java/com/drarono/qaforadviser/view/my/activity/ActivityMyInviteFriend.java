/*
 * Builds an invitation picture from the current adviser's name and invite code, uploads it, and
 * lets the user share the uploaded image to WeChat, WeChat Moments or QQ, or send an invitation
 * text by SMS. onCreate renders the pic_share_img layout into a screen-sized bitmap, writes it to
 * a file and submits it as request 2013. apiHandler stores the URL from a successful reply in
 * ImgUrl. onClick reads ImgUrl on every tap, so until that reply arrives each channel only shows a
 * network toast. Share outcomes come back through umShareListener, and onActivityResult passes
 * activity results on to the share SDK.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.util.tools.Bit;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.util.utils.ImageUtils;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.io.File;

/**
 * 邀请好友Activity
 */
public class ActivityMyInviteFriend extends FragmentActivityBase implements View.OnClickListener {
	private RelativeLayout user_invite_friend_channel_wechat_rl;
	private RelativeLayout user_invite_friend_channel_weixin_rl;
	private RelativeLayout user_invite_friend_channel_message_rl;
	private RelativeLayout user_invite_friend_channel_qq_rl;
	private TextView UserInviteCode;
	private ImageView title_back;
	private TextView title_name;
	/**
	 * Set only by apiHandler on a successful 2013 reply; null before that, which onClick treats as
	 * "no image yet".
	 */
	private String ImgUrl;
	private ImageView sharePicView;
	/**
	 * Holds the most recent rendered invitation bitmap; LoadLayout's result is stored here, and
	 * DrawShareImg replaces it with its own canvas bitmap.
	 */
	Bitmap sharepic;
	/**
	 * Written from sharepic in onCreate and read by submitImage as the upload payload.
	 */
	private File sharePhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the bitmap must exist before it is written to a file, and the file must
		// exist before submitImage reads sharePhotoFile. LoadLayout also puts the bitmap into
		// sharePicView, which findViews assigns.
		sharepic = LoadLayout();
		sharePhotoFile = Bit.GetFile(sharepic , "qaphotoshare.jpg");
		submitImage();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_invite_friend;
	}

	@Override
	protected void findViews() {
		user_invite_friend_channel_wechat_rl = (RelativeLayout) findViewById(R.id.user_invite_friend_channel_wechat_rl);
		user_invite_friend_channel_weixin_rl = (RelativeLayout) findViewById(R.id.user_invite_friend_channel_weixin_rl);
		user_invite_friend_channel_message_rl = (RelativeLayout) findViewById(R.id.user_invite_friend_channel_message_rl);
		user_invite_friend_channel_qq_rl = (RelativeLayout) findViewById(R.id.user_invite_friend_channel_qq_rl);
		UserInviteCode = (TextView) findViewById(R.id.user_my_invite_code_txt);
		title_name = (TextView)findViewById(R.id.tv_common_center_title);
		title_name.setText(R.string.user_invite_friend_title_str);
		title_back = (ImageView)findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		// When the adviser info fails this check, the invite code view keeps whatever text the
		// layout gives it.
		if(Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo())){
			UserInviteCode.setText(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getInviteCode());
		}
		sharePicView = (ImageView)findViewById(R.id.img);
	}

	@Override
	protected void setupViews(Bundle bundle) {
		
	}

	@Override
	protected void setListener() {
		user_invite_friend_channel_wechat_rl.setOnClickListener(this);
		user_invite_friend_channel_weixin_rl.setOnClickListener(this);
		user_invite_friend_channel_message_rl.setOnClickListener(this);
		user_invite_friend_channel_qq_rl.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {
		
	}
	
	@Override
	public void onClick(View view) {
		// The image is rebuilt on every click from the current ImgUrl, after passing it through
		// StringFilter.imageUrlFilter with 750, so a URL that arrives later is picked up by the
		// next tap.
		UMImage image = null;
		String imgurl = StringFilter.imageUrlFilter(ImgUrl, 750);
		if (Judge.IsEffectiveCollection(imgurl)) {
			image = new UMImage(this, imgurl);
		}
		switch (view.getId()) {
		case R.id.user_invite_friend_channel_wechat_rl:
			U.p(this, U.U_MY_INVITE_WX);
			if (Judge.IsEffectiveCollection(image)) {
				new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener).withMedia(image)
						.share();
			} else {
				Tool.Toast(getApplicationContext(), "网络不给力呦，亲~",
						false);
			}
			break;
		case R.id.user_invite_friend_channel_weixin_rl:
			U.p(this, U.U_MY_INVITE_WX_CIRCLE);
			if (Judge.IsEffectiveCollection(image)) {
				new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener).withMedia(image)
						.share();
			} else {
				Tool.Toast(getApplicationContext(), "网络不给力呦，亲~",
						false);
			}
			break;
		case R.id.user_invite_friend_channel_message_rl:
			U.p(this, U.U_MY_INVITE_MSG);
			// The SMS text carries the invite code and a download link rather than the image, but
			// it is still gated on image, so it also waits for the upload reply.
			if (Judge.IsEffectiveCollection(image)) {
				new ShareAction(this)
						.setPlatform(SHARE_MEDIA.SMS)
						.setCallback(umShareListener)
						.withText(
								"我在使用汽车知道顾问版，答题即可获取奖励。\n"
										 +"现邀请你加入,"
										+ "点击下方链接下载,我的邀请码是:"
										+ (Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo())
												? UserProxy.getInstance().getCurrentUser().getAdviserInfo().getInviteCode() : "") + "\n"
										+ "http://share.example/s/3uY").share();
			} else {
				Tool.Toast(getApplicationContext(), "网络不给力呦，亲~",
						false);
			}

			break;
		case R.id.user_invite_friend_channel_qq_rl:
			U.p(this, U.U_MY_INVITE_QQ);
			if (Judge.IsEffectiveCollection(image)) {
				new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
						.setCallback(umShareListener).withMedia(image)
						.share();
			} else {
				Tool.Toast(getApplicationContext(), "网络不给力呦，亲~",
						false);
			}

			break;
		// The title's back arrow closes this screen.
		case R.id.iv_common_left_title:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this uses the
	 * user name as it is at that moment; only DrawShareImg draws it.
	 */
	String name = "我是" + UserProxy.getInstance().getCurrentUser().getUserName();
	/**
	 * Fallback text drawn when the adviser info fails the check; it is also the string measured to
	 * place inviteCodePath.
	 */
	String invitacode = "邀请码：" + "100002";
	Paint paint = new Paint();
	Path namePath = new Path();
	Path inviteCodePath = new Path();
	private final String JsonName_Result = "result";
	private final String JsonName_ImageUrl = "ImageUrl";
	/**
	 * Reacts only to replies for api 2013; any other api number is ignored, and a failed 2013
	 * reply leaves ImgUrl unchanged.
	 */
	private Handler apiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes m = (ModelRes) msg.obj;
			switch (m.getApi()) {
			case 2013:
				if (m.isSuccess()) {
					ImgUrl = (String) m.getObj();
				}
				break;
			default:
				break;
			}
		};
	};
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Without this forwarding, the share SDK cannot finish a share that returns through an
	    // activity result, so umShareListener would not be called.
	    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Only WEIXIN and WEIXIN_CIRCLE get a Chinese display name; any other platform is
			// shown by its enum text, e.g. "QQ 分享成功啦".
			String ShowPlatFrom = "";
			if (platform.name().equals("WEIXIN")) {
				ShowPlatFrom = "微信";
			} else if (platform.name().equals("WEIXIN_CIRCLE")) {
				ShowPlatFrom = "微信朋友圈";
			}

			if (ShowPlatFrom.equals("")) {
				Toast.makeText(ActivityMyInviteFriend.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ActivityMyInviteFriend.this,ShowPlatFrom + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			String ShowPlatFrom = "";
			if (platform.name().equals("WEIXIN")) {
				ShowPlatFrom = "微信";
			} else if (platform.name().equals("WEIXIN_CIRCLE")) {
				ShowPlatFrom = "微信朋友圈";
			}

			if (ShowPlatFrom.equals("")) {
				Toast.makeText(ActivityMyInviteFriend.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ActivityMyInviteFriend.this,ShowPlatFrom + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			String ShowPlatFrom = "";
			if (platform.name().equals("WEIXIN")) {
				ShowPlatFrom = "微信";
			} else if (platform.name().equals("WEIXIN_CIRCLE")) {
				ShowPlatFrom = "微信朋友圈";
			}

			if (ShowPlatFrom.equals("")) {
				Toast.makeText(ActivityMyInviteFriend.this,platform + " 分享取消啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ActivityMyInviteFriend.this,ShowPlatFrom + " 分享取消啦", Toast.LENGTH_SHORT).show();
			}
		}
	};	
	
	/**
	 * Draws a screen-sized canvas with share_pic_1 at the top and share_pic_2 below it, then
	 * writes the name and invite code along horizontal paths at y=305 and y=730, shows the result
	 * in sharePicView and returns it.
	 */
	private Bitmap DrawShareImg(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		sharepic = Bitmap.createBitmap(width , height , Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sharepic);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_pic_1);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.share_pic_2);
		// The second picture starts at the first picture's height, so the two stack vertically
		// with no gap.
		canvas.drawBitmap(bitmap1, 0, bitmap.getHeight(), paint);
		DrawText(canvas);
	    canvas.drawTextOnPath(name, namePath, 10, 10, paint);
	    paint.setARGB(255, 51, 51, 51);
		paint.setTextSize(40);
		// The path runs from (W − textWidth)/2 to W − textWidth. With W=1080 and a text width of
		// 280, it runs from x=400 to x=800, and drawTextOnPath's offsets of 10 push the text 10px
		// further along and 10px lower.
		inviteCodePath.moveTo((canvas.getWidth()-paint.measureText(invitacode))/2,730);
		inviteCodePath.lineTo(canvas.getWidth()-paint.measureText(invitacode), 730);
		if(Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo())){
		    canvas.drawTextOnPath("邀请码："+UserProxy.getInstance().getCurrentUser().getAdviserInfo().getInviteCode(), inviteCodePath, 10, 10, paint);
		}else{
		    canvas.drawTextOnPath(invitacode, inviteCodePath, 10, 10, paint);
		}
		sharePicView.setImageBitmap(sharepic);
		return sharepic;
	}
	
	/**
	 * namePath and inviteCodePath are fields and are never reset, so each call adds another segment to them.
	 */
	private void DrawText(Canvas canvas){
		// setARGB right after setColor replaces the grey, so the name is drawn in (51,51,51). The
		// shared paint keeps text size 43 until DrawShareImg sets it to 40 for the invite code.
		paint.setColor(Color.GRAY);
		paint.setARGB(255, 51, 51, 51);
		paint.setTextSize(43);
		// Same centering as the invite code path, on baseline y=305; the width is measured with
		// text size 43 set just above.
		namePath.moveTo((canvas.getWidth()-paint.measureText(name))/2, 305);
		namePath.lineTo(canvas.getWidth()-paint.measureText(name), 305);
	}
	
	private Bitmap LoadLayout(){
	    View v= LayoutInflater.from(this).inflate(R.layout.pic_share_img, null);
		TextView user_name=(TextView)v.findViewById(R.id.user_name);
		TextView invite_code=(TextView)v.findViewById(R.id.invite_code);
		// The real name and invite code are filled in independently; a field that fails its check
		// keeps the layout's default text.
		if(Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo())){
			if(Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getRealName())){
				user_name.setText("我是"+UserProxy.getInstance().getCurrentUser().getAdviserInfo().getRealName());
			}
			if(Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getInviteCode())){
				invite_code.setText("邀请码："+UserProxy.getInstance().getCurrentUser().getAdviserInfo().getInviteCode());
			}
		}
	    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
	    // The display width and height become the size of the rendered bitmap, so the share image
	    // matches the device screen.
	    int width = wm.getDefaultDisplay().getWidth();  
	    int height = wm.getDefaultDisplay().getHeight();
		// ImageUtils.loadBitmapFromView turns the inflated, never-attached view into a bitmap of
		// the given size.
		Bitmap bitmap = ImageUtils.loadBitmapFromView(v,this,width,height);
		sharePicView.setImageBitmap(bitmap);
		return bitmap;
	}
	
	private void submitImage() {
		ModelUserReq mur = new ModelUserReq();
		// 2013 must match the case in apiHandler, or the returned URL is never stored.
		mur.setmApi(2013);
		mur.setFile(sharePhotoFile);
		mur.setmHandler(apiHandler);
		// The request carries apiHandler, so the reply arrives as a Message whose obj is a
		// ModelRes.
		mur.execute(mur);
	}
}
