/*
 * Shows the app's version and icon on a titled screen whose back button closes it. The title,
 * version text and icon are filled in fetchData, using the views that findViews located.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

public class ActivityVersionInfo extends FragmentActivityBase {

    private TextView centerTitle;

    private TextView versionTxt;
    private String string;
    private ImageView ico;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_info;
    }

    @Override
    protected void findViews() {
        centerTitle = (TextView) findViewById(R.id.tv_common_center_title);

        versionTxt = (TextView) findViewById(R.id.version_txt);
        ico = (ImageView) findViewById(R.id.ico);
        // The shared title bar's left image serves as the back button.
        ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void fetchData() {
        initData();
    }

    /**
     * A non-empty version v is shown as "V", then v, then " for android". An empty or null version
     * leaves the text blank. A null icon bitmap leaves the image view as the layout set it.
     */
    private void initData() {
        centerTitle.setText("版本信息");
        String v = Tool.getVersion(this);
        versionTxt.setText(TextUtils.isEmpty(v) ? "" : "V" + v + " for android");
        Bitmap bm = Tool.getAppIco(this);
        if (bm != null){
            ico.setImageBitmap(bm);
        }
    }

}
