/*
 * Binds each exchange order from the inherited list to a row with its product name, points cost
 * and a status word, reusing recycled rows through a ViewHolder stored in the row's tag.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelOrder;

/**
 * 兑换记录列表：每行显示商品名称、所用积分和订单状态
 */
public class AdapterExchangeRecord extends AdapterListBase<ModelOrder> {

    public AdapterExchangeRecord(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_record, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_exchange_record_name);
            holder.point = (TextView) convertView.findViewById(R.id.item_exchange_record_point);
            holder.status = (TextView) convertView.findViewById(R.id.item_exchange_record_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelOrder order = mList.get(position);
        holder.name.setText(order.getProductName());
        // The points number is followed by the points unit word.
        holder.point.setText(order.getBonusPoint() + "积分");
        // 与订单详情相同：1 待发货，2 已发货，其它已完成
        if (order.getStatus() == 1) {
            holder.status.setText("待发货");
        } else if (order.getStatus() == 2) {
            holder.status.setText("已发货");
        } else {
            // Any other status value, such as 0 or an unknown code, shows as completed.
            holder.status.setText("已完成");
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView point;
        TextView status;
    }
}
