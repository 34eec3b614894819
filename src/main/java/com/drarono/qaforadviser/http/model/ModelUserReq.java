/*
 * Builds and sends one user-account request, then hands the parsed reply to an Android Handler. A
 * caller sets the api number, a Handler and the fields that api needs, then calls execute. execute
 * checks the network, builds the parameter map in hashMapTrans and picks upload, GET or POST. The
 * library callback runs successDeal or failDeal, which fill a ModelRes, and toHandler posts it.
 * The raw reply, the result and the map live in instance fields, so an instance holds the state of
 * its latest call only.
 */
package com.drarono.qaforadviser.http.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.common.constans.SP;
import com.drarono.qaforadviser.http.API;
import com.drarono.qaforadviser.model.ModelCity;
import com.drarono.qaforadviser.model.ModelIdentify;
import com.drarono.qaforadviser.model.ModelJob;
import com.drarono.qaforadviser.model.ModelLevel;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.utils.UtilJsonDeal;
import com.drarono.qaforadviser.view.user.activity.ActivityLogin;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 用户相关接口（2002-2023、4005）的请求。Not annotation-driven: the api number set with setmApi
 * decides which fields are sent, GET or POST, and how the result is parsed. The cached user's
 * auth_ticket is added to every call when logged in, unless one was set. A file set with setFile
 * makes the call a multipart POST with the file under "file". The reply's status is copied into
 * the ModelRes posted to the handler with what = api.
 */
public class ModelUserReq {

    /**
     * Selects which fields hashMapTrans sends, whether execute uses GET or POST, which parser
     * jsonParseModel runs, and becomes msg.what in toHandler.
     */
    private int mApi;
    /**
     * Must be set before execute, because toHandler reads it from model on every outcome,
     * including the no-network return.
     */
    private Handler mHandler;
    /**
     * 错误信息是否需要提示，默认提示
     */
    private boolean errorToastOpen = true;
    /**
     * Checked before isGet in execute, so it also overrides the GET choice for 2011 and the other
     * read-only apis.
     */
    private File file;

    /**
     * The request passed to execute; hashMapTrans, successDeal, failDeal and toHandler read the
     * api, fields, handler and errorToastOpen from it rather than from this.
     */
    private ModelUserReq model;
    /**
     * Rebuilt from scratch by each hashMapTrans, so keys from an earlier call never carry over.
     */
    private HashMap<String, String> hashMap;
    /**
     * Result of the latest call, created anew by successDeal or failDeal; toHandler posts this
     * object.
     */
    private ModelRes resModel;
    /**
     * Raw reply text, which toHandler copies into the ModelRes; null when no reply was read (no
     * network or a missing upload file).
     */
    private String json;

    // 请求参数，参数名即字段名
    private String username;
    private String password;
    private String verify_id;
    private String verify_code;
    private String mobile;
    private String invite_code;
    private String open_type;
    private String open_id;
    private String access_token;
    private String auth_ticket;
    private int user_id;
    private int gender;
    private String job;
    private String city;
    private int city_id;
    private String brands;
    private String nickname;
    private int user_type;
    private String real_name;
    private String real_id;
    private String introduction;
    private String identity_photo;
    private String qualification_photo;

