/*
 * Drives a two-level expandable list: groups are the cities in the list passed to the constructor,
 * and children are the areas stored for each city id. Area lists arrive later through addCityArea,
 * which keys them by id. getChildrenCount, getChild and getChildView find a group's children by
 * looking up that group's city id in the map, so a group has no children until its id has been
 * added. Group rows get an arrow and colours that follow the expanded state, unless
 * SelectFirstCity is null or its name is one of a fixed set.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelCity;
import com.drarono.qaforadviser.util.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterCity2CityArea extends BaseExpandableListAdapter {

	private ArrayList<ModelCity> cityList;
	/**
	 * Maps a city id to its area list; once an id has an entry, that entry is never replaced.
	 */
	private HashMap<Integer, ArrayList<ModelCity>> cityAreaMap = new HashMap<Integer, ArrayList<ModelCity>>();
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Set from outside the adapter; while it is null, group rows keep the layout's default text
	 * colour and get no arrow.
	 */
	public ModelCity SelectFirstCity = null;

	public AdapterCity2CityArea(Activity context, ArrayList<ModelCity> citylist) {
		this.mContext = context;
		this.cityList = citylist;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only the first list added for a tid is kept, and a later call with the same tid does
	 * nothing, not even a refresh. The areas are copied into a new list, so later changes to the
	 * caller's list don't reach the adapter.
	 */
	public void addCityArea(ArrayList<ModelCity> cityAreaList, int tid) {
		if (!cityAreaMap.containsKey(tid)) {
			ArrayList<ModelCity> temp = new ArrayList<ModelCity>();
			temp.addAll(cityAreaList);
			cityAreaMap.put(tid, temp);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return cityList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A city with no map entry reports zero children until addCityArea has run for its id.
		return cityAreaMap.containsKey(cityList.get(groupPosition).getCityId())?
				cityAreaMap.get(cityList.get(groupPosition).getCityId()).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return cityList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cityAreaMap.get(cityList.get(groupPosition).getCityId()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View root = convertView;
		ModelCity cityItem = cityList.get(groupPosition);
		if (cityItem != null) {
			// Each call inflates a new row; convertView is returned only when the city at this
			// position is null.
			root = inflater.inflate(R.layout.city_item, null);

			TextView txtView = (TextView) root.findViewById(R.id.txtView);
			txtView.setText(cityItem.getCityName());

			RelativeLayout top = (RelativeLayout) root.findViewById(R.id.top);

			ImageView imgview = (ImageView) root.findViewById(R.id.imgview);

			if (SelectFirstCity != null) {
				// The test reads the name of SelectFirstCity, not of this row's city, so every
				// group row takes the same branch.
				String selectCityFirstString = SelectFirstCity.getCityName();

				// For the seven listed names, the row gets only the plain list text colour and no
				// arrow.
				if (selectCityFirstString.equals("香港特别行政区") || selectCityFirstString.equals("澳门特别行政区")
						|| selectCityFirstString.equals("北京市") || selectCityFirstString.equals("天津市")
						|| selectCityFirstString.equals("上海市") || selectCityFirstString.equals("重庆市")
						|| selectCityFirstString.equals("钓鱼岛")) {
					txtView.setTextColor(mContext.getResources().getColor(R.color.user_city_list_txt));
				} else {// 如果有二级城市
					// The arrow is a new ImageView pinned to the right edge of the top layout,
					// vertically centred, with a 10dp right margin.
					ImageView iv = new ImageView(mContext);
					RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					ivlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					ivlp.addRule(RelativeLayout.CENTER_VERTICAL);
					ivlp.rightMargin = Tool.dip2px(mContext, 10);
					iv.setLayoutParams(ivlp);

					// Expanded rows turn the text and the indicator view orange and show an up
					// arrow; collapsed rows use the normal list colours and a down arrow.
					if (isExpanded) {
						imgview.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
						txtView.setTextColor(mContext.getResources().getColor(R.color.orange));
						iv.setBackgroundResource(R.mipmap.ic_up_press);
					} else {
						imgview.setBackgroundColor(mContext.getResources().getColor(R.color.user_city_line_txt));
						txtView.setTextColor(mContext.getResources().getColor(R.color.user_city_list_txt));
						iv.setBackgroundResource(R.mipmap.ic_down_press);
					}
					top.addView(iv);
				}
			}

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgview.getLayoutParams();
			// Groups get a 15dp left margin on the indicator, while children use 40dp, and that
			// difference sets the indent between the two levels.
			lp.leftMargin = Tool.dip2px(mContext, 15);
			imgview.setLayoutParams(lp);
			// Storing the city as the tag lets code that holds only the view get the model back
			// with getTag.
			root.setTag(cityItem);
		}

		return root;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View root = convertView;
		// Finds the area through the group's city id, the same key that getChildrenCount counts
		// against.
		ModelCity cityItem = cityAreaMap.get(cityList.get(groupPosition).getCityId()).get(childPosition);
		if (cityItem != null) {
			root = inflater.inflate(R.layout.city_item, null);
			TextView txtView = (TextView) root.findViewById(R.id.txtView);
			txtView.setText(cityItem.getCityName());

			RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) txtView.getLayoutParams();
			// The text and the indicator are both indented 40dp, so areas sit under their city.
			tvLp.leftMargin = Tool.dip2px(mContext, 40);
			txtView.setLayoutParams(tvLp);

			ImageView imgview = (ImageView) root.findViewById(R.id.imgview);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgview.getLayoutParams();
			lp.leftMargin = Tool.dip2px(mContext, 40);
			imgview.setLayoutParams(lp);
			root.setTag(cityItem);
		}

		return root;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
