/*
 * Lets the user pick car brands from a sectioned, pull-to-refresh list and saves the choice on
 * leaving. onCreate parses the comma-terminated ids passed in the intent into data, then shows the
 * brand list held by UtilJsonDeal, or requests it when that list is empty. The reply arrives in
 * mHandler as api 5003 and goes through ShowMasterList, which sorts the brands, marks the
 * preselected ones and hands them to the adapter. Back, from the title image or the key, runs
 * BackFinish, which collects the checked brands and sends them through UserProxy. The api 2017
 * reply stores the ids and names in preferences and closes the screen.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelCarBrandListReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelMasterList;
import com.drarono.qaforadviser.model.ModelSelectCarName;
import com.drarono.qaforadviser.util.tools.CollectionsWrapper;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.utils.UtilJsonDeal;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.common.adapter.MasterListAdapter;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.PinnedHeaderListView2;
import com.drarono.qaforadviser.widget.pull.PullToRefreshPinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择品牌列表
 */
public class ActivityGetMasterList extends FragmentActivityBase implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView2> {
	public final static String TAG = ActivityGetMasterList.class.getSimpleName();
	public static final String SP_INTENT_PARAM_MASTER_ID = "master_id";
	/**
	 * Preselected brand ids from the intent, filled by setData in onCreate; ShowMasterList marks
	 * every listed brand whose id matches one of them.
	 */
	ArrayList<ModelSelectCarName> data = new ArrayList<ModelSelectCarName>();
	private TextView mGetMasterListTitle;
	private ImageView mGetMasterListBackImg;
	private PullToRefreshPinnedHeaderListView mPTRFatherSerialListView;
	private PinnedHeaderListView2 mFatherSerialListView;
	private MasterListAdapter mFatherSerialAdapter;
	/**
	 * Set by BackFinish to the ids joined by commas with no trailing comma, the form sent to the
	 * server, e.g. "3,7".
	 */
	private String masterList;
	/**
	 * Names joined by "、" with no trailing one; the 2017 success case saves this field, so
	 * BackFinish must have set it before that reply arrives.
	 */
	private String showmasterList;
	private String carList;
	/**
	 * Both callbacks are empty, so taps on rows and section headers change nothing in this
	 * activity.
	 */
	private PinnedHeaderListView2.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView2.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, int id, long rawId) {
		}

		@Override
		public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
		}
	};
	/**
	 * Both are reset to empty at the start of each GetSelected or GetShowSelected call, so
	 * repeated calls don't pile up entries.
	 */
	private String Selected = "";
	private String ShowSelected = "";

	public static ActivityGetMasterList newInstance(Bundle args) {
		return new ActivityGetMasterList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null when the caller passed nothing; setData only parses it when
		// Judge.IsEffectiveCollection accepts it.
		carList = getIntent().getStringExtra("select_car_id_list");
		// Must run before ShowMasterList below, which reads data to mark the preselected brands.
		setData(carList);
		// A brand list fetched earlier is reused from UtilJsonDeal; only when it is empty is a
		// request sent, and its 5003 reply fills the list later.
		if (UtilJsonDeal.getBrands().size() <= 0) {
			getAllMasters();
		} else {
			ShowMasterList(UtilJsonDeal.getBrands());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initView() {
		mGetMasterListTitle = (TextView) findViewById(R.id.tv_common_center_title);
		mGetMasterListTitle.setText(R.string.user_my_master_list_str);
		mGetMasterListBackImg = (ImageView) findViewById(R.id.iv_common_left_title);
		mGetMasterListBackImg.setVisibility(View.VISIBLE);
		mGetMasterListBackImg.setBackgroundResource(R.drawable.selector_qa_details_back);
		mFatherSerialAdapter = new MasterListAdapter(this);
		mPTRFatherSerialListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pull_to_refresh_listview_cartypelist);
		mPTRFatherSerialListView.setOnRefreshListener(this);
		// Only pull-down is enabled, and it refetches the whole brand list through
		// onPullDownToRefresh.
		mPTRFatherSerialListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mFatherSerialListView = mPTRFatherSerialListView.getRefreshableView();
		mFatherSerialListView.setOnItemClickListener(mOnItemClickListener);
		mFatherSerialListView.setFastScrollEnabled(false);
		mFatherSerialListView.setAdapter(mFatherSerialAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setBrandView(List<ModelMasterList> masters) {
		// A null or empty result keeps the adapter's current rows, but notifyDataSetChanged still
		// runs either way.
		if (!CollectionsWrapper.isEmpty(masters)) {
			mFatherSerialAdapter.setList(masters);
		}
		mFatherSerialAdapter.notifyDataSetChanged();
	}

	/**
	 * Adapter position 0 is never read. Starts the field Selected from empty and appends each
	 * selected id plus a comma, so ids 3 and 7 give "3,7,".
	 */
	private String GetSelected() {
		Selected = "";
		int Count = mFatherSerialAdapter.getCount();
		for (int i = 1; i < Count; i++) {
			ModelMasterList master = (ModelMasterList) mFatherSerialAdapter.getItem(i);
			if (Judge.IsEffectiveCollection(master)) {
				if (master.isselected()) {
					Selected += master.getMasterID() + ",";
				}
			}
		}
		return Selected;
	}

	/**
	 * Same walk as GetSelected, also skipping adapter position 0, but collects names, each
	 * followed by "、", so brands A and B give "A、B、".
	 */
	private String GetShowSelected() {
		ShowSelected = "";
		int Count = mFatherSerialAdapter.getCount();
		for (int i = 1; i < Count; i++) {
			ModelMasterList master = (ModelMasterList) mFatherSerialAdapter.getItem(i);
			if (Judge.IsEffectiveCollection(master)) {
				if (master.isselected()) {
					ShowSelected += (master.getName()) + "、";
				}
			}
		}
		return ShowSelected;
	}

	/**
	 * The request posts its reply to mHandler, where the 5003 case handles it.
	 */
	private void getAllMasters() {
		ModelCarBrandListReq model = new ModelCarBrandListReq();
		model.setmHandler(mHandler);
		model.execute(model);
	}

	private void changeBrandList(String brand) {
		ModelUserReq mchangebrandlist = new ModelUserReq();
		// Sends the current user's auth ticket with the ids string without a trailing comma; the
		// reply comes back to mHandler as api 2017.
		mchangebrandlist.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
		mchangebrandlist.setBrands(brand);
		mchangebrandlist.setmHandler(mHandler);
		UserProxy.getInstance().changeBrands(mchangebrandlist);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a ModelRes. Cases are told apart by its api code; a failed response
			// only stops the refresh (5003) or, when no reply came, closes the screen (2017).
			ModelRes modelRes = (ModelRes) msg.obj;
			switch (modelRes.getApi()) {
				case 5003:
					if (modelRes.isSuccess()) {
						try {
							List<ModelMasterList> convertList = (List<ModelMasterList>) modelRes.getObj();
							UtilJsonDeal.addBrands(convertList);
							ShowMasterList(convertList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The refresh indicator is stopped on failure too, and even if converting or
					// showing the list threw.
					mPTRFatherSerialListView.onRefreshComplete();
					break;
				case 2017:
					if (modelRes.isSuccess()) {
						// Ids are read again with GetSelected, which keeps the trailing comma,
						// e.g. "3,7,". DecodeString drops text after the last comma, so that comma
						// keeps the last id when the screen is next opened.
						PreferenceTool.put("select_master_id_list", showmasterList);
						PreferenceTool.put("select_car_id_list", GetSelected());
						PreferenceTool.commit();
						finish();
					} else if (modelRes.getStatus() == -1) {
						// No reply from the server (no network): nothing was saved, and Back leaves.
						finish();
					}
					break;
				default:
					break;
			}
		}
	};

	private void ShowMasterList(List<ModelMasterList> convertList) {
		for (ModelMasterList master : convertList) {
			master.setInitial(master.getInitial());
		}
		CompareToEnglish byInitial = new CompareToEnglish();
		// Sorted by initial before selection marking, so the adapter gets brands in initial order,
		// e.g. an "A" brand before a "B" brand.
		Collections.sort(convertList, byInitial);
		for (ModelSelectCarName selected : data) {
			for (ModelMasterList master : convertList) {
				// Preselected ids are strings, parsed here to compare with the numeric master id;
				// a brand matching no id keeps whatever selection flag it already had.
				if (Integer.parseInt(selected.getMasterId()) == master.getMasterID()) {
					master.setIsselected(true);
				}
			}
		}
		setBrandView(convertList);
	}

	private class CompareToEnglish implements Comparator<ModelMasterList> {
		@Override
		public int compare(ModelMasterList lhs, ModelMasterList rhs) {
			// Plain String.compareTo on the initials, so the order follows character codes and
			// uppercase letters sort before lowercase ones.
			return lhs.getInitial().compareTo(rhs.getInitial());
		}
	}

	/**
	 * Reads the preselected brand ids passed in the intent, as saved after 2017: "1,2," gives 1
	 * and 2. Entries go into the field data, which ShowMasterList reads.
	 */
	private void setData(String carlist) {
		List<ModelSelectCarName> datas = new ArrayList<ModelSelectCarName>();
		if (Judge.IsEffectiveCollection(carlist)) {
			ArrayList<String> ids = DecodeString(carlist);
			int length = ids.size();
			for (int i = 0; i < length; i++) {
				ModelSelectCarName item = new ModelSelectCarName();
				item.setMasterId(ids.get(i));
				datas.add(item);
			}

			if (Judge.IsEffectiveCollection(datas)) {
				for (ModelSelectCarName item : datas) {
					data.add(item);
				}
			}
		}
	}

	// 按逗号拆分，最后一个逗号之后的内容不会被加入
	private ArrayList<String> DecodeString(String carlist) {
		ArrayList<String> carlists = new ArrayList<String>();
		// Trace for "3,7,": takes "3" with rest "7,", then takes "7" with rest "", and the loop
		// stops; "3,7" would give only "3".
		while (carlist.indexOf(",") != -1) {
			int index = carlist.indexOf(",");
			String item = carlist.substring(0, index);
			carlists.add(item);
			carlist = carlist.substring(index + 1);
		}
		return carlists;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_master_list;
	}

	@Override
	protected void findViews() {
		initView();
	}

	@Override
	protected void setupViews(Bundle bundle) {

	}

	@Override
	protected void setListener() {
		mGetMasterListBackImg.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_common_left_title:
				BackFinish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and not passed to super, so the screen closes only along
		// BackFinish's paths.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BackFinish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Drops the one trailing separator, so "3,7," becomes "3,7". With nothing selected the screen
	 * closes without a request. Otherwise it closes when the change succeeds in case 2017, or when
	 * no reply came; a refusal keeps it open.
	 */
	private void BackFinish() {
		masterList = GetSelected();
		showmasterList = GetShowSelected();
		// Strips the "、" after the last name, e.g. "A、B、" becomes "A、B".
		if (Judge.IsEffectiveCollection(showmasterList)) {
			showmasterList = showmasterList.substring(0, showmasterList.length() - 1);
		}
		if (Judge.IsEffectiveCollection(masterList)) {
			masterList = masterList.substring(0, masterList.length() - 1);
			changeBrandList(masterList);
		} else {
			finish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView2> refreshView) {
		// Each pull sends a fresh request; its 5003 reply stops the indicator whether it succeeded
		// or not.
		getAllMasters();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView2> refreshView) {
	}
}
