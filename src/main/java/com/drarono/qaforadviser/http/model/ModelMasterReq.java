/*
 * Sends GET requests for api 5001 or 5002 through API.Get, then decrypts and parses the response
 * and posts a ModelRes to a Handler, with what set to the api. Unlike the annotated request
 * classes, it builds its parameter map by hand in hashMapTrans. execute stores its argument as
 * model, and the response callbacks read model's api, so execute must run before any callback
 * fires. The Handler must also be set through setmHandler before a reply arrives. The api, map,
 * result and response text are instance fields, so a second execute before the first reply
 * overwrites model and hashMap.
 */
package com.drarono.qaforadviser.http.model;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.http.API;
import com.drarono.qaforadviser.http.Decrypt;
import com.drarono.qaforadviser.model.ModelMasterList;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.utils.UtilJsonDeal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;

public class ModelMasterReq {

    private int mApi;
    private HashMap<String,String> hashMap;
    private Handler mHandler;
    /**
     * The request whose api drives parameter building, parsing and the handler message; execute
     * sets it, and it may be this same instance.
     */
    private ModelMasterReq model;
    private ModelRes resModel;
    private String masterId;

    /**
     * Callbacks run when the HTTP call ends, and both the failure path and the success path finish
     * in toHandler.
     */
    AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler(){


        @Override
        public void onFailure(Throwable error,String content) {

            super.onFailure(error, content);
            // On failure the raw content is kept without decryption, and status -1 sets it apart
            // from the 0 that successDeal sets.
            json = content;
            Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), "服务器又淘气了！", false);
            resModel = new ModelRes();
            resModel.setStatus(-1);
            resModel.setApi(model.getmApi());
            resModel.setSuccess(false);
            resModel.setErrorMsg(content);
            toHandler();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {

            // The bytes are turned into text with the platform default charset before decryption.
            String content = new String(bytes);
            json = content;
            successDeal(content);
            toHandler();

        }
    };

    /**
     * Holds the latest response text: raw after a failure and decrypted after successDeal.
     * toHandler copies it into resModel.
     */
    private String json;

    public ModelMasterReq()
    {

    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public int getmApi() {
        return mApi;
    }

    public void setmApi(int mApi) {
        this.mApi = mApi;
    }
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public ModelMasterReq getModel() {
        return model;
    }

    public void setModel(ModelMasterReq model) {
        this.model = model;
    }


    public void execute(ModelMasterReq m)
    {
        // When the network check fails, execute only shows a toast: no request is sent and no
        // message reaches the handler.
        if (!Judge.CheckNet(ApplicationQaForAdviser.getInstance()))
        {
            Tool.Toast(ApplicationQaForAdviser.getInstance(), "网络不给力呦，亲~", true);
        } else
        {
            model = m;
            hashMapTrans();
            // Apis other than 5001 and 5002 still get a parameter map built, but nothing is sent.
            switch (m.getmApi())
            {
                case 5001:
                case 5002:
                    API.Get(m.getmApi(), hashMap, false, mAsyncHttpResponseHandler);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 解密后成功的回调
     *
     * @param res
     */
    public void successDeal(String res)
    {
        // DESDecrypt returns null for empty or failing input, and jsonParseModel then shows a
        // toast and returns null.
        String json = Decrypt.DESDecrypt(res);
        this.json = json;
        resModel = new ModelRes();
        resModel.setJson(this.json);
        resModel.setApi(model.getmApi());
        if (Config.SHOW_LOG_TOAST)
        {
            Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), "coming json " + json, false);
        }
        if (Config.SHOW_LOG_PRINT)
        {
            System.out.println("coming json " + json);
        }
        Object succ = null;
        try
        {
            succ = jsonParseModel(json, model.getmApi());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Status is 0 even when parsing fails, so only success tells the receiver whether obj
        // holds a result. For 5002, jsonParseModel has no case, so success is false.
        resModel.setStatus(0);
        resModel.setSuccess(succ != null);
        resModel.setObj(succ);

    }

    /**
     * json解析赋值
     *
     * @param json
     * @param api
     * @throws Exception
     */
    private Object jsonParseModel(String json, int api) throws Exception
    {
        Object object = null;
        if (json == null)
        {
            Tool.Toast(ApplicationQaForAdviser.getInstance(), "没有获取到数据~", true);
        } else
        {
            switch (api)
            {
                case 5001:
                    object = UtilJsonDeal.parser(json, ModelMasterList.class);
                    break;
                default:
                    break;
            }
        }
        return object;
    }

    private void add2hashMap(String key, String value)
    {
        // Only values that Judge.IsEffectiveCollection accepts are stored; any other value leaves
        // the key out of the map entirely.
        if (Judge.IsEffectiveCollection(value))
        {
            hashMap.put(key, value);
        }
    }

    public void toHandler()
    {
        resModel.setJson(this.json);
        // what carries the api so that one handler can tell replies for 5001 and 5002 apart.
        Message message = getmHandler().obtainMessage();
        message.what = model.getmApi();
        message.obj = resModel;
        getmHandler().sendMessage(message);


    }

    private void hashMapTrans()
    {
        // A fresh map is made on each call, so parameters from an earlier request never carry
        // over.
        hashMap = new HashMap<>();
        switch (model.getmApi())
        {
            case 5001:
                break;
            case 5002:
                try
                {
                    // masterId is read from this instance, not from the model passed to execute,
                    // and it is URL-encoded as UTF-8 before the add2hashMap filter.
                    add2hashMap("masterId", URLEncoder.encode(getMasterId(), "UTF-8"));
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
