/*
 * Collects the adviser's real name, ID number, ID-card photo, certificate photo and introduction,
 * prefilled from stored identity info, then checks and submits them. fetchData asks UserProxy for
 * the identity info, and apiHandler stores the reply in userIdentify and fills the form through
 * setInfos. Tapping a photo records photoType and opens a three-choice dialog; onChoosed starts
 * the camera or gallery, and onActivityResult puts the picture into the matching view and a local
 * file. Submit checks the fields, then uploads each new photo file in turn, with submitCou as the
 * cursor, before sending the form with the resulting URLs.
 */
package com.drarono.qaforadviser.view.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelIdentify;
import com.drarono.qaforadviser.util.tools.Bit;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.RSAUtils;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogChooseFor3;

import java.io.File;

public class ActivityAuthenticationStep2 extends FragmentActivityBase implements View.OnClickListener, DialogChooseFor3.OnChoosedListener {

    /**
     * Request codes for camera and gallery results; onActivityResult handles both in the same
     * branch.
     */
    private final static int ACTIVITY_RESULT_CODE_CAMERA = 1000;
    private final static int ACTIVITY_RESULT_CODE_ALBUM = 1001;

    private final static String ERROR_GET_PHOTO = "获取图片失败";

    private final static String[] DIALOG_CHOOSE_WORDS = new String[]{"拍照", "从手机选取", "取消"};

    /**
     * The image slot, PHOTO_TYPE_ID_CARD or PHOTO_TYPE_CERTIFICATE, that the next picked picture
     * goes to; showChooseDialog sets it before any picker starts.
     */
    private int photoType;
    private final int PHOTO_TYPE_ID_CARD = 0;
    private final int PHOTO_TYPE_CERTIFICATE = 1;

    private EditText nameET;
    private EditText idNumberET;
    private ImageView idCardPhotoIV;
    private ImageView certificatePhotoIV;
    private EditText introductionET;

    private Button submitB;

    /**
     * True only when the intent extra "from" is exactly "FragmentMy"; it decides what the back
     * arrow and the success step carry forward.
     */
    private boolean fromUser;

    /**
     * Read from the "failed" extra; it relabels the submit button and, for types other than 2 and
     * 3, turns on the unchanged-data check in Submit.
     */
    private boolean authenticationFailed;
    /**
     * Which photo upload is in flight, reusing the PHOTO_TYPE_* values; apiHandler reads it on
     * each 2013 reply to pick the next step.
     */
    private int submitCou;

    /**
     * Photos picked locally but not yet uploaded; null means no new picture for that slot.
     */
    private File idPhotoFile;
    private File certificatePhotoFile;
    /**
     * Server URLs of the photos, loaded from userIdentify or set from an upload reply; Submit
     * accepts a slot when either its file or its URL is present.
     */
    private String idPhotoUrl;
    private String certificatePhotoUrl;

