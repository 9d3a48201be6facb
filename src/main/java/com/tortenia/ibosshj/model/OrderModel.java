/*
 * Holds one sales order for both the order list row and the order-detail screen: status and type,
 * numbers, customer and contacts, channel and staff, creator and editor stamps, delivery and
 * installation plans, size figures, and money totals including deposits. It is a mutable
 * Serializable bean whose values are stored exactly as set, with no checks between fields. Most
 * amounts are Strings, but goodsAmount and useEarnest are doubles, so code that reads totals must
 * handle both forms. The account date has no field of its own and is read from createTime.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 销售订单 (销售订单列表的一行，订单信息界面的内容)
 */
public class OrderModel implements Serializable {

	/**
	 * Fixed at 1 for Java serialization; bump it if the fields change incompatibly so that old
	 * copies are rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * An unset status reads as 0, which is not among the codes listed in the comment;
	 * invoiceStatusName gives the text to show.
	 */
	private int status;// 单据状态 4/5/7/10/11
	private String invoiceStatusName;// 状态名称
	/**
	 * The order type pairs an int code with its display name in orderTypeName. The two are set
	 * separately, and nothing keeps them in step.
	 */
	private int orderType;// 订单类型
	private String orderTypeName;// 订单类型名称
	private String orderID;// 订单ID
	private String orderNo;// 订单号
	private String reversedOrderNo;// 冲正单号
	private String contractNumber;// 合同号
	private String customerID;// 客户ID
	private String customerCode;// 客户编码
	private String customerName;// 客户名称
	private String customerTypeName;// 客户性质
	private String contacts;// 联系人
	private String contactsInfo;// 其他联系方式
	private String telephone;// 电话
	private String address;// 地址
	/**
	 * The intermediate customer, channel, department and salesperson are held by name only.
	 */
	private String intermediateCustomersName;// 中间客户
	private String channelName;// 渠道
	private String organizationName;// 业务部门
	private String staffName;// 业务员
	/**
	 * Creator, editor and both times are plain text, and nothing orders or checks the update time
	 * against the create time.
	 */
	private String createUser;// 制单人
	private String createTime;// 制单日期
	private String updateUser;// 修改人
	private String updateTime;// 修改日期
	/**
	 * Estimated dates are text as received, so parse them before comparing them with the creation
	 * time.
	 */
	private String estimateDeliveryDate;// 预计送货日期
	private String estimateInstallationDate;// 预计安装日期
	/**
	 * Primitive booleans default to false, so an order built without setting them reads as needing
	 * neither delivery nor installation.
	 */
	private boolean deliveryFlag;// 是否送货
	private boolean installationFlag;// 是否安装
	/**
	 * Delivery area and floor are names that can be set even when deliveryFlag is false, and
	 * nothing here clears them.
	 */
	private String deliveryAreaName;// 送货区域
	private String floorsName;// 楼层
	private String remarks;// 备注
	/**
	 * Weight, volume and piece count are Strings, so a sum over several orders must parse each
	 * one.
	 */
	private String weight;// 重量
	private String volume;// 体积
	private String goodsCount;// 商品件数
	/**
	 * This is a double, unlike the amounts around it. Adding 0.1 and 0.2 gives
	 * 0.30000000000000004, so round the value or use BigDecimal before showing money.
	 */
	private double goodsAmount;// 货物总额
	/**
	 * The standard total, the amount moved to sales, the total, the rounding-off amount and the
	 * discount are text as received; this class derives none of them from the others.
	 */
	private String priceTotal;// 标准总额
	private String toOrderAmount;// 转销售金额
	private String totalAmount;// 合计
	private String discountAmount;// 舍零
	private String discount;// 折扣
	/**
	 * The deposit amount and rate, and their summed counterparts, are text as well. A rate such as
	 * "30" or "0.3" is stored as given, with no scaling.
	 */
	private String earnestAmount;// 定金
	private String earnestRate;// 定金比例
	private String surplusEarnest;// 订金合计
	private String surplusEarnestRate;// 订金合计比例
	/**
	 * The used deposit is a double that defaults to 0.0 when unset, which cannot be told apart
	 * from a deposit of zero.
	 */
	private double useEarnest;// 使用订金

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInvoiceStatusName() {
		return invoiceStatusName;
	}

