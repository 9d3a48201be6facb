/*
 * Holds one sales or order document: its identity and type, customer and delivery details,
 * salesman and department, dates, and a set of amount totals, plus a checked flag for whether the
 * row is selected. Each accessor only stores or returns its field. The totals are passed to the
 * setters and never calculated from one another here, so a caller that changes one amount must
 * update any related total itself.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 销售单/订单 (订单销售单报表的一行，销售出库选择的销售单)
 */
public class SaleOrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The only ID held as an int; the customer, staff and organization IDs below are Strings, so
	 * comparing them needs parsing.
	 */
	private int invoiceId;// 单据ID (销售单 SalesID)
	/**
	 * False by default, so a new row starts unselected.
	 */
	private boolean checked;// 是否勾选
	private String invoiceNo;// 单据号
	private String invoiceType;// 单据类型
	private String orderSalesTypeName;// 订单/销售类型
	/**
	 * Kept as text and only stored; nothing here chooses a layout from it.
	 */
	private String invoiceLayoutId;// 开单版式ID
	private String customerId;// 客户ID
	private String customerCode;// 客户编码
	private String customerName;// 客户名称
	/**
	 * customerAddress is the customer's own address, while address below is the delivery address;
	 * the two are set separately and may differ.
	 */
	private String customerAddress;// 客户地址
	private String address;// 发货地址
	private String contacts;// 联系人
	private String otherContacts;// 其他联系人
	private String telephone;// 电话
	private String truckNumber;// 车次
	private String staffId;// 业务员ID
	private String staffName;// 业务员
	private String subSalesMan;// 区域组
	private String organizationId;// 部门ID
	private String organizationCode;// 部门编码
	private String organizationName;// 部门名称
	/**
	 * The account and creation dates are Strings as received, with no parsing or format check.
	 */
	private String accountDate;// 出账日期
	private String createDate;// 制单日期
	private String remarks;// 备注
	/**
	 * Amounts are doubles that start at 0.0 and are set independently; for example, totalAmount is
	 * not recomputed when goodsAmount or discountAmount changes.
	 */
	private double goodsAmount;// 货款合计
	private double discountAmount;// 折扣合计
	private double markedPriceAmount;// 标准总计
	private double feeAmount;// 附加费
	/**
	 * The deposit already received, the deposit total below and the used deposit at the end of the
	 * class are three separate fields with no link between them here.
	 */
	private double depositReceivedAmount;// 已收订金
	/**
	 * This payment, the receivable total and receivableSum are held as three independent figures;
	 * setting one leaves the others unchanged.
	 */
	private double receivableAmount;// 本次收款
	private double totalAmount;// 合计
	private double accountReceivableAmount;// 应收合计
	/**
	 * The amount carried over to sales and the actual sales amount are separate figures, each set
	 * on its own.
	 */
	private double toSalesAmount;// 转销售金额
	private double toFactSalesAmount;// 实销金额
	private double totalEarnestAmount;// 订金合计
	private double receivableSum;// 收款合计

	public int getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(int invoiceId) {
		this.invoiceId = invoiceId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getOrderSalesTypeName() {
		return orderSalesTypeName;
	}

	public void setOrderSalesTypeName(String orderSalesTypeName) {
		this.orderSalesTypeName = orderSalesTypeName;
	}

	public String getInvoiceLayoutId() {
		return invoiceLayoutId;
	}

	public void setInvoiceLayoutId(String invoiceLayoutId) {
		this.invoiceLayoutId = invoiceLayoutId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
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

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getOtherContacts() {
		return otherContacts;
	}

	public void setOtherContacts(String otherContacts) {
		this.otherContacts = otherContacts;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTruckNumber() {
		return truckNumber;
	}

	public void setTruckNumber(String truckNumber) {
		this.truckNumber = truckNumber;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getSubSalesMan() {
		return subSalesMan;
	}

	public void setSubSalesMan(String subSalesMan) {
		this.subSalesMan = subSalesMan;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getAccountDate() {
		return accountDate;
	}

	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public double getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(double goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public double getMarkedPriceAmount() {
		return markedPriceAmount;
	}

	public void setMarkedPriceAmount(double markedPriceAmount) {
		this.markedPriceAmount = markedPriceAmount;
	}

	public double getFeeAmount() {
		return feeAmount;
	}

	public void setFeeAmount(double feeAmount) {
		this.feeAmount = feeAmount;
	}

	public double getDepositReceivedAmount() {
		return depositReceivedAmount;
	}

	public void setDepositReceivedAmount(double depositReceivedAmount) {
		this.depositReceivedAmount = depositReceivedAmount;
	}

	public double getReceivableAmount() {
		return receivableAmount;
	}

	public void setReceivableAmount(double receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getAccountReceivableAmount() {
		return accountReceivableAmount;
	}

	public void setAccountReceivableAmount(double accountReceivableAmount) {
		this.accountReceivableAmount = accountReceivableAmount;
	}

	public double getToSalesAmount() {
		return toSalesAmount;
	}

	public void setToSalesAmount(double toSalesAmount) {
		this.toSalesAmount = toSalesAmount;
	}

	public double getToFactSalesAmount() {
		return toFactSalesAmount;
	}

	public void setToFactSalesAmount(double toFactSalesAmount) {
		this.toFactSalesAmount = toFactSalesAmount;
	}

	public double getTotalEarnestAmount() {
		return totalEarnestAmount;
	}

	public void setTotalEarnestAmount(double totalEarnestAmount) {
		this.totalEarnestAmount = totalEarnestAmount;
	}

	public double getReceivableSum() {
		return receivableSum;
	}

	public void setReceivableSum(double receivableSum) {
		this.receivableSum = receivableSum;
	}

	/**
	 * Declared after the other accessors; it is written only through setUnUseEarnestAmount and
	 * read through getUseEarnestAmount, and like the other amounts it starts at 0.0.
	 */
	private double useEarnestAmount;// 使用订金

	public double getUseEarnestAmount() {
		return useEarnestAmount;
	}

	public void setUnUseEarnestAmount(double useEarnestAmount) {
		this.useEarnestAmount = useEarnestAmount;
	}
}
