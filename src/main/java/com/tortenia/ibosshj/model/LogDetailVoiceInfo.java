/*
 * Serializable pair of a voice file path and an integer duration. The duration reads 0 until set,
 * and neither value is checked for range or null.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class LogDetailVoiceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int duration;
    private String voicepath;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVoicepath() {
        return voicepath;
    }

    public void setVoicepath(String voicepath) {
        this.voicepath = voicepath;
    }
}
