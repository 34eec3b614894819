/*
 * Built in code through setters rather than parsed. Name and isSelected have no getters; only
 * MasterId can be read back.
 */
package com.drarono.qaforadviser.model;

/**
 * 本地记录的已选品牌（不来自服务器）
 */
public class ModelSelectCarName extends ModelBase {

    private String Name;
    /**
     * Kept as text; callers parse it as an int.
     */
    private String MasterId;
    private boolean isSelected;

    public void setName(String name) {
        Name = name;
    }

    public String getMasterId() {
        return MasterId;
    }

    public void setMasterId(String masterId) {
        MasterId = masterId;
    }

    /**
     * Lower-case "is" in the name, so a lookup for setIsSelected will not find this setter.
     */
    public void setisSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
