/*
 * Shows four images in a gallery with a row of four labels above it, and opens one of four
 * activities from whichever image is tapped. Turning the gallery highlights the label whose index
 * matches the selected position. Tapping an image hides the title bar and label row, zooms that
 * image from its centre, and starts the matching activity once the zoom ends. Before starting it,
 * the activity hands its Handler to the application singleton, so message 0 can later shrink the
 * cached image back and show the bars again. The click listener writes xc, yc and tempiv, and the
 * Handler reads them, so a tap must come before message 0.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.view.GalleryEssential;

/**
 * 必读
 *
 */
public class ActivityMyEssentialRead extends FragmentActivityBase implements View.OnClickListener {

    private TextView title_name;
    private ImageView title_back;
    private GalleryEssential gallery;
    private TextView top_tv1,top_tv2,top_tv3,top_tv4;
    private RelativeLayout rl;
    private LinearLayout ll;
    /**
     * Drawables in gallery order; index 0 to 3 here lines up with the label and activity chosen
     * for the same position in the listeners, and the array length is the adapter's item count.
     */
    private int[] images;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_essential_read;
    }

    @Override
    protected void findViews() {
        title_name = (TextView)findViewById(R.id.tv_common_center_title);
        title_name.setText(R.string.user_my_essential_read_str);
        // The shared title bar's left icon is shown and given the back selector; onClick reacts to
        // its id.
        title_back = (ImageView)findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        gallery = (GalleryEssential)findViewById(R.id.user_essential_gallery);
        top_tv1 = (TextView)findViewById(R.id.user_essential_tv1);
        top_tv2 = (TextView)findViewById(R.id.user_essential_tv2);
        top_tv3 = (TextView)findViewById(R.id.user_essential_tv3);
        top_tv4 = (TextView)findViewById(R.id.user_essential_tv4);
        ll = (LinearLayout)findViewById(R.id.user_essential_ll);
        rl = (RelativeLayout)findViewById(R.id.user_essential_read_title);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Zero spacing packs the items together, unclipped children can draw past their own bounds
        // while scaled, and items that are not selected are drawn at half opacity.
        gallery.setSpacing(0);
        gallery.setClipChildren(false);
        gallery.setUnselectedAlpha(0.5f);

        images = new int[]{R.mipmap.img_organization_hl, R.mipmap.img_regulate_hl,
                R.mipmap.img_reward_hl, R.mipmap.img_punishment_hl};
        gallery.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Object getItem(int i) {
                // Items are identified only by position, so no data object is returned.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    // A new view is inflated only when none is offered for reuse; the background
                    // below is set on every call so a reused view never keeps another position's
                    // image.
                    convertView = getLayoutInflater().inflate(R.layout.gallery_user_essential,null);
                }
                ImageView iv = (ImageView)convertView.findViewById(R.id.user_essential_iv);
                iv.setBackgroundResource(images[position]);
                return convertView;
            }
        });
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void setListener() {
        title_back.setOnClickListener(this);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected label gets the pressed colour at size 16 and the other three get
                // the normal colour at size 13; a position outside 0 to 3 leaves the labels as
                // they were.
                switch (i){
                    case 0:
                        top_tv1.setTextColor(getResources().getColor(R.color.user_essential_text_press));
                        top_tv2.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv3.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv4.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv1.setTextSize(16);
                        top_tv2.setTextSize(13);
                        top_tv3.setTextSize(13);
                        top_tv4.setTextSize(13);
                        break;
                    case 1:
                        top_tv1.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv2.setTextColor(getResources().getColor(R.color.user_essential_text_press));
                        top_tv3.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv4.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv1.setTextSize(13);
                        top_tv2.setTextSize(16);
                        top_tv3.setTextSize(13);
                        top_tv4.setTextSize(13);
                        break;
                    case 2:
                        top_tv1.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv2.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv3.setTextColor(getResources().getColor(R.color.user_essential_text_press));
                        top_tv4.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv1.setTextSize(13);
                        top_tv2.setTextSize(13);
                        top_tv3.setTextSize(16);
                        top_tv4.setTextSize(13);
                        break;
                    case 3:
                        top_tv1.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv2.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv3.setTextColor(getResources().getColor(R.color.user_essential_text));
                        top_tv4.setTextColor(getResources().getColor(R.color.user_essential_text_press));
                        top_tv1.setTextSize(13);
                        top_tv2.setTextSize(13);
                        top_tv3.setTextSize(13);
                        top_tv4.setTextSize(16);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Both bars stay hidden until the reverse animation in mHandler finishes.
                rl.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                final ImageView iv = (ImageView)view.findViewById(R.id.user_essential_iv);
                // Kept so the Handler can shrink this same image after the opened activity
                // returns.
                tempiv = iv;
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                float width = metric.widthPixels;     // 屏幕宽度（像素）
                float height = metric.heightPixels;   // 屏幕高度（像素）
                // The factors are screen size over 0.86 of the image size. For example, a 1080 by
                // 1920 screen with a 500 by 800 image gives 430 and 688, so xc is about 2.51 and
                // yc about 2.79, and the image ends up slightly larger than the screen.
                float ivwidth = iv.getWidth()*0.86f;
                float ivheight = iv.getHeight()*0.86f;
                // Stored in fields because mHandler needs them later to scale back from the same
                // factors.
                xc = width/ivwidth;     //xcale
                yc = height/ivheight;   //yscale
                AnimationSet animationSet = new AnimationSet(true);
                // Scales from normal size up to xc and yc, pivoting on the centre of the image
                // view.
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1, xc, 1, yc, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(600);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Registered just before the next activity starts, so code holding the
                        // application instance can post message 0 back to this screen.
                        ApplicationQaForAdviser.getInstance().setmHandler(mHandler);
                        Intent intent = null;
                        // Positions map to activities in the same order as the images array.
                        switch (position){
                            case 0:
                                intent = new Intent(ActivityMyEssentialRead.this,
                                        ActivityAnswerOrganization.class);
                                break;
                            case 1:
                                intent = new Intent(ActivityMyEssentialRead.this,
                                        ActivityAnswerRegulate.class);
                                break;
                            case 2:
                                intent = new Intent(ActivityMyEssentialRead.this,
                                        ActivityAnswerReward.class);
                                break;
                            case 3:
                                intent = new Intent(ActivityMyEssentialRead.this,
                                        ActivityAnswerPunishment.class);
                                break;
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animationSet.addAnimation(scaleAnimation);
                // With fill-after the image stays zoomed after the animation ends, until the
                // reverse animation replaces it.
                animationSet.setFillAfter(true);
                iv.startAnimation(animationSet);
            }
        });
    }

    /**
     * 消息处理
     */
    float xc = 0;
    float yc = 0;
    /**
     * A Handler created without a Looper binds to the thread that builds it, which is the one
     * constructing the activity, so its animation and visibility changes run there.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 has an effect; any other value is ignored.
            switch (msg.what){
                case 0:
                    AnimationSet animationSet = new AnimationSet(true);
                    // Mirrors the zoom in reverse, from xc and yc back to 1, on the same centre
                    // pivot and over 1000 ms rather than 600.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(xc,1,yc,1,ScaleAnimation.RELATIVE_TO_SELF,
                            0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
                    scaleAnimation.setDuration(1000);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The bars reappear only after the image is back to its normal size.
                            rl.setVisibility(View.VISIBLE);
                            ll.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animationSet.addAnimation(scaleAnimation);
                    // Fill-after keeps the final scale of 1, replacing the zoomed state held by
                    // the earlier animation.
                    animationSet.setFillAfter(true);
                    tempiv.startAnimation(animationSet);
                    break;
                default:
                    break;
            }
        }
    };
    /*
    * 缓存被点击的图片，方便还原时调用
    * */
    private ImageView tempiv;


    @Override
    public void onClick(View v) {
        // The back arrow in the title bar is the only view wired to this listener; tapping it
        // finishes the activity.
        switch (v.getId()){
            case R.id.iv_common_left_title:
                //返回
                finish();
                break;
        }
    }
}
