/*
 * Sends requests through one shared asynchronous HTTP client. Each method builds the address from
 * the current server address and the api number, wraps the parameter map, and passes the reply to
 * the given handler.
 */
package com.drarono.qaforadviser.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarono.qaforadviser.Config;
import com.drarono.qaforadviser.common.constans.SP;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 网络请求入口：每个接口号对应地址 服务器地址 + "/api/" + 接口号
 */
public class API {

    /**
     * One client serves every call, so its settings apply to all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 接口地址
     */
    public static String getUrl(int api) {
        // The server address is read on each call, so a changed setting takes effect on the next
        // request. For api 1104 the path ends in /api/1104.
        return Config.getServerUrl() + "/api/" + api;
    }

    /**
     * GET请求，参数放在查询串中。The third argument is kept for the callers' signature; every caller
     * passes false and it changes nothing.
     */
    public static void Get(int api, HashMap<String, String> params, boolean unused, AsyncHttpResponseHandler handler) {
        client.get(getUrl(api), new RequestParams(params), handler);
    }

    /**
     * POST请求，参数以表单形式发送
     */
    public static void Post(int api, HashMap<String, String> params, AsyncHttpResponseHandler handler) {
        client.post(getUrl(api), new RequestParams(params), handler);
    }

    /**
     * 上传文件：multipart POST，文件放在字段"file"，其余参数作为普通字段
     */
    public static void Upload(int api, HashMap<String, String> params, File file, AsyncHttpResponseHandler handler) throws FileNotFoundException {
        RequestParams requestParams = new RequestParams(params);
        // put throws FileNotFoundException for a missing file, and Upload passes that to its
        // caller before any request is sent.
        requestParams.put(SP.FILE, file);
        client.post(getUrl(api), requestParams, handler);
    }
}
