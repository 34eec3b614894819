/*
 * Plain holder with a getter and setter per field; as a ModelBase it is Serializable and also
 * carries the inherited Id, which nothing here sets.
 */
package com.drarono.qaforadviser.model;

/**
 * 本地应用信息（不来自服务器）：推送的device_token和软件版本
 */
public class ModelAppInfo extends ModelBase {

    private String device_token;
    /**
     * Filled from the package's versionName by Config.getAppInfo.
     */
    private String app_ver;

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }
}
