/*
 * Lists answers to a question; each row shows an avatar, a trimmed name, the content, a formatted
 * time and a conversation count. setList replaces the rows and addList appends them, and both also
 * store a flag. In getView, that flag and each entry's conversation count decide whether the count
 * area is hidden. Tapping the name or the avatar opens ActivityQaOthers with that entry's user id,
 * name and avatar.
 */
package com.drarono.qaforadviser.view.qa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelAnswer;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaOthers;
import com.drarono.qaforadviser.widget.CircularImage;

import java.util.ArrayList;

public class AdapterQaDetail extends BaseAdapter {
	private Context context;
	private ArrayList<ModelAnswer> maList;
	/**
	 * Set by each setList or addList call; getView compares it with each entry's conversation
	 * count.
	 */
	private int answerCountFlag=0;

	public AdapterQaDetail(Context context) {
		this.context = context;
		maList = new ArrayList<ModelAnswer>();
	}

	public void setList(ArrayList<ModelAnswer> list, int flag) {
		answerCountFlag = flag;
		// The caller's list is kept as is, so addList appends to that same list.
		maList = list;
		notifyDataSetChanged();
	}

	public void addList(ArrayList<ModelAnswer> list, int flag) {
		answerCountFlag = flag;
		maList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return maList.size();
	}

	@Override
	public Object getItem(int position) {
		return maList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_qa_detail, null);
			vh.name_tv = (TextView) convertView
					.findViewById(R.id.adapter_qa_details_username_tv);
			vh.pic_iv = (CircularImage) convertView
					.findViewById(R.id.adapter_qa_details_iv);
			vh.pic_iv.setImageResource(R.mipmap.img_70user_nor);
			vh.answer_tv = (TextView) convertView
					.findViewById(R.id.adapter_qa_details_answer_tv);
			vh.time_tv = (TextView) convertView
					.findViewById(R.id.adapter_qa_details_time_tv);
			vh.answer_count_tv = (TextView) convertView
					.findViewById(R.id.adapter_qa_details_reanswer_count_tv);
			vh.answer_count_rl = (RelativeLayout) convertView
					.findViewById(R.id.qa_main_details_answer_count_rl);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The count area is hidden for flag 0 with a count of 2 and for flag 1 with a count of 3,
		// and shown in every other case; for example, flag 1 with count 2 stays visible.
		// Visibility is set on every bind because the view may be recycled.
		if (answerCountFlag == 0&&maList.get(position).getConversationCount()==2) {

			vh.answer_count_rl.setVisibility(View.GONE);

		} else if (answerCountFlag == 1&&maList.get(position).getConversationCount()==3) {

			vh.answer_count_rl.setVisibility(View.GONE);

		} else {
			vh.answer_count_rl.setVisibility(View.VISIBLE);

		}
		ApplicationQaForAdviser.getInstance().display(vh.pic_iv, maList.get(position).getUserAvatar(),true);

		// Names are cut with StringFilter.substring at a limit of 16.
		vh.name_tv.setText(StringFilter.substring(maList.get(position)
				.getUserName(), 16));
		vh.answer_tv.setText(maList.get(position).getContent());
		vh.time_tv.setText(maList.get(position).getFormatTime());
		// The count is made into a String first because TextView.setText with an int looks up a
		// string resource id instead.
		vh.answer_count_tv
				.setText(maList.get(position).getConversationCount() + "");
		// Both listeners are set on every bind so a recycled row opens the profile of the entry
		// now shown, passing "userid", "username" and "useravatar".
		vh.name_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("userid", maList.get(position).getUserId());
				bundle.putString("username", maList.get(position).getUserName());
				bundle.putString("useravatar", maList.get(position)
						.getUserAvatar());
				Logic.jumpWithBundle(context, ActivityQaOthers.class, bundle);

			}
		});
		vh.pic_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("userid", maList.get(position).getUserId());
				bundle.putString("username", maList.get(position).getUserName());
				bundle.putString("useravatar", maList.get(position)
						.getUserAvatar());
				Logic.jumpWithBundle(context, ActivityQaOthers.class, bundle);

			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views as its tag so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		TextView name_tv;
		TextView time_tv;
		TextView answer_tv;
		CircularImage pic_iv;
		TextView answer_count_tv;
		RelativeLayout answer_count_rl;

	}
}
