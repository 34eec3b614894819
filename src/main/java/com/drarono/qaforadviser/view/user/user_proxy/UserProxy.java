/*
 * Holds the logged-in user's state for the whole process and starts user-related server requests.
 * The user record is kept as JSON under the "user_info" key of an ACache built on the application
 * context. saveUserInfo writes it, getCurrentUser parses it back, and clearUserInfo removes it
 * along with several preference entries. Each request method stamps a numeric API code onto a
 * ModelUserReq and executes it, so results reach the Handler that the request carries.
 * getAuthTicket, getUserId, isAdviser and isActive read from getCurrentUser() directly, so they
 * need a stored user.
 */
package com.drarono.qaforadviser.view.user.user_proxy;

import android.os.Handler;

import com.google.gson.Gson;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.http.ACache;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.utils.UtilJsonDeal;

public class UserProxy {

    /**
     * Single shared instance, created by getInstance and reused afterwards.
     */
    private static UserProxy USER_PROXY;
    private static Gson gson = new Gson();

    private ACache aCache;

    private UserProxy() {
        aCache = ACache.get(ApplicationQaForAdviser.getInstance());
    }

    public static UserProxy getInstance() {
        // A new proxy is built only when Judge.IsEffectiveCollection rejects the stored reference;
        // otherwise the same instance and its cache are reused.
        if (!Judge.IsEffectiveCollection(UserProxy.USER_PROXY)) {
            UserProxy.USER_PROXY = new UserProxy();
        }
        return UserProxy.USER_PROXY;
    }


    /**
     * 登录成功后，调用此方法保存用户登录信息
     *
     * @param user
     */
    public void saveUserInfo(ModelUserInfo user) {
        // Removing first and then putting replaces any older record under the same key; the user
        // is serialized with Gson as a ModelUserInfo.
        aCache.remove("user_info");
        aCache.put("user_info", gson.toJson(user, ModelUserInfo.class));
    }

    /**
     * 退出登录时清除用户登录信息
     */
    public void clearUserInfo() {
        aCache.remove("user_info");//清除缓存的用户登录信息
        // The five preference keys are cleared together and committed once, after the cached user
        // record is gone.
        PreferenceTool.remove("reg_push");
        PreferenceTool.remove("jump_to_tab_two");
        PreferenceTool.remove("selected_city");
        PreferenceTool.remove("select_master_id_list");
        PreferenceTool.remove("authentication_type");
        PreferenceTool.commit();
    }

    /**
     * 用于获取当前用户信息，本地没有用户信息时返回null
     */
    public ModelUserInfo getCurrentUser() {
        ModelUserInfo user = null;
        // The cached JSON is read twice, once for the Judge.IsEffectiveCollection test and once
        // for parsing; when the test fails, the method returns null.
        if (Judge.IsEffectiveCollection(aCache.getAsJSONObject("user_info"))) {
            user = (ModelUserInfo) UtilJsonDeal.parser(aCache.getAsJSONObject(
                    "user_info").toString(), ModelUserInfo.class);
        }
        return user;
    }

    /**
     * 登录
     *
     * @param modelUserReq
     */
    public void login(ModelUserReq modelUserReq) {
        // Only the API code differs between these request methods; the caller supplies the
        // ModelUserReq with its handler and parameters.
        modelUserReq.setmApi(2003);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 注册
     */
    public void reg(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2006);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 退出登录
     */
    public void loginOut(Handler mHandler) {
        // Local data is not touched here; clearUserInfo is the separate step that removes it.
        ModelUserReq modelUserReq = new ModelUserReq();
        modelUserReq.setmHandler(mHandler);
        modelUserReq.setmApi(2002);
        modelUserReq.execute(modelUserReq);

    }

    /**
     * 检查是否登录，只判定本地信息
     *
     * @return True === 已经登录  False === 没有登录
     */
    public boolean isLogin() {
        // Only the cached record is checked, and no request is made.
        if (!Judge.IsEffectiveCollection(getCurrentUser())) {
            return false;
        }
        return true;
    }

    /**
     * 检查用户是否为问答顾问 true === 是   false === 不是
     */
    public boolean isAdviser() {
        // True only when the stored authentication status equals 1; any other value gives false.
        return getCurrentUser().getAdviserAuthenticationStatus()==1;
    }


    /***
     * 检查用户邮件是否激活激活 true === 是   false === 不是
     */
    public boolean isActive() {
        return getCurrentUser().isActive();
    }

    /**
     * 重设密码
     */
    public void resetPwd(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2007);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 更换头像
     */
    public void changeAvater(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2012);
        modelUserReq.execute(modelUserReq);
    }


    /**
     * 修改性别
     */
    public void changeGender(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2014);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 修改职业
     */
    public void changeJob(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2015);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 修改工作地址
     */
    public void changeLoc(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2016);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 修改兴趣品牌
     */
    public void changeBrands(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2017);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 绑定手机
     *
     * @param modelUserReq 接口请求对象
     */
    public void bindMobile(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2010);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 获取QA顾问种类
     * @param modelUserReq
     */
    public void getQAJobList(ModelUserReq modelUserReq){
        modelUserReq.setmApi(2019);
        modelUserReq.execute(modelUserReq);
    }
    public void getCityList(ModelUserReq modelUserReq){
        modelUserReq.setmApi(4005);
        modelUserReq.execute(modelUserReq);
    }
    /**
     * 当前用户的auth_ticket，须已登录
     */
    public String getAuthTicket() {
        return getCurrentUser().getAuthTicket();
    }

    /**
     * 当前用户的id，须已登录
     */
    public int getUserId() {
        return getCurrentUser().getUserId();
    }

    /**
     * 修改昵称
     */
    public void changeNickname(ModelUserReq modelUserReq) {
        modelUserReq.setmApi(2022);
        modelUserReq.execute(modelUserReq);
    }

    /**
     * 获取用户等级，结果（ModelLevel）发给mHandler
     */
    public void getUserLevel(Handler mHandler) {
        ModelUserReq modelUserReq = new ModelUserReq();
        modelUserReq.setmHandler(mHandler);
        modelUserReq.setmApi(2023);
        modelUserReq.execute(modelUserReq);
    }

    public void getIdentifyInfo(final Handler mHandler) {
        ModelUserReq modelUserReq = new ModelUserReq();
        // This is the only request here that turns error toasts off, so failures are left to
        // mHandler alone.
        modelUserReq.setErrorToastOpen(false);
        modelUserReq.setmHandler(mHandler);
        modelUserReq.setmApi(2021);
        modelUserReq.execute(modelUserReq);
    }

}
