/*
 * Shows a province list in which entries with cityId 0 act as section headers and all others as
 * plain rows. Each row layout holds both text views, and getView shows one and hides the other
 * according to the id.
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
import java.util.Collection;

public class AdapterProvince extends BaseAdapter {// 省份列表的adapter

    private ArrayList<ModelCity> provinceList;
    private LayoutInflater inflater;

    private Context mContext;

    /**
     * datas is kept by reference, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    public AdapterProvince(LayoutInflater inflater, ArrayList<ModelCity> datas,
                           Context context) {
        provinceList = datas;
        this.inflater = inflater;

        this.mContext = context;
    }

    /**
     * True for a null collection or one with size zero.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    @Override
    public int getCount() {
        return provinceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so entries have to be read from the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call but is replaced by the cached one when the row is
        // recycled.
        ProvinceHolder holder = new ProvinceHolder();
        ModelCity provice = provinceList.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_province_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.provice_loc);
            holder.header = (TextView) convertView.findViewById(R.id.provice_letter);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceHolder) convertView.getTag();
        }

        // A null entry leaves a recycled row showing whatever it showed before.
        if (provice != null) {
            // Example: an entry with id 0 shows its name in the header view and hides the title,
            // while an entry with id 5 shows its name in the title view and hides the header.
            if (provice.getCityId() == 0) {
                holder.header.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);
                holder.header.setText(provice.getCityName());
            } else {
                holder.header.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(provice.getCityName());
            }
        }
        return convertView;
    }

    public static class ProvinceHolder {
        public TextView title, header;
    }

}
