/*
 * Grid item record with two construction modes: either only an effect thumbnail, or a thumbnail id
 * together with a frame id.
 */
package com.melbera.autocutout.Model;

public class FrameModelGrid {

    private int thumbId, effect_thumb;
    public int getEffect_thumb() {
        return effect_thumb;
    }

    public void setEffect_thumb(int effect_thumb) {
        this.effect_thumb = effect_thumb;
    }

    /**
     * With this constructor `thumbId` and `FrmId` stay 0, so `getThumbId` and `getFrmId` return 0.
     */
    public FrameModelGrid(int effect_thumb) {
        this.effect_thumb = effect_thumb;
    }
    private int FrmId;
    private int effectId, Img1, Img2;

    /**
     * Stores thumbId. effect_thumb stays 0.
     */
    public FrameModelGrid(int thumbId, int FrmId) {
        this.thumbId = thumbId;
        this.FrmId = FrmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return FrmId;
    }
}
