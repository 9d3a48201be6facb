/*
 * Pairs an education-level ID with its display name in a serializable bean with plain getters and
 * setters. The ID defaults to 0 and the name to null until set.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 学历信息
 * 
 *
 */

public class EducationInfo implements Serializable {
  private static final long serialVersionUID = 1L;
  private int educationalID;//学历ID
  private String educationalName;//学历名称

  public int getEducationalID() {
    return educationalID;
  }

  public void setEducationalID(int educationalID) {
    this.educationalID = educationalID;
  }

  public String getEducationalName() {
    return educationalName;
  }

  public void setEducationalName(String educationalName) {
    this.educationalName = educationalName;
  }
}
