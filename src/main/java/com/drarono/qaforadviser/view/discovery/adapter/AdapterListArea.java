package com.drarono.qaforadviser.view.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelRank;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ranked cities to list rows, showing each city's name, answer count and rank. The rank
 * shows as a medal image for places 1 to 3 and as a number for lower places. A row is drawn in
 * orange when its city equals the current adviser's location.
 */
public class AdapterListArea extends BaseAdapter {
    private Context context;
    private List<ModelRank> tempList;

    public AdapterListArea(Context context) {
        this.context = context;
        tempList = new ArrayList<ModelRank>();
    }


    public List<ModelRank> getTempList() {
        return tempList;
    }

    /**
     * This setter does not call notifyDataSetChanged, so callers must call it themselves before
     * the list redraws with the new data.
     */
    public void setTempList(List<ModelRank> tempList) {
        this.tempList = tempList;
    }

    @Override
    public int getCount() {
        return tempList.size();
    }

    @Override
    public Object getItem(int position) {
        return tempList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tempList.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder v;
        // Recycled row views keep their child views in a ViewHolder tag, so findViewById runs only
        // when a row is first inflated.
        if (view == null) {
            v = new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_list_area,null);
            v.cityName = (TextView) view.findViewById(R.id.list_tv_name);
            v.answer_count = (TextView) view.findViewById(R.id.list_tv_answer_count);
            v.order= (TextView) view.findViewById(R.id.list_tv_order);
            view.setTag(v);
        } else {
            v = (ViewHolder) view.getTag();
        }
        final ModelRank rank= tempList.get(position);
        // The adviser info and its location are both checked with Judge.IsEffectiveCollection
        // before the city comparison runs. Both branches set colours because a recycled row may
        // still hold another row's highlight.
        if (Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo())&&Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getLocation())&& rank.getCityName().equals(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getLocation())) {
            v.cityName.setTextColor(getColor(R.color.orange));
            v.answer_count.setTextColor(getColor(R.color.orange));
        } else {
            v.cityName.setTextColor(getColor(R.color.discover_text_name));
            v.answer_count.setTextColor(getColor(R.color.discover_text_count));
        }
        // Appending "" turns the value into a String, so setText never treats a number as a string
        // resource id.
        v.answer_count.setText(rank.getAnswerCount()+"");
        v.cityName.setText(rank.getCityName()+"");
        setBackground(rank.getOrder(), v.order);
        return view;
    }

    private void setBackground(int pos, TextView tv) {
        // Clearing the text first stops a recycled medal row from keeping a number left by a
        // lower-ranked row.
        tv.setText("");
        switch (pos) {
            case 1: {
                tv.setBackgroundResource(R.mipmap.ic_one_hl);
                break;
            }
            case 2: {
                tv.setBackgroundResource(R.mipmap.ic_two_hl);
                break;
            }
            case 3: {
                tv.setBackgroundResource(R.mipmap.ic_three_hl);
                break;
            }
            // A rank outside 1 to 3 gets a transparent background and shows the number itself. For
            // example, order 4 shows "4".
            default: {
                tv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                tv.setText(pos+"");
                break;
            }
        }
    }

    private int getColor(int res) {
        return context.getResources().getColor(res);
    }

    class ViewHolder {
        TextView order;
        TextView answer_count;
        TextView cityName;

    }

}
