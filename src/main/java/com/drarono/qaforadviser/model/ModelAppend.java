/*
 * Holds one appended follow-up, its text and its creation time as a string, both set and read
 * through plain accessors with no checks.
 */
package com.drarono.qaforadviser.model;

public class ModelAppend extends ModelBase {
    private String AppendContent;
    private String CreateTime;

    public String getAppendContent() {
        return AppendContent;
    }

    public void setAppendContent(String appendContent) {
        AppendContent = appendContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
