/*
 * Gson fills Key and Value from keys of the same name; a list of these is the result of api 2019.
 */
package com.drarono.qaforadviser.model;

/**
 * 职业：Key提交给服务器，Value用于显示
 */
public class ModelJob extends ModelBase {

    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }
}
