/*
 * Binds a list of questions to rows of the Q&A main list, reusing row views through a ViewHolder.
 * Each row shows the asker's avatar, name, time, answer count and brand, plus an answer button
 * whose action depends on the signed-in user's adviser authentication status. When a question has
 * image URLs, its title is prefixed with a picture icon drawn into a bitmap sized to the title's
 * line height. Callers feed rows through setList and addList, and both trigger a redraw.
 */
package com.drarono.qaforadviser.view.qa.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.util.utils.ImageUtils;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaChat;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep1;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep2;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.CircularImage;
import com.drarono.qaforadviser.widget.DialogOkCancel;

import java.util.ArrayList;

public class AdapterQa extends BaseAdapter implements View.OnClickListener {
    private ArrayList<ModelQuestion> mqList;
    private Context context;
    private Bitmap bitmap;
    /**
     * Page number given by the owner; it is stored together with the row position when the answer
     * button opens the chat screen.
     */
    private int page;

    public AdapterQa(Context context, int page) {
        this.context = context;
        mqList = new ArrayList<ModelQuestion>();
        this.page =page;
    }

    public void setList(ArrayList<ModelQuestion> list) {
        // Keeps the caller's list object itself, so later addList calls and outside changes to
        // that list affect the same rows.
        mqList = list;
        this.notifyDataSetChanged();
    }

    public void addList(ArrayList<ModelQuestion> list) {
        mqList.addAll(list);
        this.notifyDataSetChanged();
    }

    public ArrayList<ModelQuestion> getList() {
        return mqList;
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
        // The id is just the position, so ids change when rows are replaced or added.
        return position;
    }

    private static class ViewHolder {
        CircularImage pic_iv;
        TextView name_tv;
        TextView question_tv;
        TextView time_tv;
        TextView brand_tv;
        TextView answer_tv;
        Button answer_bt;
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when there is no view to recycle; otherwise the holder kept
        // in the tag supplies the child views without new lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_qa_main, null);
            vh.name_tv = (TextView) convertView.findViewById(R.id.adapter_qa_main_username_tv);
            vh.pic_iv = (CircularImage) convertView.findViewById(R.id.adapter_qa_main_iv);
            vh.question_tv = (TextView) convertView.findViewById(R.id.adapter_qa_main_question_tv);
            vh.time_tv = (TextView) convertView.findViewById(R.id.adapter_qa_main_time_tv);
            vh.brand_tv = (TextView) convertView.findViewById(R.id.adapter_qa_main_brand_tv);
            vh.answer_tv = (TextView) convertView.findViewById(R.id.adapter_qa_main_answer_tv);
            vh.answer_bt = (Button) convertView.findViewById(R.id.adapter_qa_main_answer_bt);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every field is set on every call, because a recycled view still shows the previous row's
        // values.
        ApplicationQaForAdviser.getInstance().displayAfterReset(vh.pic_iv, mqList.get(position).getUserAvatar(), true);
        vh.name_tv.setText(StringFilter.substring(mqList.get(position).getUserName(),16));
        vh.answer_tv.setText(mqList.get(position).getAnswerCount()+"");
        vh.time_tv.setText(mqList.get(position).getFormatTime());
        // Brand text is the master name followed by the serial name. The view is hidden when the
        // joined text fails the check, so a recycled row never keeps an old brand.
        if (Judge.IsEffectiveCollection(mqList.get(position).getMasterName()+mqList.get(position).getSerialName())) {
            vh.brand_tv.setVisibility(View.VISIBLE);
            vh.brand_tv.setText(mqList.get(position).getMasterName() + mqList.get(position).getSerialName());
        } else {
            vh.brand_tv.setVisibility(View.GONE);
        }