    private ModelIdentify userIdentify;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not examined; only a result whose data is null is skipped.
        switch (requestCode) {
            case ACTIVITY_RESULT_CODE_CAMERA:
            case ACTIVITY_RESULT_CODE_ALBUM:
                if (data != null) {
                    // A returned URI is decoded by Bit.GetBitmap; without a URI the bitmap is read
                    // from the extras instead.
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        Bitmap bitmap;
                        bitmap = Bit.GetBitmap(originalUri, this);
                        if (bitmap != null) {
                            switch (photoType) {
                                case PHOTO_TYPE_ID_CARD:
                                    idCardPhotoIV.setImageBitmap(bitmap);
                                    // Each slot is written under its own fixed file name, and the
                                    // file reference replaces any earlier pick for that slot.
                                    idPhotoFile = Bit.GetFile(bitmap, "qaphotoid.jpg");
                                    break;


                                case PHOTO_TYPE_CERTIFICATE:
                                    certificatePhotoIV.setImageBitmap(bitmap);
                                    certificatePhotoFile = Bit.GetFile(bitmap, "qaphotocertificate.jpg");
                                    break;
                            }
                        } else {
                            showtoast(ERROR_GET_PHOTO);
                        }
                    } else {
                        // Camera result without a URI carries the bitmap in the extras
                        Bitmap bitmap;
                        Bundle bundle = data.getExtras();
                        bitmap = (Bitmap) bundle.get("data");
                        if (bitmap != null) {
                            float ratio = 0;
                            bitmap = Bit.ScaleBitmap(bitmap, ratio);
                            switch (photoType) {
                                case PHOTO_TYPE_ID_CARD:
                                    idCardPhotoIV.setImageBitmap(bitmap);
                                    idPhotoFile = Bit.GetFile(bitmap, "qaphotoid.jpg");
                                    break;


                                case PHOTO_TYPE_CERTIFICATE:
                                    certificatePhotoIV.setImageBitmap(bitmap);
                                    certificatePhotoFile = Bit.GetFile(bitmap, "qaphotocertificate.jpg");
                                    break;
                            }
                        } else {
                            showtoast(ERROR_GET_PHOTO);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_step_2;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("申请认证");
        ((ImageView) findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
        ((ImageView) findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);

        nameET = (EditText) findViewById(R.id.authentication_real_name_et);
        idNumberET = (EditText) findViewById(R.id.authentication_id_card_number_et);
        idCardPhotoIV = (ImageView) findViewById(R.id.authentication_id_card_number_photo_iv);
        certificatePhotoIV = (ImageView) findViewById(R.id.authentication_certificate_photo_iv);
        introductionET = (EditText) findViewById(R.id.authentication_introduction_et);
        submitB = (Button) findViewById(R.id.authentication_submit_b);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Both flags are reset before the intent is read, so a missing intent or missing extras
        // leave them false.
        fromUser = false;
        authenticationFailed = false;
        Intent i = getIntent();
        if (i != null) {
            authenticationFailed = i.getBooleanExtra("failed", false);
            if (authenticationFailed) {
                submitB.setText("重新提交");
            }
            String from = i.getStringExtra("from");
            if (!TextUtils.isEmpty(from) && "FragmentMy".equals(from)) {
                fromUser = true;
            }
        }
    }

    @Override
    protected void setListener() {
        ((ImageView) findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
        idCardPhotoIV.setOnClickListener(this);
        certificatePhotoIV.setOnClickListener(this);
        submitB.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        // Resets all identity data and photo state so each fetch starts empty; the loading dialog
        // stays up until apiHandler dismisses it.
        userIdentify = null;
        idPhotoUrl = null;
        certificatePhotoUrl = null;
        idPhotoFile = null;
        certificatePhotoFile = null;

        showDialog();
        UserProxy.getInstance().getIdentifyInfo(apiHandler);

        nameET.setFocusable(true);
        nameET.setFocusableInTouchMode(true);
        nameET.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen without navigating elsewhere, and super is not called for this
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authentication_id_card_number_photo_iv:
                showChooseDialog(PHOTO_TYPE_ID_CARD);
                break;
            case R.id.authentication_certificate_photo_iv:
                showChooseDialog(PHOTO_TYPE_CERTIFICATE);
                break;
            case R.id.authentication_submit_b:
                Submit();
                break;
            case R.id.iv_common_left_title:
                // The back arrow returns to step 1; when entry came from the user page or from a
                // failed review, "from" = "FragmentMy" is passed on.
                if (!fromUser && !authenticationFailed) {
                    redictToActivity(ActivityAuthenticationStep1.class, null);
                } else {
                    Intent i = new Intent();
                    i.putExtra("from", "FragmentMy");
                    redictToActivity(ActivityAuthenticationStep1.class, i);
                }
                finish();
                break;
        }
    }

    @Override
    public void onChoosed(DialogChooseFor3.Chooser c) {
        switch (c) {
            case FIRST:
                // No output location is given, so onActivityResult gets either a URI or a bitmap
                // in the extras.
                Intent Camera = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(Camera, ACTIVITY_RESULT_CODE_CAMERA);
                Toast.makeText(this, "请横握手机拍照", Toast.LENGTH_LONG).show();
                break;
            case SECOND:
                // Below Lollipop a generic image content chooser is used; from Lollipop on, the
                // MediaStore image picker. The third choice has no case and starts nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                    getAlbum.setType("image/*");
                    startActivityForResult(getAlbum, ACTIVITY_RESULT_CODE_ALBUM);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, ACTIVITY_RESULT_CODE_ALBUM);
                }
                break;
        }
    }

    private void showChooseDialog(int type) {
        // Must be set before the dialog, because onActivityResult reads it when the picture comes
        // back.
        photoType = type;
        DialogChooseFor3 chooser = new DialogChooseFor3(this, DIALOG_CHOOSE_WORDS, this);
        chooser.show();
    }

    private void setInfos() {
        // A stored preference type other than -1 wins over the server type; for example,
        // preference -1 with server type 2 gives 2, and types 2 and 3 change the certificate tip
        // text.
        int type = PreferenceTool.get("authentication_type", -1);
        if (userIdentify != null) {
            if (-1 == type) {
                type = userIdentify.getType();
            }
            nameET.setText(userIdentify.getRealName());
            idNumberET.setText(userIdentify.getIdentityNo());
            introductionET.setText(userIdentify.getInstruction());
            idPhotoUrl = userIdentify.getIdentityPhoto();
            certificatePhotoUrl = userIdentify.getQualificationPhoto();
            // Stored photos are shown from their URLs, and the URLs are kept so Submit accepts
            // these slots without a new pick.
            ApplicationQaForAdviser.getInstance().getImageLoader().displayImage(idPhotoUrl, idCardPhotoIV);
            ApplicationQaForAdviser.getInstance().getImageLoader().displayImage(certificatePhotoUrl, certificatePhotoIV);
        }
        if (2 == type || 3 == type) {
            ((TextView) findViewById(R.id.authentication_certificate_photo_tip_tv)).setText("请上传可证明您身份的证件或截图");
        }
    }

    /**
     * Drops the stored type after a successful submission, so it is not reused by the next flow.
     */
    private void clearInfos() {
        PreferenceTool.remove("authentication_type");
        PreferenceTool.commit();
    }

    private void Submit() {
        // Resolves the type as setInfos does, preference first and then the server value; -1 after
        // both means no type was chosen in step 1.
        int type = PreferenceTool.get("authentication_type", -1);
        if (-1 == type && userIdentify != null) {
            type = userIdentify.getType();
        }
        String name = nameET.getText().toString();
        String id = idNumberET.getText().toString();
        String introduction = introductionET.getText().toString();

        if (-1 == type) {
            showtoast("请回到上一步选择您的身份背景");
            return;
        }

        // Name must be 2 to 20 characters before the Chinese-name check runs; for example, a
        // 1-character name fails here.
        if (TextUtils.isEmpty(name) || 2 > name.length() || 20 < name.length()) {
            showtoast("请输入正确名字");
            return;
        }

        if (!Judge.CheckNameChinese(name)) {
            showtoast("请输入中文名字");
            return;
        }

        // Only the length is checked, 18 or 15 characters; a 17-character entry is rejected.
        if (TextUtils.isEmpty(id) || (18 != id.length() && 15 != id.length())) {
            showtoast("请输入正确身份证号码");
            return;
        }

        // A photo slot passes when either a new file or an existing URL is present.
        if (idPhotoFile == null && TextUtils.isEmpty(idPhotoUrl)) {
            showtoast("请上传身份证正面照");
            return;
        }

        if (certificatePhotoFile == null && TextUtils.isEmpty(certificatePhotoUrl)) {
            if (2 == type || 3 == type) {
                showtoast("请上传身份证明截图");
            } else {
                showtoast("请上传资格证或工作证");
            }
            return;
        }

        // Types 2 and 3 need a non-empty introduction of at most 100 characters. Other types skip
        // that check, but a resubmission after failure with no new photo is blocked when every
        // field equals the stored values.
        if (2 == type || 3 == type) {
            if (TextUtils.isEmpty(introduction)) {
                showtoast("请填写个人说明");
                return;
            }
            if (100 < introduction.length()) {
                showtoast("个人说明不能超过100个字");
                return;
            }
        } else {
            if (authenticationFailed && idPhotoFile == null && certificatePhotoFile == null && userIdentify != null) {
                if (name.equals(userIdentify.getRealName()) && id.equals(userIdentify.getIdentityNo()) && introduction.equals(userIdentify.getInstruction()) && idPhotoUrl.equals(userIdentify.getIdentityPhoto()) && certificatePhotoUrl.equals(userIdentify.getQualificationPhoto())) {
                    showtoast("请修改您的个人信息后再提交");
                    return;
                }
            }
        }

        // The dialog stays up across the chained requests; apiHandler hides it on failure or on
        // the 2018 reply.
        showDialog();

        // Order is ID photo, then certificate, then form; with no new files the form is sent
        // directly using the existing URLs.
        if (idPhotoFile != null) {
            submitCou = PHOTO_TYPE_ID_CARD;
            submitImage();
        } else {
            if (certificatePhotoFile != null) {
                submitCou = PHOTO_TYPE_CERTIFICATE;
                submitImage();
            } else {
                submitAuthentication();
            }
        }
    }

    private void submitImage() {
        ModelUserReq mur = new ModelUserReq();
        // API 2013 uploads the one file chosen by submitCou; the reply goes to apiHandler, which
        // continues the chain.
        mur.setmApi(2013);
        switch (submitCou) {
            case PHOTO_TYPE_ID_CARD:
                mur.setFile(idPhotoFile);
                break;
            case PHOTO_TYPE_CERTIFICATE:
                mur.setFile(certificatePhotoFile);
                break;
        }
        mur.setmHandler(apiHandler);
        mur.execute(mur);
    }

    private void submitAuthentication() {
        // Resolves the type again at send time, in the same order as Submit.
        int type = PreferenceTool.get("authentication_type", -1);
        if (-1 == type && userIdentify != null) {
            type = userIdentify.getType();
        }
        ModelUserReq mur = new ModelUserReq();
        mur.setmApi(2018);
        mur.setUser_type(type);
        mur.setReal_name(nameET.getText().toString());
        // The ID number is encoded with RSAUtils before sending, while the name and introduction
        // go as entered.
        mur.setReal_id(RSAUtils.encode(idNumberET.getText().toString()));
        mur.setIntroduction(introductionET.getText().toString());
        // These are the URLs loaded earlier or just set from upload replies; Submit has already
        // blocked the send when a slot has neither.
        mur.setIdentity_photo(idPhotoUrl);
        mur.setQualification_photo(certificatePhotoUrl);
        mur.setmHandler(apiHandler);
        mur.execute(mur);
    }

    private Handler apiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message is cast to ModelRes and dispatched by its API code.
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {
                // setInfos runs even when the request fails, so the certificate tip still follows
                // the preference type without server data.
                case 2021:
                    dismissDialog();
                    if (m.isSuccess()) {
                        userIdentify = (ModelIdentify) m.getObj();
                    }
                    setInfos();
                    break;
                case 2013:
                    // Uploads run in sequence: ID photo, then certificate, then the form itself
                    if (m.isSuccess()) {
                        switch (submitCou) {
                            case PHOTO_TYPE_ID_CARD:
                                // The returned path goes through StringFilter.imageUrlFilter with
                                // 400; then the certificate is uploaded if a new file exists,
                                // otherwise the form is sent.
                                idPhotoUrl = StringFilter.imageUrlFilter((String) m.getObj(), 400);
                                if (certificatePhotoFile != null) {
                                    submitCou = PHOTO_TYPE_CERTIFICATE;
                                    submitImage();
                                } else {
                                    submitAuthentication();
                                }
                                break;
                            case PHOTO_TYPE_CERTIFICATE:
                                certificatePhotoUrl = StringFilter.imageUrlFilter((String) m.getObj(), 400);
                                submitAuthentication();
                                break;
                            // Any other cursor value ends the chain and only hides the dialog.
                            default:
                                dismissDialog();
                                break;
                        }
                    } else {
                        // A failed upload stops the chain with nothing sent; the picked files stay
                        // set, so pressing submit again repeats the uploads.
                        dismissDialog();
                    }
                    break;
                case 2018:
                    dismissDialog();
                    // On success it opens step 3, passing "from" = "FragmentMy" in the same cases
                    // as the back arrow, then clears the stored type and closes; on failure the
                    // form stays open.
                    if (m.isSuccess()) {
                        if (fromUser || authenticationFailed) {
                            Intent i = new Intent();
                            i.putExtra("from", "FragmentMy");
                            redictToActivity(ActivityAuthenticationStep3.class, i);
                        } else {
                            redictToActivity(ActivityAuthenticationStep3.class, null);
                        }
                        clearInfos();
                        finish();
                    }
                    break;
            }
        }
    };

}
