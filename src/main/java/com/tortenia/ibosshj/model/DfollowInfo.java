/*
 * Carries one follow-up record as a serializable bean: integer IDs and codes, their display names
 * as separate strings, free-text remarks, a date string, and lists of image and sound attachments.
 * Every accessor only stores or returns its field. A code such as followStatus and its name
 * followStatusName are therefore never kept in step by this class.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;
import java.util.List;

/**
 * 报装跟进记录
 * 
 *
 */
public class DfollowInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Each of these int fields defaults to 0 when never set.
     */
    private int decorationProcess, followStatus,
        followID, filingID, dfFlag, follower;
    private String decorationProcessName, followDate, followRemarks,
        followStatusName, followerName;
    /**
     * Both lists start as null, not empty, so callers that iterate them must check for null first.
     */
    private List<ImagePath> imageList;
    /**
     * Image data is also held as a single string here, separate from imageList. Setting one does
     * not update the other.
     */
    private String imgPathArray;
    private List<SoundPath> soundList;

    public int getDfFlag() {
        return dfFlag;
    }

    public void setDfFlag(int dfFlag) {
        this.dfFlag = dfFlag;
    }

    public String getImgPathArray() {
        return imgPathArray;
    }

    public void setImgPathArray(String imgPathArray) {
        this.imgPathArray = imgPathArray;
    }

    public int getDecorationProcess() {
        return decorationProcess;
    }

    public void setDecorationProcess(int decorationProcess) {
        this.decorationProcess = decorationProcess;
    }

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public String getFollowRemarks() {
        return followRemarks;
    }

    public void setFollowRemarks(String followRemarks) {
        this.followRemarks = followRemarks;
    }

    public int getFilingID() {
        return filingID;
    }

    public void setFilingID(int filingID) {
        this.filingID = filingID;
    }

    public String getFollowStatusName() {
        return followStatusName;
    }

    public void setFollowStatusName(String followStatusName) {
        this.followStatusName = followStatusName;
    }

    public String getDecorationProcessName() {
        return decorationProcessName;
    }

    public void setDecorationProcessName(String decorationProcessName) {
        this.decorationProcessName = decorationProcessName;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getFollowID() {
        return followID;
    }

    public void setFollowID(int followID) {
        this.followID = followID;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public String getFollowerName() {
        return followerName;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public List<ImagePath> getImageList() {
        return imageList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getImageList.
     */
    public void setImageList(List<ImagePath> imageList) {
        this.imageList = imageList;
    }

    public List<SoundPath> getSoundList() {
        return soundList;
    }

    /**
     * Same as setImageList: the reference is kept as given, and null is accepted.
     */
    public void setSoundList(List<SoundPath> soundList) {
        this.soundList = soundList;
    }

}
