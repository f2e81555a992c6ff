/*
 * Plain mutable record for a frame entry, holding a thumbnail id, a frame id and optional effect
 * and image ids.
 */
package com.melbera.autocutout.Model;

public class FrameModel {

    private int thumbId;
    private int frameID, image1, image2;
    private int effectId;

    /**
     * The effect id and both image ids stay 0 until their setters are called.
     */
    public FrameModel(int thumbId, int frameID) {
        this.thumbId = thumbId;
        this.frameID=frameID;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    public int getFrameID() {
        return frameID;
    }

    public void setFrameID(int frameID) {
        this.frameID = frameID;
    }

    public int getImage1() {
        return image1;
    }

    public void setImage1(int image1) {
        this.image1 = image1;
    }

    public int getImage2() {
        return image2;
    }

    public void setImage2(int image2) {
        this.image2 = image2;
    }
}
