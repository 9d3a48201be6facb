/*
 * Serializable view of one record with its status, source, location, value flag and creation time,
 * the comment and checker details, and lists of answers, sound paths and image paths, plus a
 * ModeInfo analysis object. Identity rests on recordId alone: equals and hashCode both use it, so
 * two instances with the same recordId but different content count as one in a HashSet or as one
 * key in a HashMap. Lists and the ModeInfo are stored by reference. Every value is null until set,
 * except logReadFlag, which starts at 0.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;
import java.util.List;

public class LogReadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * commentUserCode is separate from commentUserId below. Each has its own accessors, and
     * nothing here links their values.
     */
    private String commentUserCode;

    public String getCommentUserCode() {
        return commentUserCode;
    }

    public void setCommentUserCode(String commentUserCode) {
        this.commentUserCode = commentUserCode;
    }

    private String userName;
    private String recordId;
    private String recordStatus;
    private String recordSource;
    private String recordLocation;
    private String valueFlag;
    private String createTime;
    /**
     * A single String held alongside the imageList list. Nothing here keeps the two in step.
     */
    private String imgPathArray;
    private String logSearchFlag;
    private List<LogAnswerInfo> logAnswerList;
    private int logReadFlag;
    private String commentInfo;// 备注信息
    private String checker;// 审核信息
    private ModeInfo model;// 分析数据
    private List<SoundPath> soundList;// 录音数据
    private List<ImagePath> imageList;// 图片数据
    private String commentTime;
    private String commentUserId;
    private String remarks;

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public ModeInfo getModel() {
        return model;
    }

    public void setModel(ModeInfo model) {
        this.model = model;
    }

    public List<LogAnswerInfo> getLogAnswerList() {
        return logAnswerList;
    }

    public void setLogAnswerList(List<LogAnswerInfo> logAnswerList) {
        this.logAnswerList = logAnswerList;
    }

    public String getLogSearchFlag() {
        return logSearchFlag;
    }

    public void setLogSearchFlag(String logSearchFlag) {
        this.logSearchFlag = logSearchFlag;
    }

    public int getLogReadFlag() {
        return logReadFlag;
    }

    public void setLogReadFlag(int logReadFlag) {
        this.logReadFlag = logReadFlag;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getImgPathArray() {
        return imgPathArray;
    }

    public void setImgPathArray(String imgPathArray) {
        this.imgPathArray = imgPathArray;
    }

    public List<SoundPath> getSoundList() {
        return soundList;
    }

    public void setSoundList(List<SoundPath> soundList) {
        this.soundList = soundList;
    }

    public List<ImagePath> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImagePath> imageList) {
        this.imageList = imageList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getRecordSource() {
        return recordSource;
    }

    public void setRecordSource(String recordSource) {
        this.recordSource = recordSource;
    }

    public String getRecordLocation() {
        return recordLocation;
    }

    public void setRecordLocation(String recordLocation) {
        this.recordLocation = recordLocation;
    }

    public String getValueFlag() {
        return valueFlag;
    }

    public void setValueFlag(String valueFlag) {
        this.valueFlag = valueFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Two instances are equal when their recordId strings are equal; no other field is compared. A
     * null argument or an object of another type gives false. A null recordId equals only another
     * null recordId.
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test also keeps the cast below from throwing. An instance of a subclass
        // passes it and is then compared by recordId as well.
        if (!(o instanceof LogReadInfo)) {
            return false;
        }
        LogReadInfo contact = (LogReadInfo) o;
        // Checking this.recordId for null first avoids calling equals on null. For "12" against
        // "12" the String equals call gives true, and for "12" against null it gives false.
        if (this.recordId == null ? contact.recordId == null : this.recordId.equals(contact.recordId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hashes recordId alone, the same field that equals compares, so equal objects always get
     * equal hash codes, and a null recordId hashes to 0. If recordId changes while the object sits
     * in a hash-based collection, the object stays in its old bucket and later lookups miss it.
     */
    @Override
    public int hashCode() {
        return recordId == null ? 0 : recordId.hashCode();
    }
}
