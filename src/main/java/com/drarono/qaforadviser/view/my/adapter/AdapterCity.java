/*
 * Shows the cities of a chosen province, one name per row, reading the list the caller passed in
 * by reference, so the caller's later changes show once the adapter is notified.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelCity;

import java.util.ArrayList;

/**
 * 城市列表（选中省份后弹出的下级城市），每行显示城市名。直接使用传入的列表。
 */
public class AdapterCity extends BaseAdapter {

    private Context mContext;
    private ArrayList<ModelCity> mCityList;

    public AdapterCity(Context context, ArrayList<ModelCity> cityList) {
        mContext = context;
        mCityList = cityList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mCityList == null ? 0 : mCityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
            name = (TextView) convertView.findViewById(R.id.item_city_name);
            // Each row has a single field, so the TextView itself is stored as the tag instead of
            // a holder.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        ModelCity city = mCityList.get(position);
        // A null city or a null name shows as empty text.
        name.setText(city == null || city.getCityName() == null ? "" : city.getCityName());
        return convertView;
    }
}
