package com.drarono.qaforadviser.http.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * json数据解析辅助注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface MetaJson {

    /**
     * 解析的结果类型
     */
    Class clazz() default Object.class;

    /**
     * 是否为简单json,如果是简单的json,返回的是json字符串，需要根据此字段判断是否需要进行解析，默认 为非简单json
     */
    boolean isSimple() default false;

    /**
     * 是否为数组， 默认为true
     */
    boolean isArray() default true;

    /**
     * json名称
     */
    String jsonName() default "";

    /**
     * 是否需要进度
     */
    boolean needProgress() default false;

}
