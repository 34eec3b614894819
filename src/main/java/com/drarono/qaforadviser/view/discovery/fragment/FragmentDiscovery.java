/*
 * Shows the discovery tab: a banner carousel and two tappable rows, one for the top list and one
 * for the integral screen. The FragmentBase hooks inflate the layout, find the views in findViews
 * and build listeners in setListener. Banners are fetched only when the fragment is unhidden after
 * onResume has set isOK. The request reports back through mHandler, which installs the returned
 * banners in list and gives them to the carousel along with mAdCycleViewListener. That same list
 * is what banner clicks index into, so the carousel and the click handler must always see the same
 * list object.
 */
package com.drarono.qaforadviser.view.discovery.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelBannersReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelBanner;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.discovery.activity.ActivityTopList;
import com.drarono.qaforadviser.view.my.activity.ActivityMyIntegral;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep1;
import com.drarono.qaforadviser.view.user.activity.ActivityWebView;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;
import com.drarono.qaforadviser.widget.ImageCycleView;

import java.util.ArrayList;

/**
 * 主页——发现组件<br>
 * <p/>
 * 1.顶级列表入口<br>
 * 2.我的积分入口<br>
 */
public class FragmentDiscovery extends FragmentBase implements View.OnClickListener {
    private DialogOkCancel dialogOkCancel;
    private ImageCycleView vp;
    private boolean isChanged = false;
    private int vp_index;
    private int mCurrentPagePosition = 1;
    private TextView title_name;
    private RelativeLayout rl_integral, rl_Top_list;
    /**
     * Banner data shared by the carousel and its click listener; it starts empty and is replaced
     * as a whole, never merged, when a response carries a valid collection.
     */
    private ArrayList<ModelBanner> list;
    private ModelBanner mb;
    /**
     * One request object is created in findViews and reused for every banner fetch; getBannerList
     * re-attaches the handler and executes it again each time.
     */
    private ModelBannersReq mbr;
    /**
     * Set in onResume and never cleared here, so after the first resume every later unhide
     * triggers a new banner request.
     */
    private boolean isOK = false;
    ImageCycleView.ImageCycleViewListener mAdCycleViewListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onResume() {
        super.onResume();
        isOK = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible fetches banners; hiding does nothing, and a visibility change
        // before the first onResume is ignored because isOK is still false.
        if (hidden == false && isOK) {
            getBannerList();
        }
    }

    @Override
    protected void findViews(View view) {
        mbr = new ModelBannersReq();
        title_name = (TextView) view.findViewById(R.id.tv_common_center_title);
        title_name.setText("发现");
        list = new ArrayList<ModelBanner>();
        rl_integral = (RelativeLayout) view.findViewById(R.id.discovery_integral_rl);
        rl_Top_list = (RelativeLayout) view.findViewById(R.id.discovery_list_rl);
        list = new ArrayList<ModelBanner>();
        vp = (ImageCycleView) view.findViewById(R.id.discovery_viewpager);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        rl_Top_list.setOnClickListener(this);
        rl_integral.setOnClickListener(this);
        // Kept in a field rather than passed inline because mHandler hands it to the carousel
        // again on every banner response; a response handled before this runs would pass null.
        mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                Intent intent = new Intent();
                // The carousel's position is used directly as an index into list, so it relies on
                // the carousel reporting positions within the list it was last given in
                // setImageResources.
                intent.putExtra("web_view_title", list.get(position).getTitle());
                intent.putExtra("web_view_url", list.get(position).getLinkUrl());
                redictToActivity(ActivityWebView.class, intent);
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                ApplicationQaForAdviser.getInstance().displaywithDefault(imageView, imageURL, R.mipmap.banner_default);
            }
        };
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.discovery_list_rl:
                // The status is read from the current user on every tap, so a status change takes
                // effect without recreating the fragment.
                int authenticationStatus = UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus();
                // Status 1 opens the top list directly; -1 or 2 offers a two-button dialog whose
                // positive button opens ActivityAuthenticationStep1; 0 shows a single-button
                // dialog that only dismisses; any other value does nothing.
                if (authenticationStatus == 1) {
                    redictToActivity(ActivityTopList.class, null);
                } else if (authenticationStatus == -1 || authenticationStatus == 2) {
                    new DialogOkCancel.Builder(getActivity())
                            .setMessage(R.string.discovery_unconfirm_text)
                            .setNegativeButton(R.string.discovery_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(R.string.discovery_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent i = new Intent(getActivity(), ActivityAuthenticationStep1.class);
                                            i.putExtra("from", "FragmentMy");
                                            Logic.jumpWithIntent(getActivity(), i);
                                        }
                                    })
                            .create()
                            .show();
                } else if (authenticationStatus == 0) {
                    new DialogOkCancel.Builder(getActivity())
                            .setMessage(R.string.discovery_confirming_text)
                            .setPositiveButton(R.string.discovery_sure,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .create()
                            .show();
                }
                break;
            case R.id.discovery_integral_rl:
                redictToActivity(ActivityMyIntegral.class, null);
                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is assumed to carry a ModelRes and is routed by its API code; codes
            // other than 8001 are ignored.
            ModelRes mres = (ModelRes) msg.obj;
            switch (mres.getApi()) {
                case 8001:
                    // If the response object fails IsEffectiveCollection, list keeps its earlier
                    // contents and the carousel is still refreshed with them.
                    if (Judge.IsEffectiveCollection(mres.getObj())) {
                        list = (ArrayList<ModelBanner>) mres.getObj();
                    }
                    vp.setImageResources(list, mAdCycleViewListener);
                    break;
                default:
                    break;
            }
        }
    };

    // 获取广告接口
    private void getBannerList() {
        // The handler is attached before execute so the result of this run is posted back to
        // mHandler on the main thread.
        mbr.setmHandler(mHandler);
        mbr.execute(mbr);
    }

}
