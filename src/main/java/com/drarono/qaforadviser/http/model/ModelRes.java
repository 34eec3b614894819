package com.drarono.qaforadviser.http.model;

/**
 * 请求结果，作为msg.obj发给Handler。
 * status is the server's status from the reply (0 = success). It stays -1 when there is none: no
 * network, an HTTP failure, or an annotation-driven request (ModelReqBase does not set it).
 */
public class ModelRes {

    private int api;
    private boolean success;
    private int status = -1;
    private String errorMsg;
    private Object obj;
    private String json;
    private int progress;

    public int getApi() {
        return api;
    }

    public void setApi(int api) {
        this.api = api;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
