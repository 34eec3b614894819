package com.drarono.qaforadviser.model;

import java.io.Serializable;

/**
 * 所有数据模型的父类。Id is read by Gson from the JSON key "Id".
 */
public class ModelBase implements Serializable {

    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
