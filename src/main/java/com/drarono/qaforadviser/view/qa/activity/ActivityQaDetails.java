/*
 * Shows one question with its best answer and a paged list of other answers, and lets the user
 * favorite or report it. Each request object gets the activity's Handler, and each result comes
 * back through it. The question id and asker name come from the launching intent. onResume and
 * pull-down load page 1, which replaces the list, while pull-up loads the next page, which is
 * appended. A failed favorite call leaves the save button unchanged. The favorite state is kept as
 * the "true"/"false" tag on title_save, which both the click handler and the result branch read.
 */
package com.drarono.qaforadviser.view.qa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelFavorQuestionReq;
import com.drarono.qaforadviser.http.model.ModelQuestionDetailReq;
import com.drarono.qaforadviser.http.model.ModelReportReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelAnswer;
import com.drarono.qaforadviser.model.ModelQuestionDetail;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.util.tools.Time;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.util.utils.ImageUtils;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.qa.adapter.AdapterQaDetail;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.CircularImage;
import com.drarono.qaforadviser.widget.DialogImage;
import com.drarono.qaforadviser.widget.DialogOkCancel;

import java.util.ArrayList;

public class ActivityQaDetails extends FragmentActivityBase implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private View headView;
    private ModelQuestionDetailReq mqdr;
    private ModelFavorQuestionReq mfqr;
    private ModelReportReq mrr;
    private ModelQuestionDetail mqd;
    private ModelAnswer bestma;
    private TextView question_tv, brand_tv, report_tv, time_tv, answer_count_tv,
            bestanswer_name_tv, bestanswer_answer_tv, bestanswer_time_tv,
            bestanswer_answer_count_tv, title_name;
    private CircularImage bestanswer_pic_iv;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    private AdapterQaDetail aqAdapter;
    private int questionId;
    private int pageIndex;
    private Bundle localbundle;
    private RelativeLayout answer_rl, bestanswer_rl, none_rl;
    private ImageView question_iv, title_back, title_save;
    private LinearLayout bestanswer_ll;
    private LinearLayout best_bestanswer_ll;
    private ImageLoader imageLoader;
    private String tempStr;
    private Bitmap bitmap;
    private int answerCountFlag; // 1 when the question has an image, else 0

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qa_details;
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on that thread's looper. Every message must carry a ModelRes in obj, and getApi()
     * chooses the branch.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {
            case 1002:
                // The refresh indicator and progress dialog are closed before checking success, so
                // a failed load still ends the spinner.
                pullToRefreshListView.onRefreshComplete();
                dismissDialog();
                if (m.isSuccess()) {
                    // The payload is cast to ModelQuestionDetail, so this branch only fits results
                    // whose api code is 1002.
                    mqd = (ModelQuestionDetail) m.getObj();
                    bestma = mqd.getBestAnswer();


                    // When the user name is null, the header and list are left as they were, and
                    // only the spinner and dialog above are cleared.
                    if (mqd.getUserName() != null)
                    {
                        if (mqd.getAnswerList().size() == 0
                                && mqd.getBestAnswer() == null) {
                            none_rl.setVisibility(View.VISIBLE);
                        } else
                            none_rl.setVisibility(View.GONE);
                        // title_save and answer_rl start hidden in findViews and are only revealed
                        // here, after a load that passes the check above.
                        title_save.setVisibility(View.VISIBLE);

                        // Only a current user whose adviser authentication status is exactly 1
                        // gets the answer button. Any other value hides it.
                        if (UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus() == 1) {
                            answer_rl.setVisibility(View.VISIBLE);
                        } else {
                            answer_rl.setVisibility(View.GONE);
                        }

                        // The threshold for hiding bestanswer_rl is one higher when the question
                        // has images. It is 2 without images and 3 with them, which matches
                        // answerCountFlag + 2.
                        if (mqd.getImageUrls() == null
                                || mqd.getImageUrls().isEmpty()) {
                            question_iv.setVisibility(View.GONE);
                            answerCountFlag = 0;
                            
                            if (Judge.IsEffectiveCollection(bestma))
                            {
                                if (bestma
                                        .getConversationCount() == 2) {
                                    bestanswer_rl.setVisibility(View.INVISIBLE);
                                } else {
                                    bestanswer_rl.setVisibility(View.VISIBLE);
                                }
                            }
                              
                        } else {
                            answerCountFlag = 1;
                            if (Judge.IsEffectiveCollection(bestma))
                            {
                                if (bestma
                                        .getConversationCount() == 3) {
                                    bestanswer_rl.setVisibility(View.INVISIBLE);
                                } else {
                                    bestanswer_rl.setVisibility(View.VISIBLE);
                                }
                                
                            }
                            question_iv.setVisibility(View.VISIBLE);
                            // Only the first entry of the comma-separated URL list is shown, with
                            // its "{width}" placeholder filled in. For example,
                            // "q_{width}.jpg,r.jpg" becomes "q_200.jpg". The click handler
                            // requests the same image at 400 instead.
                            ApplicationQaForAdviser.getInstance().display(
                                    question_iv,
                                    mqd.getImageUrls()
                                            .split(",")[0]
                                            .replace(
                                                    "{width}",
                                                    "200"),
                                    false);

                        }

                        // The brand line is master name followed by serial name with no separator.
                        // That joined text is shown only when Judge.IsEffectiveCollection accepts
                        // it.
                        if (Judge.IsEffectiveCollection(mqd.getMasterName() + mqd.getSerialName())) {
                            brand_tv.setVisibility(View.VISIBLE);
                            brand_tv.setText(mqd.getMasterName()
                                    + mqd.getSerialName());
                        } else {
                            brand_tv.setVisibility(View.GONE);
                        }
                        time_tv.setText(mqd.getFormatTime());
                        answer_count_tv
                                .setText("" + mqd.getTotalAnswerCount());

                        // The best-answer block needs both a best answer and an avatar URL. If
                        // either is null, the whole block is hidden, even when the answer has
                        // content.
                        if (bestma != null
                                && bestma.getUserAvatar() != null) {
                            bestanswer_ll
                                    .setVisibility(View.VISIBLE);
                            bestanswer_name_tv.setText(bestma.getUserName());
                            bestanswer_answer_tv.setText(bestma.getContent());
                            bestanswer_time_tv
                                    .setText(bestma.getFormatTime());
                            bestanswer_answer_count_tv.setText(""
                                    + bestma.getConversationCount());
                            ApplicationQaForAdviser.getInstance().display(
                                    bestanswer_pic_iv,
                                    bestma.getUserAvatar(), true);
                        } else
                            bestanswer_ll
                                    .setVisibility(View.GONE);

                        // The line height is measured twice, first at multiplier 1 and then at
                        // 1.2, which is left in place. So minheight is a plain line and tempheight
                        // is a spaced line. For example, 40 px becomes about 48 px.
                        question_tv.setLineSpacing(0, 1);
                        int minheight = question_tv.getLineHeight();
                        question_tv.setLineSpacing(0, 1.2f);
                        int tempheight = question_tv.getLineHeight();

                        // Keeps only the first character of the release string, so "4.4.2" gives
                        // "4", and a release like "10" gives "1".
                        String sysVersion = android.os.Build.VERSION.RELEASE
                                .substring(0, 1);
						String tempStr = StringFilter.UrlFilter(mqd
								.getContent());
						// The leading space is the character that the ImageSpan below covers, so
						// the icon replaces it instead of hiding the first letter of the content.
						tempStr = " " + tempStr;

                        // Measures the content as one unbroken line, with CR and LF removed, in
                        // the question view's paint. That width decides whether the text is
                        // treated as a single line.
                        int width = (int) Layout.getDesiredWidth(
                                tempStr.replace("\r", "").replace("\n", ""), 0,
                                tempStr.replace("\r", "").replace("\n", "")
                                        .length(), question_tv.getPaint());

                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        int screenWidth = wm.getDefaultDisplay().getWidth();

                        View v2 = LayoutInflater.from(ActivityQaDetails.this)
                                .inflate(R.layout.pic_qa_detail_question, null);
                        // The decoded icon is used only for its width. The drawn icon bitmap is
                        // that width plus 10 px.
                        Bitmap bt = BitmapFactory.decodeResource(
                                getResources(),
                                R.mipmap.ic_question_blue_hl);

                        // The question icon is sized to a single line when the text fits on one line
                        if (sysVersion.equals("4")
                                || android.os.Build.MODEL.equals("MX4")) {
                            bitmap = ImageUtils.loadBitmapFromView(v2,
                                    ActivityQaDetails.this, bt.getWidth() + 10, tempheight);
                        } else {
                            // The single-line case uses 90 % of the screen width. For example, on
                            // a 1080 px screen the limit is 972 px, so text measuring 600 px gets
                            // the minheight icon and text measuring 1500 px gets tempheight.
                            if (width < screenWidth * 0.9) {
                                bitmap = ImageUtils.loadBitmapFromView(v2,
                                        ActivityQaDetails.this, bt.getWidth() + 10,
                                        minheight);
                            } else {
                                bitmap = ImageUtils.loadBitmapFromView(v2,
                                        ActivityQaDetails.this, bt.getWidth() + 10,
                                        tempheight);
                            }
                        }
                        SpannableString spanStr = new SpannableString(tempStr);
                        ImageSpan imageSpan = new ImageSpan(
                                ActivityQaDetails.this, bitmap);

                        // The span covers exactly index 0, the space added above.
                        spanStr.setSpan(imageSpan, 0, 1,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        question_tv.setText(spanStr);

                        // The tag string set here is the favorite state that later clicks and the
                        // favorite result branch read. The background only mirrors it.
                        if (mqd.isFavorite()) {
                            title_save.setBackgroundResource(R.mipmap.btn_collect_select);
                            title_save.setTag("true");
                        } else {
                            title_save
                                    .setBackgroundResource(R.drawable.selector_qa_details_save);
                            title_save.setTag("false");
                        }

                        // The cast needs getAnswerList() to return an ArrayList at runtime.
                        // Removing items below changes that same list.
                        ArrayList<ModelAnswer> templist = (ArrayList<ModelAnswer>) mqd
                                .getAnswerList();
                        int pageSize = templist.size();

                        if (Judge.IsEffectiveCollection(mqd.getBestAnswer())) {
                            // Answers are matched to the best answer by content text, and i--
                            // re-checks the element that shifted into the freed slot. For example,
                            // with [a, b, b] and best answer b, both b entries are removed.
                            // getContent() must not be null for any answer.
                            for (int i = 0; i < templist.size(); i++) {
                                if (templist.get(i).getContent().equals(
                                        mqd.getBestAnswer().getContent()))
                                    templist.remove(i--);
                            }
                        }
                        Time.sortByTime(templist);
                        refreshList(templist, pageSize);
                    }
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
                break;

            case 1201:
                if (m.isSuccess()) {

                    // The new state is the opposite of the current tag, not the value that was
                    // sent. It flips only on success, so a failed call leaves button and tag
                    // unchanged.
                    if (title_save.getTag().equals("true")) {
                        title_save
                                .setBackgroundResource(R.drawable.selector_qa_details_save);
                        title_save.setTag("false");
                        showtoast("取消收藏");
                    } else {
                        title_save
                                .setBackgroundResource(R.mipmap.btn_collect_select);
                        title_save.setTag("true");
                        showtoast("收藏成功");
                        U.p(ActivityQaDetails.this, U.U_QA_COLLECT);
                    }
                }
                break;

            case 1202:
                if (m.isSuccess()) {
                    showtoast("举报成功");
                }
                break;

            default:
                break;
            }
        }

    };

    /**
     * Reads "questionid" and "username" from the intent extras, so the activity must be started
     * with a bundle. It inflates the header before looking up its child views. The header is added
     * before setAdapter, so it appears above the answer rows.
     */
    @Override
    protected void findViews() {

        imageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();

        // This dialog stays up until the first detail result arrives in the handler.
        showDialog();
        pageIndex = 1;
        Intent intent = this.getIntent();
        localbundle = intent.getExtras();
        questionId = localbundle.getInt("questionid");

        headView = LayoutInflater.from(this).inflate(
                R.layout.activity_qa_details_header, null);
        pullToRefreshListView = (PullToRefreshListView) this
                .findViewById(R.id.qa_main_details_lv);
        lv = pullToRefreshListView.getRefreshableView();
        answer_rl = (RelativeLayout) this
                .findViewById(R.id.qa_main_details_answer);
        question_iv = (ImageView) headView.findViewById(R.id.qa_main_details_iv);
        brand_tv = (TextView) headView.findViewById(R.id.qa_main_details_brand_tv);
        report_tv = (TextView) headView
                .findViewById(R.id.qa_main_details_reported_tv);
        time_tv = (TextView) headView.findViewById(R.id.qa_main_details_time_tv);
        answer_count_tv = (TextView) headView
                .findViewById(R.id.qa_main_details_answer_count_tv);
        question_tv = (TextView) headView
                .findViewById(R.id.qa_main_details_question_tv);
        bestanswer_rl = (RelativeLayout) headView
                .findViewById(R.id.qa_main_details_bestanswer_rl);
        bestanswer_pic_iv = (CircularImage) headView
                .findViewById(R.id.qa_main_details_bestanswer_iv);
        bestanswer_pic_iv
                .setImageResource(R.mipmap.img_70user_nor);
        bestanswer_name_tv = (TextView) headView
                .findViewById(R.id.qa_main_details_bestanswer_username_tv);
        bestanswer_answer_tv = (TextView) headView
                .findViewById(R.id.qa_main_details_bestanswer_answer_tv);
        bestanswer_time_tv = (TextView) headView
                .findViewById(R.id.qa_main_details_bestanswer_time_tv);
        bestanswer_answer_count_tv = (TextView) headView
                .findViewById(R.id.qa_main_details_bestanswer_reanswer_count_tv);
        bestanswer_ll = (LinearLayout) headView
                .findViewById(R.id.qa_main_details_bestanswer_ll);
        best_bestanswer_ll = (LinearLayout)headView.findViewById(R.id.qa_main_details_bestanswer_reanswer_count_ll);

        none_rl = (RelativeLayout) headView.findViewById(R.id.qa_main_details_none_rl);

        title_name = (TextView) this
                .findViewById(R.id.tv_common_center_title);
        title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_save = (ImageView) this.findViewById(R.id.iv_common_right_title);
        title_name.setMaxEms(8);
        // The asker name is cut with StringFilter.substring to 16 before the title suffix is
        // added, and setMaxEms(8) further limits the title's width.
        title_name.setText(StringFilter.substring(
                localbundle.getString("username"), 16) + "的问题");
        title_back.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the answer bar's space but blocks clicks until a load succeeds, so mqd
        // is set before its click handler reads mqd.getId().
        answer_rl.setVisibility(View.INVISIBLE);
        title_save.setVisibility(View.GONE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_save.setBackgroundResource(R.drawable.selector_qa_details_save);
        title_save.setTag("false");
        lv.addHeaderView(headView);
        aqAdapter = new AdapterQaDetail(this);
        lv.setAdapter(aqAdapter);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        title_save.setOnClickListener(this);
        title_back.setOnClickListener(this);
        answer_rl.setOnClickListener(this);

        report_tv.setOnClickListener(this);
        question_iv.setOnClickListener(this);
        bestanswer_pic_iv.setOnClickListener(this);
        bestanswer_name_tv.setOnClickListener(this);
        best_bestanswer_ll.setOnClickListener(this);

        pullToRefreshListView.setOnRefreshListener(this);
        // Items are fetched through lv.getAdapter(), so positions count any header rows ahead of
        // the answers. The click at position 1 is ignored.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (position != 1) {

                    ModelAnswer ma = (ModelAnswer) lv.getAdapter().getItem(
                            position);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "");
                    bundle.putInt("answerid", ma.getId());
                    // The chat screen opens in edit mode only when the answer's author is the
                    // current user.
                    if (ma.getUserId() == UserProxy.getInstance()
                            .getCurrentUser().getUserId()) {
                        bundle.putBoolean("edit", true);
                    } else {
                        bundle.putBoolean("edit", false);
                    }
                    Logic.jumpWithBundle(ActivityQaDetails.this,
                        ActivityQaChat.class, bundle);
                }
            }
        });
    }

    /**
     * Each time the screen returns to the foreground, page 1 is reloaded, which replaces the list.
     * getDetails uses mqdr, so fetchData must have run before this.
     */
    @Override
    protected void onResume() {

        super.onResume();
        pageIndex = 1;
        getDetails();
    }

    @Override
    protected void fetchData() {
        U.p(this, U.U_QA_DETAIL);
        // The three request objects are created once and reused for every call, with their fields
        // overwritten before each execute.
        mqdr = new ModelQuestionDetailReq();
        mfqr = new ModelFavorQuestionReq();
        mrr = new ModelReportReq();

    }

    @Override
    public void onClick(View v) {

        Bundle bundle;
        switch (v.getId()) {
        // This path sends the question id, not an answer id, under "answerid", marked with "from"
        // = "main" and edit mode on.
        case R.id.qa_main_details_answer:
            bundle = new Bundle();
            bundle.putString("from", "main");
            bundle.putInt("answerid", mqd.getId());
            bundle.putBoolean("edit", true);
            Logic.jumpWithBundle(this, ActivityQaChat.class, bundle);
            U.p(this, U.U_QA_ANSWER_IN_DETAIL);
            break;

        case R.id.qa_main_details_iv:

            DialogImage.Builder builder = new DialogImage.Builder(this,
                    mScreenWidth);
            builder.setUrl(mqd.getImageUrls()
                    .split(",")[0].replace(
                            "{width}",
                            "400"));
            builder.create().show();

            break;

        case R.id.qa_main_details_reported_tv:
            // The report request is sent only after the user confirms in the dialog. Cancel just
            // closes it.
            DialogOkCancel.Builder builder1 = new DialogOkCancel.Builder(this);
            builder1.setMessage(
                    "您确定要举报"
                            + this.localbundle.getString("username")
                            + "的问题？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    doReported();
                                    dialog.dismiss();
                                }
                            })

                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();

            break;

        case R.id.qa_main_details_bestanswer_reanswer_count_ll:
            bundle = new Bundle();
            bundle.putString("from", "");
            // bestma is read without a null check. This row sits in the best-answer header, which
            // is hidden when there is no best answer or avatar.
            bundle.putInt("answerid", bestma.getId());
            if (bestma.getUserId() == UserProxy.getInstance()
                    .getCurrentUser().getUserId()) {
                bundle.putBoolean("edit", true);
            } else {
                bundle.putBoolean("edit", false);
            }
            Logic.jumpWithBundle(this, ActivityQaChat.class, bundle);
            break;

        case R.id.qa_main_details_bestanswer_iv:
            bundle = new Bundle();
            bundle.putInt("userid", bestma.getUserId());
            Logic.jumpWithBundle(this, ActivityQaOthers.class, bundle);
            break;

        case R.id.qa_main_details_bestanswer_username_tv:
            bundle = new Bundle();
            bundle.putInt("userid", bestma.getUserId());
            Logic.jumpWithBundle(this, ActivityQaOthers.class, bundle);
            break;

        case R.id.iv_common_left_title:
            this.finish();
            break;

        case R.id.iv_common_right_title:
            // Sends the opposite of the current tag. The tag itself changes only when the result
            // branch reports success.
            if (title_save.getTag().equals("true")) {
                setSave(false);
            } else
                setSave(true);

            break;

        }
    }

    /**
     * Page 1 replaces the adapter contents and later pages append. answerCountFlag is passed along
     * with each page. pageSize is the count the server sent, before the best answer was dropped.
     */
    private void refreshList(ArrayList<ModelAnswer> templist, int pageSize) {

        if (pageIndex == 1) {
            aqAdapter.setList(templist, answerCountFlag);
        } else {
            aqAdapter.addList(templist, answerCountFlag);
        }
        // The test uses the server count, not the list that was filtered. For example, if 10
        // arrive and one duplicate of the best answer is removed, 9 are shown, but pull-up stays
        // enabled. If 7 arrive, pull-up is turned off.
        if (10 > pageSize) {
            // 设置是否能够上拉
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // 设置是否能够下拉或者上拉
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

    }

    /**
     * Every call asks for 10 answers per page. This matches the 10 that refreshList tests to
     * decide whether more pages exist.
     */
    private void getDetails() {

        mqdr.setmHandler(mHandler);
        mqdr.setQuestion_id(this.questionId);
        mqdr.setPage_index(pageIndex);
        mqdr.setPage_size(10);
        mqdr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        mqdr.execute(mqdr);
    }

    /**
     * true asks the server to favorite the question, and false removes it. The app version is sent
     * only with this request.
     */
    private void setSave(boolean saveornot) {
        mfqr.setQuestion_id(this.questionId);
        mfqr.setmHandler(mHandler);
        mfqr.setFavor_or_not(saveornot);
        mfqr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        mfqr.setApp_ver(Config.getAppInfo().getApp_ver());
        mfqr.execute(mfqr);

    }

    private void doReported() {
        // An answer id of 0 goes with the question id, so the report targets the question and not
        // one of its answers.
        mrr.setAnswer_id(0);
        mrr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        mrr.setmHandler(mHandler);
        mrr.setQuestion_id(this.questionId);
        mrr.execute(mrr);
    }

    /**
     * Resets to page 1, so the reply replaces the adapter contents instead of appending to them.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        getDetails();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A failed request steps the page number back, so the following pull-up asks for it again.
        pageIndex++;
        getDetails();
    }

}
