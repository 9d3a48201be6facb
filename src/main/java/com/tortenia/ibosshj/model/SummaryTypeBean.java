/*
 * Pairs a summary-type label with its ID, both held as strings.
 */
package com.tortenia.ibosshj.model;

public class SummaryTypeBean {
	private String SummaryType;
	private String SummaryTypeID;
	/**
	 * This is the only constructor, so both values must be supplied at creation; the setters can
	 * change them later.
	 */
	public SummaryTypeBean(String summaryType, String summaryTypeID) {
		super();
		SummaryType = summaryType;
		SummaryTypeID = summaryTypeID;
	}
	public String getSummaryType() {
		return SummaryType;
	}
	public void setSummaryType(String summaryType) {
		SummaryType = summaryType;
	}
	public String getSummaryTypeID() {
		return SummaryTypeID;
	}
	public void setSummaryTypeID(String summaryTypeID) {
		SummaryTypeID = summaryTypeID;
	}
}
