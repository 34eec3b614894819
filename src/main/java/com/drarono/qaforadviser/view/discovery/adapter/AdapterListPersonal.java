package com.drarono.qaforadviser.view.discovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelRank;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaOthers;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ranked users to list rows, showing each user's name, answer count, avatar and rank. The
 * rank shows as a medal image for places 1 to 3 and as a number for lower places. The current
 * user's row gets an extra background shape and orange text. Tapping an avatar opens that user's
 * profile screen.
 */
public class AdapterListPersonal extends BaseAdapter {
    private Context context;
    private List<ModelRank> tempList;

    public AdapterListPersonal(Context context) {
        this.context = context;
        tempList = new ArrayList<ModelRank>();
    }

    public List<ModelRank> getTempList() {
        return tempList;
    }

    /**
     * Unlike the area adapter, this setter calls notifyDataSetChanged itself, so the list redraws
     * as soon as a new list is set.
     */
    public void setTempList(List<ModelRank> tempList) {
        this.tempList = tempList;
        notifyDataSetChanged();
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
        // The ViewHolder is created and tagged only when a row is first inflated. Recycled views
        // reuse it.
        if (view == null) {
            v = new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_list_personal,null);
            v.realName = (TextView) view.findViewById(R.id.list_tv_name);
            v.answer_count = (TextView) view.findViewById(R.id.list_tv_answer_count);
            v.order= (TextView) view.findViewById(R.id.list_tv_order);
            v.avatar= (CircularImage) view.findViewById(R.id.list_ci_avatar);
            v.shape_bg= (ImageView) view.findViewById(R.id.list_shape_bg);
            view.setTag(v);
        } else {
            v = (ViewHolder) view.getTag();
        }
        final ModelRank rank= tempList.get(position);
        // Rows are matched to the logged-in user by comparing user ids. Both branches reset
        // visibility and colours because the view may be recycled from another row.
        if (rank.getUserId()==(UserProxy.getInstance().getCurrentUser().getUserId())) {
            v.shape_bg.setVisibility(View.VISIBLE);
            v.realName.setTextColor(getColor(R.color.orange));
            v.answer_count.setTextColor(getColor(R.color.orange));
        } else {
            v.shape_bg.setVisibility(View.GONE);
            v.realName.setTextColor(getColor(R.color.discover_text_name));
            v.answer_count.setTextColor(getColor(R.color.discover_text_count));
        }
        v.answer_count.setText(rank.getAnswerCount()+"");
        // The real name goes through StringFilter.substring with 16 before display. Appending ""
        // makes setText take it as text.
        v.realName.setText(StringFilter.substring( rank.getRealName(),16)+"");
        ApplicationQaForAdviser.getInstance().display(v.avatar,rank.getUserAvatar(),true,false);
        //点击头像跳转到个人中心
        v.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityQaOthers.class);
                // The profile screen receives the user id as an extra under the key "userid".
                intent.putExtra("userid",rank.getUserId());
                Logic.jumpWithIntent(context,intent);
            }
        });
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
            // example, order 5 shows "5".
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
        TextView realName;
        CircularImage avatar;
        ImageView shape_bg;


    }

}
