package com.drarono.qaforadviser.util.tools;

/**
 * 字符串处理：截断显示名、过滤正文中的链接、替换图片地址中的{width}
 */
public class StringFilter {

    /** Width the brand logos are requested at. */
    private static final int BRAND_IMAGE_WIDTH = 100;

    /**
     * Cuts the text to at most maxWidth display units, counting a non-ASCII character as 2 and an
     * ASCII one as 1, and appends "..." when it was cut. null gives "".
     */
    public static String substring(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) < 128 ? 1 : 2;
            if (width > maxWidth) {
                return text.substring(0, i) + "...";
            }
        }
        return text;
    }

    /**
     * 去掉正文中的http/https链接。null gives "".
     */
    public static String UrlFilter(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("(?i)https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", "");
    }

    /**
     * 把地址中的{width}换成给定宽度；null stays null.
     */
    public static String imageUrlFilter(String url, int width) {
        if (url == null) {
            return null;
        }
        return url.replace("{width}", String.valueOf(width));
    }

    /**
     * 品牌图片地址，{width}换成品牌图宽度
     */
    public static String filterBrandImage(String url) {
        return imageUrlFilter(url, BRAND_IMAGE_WIDTH);
    }
}
