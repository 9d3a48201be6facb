/*
 * Serializable record of one answer: who created it, which record it belongs to, the user name,
 * the replyer's ID and name, and the answer text. Every field is a String stored as given, with no
 * validation, so null passes through unchanged.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class LogAnswerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String createUserId;
    private String recordId;
    private String userName;
    private String replyerId;
    private String replyer;
    private String answerContent;

    public String getCreateUserId() {
        return createUserId;
    }

    /**
     * The parameter name is all lower case, but the setter still assigns createUserId, the same
     * field the getter reads.
     */
    public void setCreateUserId(String createuserid) {
        this.createUserId = createuserid;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String RecordID) {
        this.recordId = RecordID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyerId() {
        return replyerId;
    }

    public void setReplyerId(String replyerId) {
        this.replyerId = replyerId;
    }

    public String getReplyer() {
        return replyer;
    }

    public void setReplyer(String replyer) {
        this.replyer = replyer;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
}
