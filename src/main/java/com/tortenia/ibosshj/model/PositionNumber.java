/*
 * Plain serializable holder pairing an id string with a display name; both fields start null and
 * are only set and read through the accessors, with no checks or derived values.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 仓位号
 */
public class PositionNumber implements Serializable {
    private static final long serialVersionUID = 1L;

    private String positionNumberId;

    private String positionNumberName;

    public String getPositionNumberId() {
        return positionNumberId;
    }

    public void setPositionNumberId(String positionNumberId) {
        this.positionNumberId = positionNumberId;
    }

    public String getPositionNumberName() {
        return positionNumberName;
    }

    public void setPositionNumberName(String positionNumberName) {
        this.positionNumberName = positionNumberName;
    }
}
