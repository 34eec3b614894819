/*
 * Base of the annotated request models. execute reads the subclass's @MetaRequest and @MetaJson,
 * turns its @MetaField fields into a string map with transMap, and sends the map through API.Get
 * or API.Post, or reports a missing network at once. The anonymous callback stores the raw reply
 * in json and builds a ModelRes, through successDeal on success. toHandler then posts that result
 * to mHandler with what set to the api number. Status codes 907 to 909 send a logged-in user to
 * the login screen or through forceOut.
 */
package com.drarono.qaforadviser.http.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.http.API;
import com.drarono.qaforadviser.http.meta.MetaField;
import com.drarono.qaforadviser.http.meta.MetaJson;
import com.drarono.qaforadviser.http.meta.MetaRequest;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.utils.UtilJsonDeal;
import com.drarono.qaforadviser.view.user.activity.ActivityLogin;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.http.Header;

public abstract class ModelReqBase<T> {

    /**
     * Holds the raw reply text from the last callback. toHandler copies it into every ModelRes, so
     * on the no-network path it still holds whatever an earlier reply left, or null.
     */
    private String json;

    public Handler mHandler;

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Returns this so calls can chain, as in setmHandler(h).execute(req). It must be called before
     * execute, because toHandler dereferences the handler.
     */
    public ModelReqBase setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
        return this;
    }

    private ModelRes resModel;

    MetaField metaField;
    /**
     * execute fills these from this object's class annotations, and successDeal, onProgress and
     * toHandler read them, so none of those may run before execute.
     */
    MetaJson jsonMeta;
    MetaRequest requestMeta;

    /**
     * transMap reuses this map: each call clears and refills the same instance, so a map returned
     * earlier changes when transMap runs again.
     */
    public HashMap<String, String> mHashMap;

    /**
     * Shown as a toast and stored as errorMsg when Judge.CheckNet reports no connection.
     */
    public static final String NET_BREAK = "网络不给力呦，亲~";

    public HashMap<String, String> getMap() {
        return mHashMap;
    }

    /**
     * The annotations come from this object's class but the parameters come from m's declared
     * fields, so callers pass the request itself, as in req.execute(req). With logging on, each
     * log line runs transMap again, rebuilding the same map before the send.
     */
    public void execute(ModelReqBase m) {
        if (Config.SHOW_LOG_TOAST) {
            Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), "start execute", false);
        }

        metaField = getClass().getAnnotation(MetaField.class);
        jsonMeta = getClass().getAnnotation(MetaJson.class);
        requestMeta = getClass().getAnnotation(MetaRequest.class);

        if (Config.SHOW_LOG_TOAST) {
            Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), "fieldmeta:" + requestMeta.method() + requestMeta.api(), false);
        }
        if (Config.SHOW_LOG_PRINT) {
            System.out.println("fieldmeta:" + requestMeta.method() + requestMeta.api());
        }

        if (Config.SHOW_LOG_TOAST) {
            Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), "map:" + transMap(m), false);
        }
        if (Config.SHOW_LOG_PRINT) {
            System.out.println("map:" + transMap(m).toString());
        }
        // Without a network nothing is sent, and a failed ModelRes carrying NET_BREAK goes
        // straight to the handler in the same shape as a server failure.
        if (!Judge.CheckNet(ApplicationQaForAdviser.getInstance().getApplicationContext())) {
            Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), NET_BREAK, true);
            resModel = new ModelRes();
            resModel.setApi(requestMeta.api());
            resModel.setSuccess(false);
            resModel.setErrorMsg(NET_BREAK);
            toHandler();
        } else {
            // When isUpload is set, this method sends nothing and posts no message to the handler.
            if (!requestMeta.isUpload()) {
                if (requestMeta.method().equals(method.GET)) {
                    API.Get(
                            requestMeta.api(),
                            transMap(m),
                            false,
                            mAsyncHttpResponseHandler);
                } else {
                    API.Post(
                            requestMeta.api(),
                            transMap(m),
                            mAsyncHttpResponseHandler);
                }
            }
        }
    }


    /**
     * Each method of this callback rebuilds resModel and ends in toHandler, so the handler gets
     * one message per failure or success, plus any progress messages.
     */
    AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // On failure the content becomes both json and errorMsg, and no status code is
            // examined.
            json = content;
            resModel = new ModelRes();
            resModel.setApi(requestMeta.api());
            resModel.setSuccess(false);
            resModel.setErrorMsg(content);
            toHandler();
        }

        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The bytes are decoded with the platform default charset before successDeal reads the
            // status.
            String str = new String(responseBody);
            json = str;
            successDeal(str);
            toHandler();
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            super.onProgress(bytesWritten, totalSize);
            // Progress messages are sent only for non-simple replies whose MetaJson sets
            // needProgress. The percent uses integer arithmetic, so 512 of 2048 bytes gives 25.
            if (!jsonMeta.isSimple() && jsonMeta.needProgress()) {
                resModel = new ModelRes();
                resModel.setApi(requestMeta.api());
                resModel.setSuccess(false);
                resModel.setProgress((bytesWritten * 100) / totalSize);
                // When all bytes are counted, successDeal runs on the json stored so far and
                // replaces resModel, so the message sent then carries the parsed result rather
                // than the progress value.
                if (bytesWritten == totalSize) {
                    resModel.setSuccess(true);
                    successDeal(json);
                }
                toHandler();
            }
        }
    };

    /**
     * Handles a reply by its status. Status 0 gives success with an object chosen by MetaJson, and
     * isSimple leaves that object null. 907 to 909 act only while a user is logged in, and every
     * other status, or those codes while logged out, gives a failure with the server's error
     * message.
     */
    public void successDeal(String str) {
        resModel = new ModelRes();
        resModel.setApi(requestMeta.api());
        if (Config.SHOW_LOG_TOAST) {
            Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), "coming json " + str, false);
        }
        if (Config.SHOW_LOG_PRINT) {
            System.out.println("coming json " + str);
        }

        Object o = null;
        if (UtilJsonDeal.getStatus(str) == 0) {

            if (!jsonMeta.isSimple()) {

                if (jsonMeta.isArray()) {
                    o = UtilJsonDeal.parser(
                            UtilJsonDeal.getJsonArray(str, jsonMeta.jsonName()),
                            jsonMeta.clazz());
                } else {
                    // The scalar classes read jsonName inside the reply's result member, and any
                    // other class is parsed as an object by UtilJsonDeal.parser.
                    if (jsonMeta.clazz().equals(String.class)) {
                        o = UtilJsonDeal.getResult(
                                UtilJsonDeal.getResult(str, "result"),
                                jsonMeta.jsonName());
                    } else if (jsonMeta.clazz().equals(Integer.class)) {
                        o = UtilJsonDeal.getResultInt(
                                UtilJsonDeal.getResult(str, "result"),
                                jsonMeta.jsonName());
                    } else if (jsonMeta.clazz().equals(Boolean.class)) {
                        o = UtilJsonDeal.getResultBoolean(
                                UtilJsonDeal.getResult(str, "result"),
                                jsonMeta.jsonName());
                    } else {
                        o = UtilJsonDeal.parser(
                                UtilJsonDeal.getJsonObj(str, jsonMeta.jsonName()),
                                jsonMeta.clazz());
                    }
                }
            }

            resModel.setSuccess(true);
            resModel.setObj(o);

        } else if (UserProxy.getInstance().isLogin() && UtilJsonDeal.getStatus(str) == 907) {
            Intent intent = new Intent(ApplicationQaForAdviser.getInstance().getApplicationContext(), ActivityLogin.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logic.jumpWithIntent(ApplicationQaForAdviser.getInstance().getApplicationContext(), intent);
        } else if (UserProxy.getInstance().isLogin() && UtilJsonDeal.getStatus(str) == 908) {
            // Both codes go through forceOut, which picks its toast by the number passed in.
            forceOut(UtilJsonDeal.getStatus(str));
        } else if (UserProxy.getInstance().isLogin() && UtilJsonDeal.getStatus(str) == 909) {
            forceOut(UtilJsonDeal.getStatus(str));
        } else {
            resModel.setSuccess(false);
            resModel.setErrorMsg(UtilJsonDeal.getErrorMsg(str));
            // When errorToastOpen is false, as on ModelUserTotalIncomeReq, the message stays in
            // errorMsg and no toast is shown.
            if (requestMeta.errorToastOpen()) {
                Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), UtilJsonDeal.getErrorMsg(str), false);
            }
        }
    }

    /**
     * Logs out first. The toast and login screen for 908 or 909 appear only after logout reports
     * success. ModelUserReq uses it too.
     */
    static void forceOut(final int num) {
        // The intent is built before logout so that the handler callback can start it. A num other
        // than 908 or 909 logs out with no toast and no navigation.
        final Intent intent = new Intent(ApplicationQaForAdviser.getInstance().getApplicationContext(), ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UserProxy.getInstance().loginOut(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ModelRes res = (ModelRes) msg.obj;
                if (res.isSuccess()) {
                    switch (num) {
                        case 908:
                            Tool.Toast(ApplicationQaForAdviser.getInstance(), "您的账号被禁用！", false);
                            Logic.jumpWithIntent(ApplicationQaForAdviser.getInstance().getApplicationContext(), intent);
                            break;
                        case 909:
                            Tool.Toast(ApplicationQaForAdviser.getInstance(), "您的账号已经在其他地方登陆了！", false);
                            Logic.jumpWithIntent(ApplicationQaForAdviser.getInstance().getApplicationContext(), intent);
                            break;
                    }
                }
            }
        });
    }

    /**
     * what is set to the api number, so one handler can serve several request types by switching
     * on msg.what.
     */
    public void toHandler() {
        resModel.setJson(json);
        Message m = getmHandler().obtainMessage();
        m.what = requestMeta.api();
        m.obj = resModel;
        getmHandler().sendMessage(m);
    }

    public enum baseType {STRING, INT, BOOLEAN}

    public enum method {GET, POST}

    public HashMap<String, String> transMap(ModelReqBase m) {
        if (getMap() == null) {
            mHashMap = new HashMap<String, String>();
        } else {
            mHashMap.clear();
            mHashMap = getMap();
        }
        Field[] f = m.getClass().getDeclaredFields();

        if (f.length > 0) {
            for (int i = 0; i < f.length; i++) {
                Field filed = f[i];
                filed.setAccessible(true);
                if (filed.getAnnotation(MetaField.class) != null) {
                    String key = filed.getName().substring(0, 1).toUpperCase();
                    String getMethodName = "get"
                            + key
                            + filed.getName().substring(1);
                    try {
                        Method method = m.getClass().getMethod(getMethodName);
                        String value = "";
                        // The field is put in the map only if Judge.IsEffectiveCollection accepts
                        // both the getter's result and its toString text. A failing lookup or call
                        // is printed and that field is skipped.
                        if (Judge.IsEffectiveCollection(method.invoke(m))) {
                            value = method.invoke(m).toString();
                        }
                        if (Judge.IsEffectiveCollection(value)) {
                            mHashMap.put(filed.getName(), value);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mHashMap;
    }


}
