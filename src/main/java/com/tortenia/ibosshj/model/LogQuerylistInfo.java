/*
 * Serializable row of record data: source, ID, status, content, location, a value flag and
 * creation time, plus a name, a state, a second time String and a separate int ID. Several pairs
 * are distinct fields with their own accessors: RecordID and ID, CreateTime and time, and
 * RecordSource and RecordSourch. Each accessor reads and writes only its own field. The int fields
 * read 0 until set, and the String fields read null.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class LogQuerylistInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String RecordSource;
    /**
     * Reads 0 until setRecordID is called, so an ID of 0 cannot be told apart from one that was
     * never set.
     */
    private int RecordID;
    private String RecordStatus;
    private String RecordSourch;
    private String name;
    private String RecordContent;
    private String RecordLocation;
    /**
     * Held as an int that defaults to 0, while LogReadInfo keeps its valueFlag as a String, so
     * copying a value between the two needs a conversion.
     */
    private int ValueFlag;
    private String CreateTime;
    private String state;

    public String getRecordSource() {
        return this.RecordSource;
    }

    public void setRecordSource(String str) {
        this.RecordSource = str;
    }

    public int getRecordID() {
        return this.RecordID;
    }

    public void setRecordID(int i) {
        this.RecordID = i;
    }

    public String getRecordStatus() {
        return this.RecordStatus;
    }

    public void setRecordStatus(String str) {
        this.RecordStatus = str;
    }

    public String getRecordSourch() {
        return this.RecordSourch;
    }

    public void setRecordSourch(String str) {
        this.RecordSourch = str;
    }

    public String getRecordContent() {
        return this.RecordContent;
    }

    public void setRecordContent(String str) {
        this.RecordContent = str;
    }

    public String getRecordLocation() {
        return this.RecordLocation;
    }

    public void setRecordLocation(String str) {
        this.RecordLocation = str;
    }

    public int getValueFlag() {
        return this.ValueFlag;
    }

    public void setValueFlag(int i) {
        this.ValueFlag = i;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setCreateTime(String str) {
        this.CreateTime = str;
    }

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        this.ID = id;
    }

}
