/*
 * Binds each reward from the inherited list to a row with three texts, reusing recycled rows
 * through a ViewHolder stored in the row's tag.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelReward;

/**
 * 我的奖励列表：每行显示奖励类型、时间和金额
 */
public class AdapterAdapterMyReward extends AdapterListBase<ModelReward> {

    public AdapterAdapterMyReward(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three TextViews are looked up once; a recycled row gets
        // them back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_reward, parent, false);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.item_my_reward_type);
            holder.time = (TextView) convertView.findViewById(R.id.item_my_reward_time);
            holder.money = (TextView) convertView.findViewById(R.id.item_my_reward_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelReward reward = mList.get(position);
        // A null or empty reward type shows the default reward label rather than a blank.
        holder.type.setText(TextUtils.isEmpty(reward.getRewardType()) ? "奖励" : reward.getRewardType());
        // A null time shows as empty text.
        holder.time.setText(reward.getCreateTime() == null ? "" : reward.getCreateTime());
        // The plus sign is added whatever the amount, unlike the points list, which adds it only
        // for positive values.
        holder.money.setText("+" + reward.getMoney());
        return convertView;
    }

    static class ViewHolder {
        TextView type;
        TextView time;
        TextView money;
    }
}
