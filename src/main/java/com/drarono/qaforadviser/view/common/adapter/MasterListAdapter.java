/*
 * Renders a sectioned list of ModelMasterList entries whose item rows can be toggled on and off,
 * with at most three turned on through taps. Section headers and items share one inflated layout,
 * and each getter shows one part of it and hides the other. An ItemHolder is cached on the row
 * under TAG_ITEM_HOLDER, and the row's plain tag holds its current selection Boolean. The tap
 * handler uses that Boolean, the hitClick counter and the model's isselected flag together.
 */
package com.drarono.qaforadviser.view.common.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelMasterList;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.util.tools.Tool;

public class MasterListAdapter extends AdapterSectionedGroupableBase<ModelMasterList>
		implements AdapterView.OnItemClickListener {

	/**
	 * One Toast is kept and reused by showtoast, so a repeated warning replaces the shown text
	 * instead of queuing another toast.
	 */
	private Toast mToast;
	/**
	 * Key for the ItemHolder; the view's keyless tag is used separately for the row's selection
	 * Boolean.
	 */
	private static final int TAG_ITEM_HOLDER = R.id.car_type_listview_common_item;
	/**
	 * Taps that turned a row on minus taps that turned one off; it starts at 0 and changes only in
	 * the tap handler, which refuses a new selection once it reaches 3.
	 */
	private int hitClick = 0;
	private Activity mActivity;

	public MasterListAdapter(Activity context) {
		super(context);
		this.mActivity = context;
	}

	 @Override
	    public View getItemView(final int section, final int position, View convertView,

	            ViewGroup parent) {
	        ItemHolder holder = null;
	        View cv = convertView;
	        // Headers and items use the same layout, so a recycled view of either kind can be
	        // reused here; that is why the visibility of both parts is set below.
	        if (null == cv || null == cv.getTag(TAG_ITEM_HOLDER)) {
	            holder = new ItemHolder();
	            cv = holder.initViewHolder();
	            cv.setTag(TAG_ITEM_HOLDER, holder);
	        } else {
	            holder = (ItemHolder) convertView.getTag(TAG_ITEM_HOLDER);
	        }
	        // If getItem returns null, the view is returned without any binding.
	        final ModelMasterList currentItem = getItem(section, position);

	        if (null != currentItem) {
	        	holder.mHeaderParent.setVisibility(View.GONE);
	        	holder.mAllItem.setVisibility(View.VISIBLE);
	            holder.mTextView.setText(currentItem.getName());
	            
	           // The shared field is overwritten on every bind; the tap handler reloads the value
	           // from the tapped view's tag rather than trusting it.
	           isSelected = currentItem.isselected();
	         if(isSelected){
	        	 holder.mSelectImageView.setBackgroundResource(R.drawable.masterid_question_selector);
	        	}else{
	        		holder.mSelectImageView.setBackgroundResource(R.drawable.masterid_question_unhandle_selector);
	        	}

	            if (Judge.IsEffectiveCollection(cv)) {
	            	// The state is stored on the view itself so that a later tap reads the state
	            	// of the row that was tapped.
	            	cv.setTag(isSelected);
					cv.setOnClickListener(new View.OnClickListener() {

						// 切换选中状态，最多只能选三个品牌
						@Override
						public void onClick(View v) {
								 // Example: with hitClick at 3, tapping an unselected row shows
								 // the toast and changes nothing; tapping a selected row drops the
								 // count to 2, after which one other row can be chosen.
								 isSelected = (boolean) v.getTag();
							 if(isSelected){
								 hitClick--;
								 isSelected = false;
								 v.setTag(isSelected);
								 
							 }else{
								 if (hitClick >= 3) {
									 showtoast("只能选择三个品牌");
									 return;
								 }else{
									 hitClick++;
									 isSelected = true;
									 v.setTag(isSelected);
								 }
							 }
							 // Writing the state back to the model keeps the right icon when the
							 // row is rebound after scrolling.
							 currentItem.setIsselected(isSelected);
							 if(isSelected){
								 ((ItemHolder) v.getTag(TAG_ITEM_HOLDER)).mSelectImageView.setBackgroundResource(R.drawable.masterid_question_selector);
							 }else{
								 ((ItemHolder) v.getTag(TAG_ITEM_HOLDER)).mSelectImageView.setBackgroundResource(R.drawable.masterid_question_unhandle_selector);
							 }
					}});
				}

	            

	            // The cover photo path goes through StringFilter.filterBrandImage before loadImage
	            // puts it into the brand image view.
	            loadImage(StringFilter.filterBrandImage(currentItem
	                    .getCoverPhoto()), holder.mImageView);

	        }

	        return cv;
	    }
	 
	 
	 
	 /**
	  * Shared by every row and every tap handler; it only carries the state being worked on at
	  * that moment.
	  */
	 private boolean isSelected;
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public View getSectionHeaderView(int section, View convertView,

	ViewGroup parent) {

		ItemHolder holder = null;
		View cv = convertView;
		if (null == cv || null == cv.getTag(TAG_ITEM_HOLDER)) {
			holder = new ItemHolder();
			cv = holder.initViewHolder();
			cv.setTag(TAG_ITEM_HOLDER, holder);
		} else {
			holder = (ItemHolder) cv.getTag(TAG_ITEM_HOLDER);
		}

		holder.mAllItem.setVisibility(View.GONE);

		holder.mHeaderParent.setVisibility(View.VISIBLE);
		// mSectionsName is indexed by the section number that the base adapter passes in.
		String head = mSectionsName[section];

		holder.mHeaderTextView.setText(head);

		return cv;
	}
	/**
	 * Null or empty text is ignored; the first call creates the toast with mContext, and later
	 * calls only change its text.
	 */
	public void showtoast(String str) {
		if (!TextUtils.isEmpty(str)) {
			if (mToast == null) {
				mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(str);
			}
			mToast.show();
		}
	}

	/**
	 * Holds the subviews of one inflated adapter_masterid row.
	 */
	static class ItemHolder {
		public View mHeaderParent;
		public TextView mHeaderTextView;
		public TextView mTextView;
		public ImageView mImageView;
		public ImageView mSelectImageView;
		public RelativeLayout mAllItem;
		public View mSelectItem;
		public View initViewHolder() {
			// Inflated with a null parent, so the view is not attached to anything until the list
			// adds it.
			View convertView = Tool.getLayoutInflater().inflate(
					R.layout.adapter_masterid, null);
			mHeaderParent = convertView.findViewById(R.id.header_parent);
			mHeaderTextView = (TextView) convertView
					.findViewById(R.id.header_text);
			mTextView = (TextView) convertView.findViewById(R.id.brandname);
			mImageView = (ImageView) convertView.findViewById(R.id.carbrandimage);
			mSelectImageView = (ImageView) convertView.findViewById(R.id.carselectimage);
			mAllItem = (RelativeLayout) convertView.findViewById(R.id.car_item_allitem);
			 // mSelectItem and mAllItem refer to the same car_item_allitem view.
			 mSelectItem = convertView.findViewById(R.id.car_item_allitem);
			return convertView;
	}}
}
