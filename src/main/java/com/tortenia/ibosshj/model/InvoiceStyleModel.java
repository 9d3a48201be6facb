/*
 * Pairs an invoice style's id with its display name in a serializable bean; both are Strings, so
 * the id is compared as text, not as a number.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 票样业务实体
 * 
 * 
 */
public class InvoiceStyleModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String invoiceStyleId;// 票样ID
	private String invoiceStyleName;// 票样名称
		
	public String getInvoiceStyleId() {
		return invoiceStyleId;
	}
	
	public void setInvoiceStyleId(String invoiceStyleId) {
		this.invoiceStyleId = invoiceStyleId;
	}
	
	public String getInvoiceStyleName() {
		return invoiceStyleName;
	}
	
	public void setInvoiceStyleName(String invoiceStyleName) {
		this.invoiceStyleName = invoiceStyleName;
	}
	
}
