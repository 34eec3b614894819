/*
 * Lists questions, each row showing the avatar, the name trimmed by StringFilter.substring at 16,
 * the question title and a formatted time. setList replaces the rows with the caller's list, and
 * addList appends to the current one. Rows have no click handling.
 */
package com.drarono.qaforadviser.view.qa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.widget.CircularImage;

import java.util.ArrayList;

public class AdapterQaOthers extends BaseAdapter {
	private Context context;
	private ArrayList<ModelQuestion> mqList;

	public AdapterQaOthers(Context context) {
		this.context = context;
		mqList = new ArrayList<ModelQuestion>();
	}

	/**
	 * The caller's list is kept as is, so later addList calls append to it.
	 */
	public void setList(ArrayList<ModelQuestion> list) {
		mqList = list;
		notifyDataSetChanged();
	}

	public void addList(ArrayList<ModelQuestion> list) {
		mqList.addAll(list);
		notifyDataSetChanged();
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
	 * Caches the row's views as its tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView  answer_tv;
		private TextView name_tv;
		private TextView time_tv;
		private CircularImage user_iv;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_qa_others, null);
			vh.user_iv = (CircularImage) convertView
					.findViewById(R.id.adapter_qa_others_iv);
			// The placeholder avatar is set only when the row is first inflated; later binds load
			// the image through displayAfterReset.
			vh.user_iv.setImageResource(R.mipmap.img_70user_nor);
			vh.answer_tv = (TextView) convertView
					.findViewById(R.id.adapter_qa_others_answer_tv);
			vh.name_tv = (TextView) convertView
					.findViewById(R.id.adapter_qa_others_username_tv);
			vh.time_tv = (TextView) convertView
					.findViewById(R.id.adapter_qa_others_time_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name_tv.setText(StringFilter.substring(mqList.get(position)
				.getUserName(), 16));
		// The question title is shown in the view named answer_tv.
		vh.answer_tv.setText(mqList.get(position).getTitle());
		vh.time_tv.setText(mqList.get(position).getFormatTime());
		ApplicationQaForAdviser.getInstance().displayAfterReset(vh.user_iv,
				mqList.get(position).getUserAvatar(), true);

		return convertView;
	}

}
