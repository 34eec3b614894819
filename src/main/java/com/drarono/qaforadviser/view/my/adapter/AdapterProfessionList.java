/*
 * Lists jobs by their value text and gives the one matching selectedJob a different background.
 * The selection is a plain string compared with each job's value, so setting it does not redraw
 * rows by itself. setList replaces the list, addList appends to it, and both notify the view.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelJob;

import java.util.ArrayList;

public class AdapterProfessionList extends BaseAdapter{

    private ArrayList<ModelJob> pllist;
    private Context context;

    /**
     * Only stores the value. Callers must call notifyDataSetChanged for visible rows to change.
     */
    public void SetSelectedJob(String selectedJob) {
        this.selectedJob = selectedJob;
    }

    /**
     * Value of the selected job. A null selection matches no row, so every row shows the
     * unselected background.
     */
    private String selectedJob;

    public AdapterProfessionList(ArrayList<ModelJob> list, Context context) {
        pllist = list;
        this.context = context;
    }

    public String GetSelectedJob() {
        return selectedJob;
    }

    /**
     * Starts with an empty list, so getCount is 0 until setList or addList supplies jobs.
     */
    public AdapterProfessionList(Context context, String selectedJob) {
        this.context = context;
        this.selectedJob = selectedJob;
        this.pllist = new ArrayList<ModelJob>();
    }

    @Override
    public int getCount() {
        return pllist.size();
    }

    @Override
    public Object getItem(int position) {
        return pllist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its views in a ViewHolder tag; a recycled
        // row reuses that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_profession_list, null);
            holder.car_item_allitem = (RelativeLayout) convertView.findViewById(R.id.car_item_allitem);
            holder.profession_list_tv = (TextView) convertView.findViewById(R.id.adapter_profession_list_tv);
            holder.profession_selectimage =(ImageView)convertView.findViewById(R.id.profession_selectimage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Matching is by value text, so two jobs with the same value would both show as selected.
        if(pllist.get(position).getValue().equals(selectedJob)) {
            holder.profession_selectimage.setBackgroundResource(R.drawable.masterid_question_selector);
        } else {
            holder.profession_selectimage.setBackgroundResource(R.drawable.masterid_question_unhandle_selector);
        }

        holder.profession_list_tv.setText(pllist.get(position).getValue());
        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout car_item_allitem;
        TextView  profession_list_tv;
        ImageView profession_selectimage;
    }

    public void setList(ArrayList<ModelJob> list) {
        this.pllist = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which may be the one the caller passed to the
     * constructor or to setList.
     */
    public void addList(ArrayList<ModelJob> list){
        this.pllist.addAll(list);
        this.notifyDataSetChanged();
    }
}