        vh.answer_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 lets the user answer, opening the chat screen in edit mode for this
                // question. Statuses -1, 0 and 2 each show a dialog instead, and any other value
                // does nothing.
                if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("answerid", mqList.get(position).getId());
                    bundle.putBoolean("edit", true);
                    bundle.putString("from", "main");
                    // Stored as "position,page" text, for example "3,2" for position 3 on page 2.
                    PreferenceTool.put("hui_diao_position", position+","+page);
                    PreferenceTool.commit();
                    Logic.jumpWithBundle(context, ActivityQaChat.class, bundle);
                    U.p(context, U.U_QA_ANSWER_IN_LIST);
                } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == -1) {
                    // Status -1 offers a close button and a second button that opens the first
                    // authentication step.
                    DialogOkCancel.Builder builder = new DialogOkCancel.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.pop_authentication3))
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("去认证", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Logic.jump(context, ActivityAuthenticationStep1.class);
                        }
                    }).create().show();
                } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 0) {
                    // Status 0 shows a dialog with a single acknowledge button.
                    DialogOkCancel.Builder builder = new DialogOkCancel.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.pop_authentication1))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 2) {
                    DialogOkCancel.Builder builder = new DialogOkCancel.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.pop_authentication2))
                    .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Status 2 opens the second authentication step with the "failed"
                            // extra set to true.
                            Intent intent = new Intent(context, ActivityAuthenticationStep2.class);
                            intent.putExtra("failed", true);
                            context.startActivity(intent);
                        }
                    }).create().show();
                }
            }
        });

        // Reads the line height at spacing multiplier 1 and then at 1.2, leaving the view at 1.2.
        // minheight is the plain height and tempheight the spaced one, and either can size the
        // icon.
        vh.question_tv.setLineSpacing(0, 1);
        int minheight = vh.question_tv.getLineHeight();
        vh.question_tv.setLineSpacing(0, 1.2f);
        int tempheight = vh.question_tv.getLineHeight();
        String release = android.os.Build.VERSION.RELEASE;
        // Only the first character of the release string is kept, so "4.4.2" gives "4" and "10"
        // gives "1".
        String sysVersion = release.substring(0, 1);
        
        String tempStr = mqList.get(position).getTitle();
        
        // The leading space is the single character the ImageSpan covers at index 0 to 1, so the
        // icon takes its place.
        String tempStr1 = " " + tempStr;
        TextPaint paint = vh.question_tv.getPaint();
        // Pixel width of the spaced title in the view's paint, compared below with 80% of the
        // screen width to judge whether the title wraps.
        int width = (int) Layout.getDesiredWidth(tempStr1, 0, tempStr1.length(), paint);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screeenWidth = wm.getDefaultDisplay().getWidth();
        View v = LayoutInflater.from(context).inflate(R.layout.pic_qa_pic, null);
        Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_picture_hl);
        // On release strings starting with 4, or on the MX4 model, the spaced height is always
        // used. Elsewhere, a title narrower than 80% of the screen uses the plain height; for
        // example, that means under 864 px on a screen 1080 px wide. The icon is always the
        // drawable's width plus 10 px.
        if (sysVersion.equals("4") || Build.MODEL.equals("MX4")) {
            bitmap = ImageUtils.loadBitmapFromView(v, context, bt.getWidth()+10,  tempheight);
        } else {
            // Short titles fit on one line, so the icon uses the plain line height
            if (width < (screeenWidth*0.8)) {
                bitmap = ImageUtils.loadBitmapFromView(v, context, bt.getWidth()+10, minheight);
            } else {
                bitmap = ImageUtils.loadBitmapFromView(v, context, bt.getWidth()+10,  tempheight);
            }
        }
        SpannableString spanStr;
        spanStr = new SpannableString(tempStr1);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        spanStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // With no image URLs (null or empty) the plain title is shown without the leading space;
        // otherwise the title with the icon span is shown.
        if (mqList.get(position).getImageUrls() == null || "".equals(mqList.get(position).getImageUrls())) {
            vh.question_tv.setText(mqList.get(position).getTitle());
        } else {
            vh.question_tv.setText(spanStr);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.adapter_qa_main_iv:
            Toast.makeText(context, "pic", Toast.LENGTH_SHORT).show();
            break;
        case R.id.adapter_qa_main_username_tv:
            Toast.makeText(context, "name", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
