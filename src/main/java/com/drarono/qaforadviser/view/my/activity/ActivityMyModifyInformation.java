/*
 * Edits the signed-in adviser's profile: avatar, gender, occupation, city and preferred car
 * brands. The base-class hooks fill the views from the current user, attach the click listeners,
 * build the occupation adapter and request the job list. Every change goes out as a ModelUserReq
 * through UserProxy, carrying mHandler. mHandler then switches on the reply's api code to update
 * the matching view. City and brands are picked on other screens and read back from PreferenceTool
 * in onResume. The reply branches rely on shared fields: changeInfoReq for the gender, job for the
 * occupation text, and IsShowPop to gate the occupation popup.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelJob;
import com.drarono.qaforadviser.model.ModelSelectCarName;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Bit;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterProfessionList;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.CameraSaveView;

import java.io.File;
import java.util.ArrayList;

public class ActivityMyModifyInformation extends FragmentActivityBase implements View.OnClickListener{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult handles both codes with the
	 * same branch, so the camera and the album produce an avatar the same way.
	 */
	public final int ACTIVITY_RESULT_CODE_CAMERA = 0;
	public static final int ACTIVITY_RESULT_CODE_ALBUM = 100;
	private RelativeLayout user_modify_icon_rl;
	private RelativeLayout user_gender_rl;
	private RelativeLayout user_profession_rl;
	private RelativeLayout user_city_rl;
	private RelativeLayout user_good_at_brand_rl;
	private TextView usergender;
	private int pageSize;
	/**
	 * Set to 1 in onCreate and not changed anywhere else, so refreshList always takes its replace
	 * branch.
	 */
	private int pageIndex;
	private TextView save_text_top;
	private TextView save_text_down;
	private ImageView mUserIcon;
	private TextView title_name;
	private ImageView title_back;
	private ModelUserInfo userinfo;
	private ImageLoader mImageLoader;
	/**
	 * Shown gender text, "男" until setUserData or a successful gender reply replaces it.
	 */
	private String GenderTxt = "男";
	private final String JsonName_Result = "result";
	private final String JsonName_UserAvatar = "UserAvatar";
	private TextView user_selected_city_tv;
	private TextView user_selected_good_at_brand_tv;
	private ModelUserReq modelUserReq;
	private String carList;
	private String ShowcarList;
	private ListView user_profession_list;
	private TextView user_selected_profession_tv;
	private AdapterProfessionList plAdapter;
	/**
	 * Image file written in onActivityResult from the chosen picture; postImg uploads it, so it
	 * must be set before sendAvatarImg runs.
	 */
	private File ModifyPhotoFile;
	/**
	 * Counts taps on the job that is already selected; it resets to 0 after the second tap or when
	 * a different job is tapped, and it carries over between popups.
	 */
	private int count;
	/**
	 * Set only by the job-list reply: true after a successful list, false after a failed one, and
	 * false before any reply, so occupation taps show a toast instead of the popup.
	 */
	private boolean IsShowPop;
	/**
	 * Most recent gender or job request; the 2014 reply reads the gender back from here, so it
	 * must still hold the gender request when that reply arrives.
	 */
	private ModelUserReq changeInfoReq;
	/**
	 * Display text of the tapped job, written into the occupation view when the 2015 reply
	 * arrives.
	 */
	private String job;
	private LinearLayout main_popupwindow_dismiss_ll;
	private static final String ERROR_GET_PHOTO = "获取图片失败";
	@Override
	public void onResume() {
		super.onResume();
		if (Judge.IsEffectiveCollection(PreferenceTool.get("select_master_id_list","")))
		{
			// The display list goes on screen, and the id list is kept for the brand screen's
			// intent.
			ShowcarList = PreferenceTool.get("select_master_id_list");
			carList = PreferenceTool.get("select_car_id_list");
		}
		else
		{
			// An empty string makes updateData leave the brands text that setUserData showed.
			ShowcarList ="";
		}

		updateData(ShowcarList);
		if (Judge.IsEffectiveCollection(PreferenceTool.get("selected_city")))
		{
			user_selected_city_tv.setText(PreferenceTool.get("selected_city"));
		}
		else
		{
			// Falls back to the adviser info location; getAdviserInfo() must be non-null here.
			user_selected_city_tv.setText(userinfo.getAdviserInfo().getLocation());
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageIndex = 1;
		pageSize = 10;
	}
	private void updateData(String carlist) {
		// Writes only when the check passes, so an empty list keeps the previous text.
		if (Judge.IsEffectiveCollection(carlist))
		{
			user_selected_good_at_brand_tv.setText(carlist);
		}
	}
	
	/**
	 * 还原保存时的车型字符串..
	 * @param carlist
	 * @return
	 */
	private String DecodeCarString(String carlist) {
		
		// Worked example: "a,1,b,2," splits into [a,1,b,2], and the loop reads the items in pairs
		// to produce "a  b  ". An odd item count makes get(i+1) throw IndexOutOfBoundsException.
		String selectedCar = "";
		ArrayList<String> carNames = DecodeString(carlist);
		int length = carNames.size();
		for (int i = 0; i < length; i+=2) {
			ModelSelectCarName carData = new ModelSelectCarName();
			carData.setName(carNames.get(i));
			carData.setMasterId(carNames.get(i+1));
			carData.setisSelected(false);
			selectedCar += carNames.get(i)+"  ";
		}
		return selectedCar;
	}

	
	/**
	 * 按逗号分割字符串，最后一个逗号之后的部分不会加入结果
	 * @param carlist
	 * @return carlists 分割后的字符串集合
	 */
	
	private ArrayList<String> DecodeString(String carlist) {
		
		ArrayList<String> carlists = new ArrayList<String>();
		String name;
		int index;
		// Worked example: "a,b,c" yields [a,b] and "a,b," yields [a,b]; a string with no comma,
		// including "", yields an empty list, and null throws at indexOf.
		while (carlist.indexOf(",") != -1) {
			index = carlist.indexOf(",");
			name = carlist.substring(0, index);
			carlists.add(name);
			carlist = carlist.substring(index+1, carlist.length());
		}
		return carlists;
	}
	
	
	@Override
	protected int getLayoutId() {
		
		return R.layout.activity_my_modify_information;
	}

	@Override
	protected void findViews() {
		
		user_modify_icon_rl = (RelativeLayout) findViewById(R.id.user_modify_icon_rl);
		user_gender_rl = (RelativeLayout) findViewById(R.id.user_gender_rl);
		user_profession_rl = (RelativeLayout) findViewById(R.id.user_profession_rl);
		user_city_rl = (RelativeLayout) findViewById(R.id.user_city_rl);
		user_good_at_brand_rl = (RelativeLayout) findViewById(R.id.user_good_at_brand_rl);
		mUserIcon = (ImageView) findViewById(R.id.user_icon_view);
		title_name = (TextView) findViewById(R.id.tv_common_center_title);
		title_name.setText(R.string.user_modify_title_str);
		title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		usergender = (TextView) findViewById(R.id.user_modify_gender_tv);
		user_selected_city_tv = (TextView) findViewById(R.id.user_selected_city_tv);
		user_selected_good_at_brand_tv = (TextView) findViewById(R.id.user_selected_good_at_brand_tv);
		user_selected_profession_tv = (TextView) findViewById(R.id.user_selected_profession_tv);
		// Called last because it writes into every view found above.
		setUserData();
	}
	private void setUserData() {
		// userinfo is read again later by onResume and fetchData.
		userinfo = UserProxy.getInstance().getCurrentUser();
		mImageLoader =  ApplicationQaForAdviser.getInstance().getImageLoader();
		
		// The avatar loads only for a logged-in user; the same placeholder covers an empty URI, a
		// failure and loading.
		if (UserProxy.getInstance().isLogin()) {
			DisplayImageOptions.Builder builder = ApplicationQaForAdviser.getInstance().getDisplayImageOptionsBuilder();
			DisplayImageOptions options = builder.showImageForEmptyUri(R.mipmap.img_104user_nor).showImageOnFail(R.mipmap.img_104user_nor).showImageOnLoading(R.mipmap.img_104user_nor).build();
			mImageLoader.displayImage(userinfo.getUserAvatar(), mUserIcon, options);
		} 
		if (Judge.IsEffectiveCollection(userinfo.getAdviserInfo())) {
			// A true gender flag means "女". This matches the 2014 reply, where 1 maps to "女".
			if (userinfo.getAdviserInfo().isGender()) {
				GenderTxt = "女";
			}
			else {
				GenderTxt = "男";
			}
			usergender.setText(GenderTxt);
			user_selected_city_tv.setText(userinfo.getAdviserInfo().getLocation());
			user_selected_good_at_brand_tv.setText(userinfo.getAdviserInfo().getBrands());
			
			if (Judge.IsEffectiveCollection(userinfo.getAdviserInfo().getOccupation())){
				user_selected_profession_tv.setText(userinfo.getAdviserInfo().getOccupation());
				user_selected_profession_tv.setText(Html.fromHtml("<font color=#333333>"+ userinfo.getAdviserInfo().getOccupation() +"</font>"));
				
			}
			else {
				user_selected_profession_tv.setText(Html.fromHtml("<font color=#8F8F8F>请选择您的职业</font>"));
			}
			
		}
	}
	@Override
	protected void setupViews(Bundle bundle) {
	
	}

	@Override
	protected void setListener() {
		
		user_modify_icon_rl.setOnClickListener(this);
		user_gender_rl.setOnClickListener(this);
		user_profession_rl.setOnClickListener(this);
		user_city_rl.setOnClickListener(this);
		user_good_at_brand_rl.setOnClickListener(this);
		title_back.setOnClickListener(this);
		user_selected_profession_tv.setOnClickListener(this);
	}
	
	
	@Override
	protected void fetchData() {
		// The adapter is seeded with the current occupation, which then counts as the selected job
		// for the double-tap rule in showPopupWindow.
		plAdapter = new AdapterProfessionList(ActivityMyModifyInformation.this,userinfo.getAdviserInfo().getOccupation());
		// modelUserReq must exist before getProfessionList puts the handler on it.
		modelUserReq = new ModelUserReq();
        getProfessionList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_modify_icon_rl:
			changeAvatarImg();
			break;
		case R.id.user_gender_rl:
			changeGender();
			break;
		case R.id.user_profession_rl: // 选择职业
		case R.id.user_selected_profession_tv: 
			// The popup only opens after a successful job-list reply, because only then does the
			// adapter hold entries.
			if (IsShowPop) {
				showPopupWindow(v);
			}else {
				Tool.Toast(getApplicationContext(), "网络不给力呦，亲~", false);
			}
			break;
		case R.id.user_city_rl:
			// The city screen's choice comes back through the "selected_city" preference in
			// onResume.
			Intent intent = new Intent(this, ActivityGetCityList.class);
			startActivity(intent);
			break;
		case R.id.user_good_at_brand_rl:
			Intent brandIntent = new Intent(this, ActivityGetMasterList.class);
			// Forwards the stored car id list under the same key it is stored under in
			// preferences.
			brandIntent.putExtra("select_car_id_list", carList);
			startActivity(brandIntent);
			break;
		case R.id.iv_common_left_title:
			finish();
			break;
		default:
			break;
		}
	}

	private void changeAvatarImg() {
		// The two-choice dialog is reused here with camera and album labels; changeGender relabels
		// it for the genders.
		final CameraSaveView savecamera = new CameraSaveView(this);
		save_text_top = (TextView) savecamera.findViewById(R.id.camera);
		save_text_top.setText("拍照");
		save_text_down = (TextView) savecamera.findViewById(R.id.album);
		save_text_down.setText("相册");
		savecamera.setOnChoseClickListener(new CameraSaveView.OnChoseOnClickListener() {
			@Override
			public void onChooseOnClick(CameraSaveView.PictureSave save) {
				switch (save) {
					case CAMER: // 点击拍照
						openCamera();
						break;
					case ALBUM: //点击相册
						openAlbum();
						break;
					case CANCEL_SAVE: //取消保存
						savecamera.dismiss();
						break;
				}
				// Runs after every choice, including cancel, so the dialog never stays open.
				savecamera.cancel();
			}
		});
		savecamera.show();
	}
	
	/**
	 * 拍照功能
	 */
	private void openCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The result comes back under code 0, the camera case in onActivityResult.
		startActivityForResult(cameraIntent, ACTIVITY_RESULT_CODE_CAMERA);
		Toast.makeText(ActivityMyModifyInformation.this, "请横握手机拍照", Toast.LENGTH_LONG).show();
	}

	/**
	 * 选择本地图片
	 */
	private void openAlbum() {

		// Below Lollipop, GET_CONTENT is used with an image MIME type; from Lollipop on,
		// ACTION_PICK is used on the external images collection.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType("image/*");
			startActivityForResult(getAlbum, ACTIVITY_RESULT_CODE_ALBUM);
		} else {
			Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, ACTIVITY_RESULT_CODE_ALBUM);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks, and results without data, are ignored silently.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
				case ACTIVITY_RESULT_CODE_CAMERA:
				case ACTIVITY_RESULT_CODE_ALBUM:
					if (data != null) {
						Uri originalUri = data.getData();
						Bitmap photo;
						// If a URI came back, the bitmap is decoded from it through Bit.GetBitmap.
						// Otherwise the code falls back to the "data" extra, where
						// ACTION_IMAGE_CAPTURE puts a small bitmap when no output URI was given.
						// Both paths write to the same file name.
						if (null != originalUri) {
							photo  = Bit.GetBitmap(originalUri, this);
							if (null != photo) {
								ModifyPhotoFile = Bit.GetFile(photo, "qaphotouseravatar.jpg");
								if (null != ModifyPhotoFile) {
									sendAvatarImg();
								}
							} else { //获取图片失败应该提示重新选择
								showtoast(ERROR_GET_PHOTO);
							}
						} else {
							photo = (Bitmap) (data.getExtras().get("data"));
							if (null != photo) {
								ModifyPhotoFile = Bit.GetFile(Bit.ScaleBitmap(photo, 0.0F),"qaphotouseravatar.jpg");
								if (null != ModifyPhotoFile) {
									sendAvatarImg();
								}
							} else { //获取图片失败应该提示重新选择
								showtoast(ERROR_GET_PHOTO);
							}
						}
					}
					break;
			}
		}
	}
	private void sendAvatarImg() {
		// The progress dialog opens before the upload. The 2012 branch of the handler closes it on
		// any reply.
		Tool.SetDialogActivity(ActivityMyModifyInformation.this);
		Tool.ShowCurrentDialog("上传头像中……");
		postImg();
	}
	/**
	 * Returns a copy rotated about its center; for example, 90 degrees on a 100x50 bitmap gives
	 * 50x100. The input comes back unchanged for 0 degrees, for null, or when createBitmap runs
	 * out of memory.
	 */
	public  Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, bitmap.getWidth() / 2.0f,
                    bitmap.getHeight() / 2.0f);
            try {
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError ex) {
            }
        }
        return bitmap;
    }
	private void changeGender() {
		// The top choice sends 0 (男) and the bottom choice sends 1 (女). The label changes only
		// when the 2014 reply succeeds.
		final CameraSaveView savecamera = new CameraSaveView(this);
		save_text_top = (TextView) savecamera.findViewById(R.id.camera);
		save_text_top.setText("男");
		save_text_down = (TextView) savecamera.findViewById(R.id.album);
		save_text_down.setText("女");
		savecamera.setOnChoseClickListener(new CameraSaveView.OnChoseOnClickListener() {
			@Override
			public void onChooseOnClick(CameraSaveView.PictureSave save) {
				switch (save) {
					case CAMER: // 男
						changeGenderResult(0);
						break;
					case ALBUM: // 女
						changeGenderResult(1);
						break;
					case CANCEL_SAVE: //取消保存
						savecamera.dismiss();
						break;
				}
				savecamera.cancel();
			}
		});
		savecamera.show();
	}
	private void refreshList(ArrayList<ModelJob> templist) {
        // Page 1 replaces the adapter list; any other page would append to it.
        if (pageIndex == 1) {
        	plAdapter.setList(templist);
        }
        else {
        	plAdapter.addList(templist);
        }
	}
	private void getProfessionList() {
		// The job-list reply comes back to mHandler as api 2019.
		modelUserReq.setmHandler(mHandler);
        UserProxy.getInstance().getQAJobList(modelUserReq);
    }
	private void postImg() {
		ModelUserReq mur = new ModelUserReq();
		// The auth ticket comes from the current user; ModifyPhotoFile must already be written by
		// onActivityResult.
		mur.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
		mur.setFile(ModifyPhotoFile);
		mur.setmHandler(mHandler);
        UserProxy.getInstance().changeAvater(mur);
	}
	
	/**
	 * The no-argument Handler binds to the thread that creates the activity, so these replies
	 * update the views on the UI thread. Each message's obj must be a ModelRes.
	 */
	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes m = (ModelRes)msg.obj;
			switch (m.getApi()) {
			
			case 2012: // 修改头像
				Tool.DismissCurrentDialog();
				if (m.isSuccess()) {
					// A successful reply carries the new avatar URL, shown with the same
					// placeholders setUserData uses.
					String userav = (String) m.getObj();
					DisplayImageOptions.Builder builder = ApplicationQaForAdviser.getInstance().getDisplayImageOptionsBuilder();
					DisplayImageOptions options = builder.showImageForEmptyUri(R.mipmap.img_104user_nor).showImageOnFail(R.mipmap.img_104user_nor).showImageOnLoading(R.mipmap.img_104user_nor).build();
					mImageLoader.displayImage(userav, mUserIcon, options);
				}
				break;
			case 2014: // 修改性别
				if (m.isSuccess()) {
					// Reads back the gender that was sent, because the reply carries no gender of
					// its own.
					GenderTxt = changeInfoReq.getGender() == 1 ? "女" : "男";
				      usergender.setText(GenderTxt);
				}
				break;
			case 2015: // 修改职业
				// Success here is a status of 0. user_profession_list is set, because a job change
				// can only start from the popup.
				if (m.getStatus() == 0) {
					user_profession_list.setVisibility(View.GONE);
				      user_selected_profession_tv.setText(job);
				      user_selected_profession_tv.setText(Html.fromHtml("<font color=#333333>"+ job+"</font>"));
				}
				break;
			case 2019: // 职业列表
				if (m.isSuccess()) {
					IsShowPop = true;
		        	// A failure returns early and disables the popup, so a later occupation tap
		        	// shows the network toast.
		        	ArrayList<ModelJob> templist = (ArrayList<ModelJob>) m.getObj();
		        	refreshList(templist);
		        } else {
		        	IsShowPop = false;
		        	return;
		        }
				break;
			default:
				break;
			}
		}
	};
	private void changeGenderResult(int gender) {
		changeInfoReq = new ModelUserReq();
		// The gender request carries the auth ticket and reports back as api 2014.
		changeInfoReq.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
		changeInfoReq.setGender(gender);
		changeInfoReq.setmHandler(mHandler);
        UserProxy.getInstance().changeGender(changeInfoReq);
	}
	
	private void changeProfession(String job) {
		changeInfoReq = new ModelUserReq();
		// The request sends the job key, while the display value stays in the job field for the
		// reply.
		changeInfoReq.setJob(job);
		changeInfoReq.setmHandler(mHandler);
		UserProxy.getInstance().changeJob(changeInfoReq);
	}
	private void showPopupWindow(View v) {

        // A new full-screen, focusable popup is inflated on every open, while it shares the single
        // plAdapter.
        View convertView = LayoutInflater.from(this).inflate(R.layout.popupwindow_profession_category, null);
        user_profession_list = (ListView) convertView.findViewById(R.id.spinner_profession_list);
        main_popupwindow_dismiss_ll = (LinearLayout) convertView.findViewById(R.id.main_popupwindow_dismiss_ll);
        user_profession_list.setAdapter(plAdapter);
        final PopupWindow popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // 已选中的职业需再点一次才确认提交
        user_profession_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
				ModelJob ma = (ModelJob)user_profession_list.getAdapter().getItem(position);
				job = ma.getValue();
				// Worked example: tapping the already-selected job once makes count 1 and switches
				// that row to the unconfirmed background. A second tap makes count 2, resets it,
				// closes the popup and submits. Tapping a different job submits at once.
				if (plAdapter.GetSelectedJob().equals(job)) {
					count++;
					if (count == 2) {
						count = 0;
						view.findViewById(R.id.profession_selectimage).setBackgroundResource(R.drawable.masterid_question_selector);
						popupWindow.dismiss();
						plAdapter.SetSelectedJob(job);
						changeProfession(ma.getKey());
					}
					else {
						view.findViewById(R.id.profession_selectimage).setBackgroundResource(R.drawable.masterid_question_unhandle_selector);
					}
				}
				else {
					
					count = 0;
					view.findViewById(R.id.profession_selectimage).setBackgroundResource(R.drawable.masterid_question_selector);
					popupWindow.dismiss();
					plAdapter.SetSelectedJob(job);
					changeProfession(ma.getKey());
				}
            }
        });
        // Tapping the surrounding area closes the popup without sending anything.
        main_popupwindow_dismiss_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					popupWindow.dismiss();
			}
		});
        // The popup is centered in the window of the tapped view.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
