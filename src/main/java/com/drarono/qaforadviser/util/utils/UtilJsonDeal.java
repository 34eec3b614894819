/*
 * Pulls fields out of server JSON replies, turns JSON into model objects, and keeps city and brand
 * lists in a shared ACache. Replies are read as one object with status, message and result keys.
 * The get helpers parse the whole string with org.json on each call, catch JSONException and
 * return a fallback such as "", -1, false or null. parser converts with Gson and also builds the
 * shared gson field, which addCitys and addBrands use when writing, so parser must have run before
 * either of them. Cached lists are parsed again through parser on every read.
 */
package com.drarono.qaforadviser.util.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.http.ACache;
import com.drarono.qaforadviser.http.StringConverter;
import com.drarono.qaforadviser.model.ModelCity;
import com.drarono.qaforadviser.model.ModelMasterList;
import com.drarono.qaforadviser.util.tools.Judge;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用以各种json格式转换
 */
public class UtilJsonDeal {

    /**
     * Shared builder. parser registers StringConverter for String on it at every call before
     * building gson, so every Gson made here uses that converter for String fields.
     */
    public static GsonBuilder gb = new GsonBuilder();
    //gson
    public static Gson gson;
    //缓存
    public static ACache cache = ACache.get(ApplicationQaForAdviser.getInstance());

    /**
     * Top-level keys of a server reply. status is read by getStatus, message by getErrorMsg, and
     * result is the payload that getJsonObj and getJsonArray descend into.
     */
    public static final String RESULT = "result";/*返回结果*/
    public static final String STATUS = "status";/*请求结果*/
    public static final String MSG = "message";/*失败信息*/

    public UtilJsonDeal() {
    }


