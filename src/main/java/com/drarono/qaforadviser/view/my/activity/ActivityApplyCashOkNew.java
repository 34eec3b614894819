package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

/**
 * 申请提现成功
 *
 */
public class ActivityApplyCashOkNew extends FragmentActivityBase implements View.OnClickListener {

    private TextView look;

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            openCashRecordActivity();

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_cash_ok_new;
    }

    @Override
    protected void findViews() {
        ((TextView)findViewById(R.id.tv_common_center_title)).setText("提现成功");
        ImageView  title_back = (ImageView) this.findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        look = (TextView) findViewById(R.id.look);


    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    look.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {

        mHandler.sendEmptyMessageDelayed(1, 3000);
    }




    @Override
    public void onClick(View v) {
                switch (v.getId()) {


                    case R.id.look:
                        openCashRecordActivity();
                        break;


                    default:
                        break;

                }
    }


    private void openCashRecordActivity(){

        Intent i = new Intent(ActivityApplyCashOkNew.this, ActivityCashRecord.class);
        startActivity(i);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mHandler.removeMessages(1);
    }


}
