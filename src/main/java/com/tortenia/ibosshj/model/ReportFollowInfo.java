/*
 * Represents one follow-up entry on a filing, linked by FilingID and identified by FollowID. Each
 * chosen option is kept twice, as display text and as an int Id, with the two set independently.
 * Image and sound attachments ride along as lists held by reference, and canRemove is a plain
 * flag. There is no logic beyond storing and returning values.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;
import java.util.List;

public class ReportFollowInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The capitalised field names differ from the setter parameters only in case. Java is case
     * sensitive, so setFilingID can assign FilingID = filingID without this.
     */
    private int FilingID;             //登记主键id
    private int FollowID;             //跟进id
    private String followcontent;     //跟进内容
    private String followperson;      //联系人
    private String followprogress;    //客户进度
    private String followtime;        //联系时长
    private String followstate;       //客户状态
    /**
     * The list is stored and returned by reference, not copied, so edits a caller makes to it show
     * through getImageList. It stays null until set.
     */
    private List<ImagePath> imageList;
    private List<SoundPath> soundList;
    private String remarks;//备注
    /**
     * Each Id defaults to 0 when never set, and no method checks that it matches its text field,
     * e.g. followcontent.
     */
    private int followcontentid; //联系内容ID
    private int followpersonid; //联系人ID
    private int followprogressid; //客户进度ID
    private int followtimeid; //联系时长ID
    private int followstateid; //客户状态ID
    /**
     * A primitive, so it reads false until setCanRemove is called.
     */
    private boolean canRemove;
    public ReportFollowInfo() {
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<ImagePath> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's list instance. Passing null clears it, and a later getImageList returns
     * null rather than an empty list.
     */
    public void setImageList(List<ImagePath> imageList) {
        this.imageList = imageList;
    }

    public List<SoundPath> getSoundList() {
        return soundList;
    }

    public void setSoundList(List<SoundPath> soundList) {
        this.soundList = soundList;
    }

    public int getFilingID() {
        return FilingID;
    }

    public void setFilingID(int filingID) {
        FilingID = filingID;
    }

    public int getFollowID() {
        return FollowID;
    }

    public void setFollowID(int followID) {
        FollowID = followID;
    }

    public String getFollowperson() {
        return followperson;
    }

    public void setFollowperson(String followperson) {
        this.followperson = followperson;
    }

    public String getFollowprogress() {
        return followprogress;
    }

    public void setFollowprogress(String followprogress) {
        this.followprogress = followprogress;
    }

    public String getFollowtime() {
        return followtime;
    }

    public void setFollowtime(String followtime) {
        this.followtime = followtime;
    }

    public String getFollowstate() {
        return followstate;
    }

    public void setFollowstate(String followstate) {
        this.followstate = followstate;
    }

    public String getFollowcontent() {
        return followcontent;
    }

    public void setFollowcontent(String followcontent) {
        this.followcontent = followcontent;
    }

    public int getFollowpersonid() {
        return followpersonid;
    }

    public void setFollowpersonid(int followpersonid) {
        this.followpersonid = followpersonid;
    }

    public int getFollowprogressid() {
        return followprogressid;
    }

    public void setFollowprogressid(int followprogressid) {
        this.followprogressid = followprogressid;
    }

    public int getFollowtimeid() {
        return followtimeid;
    }

    public void setFollowtimeid(int followtimeid) {
        this.followtimeid = followtimeid;
    }

    public int getFollowstateid() {
        return followstateid;
    }

    public void setFollowstateid(int followstateid) {
        this.followstateid = followstateid;
    }

    public int getFollowcontentid() {
        return followcontentid;
    }

    public void setFollowcontentid(int followcontentid) {
        this.followcontentid = followcontentid;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    /**
     * The boxed Boolean parameter is auto-unboxed into the primitive field, so setCanRemove(null)
     * throws NullPointerException while true and false are stored as given.
     */
    public void setCanRemove(Boolean canRemove) {
        this.canRemove = canRemove;
    }
}
