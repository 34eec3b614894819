/*
 * Interface constants, implicitly public static final: a DEBUG flag set to false and the app's
 * name string.
 */
package com.drarono.qaforadviser.common.interfaces;

public interface Finals {

    public boolean DEBUG = false;

    /**
     * 软件名称
     */
    public String SOFTNAME = "qaforadviser";
}
