/*
 * Serializable row for one line of a receipt tied to a presale register. It combines receipt data
 * (amounts, type, flags, dates), references to source documents (invoice ids and numbers, sales
 * number) and a snapshot of customer and goods attributes. The only state is these fields, each
 * read and written by a plain getter/setter pair with no validation, so no call order is required.
 * Quantities, measures and dates are strings left for callers to parse, while ids, amounts and
 * flags are primitives that hold 0 or false until a setter runs. Two properties are exposed under
 * accessor names that differ from their field names.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 收款单详情内容对象
 */
public class PresaleRegisterReceiptDetailInfo implements Serializable {
    /**
     * Fixed at 1 so Java serialization treats instances written before and after compatible field
     * additions as the same class version; changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive id defaulting to 0, so a detail whose id was never set cannot be told apart from
     * one set to 0.
     */
    private int detailID;

    // 预约登记id
    private int presaleRegisterID;

    // 单据来源
    private String sourceFromName;

    // 单据来源
    private int sourceFrom;
    // 开票单号
    private String invoiceNo;

    // 开票id
    private int invoiceID;

    // 开票子id
    private int invoiceDetailID;

    // 预约数量
    private String rresaleRegisterQuantity;

    // 收款方式
    private String presaleRegisterReceiptType;

    /**
     * Text label stored apart from presaleRegisterReceiptType and the numeric receiptType; no
     * method keeps the three consistent, so setting one leaves the others unchanged.
     */
    private String detailReceiptTypeName;

    // 单据号
    private String salesNo;

    // 收款备注
    private String receiptRemarks;

    // 客户
    private String customerName;

    // 联系人
    private String contacts;

    // 电话
    private String telephone;

    // 送货地址
    private String presaleRegisterAddress;

    // 报价单位
    private String unitName;

    /**
     * Free-text note separate from receiptRemarks; the two are set and read independently.
     */
    private String remarks;

    /**
     * Stored alongside onlyCode with no link between them; neither accessor checks or derives one
     * from the other.
     */
    private String code;

    // 国标码
    private String onlyCode;

    /**
     * Goods name held directly on this row rather than looked up.
     */
    private String goodsName;

    // 扩展属性1
    private String expandAttribute;

    // 扩展属性2
    private String expandAttribute2;

    // 系列
    private String seriesName;

    // 品种
    private String varietyName;

    // 品类
    private String kindName;

    // 品牌
    private String brandName;

    // 最小包装
    private String mPackage;

    // 重量
    private String weight;

    // 面积
    private String acreage;

    // 小数位数
    private String decimalPlaces;

    // 等级
    private String gradeName;

    // 规格
    private String specification;

    // 色号
    private String colorNumber;

    // 仓库名称
    private String warehouseName;

    // 仓位号名称
    private String positionNumber;

    /**
     * Counted and measured values such as box, piece and m2 are strings, so arithmetic needs
     * parsing first; for example "2" + "3" in Java yields "23", not 5.
     */
    private String box;

    // 件数
    private String piece;

    // 平米数
    private String m2;

    // 品牌
    private String commodityBrand;

    // 等级
    private String commodityGrade;

    /**
     * Type kept as text here, unlike receivablesType and receiptType, which are ints.
     */
    private String salesDetailType;

    /**
     * Register number as text, kept apart from the int presaleRegisterID; nothing checks that the
     * two refer to the same record.
     */
    private String presaleRegisterNo;

    /**
     * Int code defaulting to 0 before it is set; this class defines no allowed values for it.
     */
    private int receivablesType;

    /**
     * Result text, not derived from receiptFlag or from the amounts.
     */
    private String receiptResult;

    /**
     * Date kept as an unparsed string, as are nextPresaleRegisterDate and accountDate, so
     * comparison and format checks belong to callers; string order matches date order only when
     * every value uses one fixed-width pattern.
     */
    private String presaleRegisterDate;

    /**
     * Amounts on this detail are ints, while the receipt header class holds its same-named amounts
     * as double; copying 12.5 from there into setReceivables needs a cast that truncates it to 12.
     */
    private int receivables;

    /**
     * No relation to receivables or receiptAmount is enforced; for example completeReceivables may
     * be set above receivables without error.
     */
    private int completeReceivables;

    private int receiptAmount;

    // 账期
    private String accountDate;

    /**
     * Defaults to false; the is-prefixed getter follows the bean convention, so bean tools see the
     * property receiptFlag.
     */
    private boolean receiptFlag;

    private String nextPresaleRegisterDate;

    /**
     * Int rather than boolean, so any int value is accepted, not just 0 and 1.
     */
    private int recoverFlag;

    /**
     * Numeric counterpart to the string receipt-type fields; defaults to 0.
     */
    private int receiptType;

    public String getCommodityBrand() {
        return commodityBrand;
    }

    public void setCommodityBrand(String commodityBrand) {
        this.commodityBrand = commodityBrand;
    }

