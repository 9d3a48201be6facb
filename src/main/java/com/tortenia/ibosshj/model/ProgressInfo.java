/*
 * Serializable pair of an int progress code and its display name, set and read independently
 * through plain accessors; the int defaults to 0 and the name to null until set, and nothing keeps
 * the two in step.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 进度
 */
public class ProgressInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 装修进度
     */
    private int decorationProcess;

    /**
     * 装修进度名称
     */
    private String decorationProcessName;

    public String getDecorationProcessName()
    {
        return decorationProcessName;
    }

    public void setDecorationProcessName(String decorationProcessName)
    {
        this.decorationProcessName = decorationProcessName;
    }

    public int getDecorationProcess()
    {
        return decorationProcess;
    }

    public void setDecorationProcess(int decorationProcess)
    {
        this.decorationProcess = decorationProcess;
    }

}
