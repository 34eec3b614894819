/*
 * Binds a list of ModelQuestion items to rows of R.layout.adapter_user_qa_fav_main, reusing row
 * views through a ViewHolder stored as each row's tag. The list comes from the first constructor
 * or from setList, which replaces it; addList appends to it, and both tell the ListView to redraw.
 * getView fills the avatar, name, time and an optional brand line. When the question has image
 * URLs, getView also puts a small icon, rendered from R.layout.pic_qa_pic, in front of the title,
 * sized from the question TextView's line height.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.utils.ImageUtils;
import com.drarono.qaforadviser.widget.CircularImage;

import java.util.ArrayList;

public class AdapterUserQaFav extends BaseAdapter implements OnClickListener {
    /**
     * Held by reference: the list passed to the first constructor or to setList is the same list
     * that addList later appends into.
     */
    private ArrayList<ModelQuestion> mqList;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Icon bitmap from the most recent getView call; each call overwrites it before building its
     * ImageSpan.
     */
    private Bitmap bitmap;

    public AdapterUserQaFav(ArrayList<ModelQuestion> list, Context context) {
        this.mqList = list;
        this.context = context;
        imageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();
    }

    public AdapterUserQaFav(Context context) {
        this.context = context;
        imageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();
        mqList=new ArrayList<ModelQuestion>();
    }
    
    public void setList(ArrayList<ModelQuestion> list){
    	mqList=list;
    	notifyDataSetChanged();
    }
    
    public void addList(ArrayList<ModelQuestion> list){
    	mqList.addAll(list);
    	notifyDataSetChanged();
    }

    /**
     * Caches a row's child views after the first findViewById lookups, so a recycled row skips
     * those lookups.
     */
    private static class ViewHolder {
        CircularImage pic_iv;
        TextView name_tv;
        ImageView title_img;
        // 问题内容
        TextView question_tv;
        TextView time_tv;
        // 品牌车系
        TextView brand_tv;
    }

    @Override
    public int getCount() {
        return mqList.size();
    }

    @Override
    public Object getItem(int position) {
        return mqList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no recycled row to reuse; the new row stores its
        // holder as its tag so the else branch can get it back.
        if (convertView == null) {
            vh = new ViewHolder();
            LayoutInflater inflater=LayoutInflater.from(context);
            convertView=inflater.inflate(R.layout.adapter_user_qa_fav_main,null);
            vh.name_tv=(TextView)convertView.findViewById(R.id.adapter_user_qa_fav_main_username_tv);
            vh.pic_iv=(CircularImage) convertView.findViewById(R.id.adapter_user_qa_fav_main_iv);
            vh.title_img=(ImageView) convertView.findViewById(R.id.adapter_user_qa_fav_main_title_img);
            vh.question_tv=(TextView) convertView.findViewById(R.id.adapter_user_qa_fav_main_question_tv);
            vh.time_tv=(TextView) convertView.findViewById(R.id.adapter_user_qa_fav_main_time_tv);
            vh.brand_tv=(TextView) convertView.findViewById(R.id.adapter_user_qa_fav_main_brand_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(mqList.get(position).getUserAvatar(), vh.pic_iv);
        vh.name_tv.setText(mqList.get(position).getUserName());
        vh.time_tv.setText(mqList.get(position).getCreateTime());
        // The brand line is shown when either the master or the serial name passes
        // Judge.IsEffectiveCollection; a null part becomes an empty string, so the joined text
        // never contains "null".
        if (Judge.IsEffectiveCollection(mqList.get(position)
                .getMasterName())
                || Judge.IsEffectiveCollection(mqList.get(position)
                        .getSerialName())) {
            vh.brand_tv.setVisibility(View.VISIBLE);
            vh.brand_tv
                    .setText((mqList.get(position).getMasterName() == null ? "" : mqList.get(position).getMasterName())
                            + (mqList.get(position).getSerialName() == null ? "" : mqList.get(position).getSerialName()));
        } else {
            vh.brand_tv.setVisibility(View.GONE);
        }

        // Line height is read twice, at multiplier 1 and then at 1.2. TextView rounds font spacing
        // times the multiplier, so a 40 px font spacing gives minheight 40 and tempheight 48; the
        // 1.2 setting stays on the view.
        vh.question_tv.setLineSpacing(0, 1);
        // 最小行距高度
        int minheight = vh.question_tv.getLineHeight();
        vh.question_tv.setLineSpacing(0, (float) 1.2);
        // 行距设置
        int tempheight = vh.question_tv.getLineHeight();

        String sysVersion = Build.VERSION.RELEASE;

        // Keeps only the first character of the release string, so "4.4.2" becomes "4" and picks
        // the first branch below.
        sysVersion = sysVersion.substring(0, 1);

        String tempStr = mqList.get(position).getTitle();
        // The leading space is the character the ImageSpan covers, so the whole title stays
        // visible after the icon.
        tempStr = " " + tempStr;

        TextPaint paint = vh.question_tv.getPaint();
        // Single-line width of the padded title in the view's paint, compared below with 80% of
        // the display width.
        int width = (int) Layout.getDesiredWidth(tempStr, 0, tempStr.length(),
                paint);

        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        View v = LayoutInflater.from(context).inflate(R.layout.pic_qa_pic,
                null);
        Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_picture_hl);

        // On a release starting with 4 the icon always takes the 1.2-spaced height. Otherwise a
        // title narrower than 0.8 of the screen (under 576 px on a 720 px screen) gets the smaller
        // height. The bitmap is the icon resource's width plus 10 px, e.g. 46 px for a 36 px icon.
        if (sysVersion.equals("4")) {
            bitmap = ImageUtils.loadBitmapFromView(v, context,
                    bt.getWidth() + 10, tempheight);
        } else {
            // 计算如果是单行 则取最小高度
            if (width < (screenWidth * 0.8)) {
                bitmap = ImageUtils.loadBitmapFromView(v, context,
                        bt.getWidth() + 10, minheight);
            } else {
                bitmap = ImageUtils.loadBitmapFromView(v, context,
                        bt.getWidth() + 10, tempheight);
            }
        }

        SpannableString spanStr = new SpannableString(tempStr);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        spanStr.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // With no image URLs (null or an empty string), the plain title is shown, without the
        // leading space or the icon.
        if (mqList.get(position).getImageUrls() == null
                || "".equals(mqList.get(position).getImageUrls())) {
            vh.question_tv.setText(mqList.get(position).getTitle());
        } else {
            vh.question_tv.setText(spanStr);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

}