	public void setInvoiceStatusName(String invoiceStatusName) {
		this.invoiceStatusName = invoiceStatusName;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getReversedOrderNo() {
		return reversedOrderNo;
	}

	public void setReversedOrderNo(String reversedOrderNo) {
		this.reversedOrderNo = reversedOrderNo;
	}

	public String getContractNumber() {
		return contractNumber;
	}

	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerTypeName() {
		return customerTypeName;
	}

	public void setCustomerTypeName(String customerTypeName) {
		this.customerTypeName = customerTypeName;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getContactsInfo() {
		return contactsInfo;
	}

	public void setContactsInfo(String contactsInfo) {
		this.contactsInfo = contactsInfo;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntermediateCustomersName() {
		return intermediateCustomersName;
	}

	public void setIntermediateCustomersName(String intermediateCustomersName) {
		this.intermediateCustomersName = intermediateCustomersName;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getEstimateDeliveryDate() {
		return estimateDeliveryDate;
	}

	public void setEstimateDeliveryDate(String estimateDeliveryDate) {
		this.estimateDeliveryDate = estimateDeliveryDate;
	}

	public String getEstimateInstallationDate() {
		return estimateInstallationDate;
	}

	public void setEstimateInstallationDate(String estimateInstallationDate) {
		this.estimateInstallationDate = estimateInstallationDate;
	}

	/**
	 * Uses the is prefix of the JavaBean boolean convention, so bean tools see the property as
	 * deliveryFlag.
	 */
	public boolean isDeliveryFlag() {
		return deliveryFlag;
	}

	public void setDeliveryFlag(boolean deliveryFlag) {
		this.deliveryFlag = deliveryFlag;
	}

	public boolean isInstallationFlag() {
		return installationFlag;
	}

	public void setInstallationFlag(boolean installationFlag) {
		this.installationFlag = installationFlag;
	}

	public String getDeliveryAreaName() {
		return deliveryAreaName;
	}

	public void setDeliveryAreaName(String deliveryAreaName) {
		this.deliveryAreaName = deliveryAreaName;
	}

	public String getFloorsName() {
		return floorsName;
	}

	public void setFloorsName(String floorsName) {
		this.floorsName = floorsName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public double getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(double goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getPriceTotal() {
		return priceTotal;
	}

	public void setPriceTotal(String priceTotal) {
		this.priceTotal = priceTotal;
	}

	public String getToOrderAmount() {
		return toOrderAmount;
	}

	public void setToOrderAmount(String toOrderAmount) {
		this.toOrderAmount = toOrderAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getEarnestAmount() {
		return earnestAmount;
	}

	public void setEarnestAmount(String earnestAmount) {
		this.earnestAmount = earnestAmount;
	}

	public String getEarnestRate() {
		return earnestRate;
	}

	public void setEarnestRate(String earnestRate) {
		this.earnestRate = earnestRate;
	}

	public String getSurplusEarnest() {
		return surplusEarnest;
	}

	public void setSurplusEarnest(String surplusEarnest) {
		this.surplusEarnest = surplusEarnest;
	}

	public String getSurplusEarnestRate() {
		return surplusEarnestRate;
	}

	public void setSurplusEarnestRate(String surplusEarnestRate) {
		this.surplusEarnestRate = surplusEarnestRate;
	}

	public double getUseEarnest() {
		return useEarnest;
	}

	public void setUseEarnest(double useEarnest) {
		this.useEarnest = useEarnest;
	}

	/** 单据日期: 制单日期 */
	public String getAccountDate() {
		// Reads createTime, so setting createTime also changes the account date and there is no
		// separate value to set. When createTime is null, this returns null.
		return createTime;
	}
}
