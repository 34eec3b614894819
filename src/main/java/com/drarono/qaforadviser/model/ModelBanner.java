/*
 * Read-only holder: it has no setters, so values come only from Gson, filled from reply keys of
 * the same names.
 */
package com.drarono.qaforadviser.model;

/**
 * 发现页广告：标题、图片地址、点击打开的网页
 */
public class ModelBanner extends ModelBase {

    private String Title;

    private String ImgUrl;

    private String LinkUrl;

    public String getTitle() {
        return Title;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }
}
