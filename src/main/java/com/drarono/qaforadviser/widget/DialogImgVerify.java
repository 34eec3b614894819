/*
 * Centred dialog for an image verification code. On construction it requests a verification image,
 * shows it when the response reaches apiHandler, and keeps the returned verify id. Pressing submit
 * passes that id and the typed code to ImgVerifySubmitListener, and then the dialog cancels. If
 * the image has not arrived yet or the field is empty, submit just closes the dialog without
 * calling the listener.
 */
package com.drarono.qaforadviser.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelImgVerifyReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelVerify;

public class DialogImgVerify extends Dialog implements View.OnClickListener {
    private ImageView picIV;
    private EditText idET;
    private Button submitB;
    /**
     * Set only by a successful image response; until then it stays null, and Submit sends nothing.
     */
    private String verifyID;
    private ImgVerifySubmitListener Listener;

    public DialogImgVerify(Context context, ImgVerifySubmitListener listener) {
        super(context, R.style.dialog_down_to_center_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_img_verify, null);
        setContentView(view);
        Listener = listener;
        Init();
    }

    private void Init() {
        getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        setCancelable(true); // 用户可以点击后退键关闭Dialog
        setCanceledOnTouchOutside(true); // 用户可以点击外部关闭Dialog
        initView();
        getVerifyImg();
    }

    private void initView() {
        picIV = (ImageView) findViewById(R.id.dialog_img_verify_pic_iv);

        idET = (EditText) findViewById(R.id.dialog_img_verify_id_et);

        submitB = (Button) findViewById(R.id.dialog_img_verify_button_b);
        submitB.setOnClickListener(this);
    }

    public interface ImgVerifySubmitListener {
        void Submit(String verifyId, String verifyCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_img_verify_button_b:
                Submit();
                break;
        }
        // The dialog closes even when Submit sent nothing, so another attempt needs a new
        // instance, whose constructor fetches a fresh image.
        cancel();
    }

    private void Submit() {
        String verifyCode = idET.getText().toString();
        if (!TextUtils.isEmpty(verifyID) && !TextUtils.isEmpty(verifyCode))
            Listener.Submit(verifyID, verifyCode);
    }

    private void getVerifyImg() {
        // The request posts its ModelRes to apiHandler; that field is initialised before the
        // constructor body runs, so it exists when Init calls this method.
        ModelImgVerifyReq mivr = new ModelImgVerifyReq();
        mivr.setmHandler(apiHandler);
        mivr.execute(mivr);
    }

    private Handler apiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes m= (ModelRes) msg.obj;
            // Responses are told apart by getApi(); a failed response leaves the image and
            // verifyID unchanged.
            switch (m.getApi()){
                case 4001: // 图片验证码
                    if (m.isSuccess()){
                        ModelVerify mv= (ModelVerify) m.getObj();
                        verifyID=mv.getVerifyId();
                        ApplicationQaForAdviser.getInstance().getImageLoader().displayImage(mv.getVerifyImage(),picIV);
                    }
                    break;
            }
        }
    };

}
