/*
 * Lets the user pick a city from a two-level province/city list and submit it to the server, while
 * Baidu location fills in the detected city at the top. The province list comes from
 * UtilJsonDeal's cache under id 0 or from a network request. It is sorted by initial, interleaved
 * with letter header rows and shown in mMastersListView. A tap on one of five fixed names, or on a
 * province with a single sub-city, submits at once; otherwise the sub-cities, cached or fetched,
 * slide in on a reusable panel. Every submission goes through ModifyCityList and ends in mHandler,
 * which on success saves the chosen name under "selected_city" and closes the activity.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelCity;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.utils.UtilJsonDeal;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterCity;
import com.drarono.qaforadviser.view.my.adapter.AdapterProvince;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityGetCityList extends FragmentActivityBase implements View.OnClickListener {
	/**
	 * Blocking loading dialog created in findViews; it is cancelled by getCityList, or by
	 * GetProvinceList when the response holds no usable list.
	 */
	ProgressDialog dialog = null;
	private AdapterCity cityAdapter;
	/**
	 * Name that mHandler saves on success: a bare province name for direct submissions, or
	 * "province city" after a pick from the panel.
	 */
	private String SelectedCityStr;
	/**
	 * Last tapped province or city. GetCityList compares its id to discard stale responses, and
	 * its name becomes the panel title.
	 */
	private ModelCity SelectedCity;
	private LinearLayout mSerialsLayout;
	private ListView mSerialsListView;
	private ImageView mSelectProvinceBackImg;
	private TextView mSelectProvinceTitle;
	private RelativeLayout mContentView;
	private View mTitleView;
	private TextView mCurrentCity;
	private ListView mMastersListView;

	private View TransparentView;
	private TextView mGetCityListTitle;
	private TextView mGetCityListClose;
	private LayoutInflater inflater;
	private AdapterProvince myAdatper;

	private LocationClientOption mOption;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.start();
		mLocationClient.setLocOption(getDefaultLocationClientOption());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered and the client stopped before super, so fixes stop reaching
		// MyLocationListener, which writes into this activity's views.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * One request object is shared by every ModifyCityList call; its city and ticket are
	 * overwritten on each submission.
	 */
	private ModelUserReq modeluserReq = new ModelUserReq();

	/**
	 * mProvinceList holds the raw provinces, mSortProvinceList the displayed rows with headers,
	 * and mDownCityList the sub-cities of the province tapped last.
	 */
	private ArrayList<ModelCity> mProvinceList= new ArrayList<ModelCity>();
	private ArrayList<ModelCity> mSortProvinceList= new ArrayList<ModelCity>();
	private ArrayList<ModelCity> mDownCityList= new ArrayList<ModelCity>();

	protected int getLayoutId() {
		return R.layout.activity_my_province_list;
	}

	/**
	 * Sets inflater, dialog, mMastersListView and mContentView, which getCityList and
	 * ShowDownCityList read, so these views must exist before a province list is shown.
	 */
	protected void findViews() {
		mTitleView = findViewById(R.id.user_my_province_title);
		mSelectProvinceTitle = (TextView) findViewById(R.id.tv_common_center_title);
		mSelectProvinceTitle.setText(R.string.user_my_city_str);
		mSelectProvinceBackImg = (ImageView) findViewById(R.id.iv_common_left_title);
		mSelectProvinceBackImg.setVisibility(View.VISIBLE);
		mSelectProvinceBackImg.setBackgroundResource(R.drawable.selector_qa_details_back);
		dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
		dialog.setCancelable(false);

		inflater = this.getLayoutInflater();
		mMastersListView = (ListView) findViewById(R.id.proviceLstView);
		mContentView = (RelativeLayout) findViewById(R.id.provicelayout);
		mCurrentCity = (TextView) findViewById(R.id.current_loc);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}

	/**
	 * Receives only the change-location responses, because ModifyCityList is the one caller that
	 * installs it; other api codes and failures leave the activity open.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes res;
			res = (ModelRes) msg.obj;
			switch (res.getApi()) {
				case 2016://修改城市

					if (res.isSuccess()) {
						// The name is read when the response is handled, so it is the value
						// SelectedCityStr holds at that moment.
						PreferenceTool.put("selected_city", SelectedCityStr);
						PreferenceTool.commit();
						finish();
					}
					break;
			}
		}
	};

	@Override
	protected void setListener() {
		mSelectProvinceBackImg.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {
		getProvinceList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_common_left_title:
				finish();
				break;
			case R.id.view_transparent_layout:
			case R.id.title_right_close_tv:
				// These two ids get this listener only inside ShowDownCityList after the panel is
				// inflated, so mSerialsLayout is set by the time they are clicked.
				mSerialsLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * A cached list under id 0 is shown straight away; otherwise GetProvinceList(0) fetches it,
	 * and its handler does the same sort-and-show steps.
	 */
	private void getProvinceList() {
		if (UtilJsonDeal.getCitys(0).size() <= 0) {
			GetProvinceList(0);
		} else {
			for (ModelCity serials : UtilJsonDeal.getCitys(0)) {
				mProvinceList.add(serials);
			}
			SortCityList(mProvinceList);
			getCityList();
		}
	}

	public void getDownCityList(ModelCity modelcity) {
		 mDownCityList = new ArrayList<ModelCity>();
		// The cached sub-cities for this province are read first, and a request is made only when
		// the cache is empty. The list is replaced before any async fill, and GetCityList drops a
		// late response for another province.
		if (UtilJsonDeal.getCitys(modelcity.getCityId()).size() <= 0) {
			GetCityList(modelcity.getCityId());
		} else {
			mDownCityList.addAll(UtilJsonDeal.getCitys(modelcity.getCityId()));
			// This branch is reached only with a non-empty cache, so != 1 means two or more
			// sub-cities. With exactly one, the province's own id is submitted, not the child's.
			if (mDownCityList.size() != 1) {
				ShowDownCityList(SelectedCity.getCityName());
			} else {
				ModifyCityList(modelcity.getCityId() + "");
			}
		}
	}

	/**
	 * Rows are placed by fixed position, so the sorted list needs at least 35 entries; with fewer,
	 * list.get throws IndexOutOfBoundsException, and entries past index 34 are left out. Rows are
	 * appended without clearing, so each call adds another 51 rows: 16 headers and 35 provinces.
	 */
	public void SortCityList(List<ModelCity> citylist) {
		// Header rows carry only a name and no city id, and a click on one is ignored.
		ModelCity letterA = new ModelCity();
		letterA.setCityName("A");
		ModelCity letterB = new ModelCity();
		letterB.setCityName("B");
		ModelCity letterC = new ModelCity();
		letterC.setCityName("C");
		ModelCity letterD = new ModelCity();
		letterD.setCityName("D");
		ModelCity letterF = new ModelCity();
		letterF.setCityName("F");
		ModelCity letterG = new ModelCity();
		letterG.setCityName("G");
		ModelCity letterH = new ModelCity();
		letterH.setCityName("H");
		ModelCity letterJ = new ModelCity();
		letterJ.setCityName("J");
		ModelCity letterL = new ModelCity();
		letterL.setCityName("L");
		ModelCity letterN = new ModelCity();
		letterN.setCityName("N");
		ModelCity letterQ = new ModelCity();
		letterQ.setCityName("Q");
		ModelCity letterS = new ModelCity();
		letterS.setCityName("S");
		ModelCity letterT = new ModelCity();
		letterT.setCityName("T");
		ModelCity letterX = new ModelCity();
		letterX.setCityName("X");
		ModelCity letterY = new ModelCity();
		letterY.setCityName("Y");
		ModelCity letterZ = new ModelCity();
		letterZ.setCityName("Z");
		List<ModelCity> list = getSortWholeProvince(citylist);
		// Each header is followed by a fixed count of provinces. For example, indexes 0–1 go under
		// A and 6–9 under G, which matches the data only if the sorted initials fall in exactly
		// these group sizes.
		mSortProvinceList.add(letterA);
		mSortProvinceList.add(list.get(0));
		mSortProvinceList.add(list.get(1));
		mSortProvinceList.add(letterB);
		mSortProvinceList.add(list.get(2));
		mSortProvinceList.add(letterC);
		mSortProvinceList.add(list.get(3));
		mSortProvinceList.add(letterD);
		mSortProvinceList.add(list.get(4));
		mSortProvinceList.add(letterF);
		mSortProvinceList.add(list.get(5));
		mSortProvinceList.add(letterG);
		mSortProvinceList.add(list.get(6));
		mSortProvinceList.add(list.get(7));
		mSortProvinceList.add(list.get(8));
		mSortProvinceList.add(list.get(9));
		mSortProvinceList.add(letterH);
		mSortProvinceList.add(list.get(10));
		mSortProvinceList.add(list.get(11));
		mSortProvinceList.add(list.get(12));
		mSortProvinceList.add(list.get(13));
		mSortProvinceList.add(list.get(14));
		mSortProvinceList.add(list.get(15));
		mSortProvinceList.add(letterJ);
		mSortProvinceList.add(list.get(16));
		mSortProvinceList.add(list.get(17));
		mSortProvinceList.add(list.get(18));
		mSortProvinceList.add(letterL);
		mSortProvinceList.add(list.get(19));
		mSortProvinceList.add(letterN);
		mSortProvinceList.add(list.get(20));
		mSortProvinceList.add(list.get(21));
		mSortProvinceList.add(letterQ);
		mSortProvinceList.add(list.get(22));
		mSortProvinceList.add(letterS);
		mSortProvinceList.add(list.get(23));
		mSortProvinceList.add(list.get(24));
		mSortProvinceList.add(list.get(25));
		mSortProvinceList.add(list.get(26));
		mSortProvinceList.add(list.get(27));
		mSortProvinceList.add(letterT);
		mSortProvinceList.add(list.get(28));
		mSortProvinceList.add(list.get(29));
		mSortProvinceList.add(letterX);
		mSortProvinceList.add(list.get(30));
		mSortProvinceList.add(list.get(31));
		mSortProvinceList.add(list.get(32));
		mSortProvinceList.add(letterY);
		mSortProvinceList.add(list.get(33));
		mSortProvinceList.add(letterZ);
		mSortProvinceList.add(list.get(34));
	}

	/**
	 * Collections.sort reorders the caller's list in place, so mProvinceList itself ends up sorted
	 * by initial. The sort is stable, so entries with the same initial keep their original order.
	 * The result is a new list holding the same objects.
	 */
	public static List<ModelCity> getSortWholeProvince(
			List<ModelCity> source) {
		List<ModelCity> list = new ArrayList<ModelCity>();
		Collections.sort(source, new Comparator<ModelCity>() {
			public int compare(ModelCity first, ModelCity second) {
				return first.getInitial().compareTo(second.getInitial());
			}
		});
		for (ModelCity bean : source) {
			list.add(bean);
		}
		return list;
	}

	/**
	 * The position from a click is looked up in mSortProvinceList, the list the adapter was built
	 * from. Header rows are skipped by the id check below, so a tap on a letter does nothing.
	 */
	public void getCityList() {
		myAdatper = new AdapterProvince(inflater, mSortProvinceList,getApplicationContext());
		dialog.cancel();
		mMastersListView.setAdapter(myAdatper);
		mMastersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mSortProvinceList.get(position).getCityId() == 0) {
					return;
				}
				SelectedCity = mSortProvinceList.get(position);
				SelectedCityStr = mSortProvinceList.get(position).getCityName();
				// municipalities have no sub-city list and are submitted directly
				if (SelectedCityStr.equals("北京市") || SelectedCityStr.equals("天津市") || SelectedCityStr.equals("上海市") || SelectedCityStr.equals("重庆市") || SelectedCityStr.equals("钓鱼岛")) {
					ModifyCityList(SelectedCity.getCityId()+"");
				} else {
					getDownCityList(mSortProvinceList.get(position));
				}
			}
		});
	}


	/**
	 * Builds a fresh AdapterCity over the current mDownCityList on each call. The panel is
	 * inflated and added to mContentView only on the first call; later calls just retitle and
	 * re-show it.
	 */
	private void ShowDownCityList(String cityname) {
		cityAdapter = new AdapterCity(this,mDownCityList);
		DisplayMetrics dm2 = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm2);
		int width = dm2.widthPixels;

		if (mSerialsLayout == null) {
			mSerialsLayout = (LinearLayout) inflater.inflate(R.layout.view_only_list,null);
			mSerialsListView = (ListView) mSerialsLayout.findViewById(R.id.my_list);
			TransparentView = mSerialsLayout.findViewById(R.id.view_transparent_layout);
			// Drawable alpha runs from 0 to 255, so 150 leaves the backdrop partly see-through.
			TransparentView.getBackground().setAlpha(150);
			TransparentView.setOnClickListener(this);
			mGetCityListTitle = (TextView) mSerialsLayout.findViewById(R.id.title_name);
			mGetCityListTitle.setText(cityname);
			mGetCityListClose = (TextView) mSerialsLayout.findViewById(R.id.title_right_close_tv);
			mGetCityListClose.setText(R.string.user_city_close);
			mGetCityListClose.setOnClickListener(this);

			// The panel is given the full screen width in pixels.
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
					width, FrameLayout.LayoutParams.MATCH_PARENT);

			params1.gravity = Gravity.RIGHT;
			mContentView.addView(mSerialsLayout, params1);
		} else {
			mGetCityListTitle.setText(cityname);
		}
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		animation.setAnimationListener(new Animation.AnimationListener() {  // 和动画相关的监听事件
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		mSerialsLayout.setVisibility(View.VISIBLE);
		mSerialsLayout.setAnimation(animation);

		mSerialsListView.setDivider(null);
		mSerialsListView.setAdapter(cityAdapter);
		cityAdapter.notifyDataSetChanged();

		// The listener is replaced on each show, so a click always reads the current
		// mDownCityList.
		mSerialsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The request goes out before SelectedCityStr and SelectedCity are updated. mHandler
			// reads the name only when the response is handled.
			ModifyCityList(mDownCityList.get(position).getCityId() + "");
			// The saved value becomes "province city": the panel's title, the province name, a space
			// and then the tapped city name.
			SelectedCityStr = mGetCityListTitle.getText() + " " + mDownCityList.get(position).getCityName();
			SelectedCity = mDownCityList.get(position);
		}
	});
}


	/**
	 * The auth ticket is read from the current user on every call, and the reply is routed to
	 * mHandler.
	 */
	private void ModifyCityList(String cityid) {
		modeluserReq.setmHandler(mHandler);
		modeluserReq.setCity(cityid);
		modeluserReq.setAuth_ticket( UserProxy
				.getInstance()
				.getCurrentUser()
				.getAuthTicket());
		UserProxy
				.getInstance()
				.changeLoc(modeluserReq);
	}

	/**
	 * Requests the top-level list under id 0. The response is displayed first and cached
	 * afterwards.
	 */
	private void GetProvinceList(int cityid) {
		ModelUserReq request = new ModelUserReq();
		request.setmHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ModelRes res;
				res = (ModelRes) msg.obj;
				if (Judge.IsEffectiveCollection(res.getObj())) {
					mProvinceList.addAll((ArrayList<ModelCity>) res.getObj());
					SortCityList(mProvinceList);
					getCityList();
					UtilJsonDeal.addCitys((ArrayList<ModelCity>) res.getObj());
				} else {
					// With no usable list, only the dialog is dismissed and the province list
					// stays empty.
					dialog.cancel();
				}
				System.out.println("dsaaaaaaa" + res.getObj());
			}
		});
		request.setCity_id(cityid);
		UserProxy.getInstance().getCityList(request);
	}

	/**
	 * cityid is the province id captured by the handler. mDownCityList was already replaced by
	 * getDownCityList, so matching responses fill the fresh list.
	 */
	private void GetCityList(int cityid) {
		ModelUserReq request = new ModelUserReq();
		request.setmHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ModelRes res;
				res = (ModelRes) msg.obj;
				// A response for a province other than SelectedCity, the one tapped last, is dropped.
				if (res.isSuccess() && cityid == SelectedCity.getCityId()) {
					mDownCityList.addAll((ArrayList<ModelCity>) res.getObj());
				    // Same one-child rule as in getDownCityList; a province without sub-cities is
				    // submitted with its own id too.
				    if (mDownCityList.size() > 1) {
						ShowDownCityList(SelectedCity.getCityName());
					} else {
						ModifyCityList(SelectedCity.getCityId() + "");
					}
					// Only accepted responses are cached. A province whose reply was discarded as
					// stale is requested again the next time it is tapped.
					UtilJsonDeal.addCitys((ArrayList<ModelCity>) res.getObj());
				}
				System.out.println("dsaaaaaaa" + res.getObj());
			}
		});
		request.setCity_id(cityid);
		UserProxy.getInstance().getCityList(request);
	}

	public LocationClientOption getDefaultLocationClientOption() {
		// Built once and kept in mOption; onCreate hands it to the client after start().
		if (mOption == null) {
			mOption = new LocationClientOption();

			//可选，设置定位模式：高精度
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

			//可选，设置返回经纬度坐标类型
			//bd09ll：百度经纬度坐标；
			mOption.setCoorType("bd09ll");

			//可选，设置发起定位请求的间隔，int类型，单位ms
			mOption.setScanSpan(3000);

			//可选，设置是否需要地址信息
			mOption.setIsNeedAddress(true);
			//可选，设置是否需要地址描述
			mOption.setIsNeedLocationDescribe(true);
			//可选，设置是否需要设备方向结果
			mOption.setNeedDeviceDirect(false);

			//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
			mOption.setLocationNotify(false);

			//可选，设置是否在stop的时候杀死定位SDK所在的进程
			mOption.setIgnoreKillProcess(true);
			//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
			mOption.setIsNeedLocationDescribe(true);
			//可选，设置是否需要POI结果，可以在BDLocation.getPoi里得到
			mOption.setIsNeedLocationPoiList(true);
			//可选，设置是否收集CRASH信息
			mOption.SetIgnoreCacheException(false);
		}
		return mOption;
	}

	/**
	 * Each fix changes only the mCurrentCity text and does not select or submit anything.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location == null || location.getLocType() == BDLocation.TypeServerError){
				mCurrentCity.setText("获取失败 请手动选择");
			}else if(Judge.IsEffectiveCollection(location.getCity())){
				mCurrentCity.setText(location.getCity());
			}else if(!Judge.CheckNet(getApplication())){
				mCurrentCity.setText("获取失败 请手动选择");
			}
		}
	}
}
