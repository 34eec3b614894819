/*
 * Shows the signed-in user's grade page: a header with avatar, name, "LV" level label and a row of
 * nine stars, then three progress rows for experience, adopt count and credit against the
 * next-level targets. The header is filled once in onCreate from a snapshot of the current user
 * taken from UserProxy. The progress rows are filled later: fetchData asks UserProxy.getUserLevel
 * to load the level data and hands it mHandler, whose reply with api code 2023 carries a
 * ModelLevel. Every method that touches a view field needs findViews to have run first, because
 * that is where all those fields are assigned.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelLevel;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

/**
 * Description : 进入用户等级页面.
 */
public class ActivityUserGrade extends FragmentActivityBase implements View.OnClickListener {

    private RelativeLayout user_get_experience_rl;
    private RelativeLayout user_level_content_rl;
    private ImageView get_experience_img;
    private ImageView user_level_content_img;
    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserLevel;
    /**
     * First of nine star images; setUserData fills stars 1..n for adviser level n and shows the
     * rest as unselected.
     */
    private ImageView user_model_upV_iv1;
    private ImageView user_model_upV_iv2;
    private ImageView user_model_upV_iv3;
    private ImageView user_model_upV_iv4;
    private ImageView user_model_upV_iv5;
    private ImageView user_model_upV_iv6;
    private ImageView user_model_upV_iv7;
    private ImageView user_model_upV_iv8;
    private ImageView user_model_upV_iv9;
    /**
     * Shared image loader from the application, used only for the avatar; it must be set before
     * setUserData runs.
     */
    private ImageLoader mImageLoader;
    /**
     * Built in getUserGradeInfo with the handler and api code 2023, and kept as a field.
     */
    private ModelUserReq modelUserReq;
    /**
     * Snapshot of the current user taken once in onCreate; later changes to the current user are
     * not reflected in the header.
     */
    private  ModelUserInfo userinfo; //个人信息
    private ImageView title_back;
    private TextView title_name;
    /**
     * Current-value and next-level target text views for the three rows, shown as "value / target"
     * with the slash views below.
     */
    private TextView experience_value;
    private TextView next_experience_value;
    private TextView adopt_txt;
    private TextView next_adopt_value;
    private TextView credit_txt;
    private TextView next_credit_value;
    /**
     * Progress bars for the three rows, set in mHandler from the ratio of value to target.
     */
    private ProgressBar credit_progressBar;
    private ProgressBar adopt_progressBar;
    private ProgressBar experience_progressBar;
    /**
     * Images that replace the value, slash and target text once a row's target is reached; they
     * are only ever made visible here.
     */
    private ImageView experience_img;
    private ImageView adopt_img;
    private ImageView credit_img;
    private TextView experience_slash;
    private TextView adopt_slash;
    private TextView credit_slash;

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity; every id looked up in findViews must exist in it,
        // or the cast fields end up null.
        return R.layout.activity_user_grade;
    }

    /**
     * findViews
     */
    @Override
    protected void findViews() {
        // Assigns every view field in this class; setListener, setUserData and mHandler all
        // dereference these fields without null checks.
        user_get_experience_rl= (RelativeLayout) findViewById(R.id.user_get_experience_rl);
        user_level_content_rl= (RelativeLayout) findViewById(R.id.user_level_content_rl);
        get_experience_img= (ImageView) findViewById(R.id.get_experience_img);
        user_level_content_img= (ImageView) findViewById(R.id.user_level_content_img);
        mUserIcon = (ImageView) findViewById(R.id.user_icon_view);
        mUserName = (TextView) findViewById(R.id.user_name_tv);
        mUserLevel = (TextView) findViewById(R.id.user_level_tv);
        user_model_upV_iv1= (ImageView) findViewById(R.id.user_model_upV_iv1);
        user_model_upV_iv2= (ImageView) findViewById(R.id.user_model_upV_iv2);
        user_model_upV_iv3= (ImageView) findViewById(R.id.user_model_upV_iv3);
        user_model_upV_iv4= (ImageView) findViewById(R.id.user_model_upV_iv4);
        user_model_upV_iv5= (ImageView) findViewById(R.id.user_model_upV_iv5);
        user_model_upV_iv6= (ImageView) findViewById(R.id.user_model_upV_iv6);
        user_model_upV_iv7= (ImageView) findViewById(R.id.user_model_upV_iv7);
        user_model_upV_iv8= (ImageView) findViewById(R.id.user_model_upV_iv8);
        user_model_upV_iv9= (ImageView) findViewById(R.id.user_model_upV_iv9);
        title_name = (TextView) findViewById(R.id.tv_common_center_title);
        // The title bar is shared layout, so this screen sets its own title text and shows the
        // back icon.
        title_name.setText(R.string.user_grade_str);
        title_back=(ImageView)findViewById(R.id.iv_common_left_title);
        // The back icon is made visible here, and its click is routed to onClick through
        // setListener.
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);

        experience_value= (TextView) findViewById(R.id.experience_value);
        next_experience_value= (TextView) findViewById(R.id.next_experience_value);
        adopt_txt= (TextView) findViewById(R.id.adopt_value);
        next_adopt_value= (TextView) findViewById(R.id.next_adopt_value);
        credit_txt= (TextView) findViewById(R.id.credit_value);
        next_credit_value= (TextView) findViewById(R.id.next_credit_value);

        credit_progressBar= (ProgressBar) findViewById(R.id.pb_credit_progressbar);
        adopt_progressBar= (ProgressBar) findViewById(R.id.pb_adopt_progressbar);
        experience_progressBar= (ProgressBar) findViewById(R.id.pb_experience_progressbar);
        experience_img= (ImageView) findViewById(R.id.experience_img);
        adopt_img= (ImageView) findViewById(R.id.adopt_img);
        credit_img= (ImageView) findViewById(R.id.credit_img);
        experience_slash= (TextView) findViewById(R.id.experience_slash);
        adopt_slash= (TextView) findViewById(R.id.adopt_slash);
        credit_slash= (TextView) findViewById(R.id.credit_slash);

    }

    /**
     * setupViews
     *
     * @param bundle
     */
    @Override
    protected void setupViews(Bundle bundle) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setUserData, which dereferences userinfo whenever the user is logged in.
        userinfo=UserProxy.getInstance().getCurrentUser();
        // Must precede setUserData, which passes the avatar URL to this loader.
        mImageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();
        // Runs after super.onCreate so that the view fields used by setUserData have already been
        // assigned by findViews.
        setUserData();
    }

    /**
     * setListener
     */
    @Override
    protected void setListener() {
        // Only the back icon is registered, so onClick only ever receives that id.
        title_back.setOnClickListener(this);
    }

    /**
     * fetchData
     */
    @Override
    protected void fetchData() {
        // Starts the level request; its result arrives asynchronously in mHandler, not as a return
        // value.
        getUserGradeInfo();
    }

    /**
     * onClick
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the back icon is handled; finish closes this page and returns to the previous one.
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
        }
    }
    /**
     * Fills the header and stars from userinfo, and does nothing when the user is not logged in.
     * The avatar uses the same placeholder for an empty URL, a failed load and while loading. An
     * adviser whose status is 1 and who has effective adviser info gets the real name, passed
     * through StringFilter.substring with limit 16, and a label such as "LV3" for level 3. Any
     * other status shows the not-certified string and hides the level label.
     */
    private void setUserData() {
        if(UserProxy.getInstance().isLogin()){
            DisplayImageOptions.Builder builder = ApplicationQaForAdviser.getInstance().getDisplayImageOptionsBuilder();
            DisplayImageOptions options = builder
                    .showImageForEmptyUri(R.mipmap.img_104user_nor)
                    .showImageOnFail(R.mipmap.img_104user_nor)
                    .showImageOnLoading(R.mipmap.img_104user_nor).build();
            mImageLoader.displayImage(userinfo.getUserAvatar(), mUserIcon,options);
            //认证
            if(userinfo.getAdviserAuthenticationStatus() == 1){
                if(Judge.IsEffectiveCollection(userinfo.getAdviserInfo())){
                    mUserName.setText(StringFilter.substring(userinfo.getAdviserInfo().getRealName(),16));
                    mUserLevel.setText("LV"+userinfo.getAdviserInfo().getLevel());
                }
            }else{
                mUserName.setText(R.string.user_no_certificate);
                mUserLevel.setVisibility(View.GONE);
            }
            // Stars depend only on adviser info, not on certification status. For example, level 4
            // selects stars 1 to 4 and unselects stars 5 to 9. A level outside 1..9, such as 0 or
            // 10, matches no branch, and all stars keep their layout images.
            if(Judge.IsEffectiveCollection(userinfo.getAdviserInfo())){
                int upvnum= userinfo.getAdviserInfo().getLevel();
                if (upvnum == 1) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_unsel);
                } else if (upvnum == 2) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_unsel);
                } else if (upvnum == 3) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_unsel);
                } else if (upvnum == 4) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_unsel);
                } else if (upvnum == 5) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_unsel);
                } else if (upvnum == 6) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_unsel);
                } else if (upvnum == 7) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_unsel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_unsel);
                } else if (upvnum == 8) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_unsel);
                } else if (upvnum == 9) {
                    user_model_upV_iv1.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv2.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv3.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv4.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv5.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv6.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv7.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv8.setImageResource(R.mipmap.ic_star_sel);
                    user_model_upV_iv9.setImageResource(R.mipmap.ic_star_sel);
                }
            }

        }

    }
    /**
     * The request actually sent is UserProxy.getUserLevel with mHandler; the reply must carry api
     * code 2023 to match the handler's case, the same code stored on modelUserReq.
     */
    private void getUserGradeInfo() {
        modelUserReq=new ModelUserReq();
        modelUserReq.setmHandler(mHandler);
        modelUserReq.setmApi(2023);
        UserProxy.getInstance().getUserLevel(mHandler);
    }

    /**
     * Created with the no-argument constructor in a field initializer, so it is bound to the
     * looper of the thread that builds the activity (the main thread). That lets handleMessage
     * update views directly.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message reaching this handler must carry a ModelRes in obj; the cast and the
            // getApi call assume it without checks.
            ModelRes m = (ModelRes)msg.obj;
            switch (m.getApi()) {
                case 2023://获取用户等级
                    // On a failed response nothing is changed, and all three rows keep their
                    // layout defaults.
                    if (m.isSuccess()) {
                        ModelLevel level= (ModelLevel) m.getObj();
                        int experience=level.getExperience();
                        int adopt=level.getAdoptCount();
                        int credit=level.getCredit();

                        int next_experience=level.getNextLevelExperience();
                        int next_adopt=level.getNextLevelAdoptCount();
                        int next_credit=level.getNextLevelCredit();

                        // Values are turned into text by string concatenation, so they show as
                        // plain integers.
                        experience_value.setText(experience+"");
                        next_experience_value.setText(next_experience+"");
                        adopt_txt.setText(adopt+"");
                        next_adopt_value.setText(next_adopt+"");
                        credit_txt.setText(credit+"");
                        next_credit_value.setText(next_credit+"");
                        // Zero experience shows an empty bar. Reaching the target swaps the
                        // numbers for experience_img. The float casts avoid integer division,
                        // which would give 0 for any value below the target. Worked example: 30 of
                        // 120 gives 0.25 × 100 = 25. Past the target, 150 of 100 gives 150, and
                        // ProgressBar clamps values above its max. A target of 0 with positive
                        // experience falls into the reached branch; the float division gives
                        // Infinity, which the int cast turns into Integer.MAX_VALUE.
                        if (experience == 0) {
                            experience_progressBar.setProgress(0);
                        }else if(experience>=next_experience){
                            experience_value.setVisibility(View.GONE);
                            next_experience_value.setVisibility(View.GONE);
                            experience_slash.setVisibility(View.GONE);
                            experience_img.setVisibility(View.VISIBLE);
                            experience_progressBar.setProgress((int) (((float)experience/(float)next_experience) * 100));
                        }
                        else {
                            experience_progressBar.setProgress((int) (((float)experience/(float)next_experience) * 100));
                        }

                        // Same three cases as experience, applied to the adopt count. For example,
                        // 3 of 5 gives 60, and 0 gives an empty bar regardless of the target.
                        if (adopt == 0) {
                            adopt_progressBar.setProgress(0);
                        }else if(adopt>=next_adopt){
                            adopt_txt.setVisibility(View.GONE);
                            next_adopt_value.setVisibility(View.GONE);
                            adopt_slash.setVisibility(View.GONE);
                            adopt_img.setVisibility(View.VISIBLE);
                            adopt_progressBar.setProgress((int) (((float)adopt/(float)next_adopt) * 100));
                        } else {
                            adopt_progressBar.setProgress((int) (((float)adopt/(float)next_adopt) * 100));
                        }

                        // Reads the current user fresh from UserProxy rather than the userinfo
                        // snapshot. Status -1 shows the credit row as complete, with a full bar of
                        // 100 and the image in place of the numbers, whatever the credit value is.
                        if(UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus()==-1){
                            credit_txt.setVisibility(View.GONE);
                            next_credit_value.setVisibility(View.GONE);
                            credit_slash.setVisibility(View.GONE);
                            credit_img.setVisibility(View.VISIBLE);
                            credit_progressBar.setProgress(100);
                        }else{
                            // Uses <= 0 rather than == 0, so negative credit also shows an empty
                            // bar. For example, credit 45 of 60 gives 75, while 60 or more hides
                            // the numbers and shows credit_img.
                            if (credit <=0) {
                                credit_progressBar.setProgress(0);
                            }else if(credit>=next_credit){
                                credit_txt.setVisibility(View.GONE);
                                next_credit_value.setVisibility(View.GONE);
                                credit_slash.setVisibility(View.GONE);
                                credit_img.setVisibility(View.VISIBLE);
                                credit_progressBar.setProgress((int) (((float)credit/(float)next_credit) * 100));
                            }
                            else {
                                credit_progressBar.setProgress((int) (((float)credit/(float)next_credit) * 100));
                            }

                        }


                    }
                    break;
                // Any other api code is ignored.
                default:
                    break;

            }
        }
    };



}
