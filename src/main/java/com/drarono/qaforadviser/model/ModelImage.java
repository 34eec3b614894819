/*
 * Holds one image record whose index id, name, URLs, group id, file paths and serie value are all
 * strings, and it is Serializable so the whole object can pass through Java serialization. The
 * string constants give a table name and one key per field for callers to use when storing or
 * looking up these values; this class never reads them itself.
 */
package com.drarono.qaforadviser.model;

import java.io.Serializable;

public class ModelImage implements Serializable {

    private String indexId;
    private String name;
    private String url;
    private String groupid;
    private String filepath;
    private String serie;
    private String allurl;
    private String fileallpath;


    public static final String TABLE_NAME = "image";

    public static final String INDEX = "indexid";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String GROUP = "groupid";
    public static final String FILEPATH = "filePath";
    public static final String SERIE = "serie";
    public static final String ALLURL = "allurl";
    /**
     * FILETYPE holds the key for fileallpath, not a file type; the keys have their own spelling
     * and case, so use the constants rather than retyping the strings.
     */
    public static final String FILETYPE = "fileallPath";

    /**
     * getId and setId read and write indexId, the field that pairs with the INDEX key, so the
     * accessor name differs from the field name.
     */
    public String getId() {
        return indexId;
    }

    public void setId(String id) {
        this.indexId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getAllurl() {
        return allurl;
    }

    public void setAllurl(String allurl) {
        this.allurl = allurl;
    }

    public String getFileallpath() {
        return fileallpath;
    }

    public void setFileallpath(String fileallpath) {
        this.fileallpath = fileallpath;
    }
}
