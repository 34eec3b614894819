/*
 * Shows the signed-in adviser's profile page (avatar, name, level, title, brand, counters,
 * certification status and withdrawal-account binding) and sends taps on its rows to other
 * screens. onCreate caches the current user from UserProxy, and the view setup methods read that
 * copy to decide whether the edit-profile row is shown and clickable. On each resume, and each
 * time the fragment is unhidden with a network available, updateUserInfo requests the user again
 * and merges the status, adviser info and avatar into the stored user. It then renders either the
 * certified layout through setUserData or the uncertified layout through setUnCertificateUserInfo.
 * Going by the labels the code assigns, authentication status -1 means uncertified, 0 awaiting
 * review, 1 certified and 2 rejected.
 */
package com.drarono.qaforadviser.view.my.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.CheckUserIsAuthSuccess;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.my.activity.ActivityAboutUs;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccount;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccountOk;
import com.drarono.qaforadviser.view.my.activity.ActivityMyAskQuestion;
import com.drarono.qaforadviser.view.my.activity.ActivityMyEssentialReadNew;
import com.drarono.qaforadviser.view.my.activity.ActivityMyIdentityAuthentication;
import com.drarono.qaforadviser.view.my.activity.ActivityMyInviteFriend;
import com.drarono.qaforadviser.view.my.activity.ActivityMyModifyInformation;
import com.drarono.qaforadviser.view.my.activity.ActivityMyReward;
import com.drarono.qaforadviser.view.my.activity.ActivityWaitingForReview;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep1;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep2;
import com.drarono.qaforadviser.view.user.activity.ActivityLogin;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;

/**
 * 我的页面
 */