    /**
     * These accessors come before the address field, which is declared further down; Java resolves
     * the field regardless of where it appears in the class.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    public String getCommodityGrade() {
        return commodityGrade;
    }

    public void setCommodityGrade(String commodityGrade) {
        this.commodityGrade = commodityGrade;
    }

    public String getPresaleRegisterNo() {
        return presaleRegisterNo;
    }

    public void setPresaleRegisterNo(String presaleRegisterNo) {
        this.presaleRegisterNo = presaleRegisterNo;
    }

    public String getReceiptResult() {
        return receiptResult;
    }

    public void setReceiptResult(String receiptResult) {
        this.receiptResult = receiptResult;
    }

    public String getPresaleRegisterDate() {
        return presaleRegisterDate;
    }

    public void setPresaleRegisterDate(String presaleRegisterDate) {
        this.presaleRegisterDate = presaleRegisterDate;
    }

    public int getReceivables() {
        return receivables;
    }

    public void setReceivables(int receivables) {
        this.receivables = receivables;
    }

    public int getCompleteReceivables() {
        return completeReceivables;
    }

    public void setCompleteReceivables(int completeReceivables) {
        this.completeReceivables = completeReceivables;
    }

    public int getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(int receiptAmount) {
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

    public String getNextPresaleRegisterDate() {
        return nextPresaleRegisterDate;
    }

    public void setNextPresaleRegisterDate(String nextPresaleRegisterDate) {
        this.nextPresaleRegisterDate = nextPresaleRegisterDate;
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

    public int getDetailID() {
        return detailID;
    }

    public void setDetailID(int detailID) {
        this.detailID = detailID;
    }

    public int getPresaleRegisterID() {
        return presaleRegisterID;
    }

    public void setPresaleRegisterID(int presaleRegisterID) {
        this.presaleRegisterID = presaleRegisterID;
    }

    public String getSourceFromName() {
        return sourceFromName;
    }

    public void setSourceFromName(String sourceFromName) {
        this.sourceFromName = sourceFromName;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public int getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(int invoiceID) {
        this.invoiceID = invoiceID;
    }

    public int getInvoiceDetailID() {
        return invoiceDetailID;
    }

    public void setInvoiceDetailID(int invoiceDetailID) {
        this.invoiceDetailID = invoiceDetailID;
    }

    /**
     * Exposed as property presaleRegisterQuantity although the field is named
     * rresaleRegisterQuantity; mapping by accessor sees the first name, mapping by field sees the
     * second.
     */
    public String getPresaleRegisterQuantity() {
        return rresaleRegisterQuantity;
    }

    public void setPresaleRegisterQuantity(String rresaleRegisterQuantity) {
        this.rresaleRegisterQuantity = rresaleRegisterQuantity;
    }

    public String getPresaleRegisterReceiptType() {
        return presaleRegisterReceiptType;
    }

    public void setPresaleRegisterReceiptType(String presaleRegisterReceiptType) {
        this.presaleRegisterReceiptType = presaleRegisterReceiptType;
    }

    public String getDetailReceiptTypeName() {
        return detailReceiptTypeName;
    }

    public void setDetailReceiptTypeName(String detailReceiptTypeName) {
        this.detailReceiptTypeName = detailReceiptTypeName;
    }

    public String getSalesNo() {
        return salesNo;
    }

    public void setSalesNo(String salesNo) {
        this.salesNo = salesNo;
    }

    public String getReceiptRemarks() {
        return receiptRemarks;
    }

    public void setReceiptRemarks(String receiptRemarks) {
        this.receiptRemarks = receiptRemarks;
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

    public String getPresaleRegisterAddress() {
        return presaleRegisterAddress;
    }

    public void setPresaleRegisterAddress(String presaleRegisterAddress) {
        this.presaleRegisterAddress = presaleRegisterAddress;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOnlyCode() {
        return onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getExpandAttribute() {
        return expandAttribute;
    }

    public void setExpandAttribute(String expandAttribute) {
        this.expandAttribute = expandAttribute;
    }

    public String getExpandAttribute2() {
        return expandAttribute2;
    }

    public void setExpandAttribute2(String expandAttribute2) {
        this.expandAttribute2 = expandAttribute2;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getVarietyName() {
        return varietyName;
    }

    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * getPackage and setPackage expose field mPackage as the bean property package, so
     * accessor-based and field-based mapping see different names.
     */
    public String getPackage() {
        return mPackage;
    }

    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getColorNumber() {
        return colorNumber;
    }

    public void setColorNumber(String colorNumber) {
        this.colorNumber = colorNumber;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getPositionNumber() {
        return positionNumber;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    /**
     * otherContact is declared as the last member of the class, after these accessors, and is
     * independent of contacts and telephone.
     */
    public String getOtherContact() {
        return otherContact;
    }

    public void setOtherContact(String otherContact) {
        this.otherContact = otherContact;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSalesDetailType() {
        return salesDetailType;
    }

    public void setSalesDetailType(String salesDetailType) {
        this.salesDetailType = salesDetailType;
    }

    private String otherContact;
    }
