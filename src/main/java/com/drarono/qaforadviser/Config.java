package com.drarono.qaforadviser;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.drarono.qaforadviser.common.constans.SP;
import com.drarono.qaforadviser.http.ACache;
import com.drarono.qaforadviser.model.ModelAppInfo;

/**
 * 全局配置：日志开关、服务器地址、应用信息
 */
public class Config {

    /**
     * 是否打印日志
     */
    public static final boolean SHOW_LOG_PRINT = false;

    /**
     * 是否以Toast显示调试信息
     */
    public static final boolean SHOW_LOG_TOAST = false;

    /**
     * WeChat app id and official account name. The real values belong to the publisher's WeChat
     * accounts and are not known here, so they stay empty.
     */
    public static final String WEIXIN_KEY = "";
    public static final String WEIXIN_GONGZHONGHAO = "";

    /**
     * The system property that, when set, overrides the server address from the resources.
     */
    public static final String SERVER_PROPERTY = "qaforadviser.server";

    private static Gson gson = new Gson();

    /**
     * 服务器地址：系统属性qaforadviser.server优先，否则取设置项R.string.server_url
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.length() == 0) {
            url = ApplicationQaForAdviser.getInstance().getString(R.string.server_url);
        }
        return url;
    }

    /**
     * Reads the saved app info, or a new one when none is saved. app_ver is always refreshed from
     * the package's versionName.
     */
    public static ModelAppInfo getAppInfo() {
        ModelAppInfo appInfo = null;
        String json = ACache.get(ApplicationQaForAdviser.getInstance()).getAsString(SP.APP_INFO);
        if (json != null) {
            appInfo = gson.fromJson(json, ModelAppInfo.class);
        }
        if (appInfo == null) {
            appInfo = new ModelAppInfo();
        }
        appInfo.setApp_ver(getVersionName());
        return appInfo;
    }

    /**
     * 保存应用信息
     */
    public static void saveAppInfo(ModelAppInfo appInfo) {
        ACache.get(ApplicationQaForAdviser.getInstance()).put(SP.APP_INFO, gson.toJson(appInfo, ModelAppInfo.class));
    }

    private static String getVersionName() {
        ApplicationQaForAdviser app = ApplicationQaForAdviser.getInstance();
        String versionName = null;
        try {
            versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Requests call toString() on app_ver, so it must never be null.
        return versionName == null ? "" : versionName;
    }
}
