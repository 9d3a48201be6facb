/*
 * Wraps one approval detail string, and toString returns that text unchanged, so the object
 * displays as the detail itself.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class ApproveDetailInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String mApproveDetail;
	public String getApproveDetail() {
		return mApproveDetail;
	}
	public void setApproveDetail(String mApproveDetail) {
		this.mApproveDetail = mApproveDetail;
	}
	@Override
	public String toString() {
		return this.mApproveDetail;
		
	}
	
}
