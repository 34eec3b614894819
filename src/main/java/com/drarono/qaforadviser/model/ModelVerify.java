/*
 * Getter-only holder filled by Gson; VerifyImage is null when the reply has no such key.
 */
package com.drarono.qaforadviser.model;

/**
 * 验证码：VerifyId随后与用户输入的验证码一起提交；图片验证码另有图片地址VerifyImage
 */
public class ModelVerify extends ModelBase {

    private String VerifyId;
    private String VerifyImage;

    public String getVerifyId() {
        return VerifyId;
    }

    public String getVerifyImage() {
        return VerifyImage;
    }
}