public class FragmentMy extends FragmentBase implements View.OnClickListener {
    /**
     * Clickable rows; each one is wired to this fragment in setListener, and onClick tells them
     * apart by view id.
     */
    private RelativeLayout
            user_info_rl, user_accepted_rl, user_ask_rl, user_reward_rl,
            user_certification_rl, user_read_the_answer_rl, user_invite_friend_rl,
            user_binding_rl, user_about_us_rl;
    /**
     * Header, counter and status-row text fields, filled by setUserData, setUserAskQuestion,
     * setUnCertificateUserInfo and isBandAccount.
     */
    private TextView title_name, user_name_tv, user_level_tv, user_title_tv,
            user_brand_tv, user_accepted_count_txt, user_ask_account_txt,
            user_reward_account_txt, user_certification_result_tv, user_binding_arrow_txt, user_no_certification_tv;
    /**
     * Avatar, the V badge shown only for status 1, and the edit icon hidden for uncertified users.
     */
    private ImageView mUserIcon,user_model_upV_iv,modify_userinfo_img;
    /**
     * Cached current user, set in onCreate and replaced after each successful refresh. findViews,
     * setListener, both render methods and the certification branch of onClick read this field,
     * while the invite and binding branches ask UserProxy afresh.
     */
    private ModelUserInfo userinfo;
    /**
     * Shared loader taken from the application object and used for the avatar in both render
     * paths.
     */
    private ImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before findViews and setListener run, because both dereference userinfo to
        // read its authentication status.
        userinfo = UserProxy.getInstance().getCurrentUser();
        mImageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void findViews(View view) {
        user_info_rl = (RelativeLayout) view.findViewById(R.id.user_info_rl);
        user_accepted_rl = (RelativeLayout) view.findViewById(R.id.user_accepted_rl);
        user_ask_rl = (RelativeLayout) view.findViewById(R.id.user_ask_rl);
        user_reward_rl = (RelativeLayout) view.findViewById(R.id.user_reward_rl);
        user_certification_rl = (RelativeLayout) view.findViewById(R.id.user_certification_rl);
        user_read_the_answer_rl = (RelativeLayout) view.findViewById(R.id.user_read_the_answer_rl);
        user_invite_friend_rl = (RelativeLayout) view.findViewById(R.id.user_invite_friend_rl);
        user_binding_rl = (RelativeLayout) view.findViewById(R.id.user_binding_rl);
        user_about_us_rl = (RelativeLayout) view.findViewById(R.id.user_about_us_rl);
        title_name = (TextView) view.findViewById(R.id.tv_common_center_title);
        // The page title is fixed here and is not changed by any later render.
        title_name.setText(R.string.user_title_name_str);
        mUserIcon = (ImageView) view.findViewById(R.id.user_icon_view);
        user_model_upV_iv = (ImageView)view.findViewById(R.id.user_model_upV_iv);
        user_no_certification_tv = (TextView)view.findViewById(R.id.user_no_certification_tv);
        user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
        user_level_tv = (TextView) view.findViewById(R.id.user_level_tv);
        user_title_tv = (TextView) view.findViewById(R.id.user_title_tv);
        user_brand_tv = (TextView) view.findViewById(R.id.user_brand_tv);
        user_accepted_count_txt = (TextView) view.findViewById(R.id.user_accepted_count_txt);
        user_ask_account_txt = (TextView) view.findViewById(R.id.user_ask_account_txt);
        user_reward_account_txt = (TextView) view.findViewById(R.id.user_reward_account_txt);
        user_certification_result_tv = (TextView) view.findViewById(R.id.user_certification_result_tv);
        user_binding_arrow_txt = (TextView) view.findViewById(R.id.user_binding_arrow_txt);
        modify_userinfo_img = (ImageView)view.findViewById(R.id.modify_userinfo_img);
        //未认证时，隐藏编辑资料图标
        if(userinfo.getAdviserAuthenticationStatus() == -1){
            // Nothing later in this class makes the icon visible again, so the cached status at
            // view creation decides it.
            modify_userinfo_img.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty: the views are filled only in the network callback of updateUserInfo and in
     * isBandAccount.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        //未认证时编辑资料按钮不可点击
        if(userinfo.getAdviserAuthenticationStatus() != -1){
            // Like the edit icon, this is decided once from the cached status; the other eight
            // rows always get the listener.
            user_info_rl.setOnClickListener(this);
        }
        user_accepted_rl.setOnClickListener(this);
        user_ask_rl.setOnClickListener(this);
        user_reward_rl.setOnClickListener(this);
        user_certification_rl.setOnClickListener(this);
        user_read_the_answer_rl.setOnClickListener(this);
        user_invite_friend_rl.setOnClickListener(this);
        user_binding_rl.setOnClickListener(this);
        user_about_us_rl.setOnClickListener(this);
    }

    /**
     * 顾问是否认证的判断
     */
    private void setUserData() {
        // The avatar loads only for a logged-in user; one placeholder image covers an empty URI, a
        // failed load and the loading state.
        if (UserProxy.getInstance().isLogin()) {
            DisplayImageOptions.Builder mOptionBuilder = ApplicationQaForAdviser.getInstance().getDisplayImageOptionsBuilder();
            DisplayImageOptions options = mOptionBuilder
                    .showImageForEmptyUri(R.mipmap.img_104user_nor)
                    .showImageOnFail(R.mipmap.img_104user_nor)
                    .showImageOnLoading(R.mipmap.img_104user_nor)
                    .build();
            mImageLoader.displayImage(userinfo.getUserAvatar(), mUserIcon, options);
        }
        // Level, title and brand are written only when the adviser info passes
        // Judge.IsEffectiveCollection, and title and brand each need their own value to pass as
        // well; otherwise the previous text stays. For level 3 the label reads LV3.
        if (Judge.IsEffectiveCollection(userinfo.getAdviserInfo())) {
            user_level_tv.setText("LV" + userinfo.getAdviserInfo().getLevel());
            if(Judge.IsEffectiveCollection(userinfo.getAdviserInfo().getOccupation())){
                user_title_tv.setText(userinfo.getAdviserInfo().getOccupation());
            }
            if(Judge.IsEffectiveCollection(userinfo.getAdviserInfo().getBrands())){
                user_brand_tv.setText(userinfo.getAdviserInfo().getBrands());
            }
        }
        // Certified path: shows the real name, the V badge and the level, and hides the
        // uncertified label.
        if(userinfo.getAdviserAuthenticationStatus() == 1){
            if(Judge.IsEffectiveCollection(userinfo.getAdviserInfo())){
                // The real name goes through StringFilter.substring with a limit of 16 before
                // display.
                user_name_tv.setText(StringFilter.substring(userinfo.getAdviserInfo().getRealName(),16));
            }
            user_no_certification_tv.setVisibility(View.GONE);
            user_model_upV_iv.setVisibility(View.VISIBLE);
            user_level_tv.setVisibility(View.VISIBLE);
            // undoes the dimming of an earlier uncertified render
            user_no_certification_tv.setAlpha(1f);
            user_title_tv.setAlpha(1f);
            user_brand_tv.setAlpha(1f);
        }else{
            // Every status other than 1 resets the name and hides the level; status 1 shows it
            // again.
            user_name_tv.setText(R.string.user_name_txt);
            user_model_upV_iv.setVisibility(View.GONE);
            //未认证等级隐藏
            user_level_tv.setVisibility(View.GONE);
            user_no_certification_tv.setVisibility(View.VISIBLE);
            user_no_certification_tv.setText(R.string.user_no_certificate);
        }

        // Maps the status to the row label: -1 uncertified, 0 awaiting review, 1 certified, 2
        // rejected. Any other value keeps the previous label.
        if (userinfo.getAdviserAuthenticationStatus() == -1) {
            user_certification_result_tv.setText("未认证");
        } else if (userinfo.getAdviserAuthenticationStatus() == 0) {
            user_certification_result_tv.setText("等待审核");
        } else if (userinfo.getAdviserAuthenticationStatus() == 1) {
            user_certification_result_tv.setText("已认证");
        } else if (userinfo.getAdviserAuthenticationStatus() == 2) {
            user_certification_result_tv.setText("驳回认证");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binding label is filled at once from the stored user, before the request below
        // answers, and is set again in that request's callback.
        isBandAccount();
        updateUserInfo();

    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible. Without a network no request is sent, and
        // the three header fields show a fetch-failed message instead of the cached values.
        if (!hidden) {
            if (Judge.CheckNet(getActivity())) {
                updateUserInfo();
            } else {
                user_name_tv.setText("获取失败");
                user_title_tv.setText("获取失败");
                user_brand_tv.setText("获取失败");
            }
        }
    }

    private void setUserAskQuestion(){
        // Counters are written only when the adviser info passes the check; otherwise the previous
        // text stays.
        if (Judge.IsEffectiveCollection(userinfo.getAdviserInfo())) {
            user_accepted_count_txt.setText(userinfo.getAdviserInfo().getAdoptionCount());
            // Appending "" turns the answer count into a String. The balance is prefixed with ￥,
            // so a balance of 12.5 shows as ￥12.5.
            user_ask_account_txt.setText(userinfo.getAdviserInfo().getAnswerCount() + "");
            user_reward_account_txt.setText("￥" + userinfo.getAdviserInfo().getAccountBalance());
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row id opens its own screen; the certification, invite and binding rows first
        // branch on status or account state.
        switch (v.getId()) {
            case R.id.user_info_rl:
                intent = new Intent(getActivity(), ActivityMyModifyInformation.class);
                startActivity(intent);
                break;
            case R.id.user_accepted_rl:
                intent = new Intent(getActivity(), ActivityMyAskQuestion.class);
                // The same activity opens for the accepted and the asked rows; the extra is 1 here
                // and 0 for the asked row.
                intent.putExtra("fragment_qaadopt_qaask", 1);
                startActivity(intent);
                break;
            case R.id.user_ask_rl:
                intent = new Intent(getActivity(), ActivityMyAskQuestion.class);
                intent.putExtra("fragment_qaadopt_qaask", 0);
                startActivity(intent);
                break;
            case R.id.user_reward_rl:
                intent = new Intent(getActivity(), ActivityMyReward.class);
                startActivity(intent);
                break;
            case R.id.user_certification_rl:
                // Branches on the cached status. A status outside -1 to 2 opens nothing.
                if (userinfo.getAdviserAuthenticationStatus() ==-1) {//未认证，去ActivityAuthenticationStep1
                    intent = new Intent(getActivity(), ActivityAuthenticationStep1.class);
                    intent.putExtra("from","FragmentMy");
                    startActivity(intent);
                }else if(userinfo.getAdviserAuthenticationStatus() == 0){ //等待审核中
                    intent = new Intent(getActivity(),ActivityWaitingForReview.class);
                    startActivity(intent);
                } else if (userinfo.getAdviserAuthenticationStatus() ==1) {   //认证成功页面
                    intent = new Intent(getActivity(), ActivityMyIdentityAuthentication.class);
                    startActivity(intent);
                } else if(userinfo.getAdviserAuthenticationStatus()==2){    //认证失败，直接跳回第二步
                    // For a rejection, the intent carries failed=true and is handed to
                    // redictToActivity with ActivityAuthenticationStep2 as the target.
                    intent = new Intent();
                    intent.putExtra("failed",true);
                    redictToActivity(ActivityAuthenticationStep2.class,intent);
                }
                break;
            case R.id.user_read_the_answer_rl:
                intent = new Intent(getActivity(), ActivityMyEssentialReadNew.class);
                startActivity(intent);
                break;
            case R.id.user_invite_friend_rl:
                // Called on every tap of this row, before the status check.
                U.p(mContext, U.U_MY_INVITE);
                // Reads the status from UserProxy, not the cached field. -1 offers to start
                // authentication at step 1. 0 only shows a notice. 2 offers to return to step 2
                // with failed=true. Status 1, or any other value, opens the invite page directly.
                if(UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus()==-1){
                    new DialogOkCancel.Builder((mActivity))
                            .setMessage(R.string.pop_authentication3)
                            .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Logic.jump(mActivity, ActivityAuthenticationStep1.class);
                        }
                    }).create().show();
                }else if(UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus()==0){
                    new DialogOkCancel.Builder((mActivity))
                            .setMessage(R.string.pop_authentication1)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }else if(UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus()==2){
                    new DialogOkCancel.Builder((mActivity))
                            .setMessage(R.string.pop_authentication2)
                            .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("failed", true);
                            redictToActivity(ActivityAuthenticationStep2.class, intent);
                        }
                    }).create().show();
                } else{
                    intent = new Intent(getActivity(), ActivityMyInviteFriend.class);
                    startActivity(intent);
                }

                break;
            case R.id.user_binding_rl:
                // A forbidden adviser is sent to the login screen instead of the binding flow. The
                // break leaves the switch before the authentication check below.
                if (UserProxy.getInstance().getCurrentUser() != null
                        && UserProxy.getInstance().getCurrentUser().getAdviserInfo() != null
                        && UserProxy.getInstance().getCurrentUser().getAdviserInfo().isForbidden()) {
                    Intent loginIntent = new Intent(ApplicationQaForAdviser.getInstance().getApplicationContext(), ActivityLogin.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Logic.jumpWithIntent(ApplicationQaForAdviser.getInstance().getApplicationContext(), loginIntent);
                    break;
                }
                if(UserProxy.getInstance().getCurrentUser() != null){
                    // CheckUserIsAuthSuccess runs the check against the hosting activity.
                    // onAuthPassed picks the binding screen, and onStatusLoaded refreshes the
                    // binding label.
                    CheckUserIsAuthSuccess checkUserIsAuthSuccess = new CheckUserIsAuthSuccess((FragmentActivityBase)getActivity(), new CheckUserIsAuthSuccess.CallbackInterface() {
                        @Override
                        public void onAuthPassed() {
                            if (UserProxy.getInstance().getCurrentUser()!= null
                                    && UserProxy.getInstance().getCurrentUser().getAdviserInfo() != null
                                    && UserProxy.getInstance().getCurrentUser().getAdviserInfo().isHasWithdrawlAccount()){
                                Intent intent = new Intent(getActivity(), ActivityBindingAccountOk.class);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getActivity(), ActivityBindingAccount.class);
                                intent.putExtra("isBind", false);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onStatusLoaded() {
                            isBandAccount();
                        }
                    });
                    // The callbacks above can only run after execute is called.
                    checkUserIsAuthSuccess.execute();
                }
                break;
            case R.id.user_about_us_rl:
                intent = new Intent(getActivity(), ActivityAboutUs.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 请求网络更新用户相关信息
     */
    private void updateUserInfo() {
        ModelUserReq mur = new ModelUserReq();
        // Asks API 2011 for the user with the cached user's id; the result arrives through the
        // handler set below.
        mur.setmApi(2011);
        mur.setUser_id(userinfo.getUserId());
        // A Handler built without a Looper argument binds to the calling thread's looper, so the
        // callback runs on the thread that called updateUserInfo, which is where onResume and
        // onHiddenChanged run.
        mur.setmHandler(new Handler() {
           @Override
           public void handleMessage(Message msg) {
               super.handleMessage(msg);
               ModelRes mr = (ModelRes) msg.obj;
               // A null or unsuccessful response changes nothing, so the views keep their previous
               // contents.
               if (mr != null && mr.isSuccess()) {
                   //更新本地userinfo
                   ModelUserInfo muiNet = (ModelUserInfo) mr.getObj();
                   if (UserProxy.getInstance().getCurrentUser() != null) {
                       // Only the status, adviser info and avatar are copied into the stored user;
                       // its other fields are kept, and the merged user is then saved.
                       int netAuthStatus = muiNet.getAdviserAuthenticationStatus();
                       ModelUserInfo muiLocal = UserProxy.getInstance().getCurrentUser();
                       if (netAuthStatus != muiLocal.getAdviserAuthenticationStatus()) {
                           muiLocal.setAdviserAuthenticationStatus(netAuthStatus);
                       }
                       muiLocal.setAdviserInfo(muiNet.getAdviserInfo());
                       muiLocal.setUserAvatar(muiNet.getUserAvatar());
                       UserProxy.getInstance().saveUserInfo(muiLocal);
                   }
                   // The binding label is refreshed from the merged user before the cached field
                   // is re-read on the next line.
                   isBandAccount();
                   userinfo = UserProxy.getInstance().getCurrentUser();
                   //判断顾问
                   if(userinfo.getAdviserAuthenticationStatus() != -1){
                       setUserAskQuestion();
                       setUserData();
                   }else{
                       setUserAskQuestion();
                       setUnCertificateUserInfo();
                   }
               }
           }
        });
        mur.execute(mur);
    }

    private void isBandAccount() {
        // All three checks must pass to show the bound label; a null user, null adviser info or no
        // withdrawal account shows unbound.
        if (UserProxy.getInstance().getCurrentUser() != null
                && UserProxy.getInstance().getCurrentUser().getAdviserInfo() != null
                && UserProxy.getInstance().getCurrentUser().getAdviserInfo().isHasWithdrawlAccount()) {
            user_binding_arrow_txt.setText("已绑定账号");
        } else {
            user_binding_arrow_txt.setText("未绑定账号");
        }
    }
    /**
     * View.setAlpha, used below, needs API level 11 (Honeycomb).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUnCertificateUserInfo() {

        // Same avatar loading and placeholder rules as setUserData.
        if (UserProxy.getInstance().isLogin()) {
            DisplayImageOptions.Builder mOptionBuilder = ApplicationQaForAdviser.getInstance().getDisplayImageOptionsBuilder();
            DisplayImageOptions options = mOptionBuilder
                    .showImageForEmptyUri(R.mipmap.img_104user_nor)
                    .showImageOnFail(R.mipmap.img_104user_nor)
                    .showImageOnLoading(R.mipmap.img_104user_nor)
                    .build();
            mImageLoader.displayImage(userinfo.getUserAvatar(), mUserIcon, options);
        }
        // Unlike setUserData, title and brand are written without a per-field check, and
        // placeholder strings are used when the adviser info fails the check.
        if (Judge.IsEffectiveCollection(userinfo.getAdviserInfo())) {
            user_name_tv.setText(StringFilter.substring(userinfo.getAdviserInfo().getRealName(),16));
            // The level text is still written, but the level view is hidden a few lines below.
            user_level_tv.setText("LV" + userinfo.getAdviserInfo().getLevel());
            user_title_tv.setText(userinfo.getAdviserInfo().getOccupation());
            user_brand_tv.setText(userinfo.getAdviserInfo().getBrands());
        }else {
            user_name_tv.setText(R.string.user_name_txt);
            user_title_tv.setText(R.string.user_no_content);
            user_brand_tv.setText(R.string.user_no_content);
        }
        //未认证，隐藏V认证图标、隐藏等级
        user_no_certification_tv.setVisibility(View.VISIBLE);
        user_model_upV_iv.setVisibility(View.GONE);
        user_level_tv.setVisibility(View.GONE);
        user_no_certification_tv.setText(R.string.user_no_certificate);
        // The label, title and brand are dimmed to 0.45 alpha; a later certified render in
        // setUserData sets them back to 1.
        user_no_certification_tv.setAlpha(0.45f);
        user_title_tv.setAlpha(0.45f);
        user_brand_tv.setAlpha(0.45f);
        // Counters are forced to zero and the status and binding rows to uncertified and unbound,
        // whatever was shown before.
        user_accepted_count_txt.setText("0");
        user_ask_account_txt.setText("0");
        user_reward_account_txt.setText("￥0.0");
        user_certification_result_tv.setText("未认证");
        user_binding_arrow_txt.setText("未绑定账号");
    }


}
