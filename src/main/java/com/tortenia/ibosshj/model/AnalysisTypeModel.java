/*
 * Pairs an analysis type's display name with its integer ID in a mutable bean with no checks; the
 * ID reads 0 until set.
 */
package com.tortenia.ibosshj.model;

public class AnalysisTypeModel {
	
	private String analysisTypeName;
	private int analysisTypeId;
	
	public String getAnalysisTypeName() {
		return analysisTypeName;
	}
	public void setAnalysisTypeName(String analysisTypeName) {
		this.analysisTypeName = analysisTypeName;
	}
	public int getAnalysisTypeId() {
		return analysisTypeId;
	}
	public void setAnalysisTypeId(int analysisTypeId) {
		this.analysisTypeId = analysisTypeId;
	}

}
