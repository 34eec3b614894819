package com.drarono.qaforadviser.http.meta;

import com.drarono.qaforadviser.http.model.ModelReqBase;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对应接口地址号以及请求方式,该注解必须添加
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface MetaRequest {

	/**
	 * 接口号
	 */
	int api();

	/**
	 * 请求类型
	 */
	ModelReqBase.method method() default ModelReqBase.method.GET;

    /**
     * 是否需要图片上传
     */
    boolean isUpload() default false;

    /**
     * 错误信息是否需要提示
     */
    boolean errorToastOpen() default true;

}
