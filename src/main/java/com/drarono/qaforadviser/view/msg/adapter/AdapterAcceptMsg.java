package com.drarono.qaforadviser.view.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelMessage;
import com.drarono.qaforadviser.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 消息 通知详情的适配器
 */
public class AdapterAcceptMsg extends BaseAdapter {
    private Context context;
    private List<ModelMessage> mList;
    private int flag;
    private ImageLoader imageLoader;

    public AdapterAcceptMsg(Context c, int flag) {
        this.context = c;
        this.flag = flag;
        imageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();
        mList = new ArrayList<>();
    }

    public void setList(List<ModelMessage> list) {
        mList = list;
        notifyDataSetChanged();
    }

    //上拉加载
    public void addList(List<ModelMessage> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.frament_msg_item, null);
            holder = new ViewHolder();
            holder.liearlayout_message = (ImageView) convertView.findViewById(R.id.liearlayout_message);
            holder.circle_img = (CircularImage) convertView.findViewById(R.id.circle_img);
            holder.message_red_point = (ImageView) convertView.findViewById(R.id.message_red_point);
            holder.message_item_txt = (TextView) convertView.findViewById(R.id.message_item_txt);
            holder.message_time = (TextView) convertView.findViewById(R.id.message_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        boolean isRead = mList.get(position).isHasRead();
        if (isRead) {
            holder.message_red_point.setVisibility(View.GONE);
        } else {
            holder.message_red_point.setVisibility(View.VISIBLE);
        }

        holder.message_item_txt.setText(mList.get(position).getContent());
        holder.message_time.setText(mList.get(position).getFormatTime());
        if (flag == 0) {
            holder.liearlayout_message.setBackgroundResource(R.mipmap.msg_listview_msg);
            holder.message_red_point.setVisibility(View.GONE);
        } else if (1 == flag) {
            holder.liearlayout_message.setBackgroundResource(R.mipmap.msg_listview_broadcast);
        } else if (2 == flag) {
            holder.liearlayout_message.setVisibility(View.GONE);
            holder.circle_img.setVisibility(View.VISIBLE);
            imageLoader.displayImage(mList.get(position).getUserAvatar(), holder.circle_img);
        } else if (3 == flag) {

            holder.message_red_point.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView liearlayout_message;
        TextView message_item_txt, message_time;
        ImageView message_red_point;
        CircularImage circle_img;
    }

}
