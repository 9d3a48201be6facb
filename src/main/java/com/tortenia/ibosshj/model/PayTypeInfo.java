/*
 * Holds one payment-method entry for a sales document: the method code and name, the receivable
 * amount, the deposit, the handling-fee switch, remarks, the sales id and a flag. The accessors
 * store and return values without checks.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class PayTypeInfo implements Serializable {
		
	private static final long serialVersionUID = 1L;
	private int settlementType;//付款方式	
	private String settlementTypeName;//付款方式名称
	/**
	 * The receivable sum and deposit are boxed Doubles that stay null until set, unlike the
	 * primitive fields beside them, which read 0 or false. Unboxing a null value throws a
	 * NullPointerException.
	 */
	private Double receivableSum;//应收款	
	private Double earnestFee;//定金	
	private boolean existsHandlingFee;//加收手续费	
	private String remarks;//备注	
	private int salesID;//销售单ID	
	/**
	 * The flag is an int here, while PaymentBean keeps a field of the same name as a String.
	 */
	private int valueFlag;//是否是管家	
	
	public int getSettlementType() {
		return settlementType;
	}
	/**
	 * The settlement type is an int here, while PaymentBean stores its SettlementType as a String,
	 * so moving values between them needs conversion.
	 */
	public void setSettlementType(int settlementType) {
		this.settlementType = settlementType;
	}
	public String getSettlementTypeName() {
		return settlementTypeName;
	}
	public void setSettlementTypeName(String settlementTypeName) {
		this.settlementTypeName = settlementTypeName;
	}
	public Double getReceivableSum() {
		return receivableSum;
	}
	public void setReceivableSum(Double receivableSum) {
		this.receivableSum = receivableSum;
	}
	public Double getEarnestFee() {
		return earnestFee;
	}
	public void setEarnestFee(Double earnestFee) {
		this.earnestFee = earnestFee;
	}
	public boolean isExistsHandlingFee() {
		return existsHandlingFee;
	}
	public void setExistsHandlingFee(boolean existsHandlingFee) {
		this.existsHandlingFee = existsHandlingFee;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public int getSalesID() {
		return salesID;
	}
	public void setSalesID(int salesID) {
		this.salesID = salesID;
	}
	public int getValueFlag() {
		return valueFlag;
	}
	public void setValueFlag(int valueFlag) {
		this.valueFlag = valueFlag;
	}

}
