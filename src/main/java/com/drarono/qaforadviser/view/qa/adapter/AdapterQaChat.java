/*
 * Shows a question-and-answer conversation as a two-sided chat list: entries by the first entry's
 * user use the left layout, and all other users' entries use the right layout. setList takes the
 * conversation, records that first user's id, and inserts one extra picture row after the first
 * entry that has image URLs; addList appends more entries. getItemViewType splits rows by that id.
 * getView inflates or reuses the matching holder, then shows either filtered text or the first
 * image, and tapping that image opens a larger copy in a DialogImage. Tapping a right-side avatar
 * either finishes the hosting activity or opens ActivityQaOthers, depending on a stored preference
 * flag.
 */
package com.drarono.qaforadviser.view.qa.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelAnswer;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaOthers;
import com.drarono.qaforadviser.widget.CircularImage;
import com.drarono.qaforadviser.widget.DialogImage;

import java.util.ArrayList;

public class AdapterQaChat extends BaseAdapter {
	private Context context;
	private ArrayList<ModelAnswer> maList;
	/**
	 * User id of the first entry in the list given to setList; rows whose user id equals it get
	 * view type 0, the left layout.
	 */
	private int askId;
	/**
	 * Width handed to each DialogImage.Builder when an image is enlarged.
	 */
	private int mScreenWidth;
	/**
	 * Activity that is finished when a right-side avatar is tapped while the "others_to_chat" flag
	 * is set.
	 */
	private Activity ac;
	private ImageLoader imageLoader;

	public AdapterQaChat(Context context,int screenWidth,Activity ac) {
		this.ac=ac;
		this.context = context;
		maList = new ArrayList<ModelAnswer>();
		mScreenWidth = screenWidth;
		imageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();

	}

	/**
	 * Keeps the caller's list itself, so the inserted picture row also appears in that list and
	 * later addList calls append to it. The list must hold at least one entry, since askId is read
	 * from index 0.
	 */
	public void setList(ArrayList<ModelAnswer> list) {
		maList = list;
		askId = maList.get(0).getUserId();
		for (int i = 0; i < maList.size(); i++) {
			// The copy placed at i + 1 holds only user data and image URLs, with no content, so
			// getView renders it as a picture row while the original entry keeps its text.
			if (Judge.IsEffectiveCollection(maList.get(i).getImageUrls())) {
				ModelAnswer ma = new ModelAnswer();
				ma.setUserId(maList.get(i).getUserId());
				ma.setUserName(maList.get(i).getUserName());
				ma.setUserAvatar(maList.get(i).getUserAvatar());
				ma.setImageUrls(maList.get(i).getImageUrls());
				maList.add(i + 1, ma);
				// Stops after the first entry with images; without it the loop would reach the
				// copy just added at i + 1, which also has image URLs, and keep inserting copies.
				break;
			}

		}
		notifyDataSetChanged();
	}

