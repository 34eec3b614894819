/*
 * Lets the user pick a province, then a city, then optionally a district, and returns the choice
 * to the calling screen as an activity result. Each level is read from UtilJsonDeal's store, keyed
 * by parent id, when it has entries; otherwise it is requested through UserProxy, and a Handler
 * reply fills the store. The province list gets letter header rows and is bound in getCityList. A
 * province tap opens a slide-in panel of cities from ShowDownCityList, and a city tap loads
 * districts via cityArea. ModifyCityList packs the select* fields and finishes. Separately, a
 * Baidu LocationClient started in onCreate writes the current city into a text view until
 * onDestroy.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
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
import com.drarono.qaforadviser.util.utils.UtilJsonDeal;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterCity2CityArea;
import com.drarono.qaforadviser.view.my.adapter.AdapterProvince;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ActivityCityList extends FragmentActivityBase implements View.OnClickListener {
    private TextView mGetCityListClose;
    private TextView mGetCityListTitle;
    private ImageView mSelectProvinceBackImg;
    private TextView mSelectProvinceTitle;
    private ExpandableListView mSerialsListView;
    private ListView mMastersListView;
    private LinearLayout mSerialsLayout;
    private View TransparentView;
    private RelativeLayout mContentView;

    /**
     * Shown undismissable in findViews and cancelled in getCityList once the list is bound, or in
     * GetProvinceList when the reply has no usable data.
     */
    ProgressDialog dialog = null;
    private View mTitleView;
    private ModelUserReq modeluserReq = new ModelUserReq();
    /**
     * Raw provinces from the store or the network; getSortWholeProvince sorts this list in place.
     */
    private ArrayList<ModelCity> mProvinceList = new ArrayList<>();
    /**
     * What the province ListView shows: 16 letter header rows mixed with 35 provinces, so adapter
     * positions index this list.
     */
    private ArrayList<ModelCity> mSortProvinceList = new ArrayList<>();
    /**
     * Cities of the last tapped province, replaced by a new list in getDownCityList before each
     * load so an async reply appends to a fresh list.
     */
    private ArrayList<ModelCity> mDownCityList = new ArrayList<>();
    /**
     * District lists keyed by the parent city's id, filled by cityArea or getNetCityArea and read
     * on a child (district) click.
     */
    private HashMap<Integer, ArrayList<ModelCity>> mDownCityAreaMap = new HashMap<>();
    /**
     * These three make up the returned result; each tap clears the levels below it, so a field
     * left null means that level was not picked.
     */
    private ModelCity selectProvince = null;
    private ModelCity selectCity = null;
    private ModelCity selectCityArea = null;
    private TextView mCurrentCity;
    private String SelectedCityStr;
    private AdapterProvince myAdatper;
    /**
     * The province tapped last; GetCityList compares its id with the reply's id to drop replies
     * for a province that is no longer shown.
     */
    private ModelCity SelectedCity;

    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    private AdapterCity2CityArea cityAdapter;
    private LayoutInflater inflater;
    private LocationClientOption mOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location updates start with the activity and stop in onDestroy; the listener writes to
        // mCurrentCity.
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        mLocationClient.start();
        mLocationClient.setLocOption(getDefaultLocationClientOption());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the client stops, so no callback reaches a view of a
        // destroyed activity.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_province_list;
    }

    @Override
    protected void findViews() {
        mTitleView = findViewById(R.id.user_my_province_title);
        mSelectProvinceTitle = (TextView) findViewById(R.id.tv_common_center_title);
        mSelectProvinceTitle.setText(R.string.select_city);

        mSelectProvinceBackImg = (ImageView) findViewById(R.id.iv_common_left_title);
        mSelectProvinceBackImg.setVisibility(View.VISIBLE);
        mSelectProvinceBackImg.setBackgroundResource(R.drawable.selector_qa_details_back);
        // Blocks input until the province list is bound; setCancelable(false) means back cannot
        // dismiss it.
        dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
        dialog.setCancelable(false);
        inflater = getLayoutInflater();
        mMastersListView = (ListView) findViewById(R.id.proviceLstView);
        mContentView = (RelativeLayout) findViewById(R.id.provicelayout);
        mCurrentCity = (TextView) findViewById(R.id.current_loc);

    }

    @Override
    protected void setupViews(Bundle bundle) {
    }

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
        // The transparent overlay and close text only get this listener in ShowDownCityList, so
        // mSerialsLayout is already inflated when those two cases run.
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
            case R.id.view_transparent_layout:
            case R.id.title_right_close_tv:
                mSerialsLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void getProvinceList() {
        // Id 0 is the parent id of the top level, so an empty store result means provinces were
        // never loaded and must be fetched.
        if (UtilJsonDeal.getCitys(0).size() <= 0) {
            GetProvinceList(0);
        } else {
            for (ModelCity province : UtilJsonDeal.getCitys(0)) {
                mProvinceList.add(province);
            }
            SortCityList(mProvinceList);
            getCityList();
        }
    }

    public void getDownCityList(ModelCity modelcity) {
        // A new list rather than clear(), so the list held by the previous panel adapter is left
        // as it was.
        mDownCityList = new ArrayList<>();
        if (UtilJsonDeal.getCitys(modelcity.getCityId()).size() <= 0) {
            GetCityList(modelcity.getCityId());
        } else {
            mDownCityList.addAll(UtilJsonDeal.getCitys(modelcity.getCityId()));
            if (mDownCityList.size() > 0) {
                ShowDownCityList(SelectedCity.getCityName());
            } else {
                ModifyCityList();
            }
        }
    }
    /**
     * Appends to mSortProvinceList without clearing it, so each call adds another full set of
     * headers and provinces.
     */
    public void SortCityList(List<ModelCity> citylist) {
        // Header rows are plain ModelCity objects with only the name set, so their city id is 0.
        // They sit in the same list as real provinces; a click on one is ignored.
        ModelCity letterA2 = new ModelCity();
        letterA2.setCityName("A");
        ModelCity letterB1 = new ModelCity();
        letterB1.setCityName("B");
        ModelCity letterC1 = new ModelCity();
        letterC1.setCityName("C");
        ModelCity letterD1 = new ModelCity();
        letterD1.setCityName("D");
        ModelCity letterF1 = new ModelCity();
        letterF1.setCityName("F");
        ModelCity letterG4 = new ModelCity();
        letterG4.setCityName("G");
        ModelCity letterH6 = new ModelCity();
        letterH6.setCityName("H");
        ModelCity letterJ3 = new ModelCity();
        letterJ3.setCityName("J");
        ModelCity letterL1 = new ModelCity();
        letterL1.setCityName("L");
        ModelCity letterN2 = new ModelCity();
        letterN2.setCityName("N");
        ModelCity letterQ1 = new ModelCity();
        letterQ1.setCityName("Q");
        ModelCity letterS5 = new ModelCity();
        letterS5.setCityName("S");
        ModelCity letterT2 = new ModelCity();
        letterT2.setCityName("T");
        ModelCity letterX3 = new ModelCity();
        letterX3.setCityName("X");
        ModelCity letterY1 = new ModelCity();
        letterY1.setCityName("Y");
        ModelCity letterZ1 = new ModelCity();
        letterZ1.setCityName("Z");

        // Headers go in at fixed counts, not by checking each initial: A gets indexes 0–1, B 2, C
        // 3, D 4, F 5, G 6–9, H 10–15, J 16–18, L 19, N 20–21, Q 22, S 23–27, T 28–29, X 30–32, Y
        // 33, Z 34. So the data must hold exactly those counts per initial for headers to line up;
        // fewer than 35 provinces throws IndexOutOfBoundsException, and entries past index 34 are
        // not shown.
        List<ModelCity> sortedList = getSortWholeProvince(citylist);
        // insert the letter
        mSortProvinceList.add(letterA2);
        mSortProvinceList.add(sortedList.get(0));
        mSortProvinceList.add(sortedList.get(1));

        mSortProvinceList.add(letterB1);
        mSortProvinceList.add(sortedList.get(2));

        mSortProvinceList.add(letterC1);
        mSortProvinceList.add(sortedList.get(3));

        mSortProvinceList.add(letterD1);
        mSortProvinceList.add(sortedList.get(4));

        mSortProvinceList.add(letterF1);
        mSortProvinceList.add(sortedList.get(5));

        mSortProvinceList.add(letterG4);
        mSortProvinceList.add(sortedList.get(6));
        mSortProvinceList.add(sortedList.get(7));
        mSortProvinceList.add(sortedList.get(8));
        mSortProvinceList.add(sortedList.get(9));

        mSortProvinceList.add(letterH6);
        mSortProvinceList.add(sortedList.get(10));
        mSortProvinceList.add(sortedList.get(11));
        mSortProvinceList.add(sortedList.get(12));
        mSortProvinceList.add(sortedList.get(13));
        mSortProvinceList.add(sortedList.get(14));
        mSortProvinceList.add(sortedList.get(15));

        mSortProvinceList.add(letterJ3);
        mSortProvinceList.add(sortedList.get(16));
        mSortProvinceList.add(sortedList.get(17));
        mSortProvinceList.add(sortedList.get(18));

        mSortProvinceList.add(letterL1);
        mSortProvinceList.add(sortedList.get(19));

        mSortProvinceList.add(letterN2);
        mSortProvinceList.add(sortedList.get(20));
        mSortProvinceList.add(sortedList.get(21));

        mSortProvinceList.add(letterQ1);
        mSortProvinceList.add(sortedList.get(22));

        mSortProvinceList.add(letterS5);
        mSortProvinceList.add(sortedList.get(23));
        mSortProvinceList.add(sortedList.get(24));
        mSortProvinceList.add(sortedList.get(25));
        mSortProvinceList.add(sortedList.get(26));
        mSortProvinceList.add(sortedList.get(27));

        mSortProvinceList.add(letterT2);
        mSortProvinceList.add(sortedList.get(28));
        mSortProvinceList.add(sortedList.get(29));

        mSortProvinceList.add(letterX3);
        mSortProvinceList.add(sortedList.get(30));
        mSortProvinceList.add(sortedList.get(31));
        mSortProvinceList.add(sortedList.get(32));

        mSortProvinceList.add(letterY1);
        mSortProvinceList.add(sortedList.get(33));

        mSortProvinceList.add(letterZ1);
        mSortProvinceList.add(sortedList.get(34));

    }

    public static List<ModelCity> getSortWholeProvince(List<ModelCity> source) {
        List<ModelCity> result = new ArrayList<>();
        // Sorts the caller's list in place by initial; Collections.sort is stable, so provinces
        // sharing an initial keep their incoming order. The returned list is a separate copy in
        // the same order.
        Collections.sort(source, new Comparator<ModelCity>() {

            @Override
            public int compare(ModelCity first, ModelCity second) {
                return first.getInitial().compareTo(second.getInitial());
            }
        });

        for (final ModelCity province : source) {
            result.add(province);
        }
        return result;
    }

    public void getCityList() {
        myAdatper = new AdapterProvince(inflater, mSortProvinceList, getApplicationContext());
        // The province list is ready here, which is the normal end of the loading dialog.
        dialog.cancel();
        mMastersListView.setAdapter(myAdatper);
        mMastersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
                // The position indexes mSortProvinceList including header rows (city id 0), which
                // are not provinces.
                if (mSortProvinceList.get(position).getCityId() == 0) {
                    return;
                }
                // Tapping a province resets city and district, so a result can never carry a city
                // from an earlier province.
                SelectedCity = mSortProvinceList.get(position);
                SelectedCityStr = mSortProvinceList.get(position).getCityName();
                selectProvince = null;
                selectProvince = SelectedCity;
                selectCity = null;
                selectCityArea = null;
                getDownCityList(mSortProvinceList.get(position));
            }
        });

    }

    private void ShowDownCityList(String cityname) {
        // A new adapter per opening, bound to the current mDownCityList, so cities from a previous
        // province do not carry over.
        cityAdapter = new AdapterCity2CityArea(this, mDownCityList);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The panel is inflated and added to mContentView only once; later openings reuse it,
        // change its title and make it visible again.
        if (mSerialsLayout == null) {
            mSerialsLayout = (LinearLayout) inflater.inflate(R.layout.view_only_list_new, null);
            mSerialsListView = (ExpandableListView) mSerialsLayout.findViewById(R.id.my_list);
            mSerialsListView.setGroupIndicator(null);
            TransparentView = mSerialsLayout.findViewById(R.id.view_transparent_layout);
            // 150 of 255 leaves the overlay about 59% opaque, so the province list shows dimly
            // behind it; a tap on it closes the panel through onClick.
            TransparentView.getBackground().setAlpha(150);
            TransparentView.setOnClickListener(this);

            mGetCityListTitle = (TextView) mSerialsLayout.findViewById(R.id.title_name);
            mGetCityListTitle.setText(cityname);
            mGetCityListClose = (TextView) mSerialsLayout.findViewById(R.id.title_right_close_tv);
            mGetCityListClose.setText(R.string.user_city_close);
            mGetCityListClose.setOnClickListener(this);
            // Full screen width and full height, pinned right, so the panel covers the province
            // list while open.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            params1.gravity = Gravity.RIGHT;
            mContentView.addView(mSerialsLayout, params1);
        } else {
            mGetCityListTitle.setText(cityname);
        }

        // The slide-in runs on every opening; its listener callbacks do nothing.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        animation.setAnimationListener(new Animation.AnimationListener() {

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
        selectCity = null;
        selectCityArea = null;
        // Hands the chosen province to the adapter before binding, for its own use in rendering.
        cityAdapter.SelectFirstCity = selectProvince;
        mSerialsListView.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        mSerialsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                selectCity = mDownCityList.get(groupPosition);
                // For the provinces named in this list, a city tap returns province and city at
                // once with no district; for any other province, that city's districts are loaded.
                if (SelectedCityStr.equals("香港特别行政区") || SelectedCityStr.equals("澳门特别行政区") || SelectedCityStr.equals("北京市") || SelectedCityStr.equals("天津市")
                        || SelectedCityStr.equals("上海市") || SelectedCityStr.equals("重庆市") || SelectedCityStr.equals("钓鱼岛")) {
                    ModifyCityList();
                }else {
                    cityArea(mDownCityList.get(groupPosition));
                }
                // Returning false lets ExpandableListView expand or collapse the group itself,
                // which is how districts added by addCityArea become visible.
                return false;
            }
        });
        mSerialsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children of a group exist only after cityArea stored that city's districts under
                // its id, so this lookup finds the list the adapter rendered.
                selectCityArea = mDownCityAreaMap.get(mDownCityList.get(groupPosition).getCityId()).get(childPosition);
                ModifyCityList();
                return false;
            }
        });

    }

    private void cityArea(final ModelCity modelcity) {
        // Same store-first pattern as provinces: an empty store result for this city id triggers a
        // network request.
        if (UtilJsonDeal.getCitys(modelcity.getCityId()).size() <= 0) {
            getNetCityArea(modelcity);
        } else {
            ArrayList<ModelCity> list = (ArrayList<ModelCity>) UtilJsonDeal.getCitys(modelcity.getCityId());
            mDownCityAreaMap.put(modelcity.getCityId(), list);
            if (mDownCityAreaMap.get(modelcity.getCityId()).size() > 0) {
                cityAdapter.addCityArea(list, modelcity.getCityId());
            } else {
                ModifyCityList();
            }
        }
    }

    private void getNetCityArea(final ModelCity modelcity) {

        ModelUserReq request = new ModelUserReq();
        // A no-argument Handler binds to the looper of the creating thread, here the UI thread, so
        // the reply can touch views directly.
        request.setmHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ModelRes m = (ModelRes) msg.obj;
                // When the request fails, nothing happens: no districts are shown and the screen
                // stays open. A city without districts returns the choice.
                if (m.isSuccess()) {
                    // The map keeps its own copy, while the adapter gets the reply's list.
                    ArrayList<ModelCity> list = (ArrayList<ModelCity>) m.getObj();
                    ArrayList<ModelCity> listTemp = new ArrayList<>();
                    listTemp.addAll(list);
                    mDownCityAreaMap.put(modelcity.getCityId(), listTemp);
                    if (mDownCityAreaMap.get(modelcity.getCityId()).size() > 0) {
                        cityAdapter.addCityArea(list, modelcity.getCityId());
                    } else {
                        ModifyCityList();
                    }
                    // Cached after display, so a later tap on this city is served from the store
                    // without a request.
                    UtilJsonDeal.addCitys((ArrayList<ModelCity>) m.getObj());
                }
            }
        });
        request.setCity_id(modelcity.getCityId());
        UserProxy.getInstance().getCityList(request);
    }

    private void ModifyCityList() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Keys Province, City and CityArea; City or CityArea is null when that level was skipped,
        // e.g. a province with no cities returns only Province.
        bundle.putSerializable("Province", selectProvince);
        bundle.putSerializable("City", selectCity);
        bundle.putSerializable("CityArea", selectCityArea);
        intent.putExtras(bundle);
        // Result code 100 is what the calling screen receives with these extras.
        setResult(100, intent);
        finish();
    }

    private void GetProvinceList(int cityid) {
        ModelUserReq request = new ModelUserReq();
        request.setmHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ModelRes m = (ModelRes) msg.obj;
                // Success is judged by Judge.IsEffectiveCollection on the payload, not by
                // isSuccess as in the other requests.
                if (Judge.IsEffectiveCollection(m.getObj())) {
                    mProvinceList.addAll((ArrayList<ModelCity>) m.getObj());
                    SortCityList(mProvinceList);
                    getCityList();
                    UtilJsonDeal.addCitys((ArrayList<ModelCity>) m.getObj());
                }else {
                    // With no usable data the dialog closes and the province list stays empty.
                    dialog.cancel();
                }
                System.out.println("dsaaaaaaa" + m.getObj());
            }
        });
        request.setCity_id(cityid);
        UserProxy.getInstance().getCityList(request);
    }

    private void GetCityList(int cityid) {
        ModelUserReq request = new ModelUserReq();
        request.setmHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ModelRes m = (ModelRes) msg.obj;
                // A reply for a province other than the one tapped last is dropped. A province
                // without cities returns the choice.
                if (m.isSuccess() && cityid == SelectedCity.getCityId()) {
                    // Appends to the fresh list created in getDownCityList just before the
                    // request.
                    mDownCityList.addAll((ArrayList<ModelCity>) m.getObj());
                    if (mDownCityList.size() > 0) {
                        ShowDownCityList(SelectedCity.getCityName());
                    } else {
                        ModifyCityList();
                    }
                    // Stores the cities so the next tap on this province skips the network.
                    UtilJsonDeal.addCitys((ArrayList<ModelCity>) m.getObj());
                }
                System.out.println("dsaaaaaaa" + m.getObj());
            }
        });
        request.setCity_id(cityid);
        UserProxy.getInstance().getCityList(request);
    }

    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached in mOption; later calls return the same object.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            // 3000 ms between location updates, for as long as the client runs.
            mOption.setScanSpan(1000 * 3);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
        }
        return mOption;
    }
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a server error shows the failure text; otherwise a found city name
            // replaces the text.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                mCurrentCity.setText("获取失败 请手动选择");
            } else {
                if (Judge.IsEffectiveCollection(location.getCity())) {
                    mCurrentCity.setText(location.getCity());
                } else {
                    // When no city name came back, the failure text is shown only if there is no
                    // network; with a network the text stays as it was until a later update.
                    if (!Judge.CheckNet(getApplication())) {
                        mCurrentCity.setText("获取失败 请手动选择");
                    }
                }
            }
        }
    }
}
