package com.drarono.qaforadviser.view.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.msg.MsgManager;

/**
 * @描述 消息
 */
public class AdapterMsg extends BaseAdapter {
    private Context context;

    int[] drawble = new int[]{R.mipmap.msg_listview_msg, R.mipmap.msg_listview_broadcast, R.mipmap.msg_listview_reply, R.mipmap.msg_listview__accept};
    String[] drawble_name = new String[]{"通知", "广播", "回复", "采纳"};

    public AdapterMsg(Context c) {
        this.context = c;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adaptermsg_item, null);
            holder = new ViewHolder();
            holder.listview_msg_img = (ImageView) convertView.findViewById(R.id.listview_msg_img);
            holder.listview_msg_redpoint = (ImageView) convertView.findViewById(R.id.listview_msg_redpoint);
            holder.listview_txt = (TextView) convertView.findViewById(R.id.listview_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.listview_msg_img.setImageResource(drawble[position]);
        holder.listview_txt.setText(drawble_name[position]);
        if (position == 0) {
            int notice = MsgManager.getUnread().getNotice();
            if (notice > 0) {
                holder.listview_msg_redpoint.setVisibility(View.VISIBLE);
            } else {
                holder.listview_msg_redpoint.setVisibility(View.GONE);
            }
        } else if (1 == position) {
            int broacast = MsgManager.getUnread().getBroadcast();
            if (broacast > 0) {
                holder.listview_msg_redpoint.setVisibility(View.VISIBLE);
            } else {
                holder.listview_msg_redpoint.setVisibility(View.GONE);
            }
        } else if (2 == position) {
            int reply = MsgManager.getUnread().getReply();
            if (reply > 0) {
                holder.listview_msg_redpoint.setVisibility(View.VISIBLE);
            } else {
                holder.listview_msg_redpoint.setVisibility(View.GONE);
            }
        } else if (3 == position) {
            int adopt = MsgManager.getUnread().getAdopt();
            if (adopt > 0) {
                holder.listview_msg_redpoint.setVisibility(View.VISIBLE);
            } else {
                holder.listview_msg_redpoint.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView listview_msg_img, listview_msg_redpoint;
        TextView listview_txt;
    }


}