    /**
     * Library callbacks: each stores the text in json, fills resModel and posts it through
     * toHandler.
     */
    AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // The failure text becomes both json and the error message; failDeal does not parse it
            // as JSON, so the status is -1 whatever body came back.
            json = content;
            failDeal(content);
            toHandler();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decoded with the platform default charset before any JSON parsing.
            String str = new String(responseBody);
            json = str;
            successDeal(str);
            toHandler();
        }
    };

    public ModelUserReq() {
    }

    public int getmApi() {
        return mApi;
    }

    public void setmApi(int mApi) {
        this.mApi = mApi;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setErrorToastOpen(boolean errorToastOpen) {
        this.errorToastOpen = errorToastOpen;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAuth_ticket(String auth_ticket) {
        this.auth_ticket = auth_ticket;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIdentity_photo(String identity_photo) {
        this.identity_photo = identity_photo;
    }

    public void setQualification_photo(String qualification_photo) {
        this.qualification_photo = qualification_photo;
    }

    /**
     * Sends m (callers pass the request itself). Without network the handler gets a failed
     * ModelRes with status -1 at once, as with ModelReqBase.
     */
    public void execute(ModelUserReq m) {
        // Stored first, since failDeal and toHandler read the api and handler from model even on
        // the early no-network return.
        model = m;
        // Offline, no map is built and nothing is sent; this toast shows even when errorToastOpen
        // is false.
        if (!Judge.CheckNet(ApplicationQaForAdviser.getInstance().getApplicationContext())) {
            Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), ModelReqBase.NET_BREAK, true);
            json = null;
            failDeal(ModelReqBase.NET_BREAK);
            toHandler();
            return;
        }
        hashMapTrans();
        // Logs the final map, after the ticket fallback and the empty-value filtering.
        if (Config.SHOW_LOG_PRINT) {
            System.out.println("api:" + model.mApi + " map:" + hashMap.toString());
        }
        if (model.file != null) {
            try {
                API.Upload(model.mApi, hashMap, model.file, mAsyncHttpResponseHandler);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                json = null;
                failDeal(e.getMessage());
                toHandler();
            }
        } else if (isGet(model.mApi)) {
            API.Get(model.mApi, hashMap, false, mAsyncHttpResponseHandler);
        } else {
            API.Post(model.mApi, hashMap, mAsyncHttpResponseHandler);
        }
    }

    /**
     * 只读的接口用GET，其余用POST
     */
    private boolean isGet(int api) {
        switch (api) {
            case 2011:
            case 2019:
            case 2021:
            case 2023:
            case 4005:
                return true;
            default:
                return false;
        }
    }

    /**
     * 按接口号组织请求参数。Empty strings are left out; int fields are always sent.
     */
    private void hashMapTrans() {
        // The ticket goes in first for every api, and each case below adds only its own keys.
        hashMap = new HashMap<String, String>();
        String ticket = model.auth_ticket;
        // Fallback order: a ticket set on the request wins; otherwise the cached user's ticket
        // when logged in; otherwise no auth_ticket key, since add2hashMap drops null and empty
        // values.
        if (!Judge.IsEffectiveCollection(ticket) && UserProxy.getInstance().isLogin()) {
            ticket = UserProxy.getInstance().getCurrentUser().getAuthTicket();
        }
        add2hashMap(SP.AUTH_TICKET, ticket);
        switch (model.mApi) {
            case 2003: // 登录
                add2hashMap("username", model.username);
                add2hashMap("password", model.password);
                add2hashMap("verify_id", model.verify_id);
                add2hashMap("verify_code", model.verify_code);
                break;
            case 2004: // 第三方登录
                add2hashMap("open_type", model.open_type);
                add2hashMap("open_id", model.open_id);
                add2hashMap("access_token", model.access_token);
                break;
            case 2005: // 第三方账号绑定用户名
                add2hashMap("username", model.username);
                add2hashMap("open_type", model.open_type);
                add2hashMap("open_id", model.open_id);
                add2hashMap("access_token", model.access_token);
                break;
            case 2006: // 注册
                add2hashMap("username", model.username);
                add2hashMap("mobile", model.mobile);
                add2hashMap("password", model.password);
                add2hashMap("invite_code", model.invite_code);
                add2hashMap("verify_id", model.verify_id);
                add2hashMap("verify_code", model.verify_code);
                break;
            case 2007: // 重置密码
                add2hashMap("mobile", model.mobile);
                add2hashMap("password", model.password);
                add2hashMap("verify_id", model.verify_id);
                add2hashMap("verify_code", model.verify_code);
                break;
            case 2010: // 绑定手机
                add2hashMap("mobile", model.mobile);
                add2hashMap("verify_id", model.verify_id);
                add2hashMap("verify_code", model.verify_code);
                break;
            case 2011: // 用户信息
                add2hashMap("user_id", String.valueOf(model.user_id));
                break;
            case 2014: // 性别
                add2hashMap("gender", String.valueOf(model.gender));
                break;
            case 2015: // 职业
                add2hashMap("job", model.job);
                break;
            case 2016: // 工作城市
                add2hashMap("city", model.city);
                break;
            case 2017: // 擅长品牌
                add2hashMap("brands", model.brands);
                break;
            case 2018: // 提交认证
                add2hashMap("user_type", String.valueOf(model.user_type));
                add2hashMap("real_name", model.real_name);
                add2hashMap("real_id", model.real_id);
                add2hashMap("introduction", model.introduction);
                add2hashMap("identity_photo", model.identity_photo);
                add2hashMap("qualification_photo", model.qualification_photo);
                break;
            case 2020: // 核对身份证号
                add2hashMap("real_id", model.real_id);
                break;
            case 2022: // 昵称
                add2hashMap("nickname", model.nickname);
                break;
            case 4005: // 城市列表，0为省份
                // With city_id never set, the map still gets city_id="0", so an unset request asks
                // for provinces.
                add2hashMap("city_id", String.valueOf(model.city_id));
                break;
            default:
                // 2002, 2012, 2013, 2019, 2021, 2023 send only the ticket (and the file).
                break;
        }
    }

    /**
     * Uses IsEffectiveCollection, which for a String checks only its length: null and "" are
     * skipped, but a string of spaces is sent as is.
     */
    private void add2hashMap(String key, String value) {
        if (Judge.IsEffectiveCollection(value)) {
            hashMap.put(key, value);
        }
    }

    /**
     * 处理服务器返回。Status 0 parses the result for the api; 907, 908 and 909 while logged in are
     * handled as in ModelReqBase (except on logout itself); any other status is an error whose
     * message is toasted unless errorToastOpen is false.
     */
    public void successDeal(String str) {
        if (Config.SHOW_LOG_PRINT) {
            System.out.println("coming json " + str);
        }
        // A new ModelRes per reply, so nothing from an earlier call leaks into this one.
        resModel = new ModelRes();
        resModel.setApi(model.mApi);
        // Copied before branching, so every outcome, forced logout included, reports the server
        // status to the handler.
        int status = UtilJsonDeal.getStatus(str);
        resModel.setStatus(status);
        // All three must hold: not api 2002, a logged-in user, and one of the three statuses. E.g.
        // 908 on 2014 while logged in goes to forceOut, but 908 while logged out falls to the
        // error branch and is toasted.
        boolean forced = model.mApi != 2002 && UserProxy.getInstance().isLogin()
                && (status == 907 || status == 908 || status == 909);
        if (status == 0) {
            resModel.setSuccess(true);
            resModel.setObj(jsonParseModel(str, model.mApi));
        } else if (forced && status == 907) {
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK; the
            // ModelRes still goes out with status 907, but no success flag or message is set here.
            Intent intent = new Intent(ApplicationQaForAdviser.getInstance().getApplicationContext(), ActivityLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logic.jumpWithIntent(ApplicationQaForAdviser.getInstance().getApplicationContext(), intent);
        } else if (forced) {
            // 908 and 909 go to the shared forced-logout routine; no toast or error message is set
            // here.
            ModelReqBase.forceOut(status);
        } else {
            resModel.setSuccess(false);
            resModel.setErrorMsg(UtilJsonDeal.getErrorMsg(str));
            // The message is stored even when the toast is off, so callers can show it themselves.
            if (model.errorToastOpen) {
                Tool.Toast(ApplicationQaForAdviser.getInstance().getApplicationContext(), UtilJsonDeal.getErrorMsg(str), false);
            }
        }
    }

    /**
     * 按接口号解析result：
     * 2003/2004/2005/2006/2011 → ModelUserInfo (result itself); 2012 → String result.UserAvatar;
     * 2013 → String result.ImageUrl; 2019 → list of ModelJob in result.JobList;
     * 2020 → Boolean result.IsMatch; 2021 → ModelIdentify (result itself);
     * 2023 → ModelLevel (result itself);
     * 4005 → list of ModelCity in result.CityList; every other api → null.
     */
    private Object jsonParseModel(String str, int api) {
        // Stays null for apis without a case, e.g. 2014 or 2022, whose successful result then
        // carries no object.
        Object object = null;
        switch (api) {
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2011:
                object = UtilJsonDeal.parser(UtilJsonDeal.getJsonObj(str, ""), ModelUserInfo.class);
                break;
            case 2012:
                object = UtilJsonDeal.getResult(UtilJsonDeal.getResult(str, UtilJsonDeal.RESULT), "UserAvatar");
                break;
            case 2013:
                object = UtilJsonDeal.getResult(UtilJsonDeal.getResult(str, UtilJsonDeal.RESULT), "ImageUrl");
                break;
            case 2019:
                object = UtilJsonDeal.parser(UtilJsonDeal.getJsonArray(str, "JobList"), ModelJob.class);
                break;
            case 2020:
                object = UtilJsonDeal.getResultBoolean(UtilJsonDeal.getResult(str, UtilJsonDeal.RESULT), "IsMatch");
                break;
            case 2021:
                object = UtilJsonDeal.parser(UtilJsonDeal.getJsonObj(str, ""), ModelIdentify.class);
                break;
            case 2023:
                object = UtilJsonDeal.parser(UtilJsonDeal.getJsonObj(str, ""), ModelLevel.class);
                break;
            case 4005:
                object = UtilJsonDeal.parser(UtilJsonDeal.getJsonArray(str, "CityList"), ModelCity.class);
                break;
            default:
                break;
        }
        return object;
    }

    /**
     * No reply to read (no network, HTTP failure or a missing file): failed, status -1.
     */
    private void failDeal(String errorMsg) {
        // Leaves json alone; each caller sets json itself just before calling.
        resModel = new ModelRes();
        resModel.setApi(model.mApi);
        resModel.setSuccess(false);
        resModel.setStatus(-1);
        resModel.setErrorMsg(errorMsg);
    }

    /**
     * 发送结果给Handler，msg.what为接口号
     */
    public void toHandler() {
        // Expects successDeal or failDeal to have run, since resModel is posted as is; the raw
        // text is attached last so it belongs to this call.
        resModel.setJson(json);
        // The handler comes from model, so a handler set only on this instance is not used when
        // another request object was passed to execute.
        Message message = model.getmHandler().obtainMessage();
        // Lets one Handler serve several requests and switch on the api number.
        message.what = model.mApi;
        message.obj = resModel;
        model.getmHandler().sendMessage(message);
    }
}
