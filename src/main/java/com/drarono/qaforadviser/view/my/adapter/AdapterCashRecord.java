/*
 * Binds each withdrawal from the inherited list to a row with three texts, reusing recycled rows
 * through a ViewHolder stored in the row's tag.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelWithdraw;

/**
 * 提现记录列表：每行显示提现金额、申请时间和处理状态
 */
public class AdapterCashRecord extends AdapterListBase<ModelWithdraw> {

    public AdapterCashRecord(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cash_record, parent, false);
            holder = new ViewHolder();
            holder.money = (TextView) convertView.findViewById(R.id.item_cash_record_money);
            holder.time = (TextView) convertView.findViewById(R.id.item_cash_record_time);
            holder.status = (TextView) convertView.findViewById(R.id.item_cash_record_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelWithdraw withdraw = mList.get(position);
        // The amount is prefixed with the withdrawal label and the yuan sign.
        holder.money.setText("提现 ￥" + withdraw.getMoney());
        holder.time.setText(withdraw.getCreateTime() == null ? "" : withdraw.getCreateTime());
        // The status is shown as the text the model holds, and a null status shows as empty.
        holder.status.setText(withdraw.getStatus() == null ? "" : withdraw.getStatus());
        return convertView;
    }

    static class ViewHolder {
        TextView money;
        TextView time;
        TextView status;
    }
}
