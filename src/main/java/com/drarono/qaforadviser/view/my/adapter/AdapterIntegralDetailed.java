/*
 * Binds each points entry from the inherited list to a row with a description, a time and a signed
 * change, reusing recycled rows through a ViewHolder stored in the row's tag.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelIntegralDetail;

/**
 * 积分明细列表：每行显示说明、时间和积分变动（增加带“+”）
 */
public class AdapterIntegralDetailed extends AdapterListBase<ModelIntegralDetail> {

    public AdapterIntegralDetailed(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_detailed, parent, false);
            holder = new ViewHolder();
            holder.description = (TextView) convertView.findViewById(R.id.item_integral_detailed_description);
            holder.time = (TextView) convertView.findViewById(R.id.item_integral_detailed_time);
            holder.point = (TextView) convertView.findViewById(R.id.item_integral_detailed_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelIntegralDetail detail = mList.get(position);
        holder.description.setText(detail.getDescription());
        // A null time shows as empty text.
        holder.time.setText(detail.getCreateTime() == null ? "" : detail.getCreateTime());
        // Only positive values get an added plus: 5 shows "+5", -3 shows "-3" with its own minus,
        // and 0 shows "0".
        holder.point.setText((detail.getPoint() > 0 ? "+" : "") + detail.getPoint());
        return convertView;
    }

    static class ViewHolder {
        TextView description;
        TextView time;
        TextView point;
    }
}