	public void addList(ArrayList<ModelAnswer> list) {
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

	// 根据每个item的实际样式跟数量设置样式种类的个数
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 标识每个item的样式，和getViewTypeCount联用，索引值必须从0开始
	@Override
	public int getItemViewType(int position) {
		int maItem;
		// Example: with askId 7, an entry by user 7 gets type 0 and an entry by user 12 gets type
		// 1.
		if (askId == maList.get(position).getUserId()) {
			maItem = 0;
		} else {
			maItem = 1;
		}
		return maItem;
	}

	class ViewHolderLeft {
		private CircularImage user_left_iv;
		private TextView answer_left_tv;
		private ImageView pic_left_iv;

	}

	class ViewHolderRight {
		private CircularImage user_right_iv;
		private TextView answer_right_tv;
		private ImageView pic_right_iv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderLeft vh_left = null;
		ViewHolderRight vh_right = null;
		int type = getItemViewType(position);
		// Only the holder matching the type is created or read here, and the switch below uses
		// only that one.
		if (convertView == null) {
			switch (type) {
			case 0:
				vh_left = new ViewHolderLeft();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_qa_chat_left_item, null);
				vh_left.user_left_iv = (CircularImage) convertView
						.findViewById(R.id.adapter_qa_chat_left_iv);
				vh_left.user_left_iv
						.setImageResource(R.mipmap.img_70user_nor);
				vh_left.answer_left_tv = (TextView) convertView
						.findViewById(R.id.adapter_qa_chat_left_tv);
				vh_left.pic_left_iv = (ImageView) convertView
						.findViewById(R.id.adapter_qa_chat_left_pic);
				convertView.setTag(vh_left);
				break;
			case 1:
				vh_right = new ViewHolderRight();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_qa_chat_right_item, null);
				vh_right.user_right_iv = (CircularImage) convertView
						.findViewById(R.id.adapter_qa_chat_right_iv);
				vh_right.user_right_iv
						.setImageResource(R.mipmap.img_70user_nor);
				vh_right.answer_right_tv = (TextView) convertView
						.findViewById(R.id.adapter_qa_chat_right_tv);
				vh_right.pic_right_iv = (ImageView) convertView
						.findViewById(R.id.adapter_qa_chat_right_pic);
				convertView.setTag(vh_right);
				break;
			default:
				break;
			}

		} else {
			switch (type) {
			case 0:
				vh_left = (ViewHolderLeft) convertView.getTag();
				break;
			case 1:
				vh_right = (ViewHolderRight) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case 0:

			// When the content passes the Judge check, the row shows filtered text and hides the
			// image view; otherwise it is treated as a picture row. Both views' visibility is set
			// on every bind because recycled rows keep their earlier state.
			if (Judge.IsEffectiveCollection(maList.get(position).getContent())) {
				vh_left.answer_left_tv.setText(StringFilter.UrlFilter(maList
						.get(position).getContent()));
				ApplicationQaForAdviser.getInstance().displayAfterReset(vh_left.user_left_iv,
						maList.get(position).getUserAvatar(), true);
				vh_left.answer_left_tv.setVisibility(View.VISIBLE);
				vh_left.pic_left_iv.setVisibility(View.GONE);
			} else {

				// Uses only the first of the comma-separated URLs and fills the {width}
				// placeholder with 300 for the thumbnail; for "p/{width}/a.jpg,p/{width}/b.jpg"
				// this gives "p/300/a.jpg".
				String str = maList.get(position).getImageUrls()
						.split(",")[0].replace("{width}", "300");
				imageLoader.displayImage(str, vh_left.pic_left_iv);
				// A new listener is set on each bind so the captured position matches the row now
				// shown; the dialog loads the same first URL with width 400.
				vh_left.pic_left_iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DialogImage.Builder builder = new DialogImage.Builder(
								context, mScreenWidth);
						String str = maList.get(position).getImageUrls()
								.split(",")[0].replace("{width}", "400");
						builder.setUrl(str);
						DialogImage dialog = builder.create();
						dialog.show();
					}
				});
				ApplicationQaForAdviser.getInstance().display(vh_left.user_left_iv,
						maList.get(position).getUserAvatar(), true);
				vh_left.answer_left_tv.setVisibility(View.GONE);
				vh_left.pic_left_iv.setVisibility(View.VISIBLE);

			}

			break;
		case 1:
			// Set on every bind so a recycled row acts on the entry it now shows.
			vh_right.user_right_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the flag is set, the activity is finished and the flag is cleared and
					// committed, so a later tap opens the profile instead.
					if (PreferenceTool.get("others_to_chat", false)) {
						ac.finish();
						PreferenceTool.put("others_to_chat", false);
						PreferenceTool.commit();
					} else {
						// Only the user id is passed, under "userid".
						Bundle bundle = new Bundle();
						bundle.putInt("userid", maList.get(position)
								.getUserId());
						Logic.jumpWithBundle(context, ActivityQaOthers.class,
								bundle);
					}
				}
			});
			// Text is shown unless the entry has image URLs and its content fails the Judge check,
			// so an entry with both text and images shows only the text.
			if (!Judge.IsEffectiveCollection(maList.get(position).getImageUrls())
					|| Judge.IsEffectiveCollection(maList.get(position).getContent())) {
				vh_right.answer_right_tv.setText(StringFilter.UrlFilter(maList
						.get(position).getContent()));
				vh_right.answer_right_tv.setVisibility(View.VISIBLE);
				vh_right.pic_right_iv.setVisibility(View.GONE);
			} else {
				// The picture copy row, shown as on the left.
				imageLoader.displayImage(maList.get(position).getImageUrls()
						.split(",")[0].replace("{width}", "300"), vh_right.pic_right_iv);
				vh_right.pic_right_iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DialogImage.Builder builder = new DialogImage.Builder(
								context, mScreenWidth);
						builder.setUrl(maList.get(position).getImageUrls()
								.split(",")[0].replace("{width}", "400"));
						builder.create().show();
					}
				});
				vh_right.answer_right_tv.setVisibility(View.GONE);
				vh_right.pic_right_iv.setVisibility(View.VISIBLE);
			}
			// The avatar is loaded after the branch, so text rows and picture rows both get it.
			ApplicationQaForAdviser.getInstance().display(vh_right.user_right_iv,
					maList.get(position).getUserAvatar(), true);
			break;
		default:
			break;
		}
		return convertView;
	}

}
