/*
 * Lets a model supply the name of the group it belongs to.
 */
package com.drarono.qaforadviser.model;

public interface ModelGroupable {
    public String getGroupName();
}
