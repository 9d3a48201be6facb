/*
 * Holds one delivery receipt as a plain serializable bean: identifiers, customer and contact text,
 * dates, amounts and integer codes. Each field is read and written through a matching getter and
 * setter, with no checks and no derived values. Callers fill it field by field and read it back.
 * Nothing in the class ties one field to another, so whoever sets the amounts, flags and dates
 * must keep them consistent.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 送货小票数据
 * 
 *
 */
public class DeliveryReceiptInfo implements Serializable {
  /**
   * Java serialization compares this value when reading an object back. Changing it makes
   * instances serialized under the old value fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;
  private String deliveryStaff;//送货员
  /**
   * These int fields start at 0 until set, so a reader cannot tell an unset code or ID from a real
   * 0.
   */
  private int arrangementID, deliveryID, receiptType, receivablesType, recoverFlag, sourceFrom;
  /**
   * Dates here and on the next line are plain strings. No format is parsed or checked, so whatever
   * text the setter receives is returned unchanged.
   */
  private String arrangementNo, customerName, contacts, telephone, deliveryDate;
  private String deliveryAddress, deliveryNo, nextDeliveryDate, receiptTime;
  private String receiptID;//单号
  /**
   * Money values are doubles and start at 0.0. Decimal amounts such as 0.1 are not exact in
   * binary, so sums built from them may need rounding before display or comparison.
   */
  private double receiptAmount, completeReceivables, receivables;
  /**
   * Defaults to false. Its getter uses the boolean form isReceiptFlag rather than a get prefix.
   */
  private boolean receiptFlag;
  private String recReceiptNo;
  /**
   * recReceiptType is kept as a string, separate from the int receiptType. Neither setter touches
   * the other, so the two can disagree.
   */
  private String recReceiptType, accountDate;

  public String getDeliveryStaff() {
    return deliveryStaff;
  }

  public void setDeliveryStaff(String deliveryStaff) {
    this.deliveryStaff = deliveryStaff;
  }

  public String getReceiptID() {
    return receiptID;
  }

  public void setReceiptID(String receiptID) {
    this.receiptID = receiptID;
  }

  public String getRecReceiptNo() {
    return recReceiptNo;
  }

  public void setRecReceiptNo(String recReceiptNo) {
    this.recReceiptNo = recReceiptNo;
  }

  public String getRecReceiptType() {
    return recReceiptType;
  }

  public void setRecReceiptType(String recReceiptType) {
    this.recReceiptType = recReceiptType;
  }

  public String getArrangementNo() {
    return arrangementNo;
  }

  public void setArrangementNo(String arrangementNo) {
    this.arrangementNo = arrangementNo;
  }

  public String getReceiptTime() {
    return receiptTime;
  }

  public void setReceiptTime(String receiptTime) {
    this.receiptTime = receiptTime;
  }

  public int getArrangementID() {
    return arrangementID;
  }

  public void setArrangementID(int arrangementID) {
    this.arrangementID = arrangementID;
  }

  public int getDeliveryID() {
    return deliveryID;
  }

  public void setDeliveryID(int deliveryID) {
    this.deliveryID = deliveryID;
  }

  public String getDeliveryNo() {
    return deliveryNo;
  }

  public void setDeliveryNo(String deliveryNo) {
    this.deliveryNo = deliveryNo;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public String getContacts() {
    return contacts;
  }

  public void setContacts(String contacts) {
    this.contacts = contacts;
  }

  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public String getDeliveryDate() {
    return deliveryDate;
  }

  public void setDeliveryDate(String deliveryDate) {
    this.deliveryDate = deliveryDate;
  }

  public String getDeliveryAddress() {
    return deliveryAddress;
  }

  public void setDeliveryAddress(String deliveryAddress) {
    this.deliveryAddress = deliveryAddress;
  }

  public double getReceivables() {
    return receivables;
  }

  public void setReceivables(double receivables) {
    this.receivables = receivables;
  }

  public double getCompleteReceivables() {
    return completeReceivables;
  }

  public void setCompleteReceivables(double completeReceivables) {
    this.completeReceivables = completeReceivables;
  }

  public double getReceiptAmount() {
    return receiptAmount;
  }

  public void setReceiptAmount(double receiptAmount) {
    this.receiptAmount = receiptAmount;
  }

  public int getReceivablesType() {
    return receivablesType;
  }

  public void setReceivablesType(int receivablesType) {
    this.receivablesType = receivablesType;
  }

  public boolean isReceiptFlag() {
    return receiptFlag;
  }

  public void setReceiptFlag(boolean receiptFlag) {
    this.receiptFlag = receiptFlag;
  }

  public int getReceiptType() {
    return receiptType;
  }

  public void setReceiptType(int receiptType) {
    this.receiptType = receiptType;
  }

  public String getNextDeliveryDate() {
    return nextDeliveryDate;
  }

  public void setNextDeliveryDate(String nextDeliveryDate) {
    this.nextDeliveryDate = nextDeliveryDate;
  }

  public int getRecoverFlag() {
    return recoverFlag;
  }

  public void setRecoverFlag(int recoverFlag) {
    this.recoverFlag = recoverFlag;
  }

  public String getAccountDate() {
    return accountDate;
  }

  public void setAccountDate(String accountDate) {
    this.accountDate = accountDate;
  }

  public int getSourceFrom() {
    return sourceFrom;
  }

  /**
   * Stores any int, including negatives, without validation. An unset value reads as 0.
   */
  public void setSourceFrom(int sourceFrom) {
    this.sourceFrom = sourceFrom;
  }
}
