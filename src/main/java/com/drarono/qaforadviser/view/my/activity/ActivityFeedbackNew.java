/*
 * Shows feedback instructions around an image, and a long press on that image opens a dialog with
 * two actions. The first jumps to the configured WeChat official account profile through the
 * WeChat SDK client made in findViews. The second saves the image into the system photo store. The
 * dialog's option labels are replaced by texts for these two actions.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.SpannableUtils;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.widget.CameraSaveView;
import com.drarono.qaforadviser.widget.CameraSaveView.OnChoseOnClickListener;
import com.drarono.qaforadviser.widget.CameraSaveView.PictureSave;

public class ActivityFeedbackNew extends FragmentActivityBase implements OnLongClickListener {
	private ImageView img;
	private IWXAPI api;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedbacknew;
	}

	@Override
	protected void findViews() {
		// This client sends the profile jump request later. Config.WEIXIN_KEY is the app id passed
		// to the factory.
		api = WXAPIFactory.createWXAPI(this, Config.WEIXIN_KEY);
		((TextView) findViewById(R.id.tv_common_center_title)).setText("意见反馈");
		ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.txt);
		tv.setText(SpannableUtils.setTextForeground("　　感谢您使用汽车知道-顾问版，在使用过程中，如果您有使用问题或更好的产品建议，请扫描上方二维码关注微信公众号：汽车知道的顾问们，进行反馈。", 
				56, 64, getResources().getColor(R.color.color_ff4615)));
		
		TextView bottomTxt = (TextView) findViewById(R.id.bottomTxt);
		bottomTxt.setText("　　知道君会为您尽快解答回复。");
		
		img = (ImageView) findViewById(R.id.img);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
		img.setOnLongClickListener(this);
	}

	@Override
	protected void fetchData() {
		
	}
	
	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
			case R.id.img:
				//弹出对话框
				final CameraSaveView camerasaveview = new CameraSaveView(this);
				//修改camerasaveview
				((TextView)camerasaveview.findViewById(R.id.camera)).setText("识别二维码");
				((TextView)camerasaveview.findViewById(R.id.album)).setText("保存到本地");
				// The dialog is built anew on each long press with its two option labels replaced.
				// This listener handles its three outcomes.
				camerasaveview.setOnChoseClickListener(new OnChoseOnClickListener() {
					
					@Override
					public void onChooseOnClick(PictureSave pictureSave) {
						switch(pictureSave){
							case  CAMER:
								// Without WeChat installed, a toast shows and the dialog is
								// dismissed. The return skips the cancel call below.
								if(!Tool.isWeixinAvilible(ActivityFeedbackNew.this)){
									Tool.Toast(ActivityFeedbackNew.this, "请先安装微信", true);
									camerasaveview.dismiss();
									return;
								}
								JumpToBizProfile.Req req = new JumpToBizProfile.Req();
								// The account name from Config and profileType 0 select which
								// profile WeChat opens.
								req.toUserName = Config.WEIXIN_GONGZHONGHAO;
								req.profileType = 0;
								req.extMsg = "extMsg";
								api.sendReq(req);
								break;
							case ALBUM:
								SaveImageToSysAlbum();
								break;
							case CANCEL_SAVE:
								camerasaveview.dismiss();
								break;
						}
						// Reached for every choice except the missing-WeChat case, so the dialog
						// closes after acting.
						camerasaveview.cancel();
					}
				});
				camerasaveview.show();
				break;
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
	
	
	/**
	 * 保存图片到系统相册
	 */
	@SuppressWarnings("deprecation")
	private void SaveImageToSysAlbum()
	{
		// Without external storage nothing is saved and a failure toast shows. The media scan
		// broadcast at the end still goes out on this and every other path, naming the external
		// storage root.
		if (!Tool.existSDCard()){
			Tool.Toast(this, "保存失败", true);
		}
		else{
			//先获取bitmap
			BitmapDrawable bmpDrawable = (BitmapDrawable)img.getDrawable();
			// The drawable was cast to BitmapDrawable just above, so the view must hold a bitmap
			// image. A null bitmap leads to the failure toast.
			Bitmap bmp = bmpDrawable.getBitmap();
			
			if(bmp != null)
			{
				try {
					ContentResolver cr = getContentResolver();
					// The current time in milliseconds is the image title, so repeated saves get
					// different titles.
					// insertImage gives null when the media store did not take the picture.
					String saved = MediaStore.Images.Media.insertImage(cr, bmp, String.valueOf(System.currentTimeMillis()), "");
					Tool.Toast(this, saved != null ? "保存成功" : "保存失败", true);
				} catch (Exception e) {
					e.printStackTrace();
					Tool.Toast(this, "保存失败", true);
				}
			}
			else{
				Tool.Toast(this, "保存失败", true);
			}
		}
		// 发送系统扫描更新广播
		sendBroadcast(new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				  Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	}
	
}
