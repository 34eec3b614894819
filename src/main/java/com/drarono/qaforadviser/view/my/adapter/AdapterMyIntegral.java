/*
 * Binds each product in the list to a row of the my-integral layout, showing its name, its bonus
 * points followed by 积分, and its first picture. Rows are recycled through a ViewHolder kept in the
 * view's tag, so child views are looked up only when a row is first inflated.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelProduct;
import com.drarono.qaforadviser.util.tools.Tool;

/**
 * 我的积分 - 可兑换的商品列表：每行显示商品图片、名称和所需积分
 */
public class AdapterMyIntegral extends AdapterListBase<ModelProduct> {

    public AdapterMyIntegral(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the row gets its XML layout
            // params while the list still adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_integral, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_my_integral_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_my_integral_name);
            holder.point = (TextView) convertView.findViewById(R.id.item_my_integral_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mList and mContext come from AdapterListBase, and position is expected to be within the
        // list.
        ModelProduct product = mList.get(position);
        holder.name.setText(product.getProductName());
        holder.point.setText(product.getBonusPoint() + "积分");
        // 列表图用商品的第一张图片
        if (product.getPictureUrlArray() != null && product.getPictureUrlArray().size() > 0) {
            // The picture URL goes through Tool.replaceImageUrl first, and banner_default is the
            // image given as the default.
            ApplicationQaForAdviser.getInstance().displaywithDefault(holder.img,
                    Tool.replaceImageUrl(mContext, product.getPictureUrlArray().get(0)), R.mipmap.banner_default);
        }
        return convertView;
    }

    /**
     * Holds the three child views of a row so that rebinding a recycled row needs no findViewById
     * calls.
     */
    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView point;
    }
}
