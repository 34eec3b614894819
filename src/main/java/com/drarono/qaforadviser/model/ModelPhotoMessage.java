/*
 * Tracks one photo being edited: its original path, a modified path, a remote URL, its position in
 * a list and a rotation angle in degrees.
 */
package com.drarono.qaforadviser.model;

public class ModelPhotoMessage {
    private String originalPath;//原始路径
    private String modifiedPath;//修改后的路径
    private String remoteUrl;//网络路径
    private int index;//在集合中的index


    private int angle;


    public ModelPhotoMessage(String originalPath) {
        this.originalPath = originalPath;
        // modifiedPath starts empty rather than null, so callers can test it with isEmpty, while
        // remoteUrl stays null until set.
        this.modifiedPath="";
    }

    public String getModifiedPath() {
        return modifiedPath;
    }

    public void setModifiedPath(String modifiedPath) {
        this.modifiedPath = modifiedPath;
    }
    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * Resets the angle to 0 if it is already 360 or more, then adds degrees; for example, 270 plus
     * 90 gives 360, and the next 90 gives 90.
     */
    public void setRotateAngle(int degrees) {
        if (this.angle>=360){
            this.angle=0;
        }
        this.angle += degrees;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
