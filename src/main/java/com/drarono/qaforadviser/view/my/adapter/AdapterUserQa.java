/*
 * Lists questions with a title, a formatted time and brand text. A question with image URLs gets a
 * picture icon in front of its title. The title is prefixed with a space, and an ImageSpan built
 * from the pic_qa_pic layout replaces that space, sized to a text line height. The brand text
 * joins the brand and sub-brand names, and the view is hidden when the result is empty.
 */
package com.drarono.qaforadviser.view.my.adapter;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.utils.ImageUtils;

import java.util.ArrayList;

public class AdapterUserQa extends BaseAdapter implements View.OnClickListener {

    private ArrayList<ModelQuestion> mqList;
    private Context context;

    public AdapterUserQa(ArrayList<ModelQuestion> list, Context context){
        this.mqList = list;
        this.context = context;
    }

    public AdapterUserQa(Context context){
        this.context = context;
        this.mqList = new ArrayList<ModelQuestion>();
    }

    public void setList(ArrayList<ModelQuestion> list){
        mqList = list;
        this.notifyDataSetChanged();
    }

    public void addList(ArrayList<ModelQuestion> list){
        mqList.addAll(list);
        this.notifyDataSetChanged();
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

    /**
     * Holds the icon bitmap built for the row most recently drawn. getView rebuilds it for every
     * row.
     */
    private Bitmap bitmap;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null){
            vh = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_user_qa_main,null);

            vh.question_tv = (TextView)convertView.findViewById(R.id.adapter_qa_main_question_tv);
            vh.time_tv = (TextView)convertView.findViewById(R.id.adapter_qa_main_time_tv);
            vh.brand_tv = (TextView)convertView.findViewById(R.id.adapter_qa_main_brand_tv);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // The line height is read at spacing 1.0 and at 1.2 to get two candidate icon heights. The
        // text view stays at 1.2 spacing afterwards.
        vh.question_tv.setLineSpacing(0, 1f);
        int minheight = vh.question_tv.getLineHeight();

        vh.question_tv.setLineSpacing(0, 1.2f);
        int tempheight = vh.question_tv.getLineHeight();

        // First character of the OS release string, for example "4" for any 4.x release.
        String sysVersion = android.os.Build.VERSION.RELEASE.substring(0, 1);// android的系统版本号
        final String spacedTitle = " " + mqList.get(position).getTitle();
        TextPaint paint = vh.question_tv.getPaint();
        // Width in pixels of the spaced title in the text view's paint, compared below against the
        // screen width.
        int width = (int) Layout.getDesiredWidth(spacedTitle, 0,
                spacedTitle.length(), paint);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        View v = LayoutInflater.from(context).inflate(R.layout.pic_qa_pic, null);
        Bitmap bt = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_picture_hl);
        // On a 4.x release the icon always uses the 1.2-spaced height. On other releases, a title
        // narrower than 80% of the screen uses the single-spaced height and a wider one uses the
        // 1.2-spaced height. Example: on a 1080-pixel screen the limit is 864, so a 700-pixel
        // title gets minheight.
        if (sysVersion.equals("4")) {
            // The width passed is the decoded ic_picture_hl width plus 10.
            bitmap = ImageUtils.loadBitmapFromView(v, context, bt.getWidth() + 10,
                    tempheight);
        } else {
            if (width < screenWidth * 0.8) {
                bitmap = ImageUtils.loadBitmapFromView(v, context, bt.getWidth() + 10,
                        minheight);
            } else {
                bitmap = ImageUtils.loadBitmapFromView(v, context, bt.getWidth() + 10,
                        tempheight);
            }
        }

        SpannableString spanStr = new SpannableString(spacedTitle);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        // The span covers only index 0, the added space, so the title text itself stays plain.
        spanStr.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Null or empty image URLs show the plain title without the leading space; any other value
        // shows the version with the icon.
        if (mqList.get(position).getImageUrls() == null
                || "".equals(mqList.get(position).getImageUrls()))
            vh.question_tv.setText(mqList.get(position).getTitle());
        else
            vh.question_tv.setText(spanStr);

        vh.time_tv.setText(mqList.get(position).getFormatTime());

        // Brand and sub-brand are joined with no separator, so "A" and "B" give "AB". Only the
        // parts that Judge.IsEffectiveCollection accepts are included.
        String brand_str = "";
        if (Judge.IsEffectiveCollection(mqList.get(position).getAutoBrandName())){
            brand_str = mqList.get(position).getAutoBrandName();
        }

        if (Judge.IsEffectiveCollection(mqList.get(position).getAutoSubBrandName())){
            brand_str += mqList.get(position).getAutoSubBrandName();
        }

        // An empty result hides the brand view, which also clears a brand left over from a
        // recycled row.
        if (Judge.IsEffectiveCollection(brand_str)){
            vh.brand_tv.setVisibility(View.VISIBLE);
            vh.brand_tv.setText(brand_str);
        }else {
            vh.brand_tv.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    private static class ViewHolder {
        TextView question_tv;
        TextView time_tv;
        TextView brand_tv;
    }
}
