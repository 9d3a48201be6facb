/*
 * Pairs a filing ID and a photo ID with a decoded Android Bitmap. Only the two ints travel through
 * Java serialization.
 */
package com.tortenia.ibosshj.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ReportdetailImgInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int filingID;//报备ID
    /**
     * Marked transient, so a deserialized copy has imgbt null and the image must be decoded or
     * loaded again.
     */
    private transient Bitmap imgbt;
    private int photoID;

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public int getFilingID() {
        return filingID;
    }

    public void setFilingID(int filingID) {
        this.filingID = filingID;
    }

    public Bitmap getImgbt() {
        return imgbt;
    }

    public void setImgbt(Bitmap imgbt) {
        this.imgbt = imgbt;
    }

}