    /**
     * 获取错误信息
     *
     * @param str
     * @return
     */
    public static String getErrorMsg(String str) {
        String msg = null;
        try {
            // Only a string that Judge.IsEffectiveCollection accepts is parsed; otherwise msg
            // stays null. A parsed reply with no message key yields "" from optString, so callers
            // may get either null or empty.
            if (Judge.IsEffectiveCollection(str)) {
                JSONObject jsonObject = new JSONObject(str);
                msg = jsonObject.optString(MSG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 从json中获取一个指定名称的jsonobj对象
     *
     * @param str
     * @param objName
     * @return
     */
    public static String getJsonObj(String str, String objName) {

        JSONObject jsonObject = null;
        try {
            if (Judge.IsEffectiveCollection(str)) {

                jsonObject = new JSONObject(str);
                //获取result
                jsonObject = jsonObject.getJSONObject(RESULT);

                // jsonObject is reassigned only when a step succeeds, so a failure returns the
                // last object reached. A missing result returns the whole reply, and a missing
                // objName returns the result object. "" comes back only when str is rejected or is
                // not valid JSON. For example, {"result":{"user":{"id":1}}} with "user" gives
                // {"id":1}, and with an empty objName it gives the result object.
                if (!"".equals(objName)) {
                    jsonObject = jsonObject.getJSONObject(objName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject == null ? "" : jsonObject.toString();
    }


    /**
     * 获取服务器返回请求状态，获取不到时返回-1
     *
     * @param str
     * @return
     */
    public static int getStatus(String str) {
        int status = -1;
        try {
            if (Judge.IsEffectiveCollection(str)) {
                JSONObject jsonObject = new JSONObject(str);
                // The has check makes a missing status give -1. optInt alone would give 0 for a
                // missing key, and it still gives 0 for a present value that is not a number.
                if (jsonObject.has(STATUS))
                    status = jsonObject.optInt(STATUS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * json转成实体对象
     *
     * @param rslt
     * @param t
     * @return
     */
    public static Object parser(final String rslt, Class<?> t) {
        // Registers the converter and rebuilds the shared gson on every call. addCitys and
        // addBrands depend on this having happened at least once.
        gb.registerTypeAdapter(String.class, new StringConverter());
        gson = gb.create();
        JsonParser parser = new JsonParser();//创建Json解析器
        List<Object> list = new ArrayList<>();
        // Returns either this list or a single t, so callers must know which shape to cast to, as
        // getCitys does with List<ModelCity>. For example, "[{...},{...}]" with ModelCity gives a
        // list of two, and "{...}" gives one ModelCity.
        Object node = list;
        if (rslt.startsWith("[")) {
            // An empty array gives an empty list; an empty array inside an element is parsed as usual.
            if (!rslt.equals("[]") && !rslt.equals(null)) {
                // Each array element is converted on its own with gson.fromJson(obj, t), so
                // elements keep their order in the list.
                JsonArray Jarray = parser.parse(rslt).getAsJsonArray();
                for (JsonElement obj : Jarray) {
                    list.add(gson.fromJson(obj, t));
                }
            }
        } else {
            node = gson.fromJson(rslt, t);
        }
        return node;
    }


    /**
     * 从返回json中获取一个数组
     *
     * @param str
     * @param arrayName
     * @return
     */
    public static String getJsonArray(String str, String arrayName) {
        String result = "";
        try {
            if (Judge.IsEffectiveCollection(str)) {
                JSONObject jsonObject = new JSONObject(str);
                // Requires result to be an object that holds an array under arrayName. For
                // example, {"result":{"list":[1,2]}} with "list" gives "[1,2]". If any level is
                // missing or has the wrong type, the method returns "".
                JSONObject resultObj = jsonObject.getJSONObject(RESULT);
                JSONArray array = resultObj.getJSONArray(arrayName);
                result = array.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 从返回json中获取一个数组
     *
     * @param str
     * @return
     */
    public static String getJsonArray(String str) {
        String result = "";
        try {
            if (Judge.IsEffectiveCollection(str)) {
                JSONObject jsonObject = new JSONObject(str);
                // Here result itself must be an array, as in {"result":[...]}. A result that is an
                // object gives "".
                JSONArray array = jsonObject.getJSONArray(RESULT);
                result = array.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 从返回json中获取一个Boolean参数
     *
     * @param str
     * @param reaultName
     * @return
     */
    public static boolean getResultBoolean(String str, String reaultName) {
        boolean result = false;
        try {
            if (Judge.IsEffectiveCollection(str)) {
                JSONObject jsonObject = new JSONObject(str);
                // Reads a top-level key, not one inside result. A missing key gives false, the
                // same as rejected or unparsable input.
                result = jsonObject.optBoolean(reaultName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从返回json中获取一个int参数
     *
     * @param str
     * @param reaultName
     * @return
     */
    public static int getResultInt(String str, String reaultName) {
        // Returns -1 only when the string is rejected or cannot be parsed. A parsed reply without
        // the key gives 0 from optInt.
        int result = -1;
        try {
            if (Judge.IsEffectiveCollection(str)) {
                JSONObject jsonObject = new JSONObject(str);
                result = jsonObject.optInt(reaultName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取返回json中的参数值
     *
     * @param str
     * @param reaultName
     * @return
     */
    public static String getResult(String str, String reaultName) {
        String result = "";
        try {
            if (Judge.IsEffectiveCollection(str)) {
                JSONObject jsonObject = new JSONObject(str);
                // Reads a top-level key. A missing key gives "" from optString, so "" covers both
                // a missing key and bad input.
                result = jsonObject.optString(reaultName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过asset获取assets目录下的json文件
     *
     * @param name
     * @return
     */
    public static String getLocalJson(String name) {
        String json = null;

        // Opens the named asset, reads it into a buffer sized by available() with a single read,
        // and decodes the bytes as UTF-8. Any IOException, such as a missing file, leaves json
        // null.
        try {
            //打开文件
            InputStream is = ApplicationQaForAdviser
                    .getInstance().getAssets().open(name);

            //创建文件大小的零时字节数组
            byte[] buffer = new byte[is.available()];

            //将文件流读成字节
            is.read(buffer);

            //将字节转换成字符串
            json = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }


    public static List<ModelCity> getCitys(int parentId) {
        List<ModelCity> tempList = new ArrayList<>();
        List<ModelCity> cityList = new ArrayList<>();
        // The cache is read twice, once to test and once to parse, and the full city array is
        // parsed again on every call.
        if (Judge.IsEffectiveCollection(cache.getAsJSONArray("city_info"))) {
            cityList = (List<ModelCity>) parser(cache.getAsJSONArray("city_info").toString(), ModelCity.class);
            tempList.clear();
            // Keeps only the cities whose parent id equals parentId. For example, parentId 5 keeps
            // the entries with getParentId() == 5. With no cached list the result is empty.
            for (ModelCity c : cityList) {
                if (c.getParentId() == parentId) {
                    tempList.add(c);
                }
            }
        }

        return tempList;
    }

    public static void addCitys(Object o) {
        List<ModelCity> tempList = new ArrayList<>();
        // tempList becomes the caller's own list, so the clear below empties the list that was
        // passed in.
        tempList = (List<ModelCity>) o;
        List<ModelCity> cityList = new ArrayList<>();
        if (Judge.IsEffectiveCollection(cache.getAsJSONArray("city_info"))) {
            cityList = (List<ModelCity>) parser(cache.getAsJSONArray("city_info").toString(), ModelCity.class);
        }

        cityList.addAll(tempList);
        tempList.clear();
        // Duplicates are dropped as ModelCity's equals and hashCode decide. The HashSet does not
        // keep the merged order, so the cached order can differ from the insertion order.
        Set<ModelCity> set = new HashSet<>(cityList);//进行list去重

        List<ModelCity> temp = new ArrayList<ModelCity>(set);


        // Removes the entry and then writes the merged list. gson must already exist, but this
        // method calls parser only when a cached city list was present.
        cache.remove("city_info");
        //缓存10天
        cache.put("city_info", gson.toJson(temp), 864000);
    }

    public static List<ModelMasterList> getBrands() {
        List<ModelMasterList> brands = new ArrayList<>();
        if (Judge.IsEffectiveCollection(cache.getAsJSONArray("brand_info"))) {
            // Same pattern as getCitys: the list is empty when nothing is cached, and it is
            // otherwise parsed from the cache on each call.
            brands = (List<ModelMasterList>) parser(cache.getAsJSONArray("brand_info").toString(), ModelMasterList.class);
        }

        return brands;
    }

    public static void addBrands(List<ModelMasterList> brands) {
        // Replaces instead of merging, so the given list becomes the whole cached brand list. It
        // uses the shared gson, so parser must have run at least once before this call.
        cache.remove("brand_info");
        //缓存10天
        cache.put("brand_info", gson.toJson(brands), 864000);
    }
}
