/*
 * Contract for any work that can be stopped through a single cancel() call.
 */
package com.drarono.qaforadviser.common.interfaces;

/**
 * 可取消的
 */
public interface Cancelable {
    public void cancel();
}
