package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 收货单明细信息
 */
public class DeliveryReceiptDetailInfo implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    /**
     * serialVersionUID is fixed at 1, so old serialized instances stay readable only while it is
     * unchanged. The int ids read as 0 when unset, which cannot be told apart from a real 0.
     */
    private int detailID;// 发货单明细id
    private int deliveryID;// 发货单id
    /**
     * sourceFromName is a display name set independently of the numeric sourceFrom. Nothing here
     * keeps the two consistent.
     */
    private String sourceFromName;// 来源单据状态名称
    private int sourceFrom;// 来源单据状态
    private String invoiceNo;// 来源单据单号
    private int invoiceID;// 来源单据id
    private int invoiceDetailID;// 来源单明细id
    /**
     * Quantities come in mixed types: deliveryQuantity, outQuantity and receiptQuantity are text,
     * while recoverQuantity and returnQuantity are int. Parse the text ones before comparing them
     * with the int ones.
     */
    private String deliveryQuantity;// 发货数量
    private String outQuantity;// 已出库数量
    /**
     * deliveryReceiptType is text and receiptType is an int code. They are separate fields and are
     * not synchronized here.
     */
    private String deliveryReceiptType; // 发货单收货类型
    private String detailReceiptTypeName;// 类型
    private String receiptQuantity;// 发货单明细_收货数量
    private String receiptRemarks;// 发货单明细_备注
    private String customerName; // 客户姓名
    private String contacts;// 客户联系人
    private String telephone;// 客户联系人电话
    private String deliveryAddress;// 发货单_发货地址
    /**
     * deliveryNo and deliveryDate are independent of accountDate, whose accessors are also
     * documented as the delivery date. Setting one does not fill the other.
     */
    private String deliveryNo;// 发货单单号
    private String deliveryDate;// 发货单_发货日期
    private String code; // 编码
    private String onlyCode;// 需求编号
    private String goodsName;// 编码名称
    private String expandAttribute;// 扩张属性1
    private String expandAttribute2; // 扩张属性2
    private String brandName; // 品牌名称
    private String kindName; // 种类名称
    private String varietyName; // 品种名称
    private String seriesName; // 系列名称
    private String unitName; // 单位名称
    /**
     * decimalPlaces is text, so parse it to an int before using it as a rounding scale for
     * quantities.
     */
    private String decimalPlaces; // 小数点位数
    /**
     * The accessors drop the m prefix, so under JavaBeans naming the property is "package".
     */
    private String mPackage; // 单箱支数
    private String weight; // 支克重
    /**
     * acreage is text, so parse it before any area arithmetic.
     */
    private String acreage;// 庆单面积
    private String gradeName; // 等级/档次名称
    private String specification; // 规格
    private String colorNumber;// 色号
    private String warehouseName;// 仓库名称
    private String positionNumber; // 仓位编号

    /**
     * Both recovery quantities are int, so fractional quantities cannot be held, and an unset
     * value reads as 0.
     */
    private int recoverQuantity;// 可回收数量
    private int returnQuantity;// 已回收数量
    private String remarks;// 签领明细_备注

    /**
     * 需还额
     */
    private int receivables;
    /**
     * 已还额
     */
    private int completeReceivables;
    /**
     * 本次回收金额
     */
    private int receiptAmount;
    /**
     * 回收类型
     */
    private int receivablesType;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * receivables, completeReceivables and receiptAmount are int, so any fractional part of an
     * amount must be dropped or rounded before it is set.
     */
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

    /**
     * This receiptAmount is int, unlike the String receiptAmount in the day-account models, so
     * convert the value when copying between them.
     */
    public int getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(int receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    /**
     * receivablesType is an int code with no values defined here, and a new instance holds 0.
     */
    public int getReceivablesType() {
        return receivablesType;
    }

    public void setReceivablesType(int receivablesType) {
        this.receivablesType = receivablesType;
    }

    /**
     * 是否填写完成
     */
    private boolean receiptFlag;
    /**
     * 收货类型 1联产品 2盒码
     */
    private int receiptType;
    /**
     * 下次回收时间
     */
    private String nextDeliveryDate;
    /**
     * 回收标志
     */
    private int recoverFlag;

    /**
     * 获取发货日期
     * 
     * @return accountDate
     * 发货日期
     */
    public String getAccountDate() {
        return accountDate;
    }

    /**
     * 设置发货日期
     * 
     * @param accountDate
     * 发货日期
     */
    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    /**
     * Placing the field after its accessors has no effect in Java. Its value is separate from
     * deliveryDate even though both are documented as the delivery date.
     */
    private String accountDate;

    /**
     * 获得发货单明细id
     * 
     * @return the detailID
     */
    public int getDetailID() {
        return detailID;
    }

    /**
     * 设置发货单明细id
     * 
     * @param detailID the detailID to set
     */
    public void setDetailID(int detailID) {
        this.detailID = detailID;
    }

    /**
     * 获得发货单id
     * 
     * @return the deliveryID
     */
    public int getDeliveryID() {
        return deliveryID;
    }

    /**
     * 设置发货单id
     * 
     * @param deliveryID the deliveryID to set
     */
    public void setDeliveryID(int deliveryID) {
        this.deliveryID = deliveryID;
    }

    /**
     * 获得来源单据状态名称
     * 
     * @return the sourceFromName
     */
    public String getSourceFromName() {
        return sourceFromName;
    }

    /**
     * 设置来源单据状态名称
     * 
     * @param sourceFromName the sourceFromName to set
     */
    public void setSourceFromName(String sourceFromName) {
        this.sourceFromName = sourceFromName;
    }

    /**
     * 获取来源单据类型
     * 
     * @return sourceFrom
     * 来源单据类型
     */
    public int getSourceFrom() {
        return sourceFrom;
    }

    /**
     * 设置来源单据类型
     * 
     * @param sourceFrom
     * 来源单据类型
     */
    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * 获得来源单据单号
     * 
     * @return the invoiceNo
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }

    /**
     * 设置来源单据单号
     * 
     * @param invoiceNo the invoiceNo to set
     */
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * 获得来源单据id
     * 
     * @return the invoiceID
     */
    public int getInvoiceID() {
        return invoiceID;
    }

    /**
     * 设置来源单据id
     * 
     * @param invoiceID the invoiceID to set
     */
    public void setInvoiceID(int invoiceID) {
        this.invoiceID = invoiceID;
    }

    /**
     * 获得来源单明细id
     * 
     * @return the invoiceDetailID
     */
    public int getInvoiceDetailID() {
        return invoiceDetailID;
    }

    /**
     * 设置来源单明细id
     * 
     * @param invoiceDetailID the invoiceDetailID to set
     */
    public void setInvoiceDetailID(int invoiceDetailID) {
        this.invoiceDetailID = invoiceDetailID;
    }

    /**
     * 获得发货数量
     * 
     * @return the deliveryQuantity
     */
    public String getDeliveryQuantity() {
        return deliveryQuantity;
    }

    /**
     * 设置发货数量
     * 
     * @param deliveryQuantity the deliveryQuantity to set
     */
    public void setDeliveryQuantity(String deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    /**
     * 获取已出库数量
     * 
     * @return outQuantity
     * 已出库数量
     */
    public String getOutQuantity() {
        return outQuantity;
    }

    /**
     * 设置已出库数量
     * 
     * @param outQuantity
     * 已出库数量
     */
    public void setOutQuantity(String outQuantity) {
        this.outQuantity = outQuantity;
    }

    /**
     * 获得发货单收货类型
     * 
     * @return the deliveryReceiptType
     */
    public String getDeliveryReceiptType() {
        return deliveryReceiptType;
    }

    /**
     * 设置发货单收货类型
     * 
     * @param deliveryReceiptType the deliveryReceiptType to set
     */
    public void setDeliveryReceiptType(String deliveryReceiptType) {
        this.deliveryReceiptType = deliveryReceiptType;
    }

    /**
     * 获得类型
     * 
     * @return the detailReceiptTypeName
     */
    public String getDetailReceiptTypeName() {
        return detailReceiptTypeName;
    }

    /**
     * 设置类型
     * 
     * @param detailReceiptTypeName the detailReceiptTypeName to set
     */
    public void setDetailReceiptTypeName(String detailReceiptTypeName) {
        this.detailReceiptTypeName = detailReceiptTypeName;
    }

    /**
     * 获得发货单明细收货数量
     * 
     * @return the receiptQuantity
     */
    public String getReceiptQuantity() {
        return receiptQuantity;
    }

    /**
     * 设置发货单明细收货数量
     * 
     * @param receiptQuantity the receiptQuantity to set
     */
    public void setReceiptQuantity(String receiptQuantity) {
        this.receiptQuantity = receiptQuantity;
    }

    /**
     * 获得发货单明细备注
     * 
     * @return the receiptRemarks
     */
    public String getReceiptRemarks() {
        return receiptRemarks;
    }

    /**
     * 设置发货单明细备注
     * 
     * @param receiptRemarks the receiptRemarks to set
     */
    public void setReceiptRemarks(String receiptRemarks) {
        this.receiptRemarks = receiptRemarks;
    }

    /**
     * 获得客户姓名
     * 
     * @return the customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * 设置客户姓名
     * 
     * @param customerName the customerName to set
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * 获得客户联系人
     * 
     * @return the contacts
     */
    public String getContacts() {
        return contacts;
    }

    /**
     * 设置客户联系人
     * 
     * @param contacts the contacts to set
     */
    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    /**
     * 获得客户联系人电话
     * 
     * @return the telephone
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * 设置客户联系人电话
     * 
     * @param telephone the telephone to set
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * 获得发货单发货地址
     * 
     * @return the deliveryAddress
     */
    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * 设置发货单发货地址
     * 
     * @param deliveryAddress the deliveryAddress to set
     */
    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * 获得编码
     * 
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * 设置编码
     * 
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 获得需求编号
     * 
     * @return the onlyCode
     */
    public String getOnlyCode() {
        return onlyCode;
    }

    /**
     * 设置需求编号
     * 
     * @param onlyCode the onlyCode to set
     */
    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    /**
     * 获得编码名称
     * 
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * 设置编码名称
     * 
     * @param goodsName the goodsName to set
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 获得扩张属性1
     * 
     * @return the expandAttribute
     */
    public String getExpandAttribute() {
        return expandAttribute;
    }

    /**
     * 设置扩张属性1
     * 
     * @param expandAttribute the expandAttribute to set
     */
    public void setExpandAttribute(String expandAttribute) {
        this.expandAttribute = expandAttribute;
    }

    /**
     * 获得扩张属性2
     * 
     * @return the expandAttribute2
     */
    public String getExpandAttribute2() {
        return expandAttribute2;
    }

    /**
     * 设置扩张属性2
     * 
     * @param expandAttribute2 the expandAttribute2 to set
     */
    public void setExpandAttribute2(String expandAttribute2) {
        this.expandAttribute2 = expandAttribute2;
    }

    /**
     * 获得品牌名称
     * 
     * @return the brandName
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * 设置品牌名称
     * 
     * @param brandName the brandName to set
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * 获得种类名称
     * 
     * @return the kindName
     */
    public String getKindName() {
        return kindName;
    }

    /**
     * 设置种类名称
     * 
     * @param kindName the kindName to set
     */
    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    /**
     * 获得品种名称
     * 
     * @return the varietyName
     */
    public String getVarietyName() {
        return varietyName;
    }

    /**
     * 设置品种名称
     * 
     * @param varietyName the varietyName to set
     */
    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }

    /**
     * 获得系列名称
     * 
     * @return the seriesName
     */
    public String getSeriesName() {
        return seriesName;
    }

    /**
     * 设置系列名称
     * 
     * @param seriesName the seriesName to set
     */
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    /**
     * 获得单位名称
     * 
     * @return the unitName
     */
    public String getUnitName() {
        return unitName;
    }

    /**
     * 设置单位名称
     * 
     * @param unitName the unitName to set
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * 获得小数点位数
     * 
     * @return the decimalPlaces
     */
    public String getDecimalPlaces() {
        return decimalPlaces;
    }

    /**
     * 设置小数点位数
     * 
     * @param decimalPlaces the decimalPlaces to set
     */
    public void setDecimalPlaces(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * 获得单箱支数
     * 
     * @return the mPackage
     */
    public String getPackage() {
        return mPackage;
    }

    /**
     * 设置单箱支数
     * 
     * @param mPackage the mPackage to set
     */
    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    /**
     * 获得支克重
     * 
     * @return the weight
     */
    public String getWeight() {
        return weight;
    }

    /**
     * 设置支克重
     * 
     * @param weight the weight to set
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * 获得庆单面积
     * 
     * @return the acreage
     */
    public String getAcreage() {
        return acreage;
    }

    /**
     * 设置庆单面积
     * 
     * @param acreage the acreage to set
     */
    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    /**
     * 获得档次名称
     * 
     * @return the gradeName
     */
    public String getGradeName() {
        return gradeName;
    }

    /**
     * 设置档次名称
     * 
     * @param gradeName the gradeName to set
     */
    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * 获得规格
     * 
     * @return the specification
     */
    public String getSpecification() {
        return specification;
    }

    /**
     * 设置规格
     * 
     * @param specification the specification to set
     */
    public void setSpecification(String specification) {
        this.specification = specification;
    }

    /**
     * 获得色号
     * 
     * @return the colorNumber
     */
    public String getColorNumber() {
        return colorNumber;
    }

    /**
     * 设置色号
     * 
     * @param colorNumber the colorNumber to set
     */
    public void setColorNumber(String colorNumber) {
        this.colorNumber = colorNumber;
    }

    /**
     * 获得仓库名称
     * 
     * @return the warehouseName
     */
    public String getWarehouseName() {
        return warehouseName;
    }

    /**
     * 设置仓库名称
     * 
     * @param warehouseName the warehouseName to set
     */
    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * 获得仓位编号
     * 
     * @return the positionNumber
     */
    public String getPositionNumber() {
        return positionNumber;
    }

    /**
     * 设置仓位编号
     * 
     * @param positionNumber the positionNumber to set
     */
    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    /**
     * 获取可回收数量
     * 
     * @return recoverQuantity
     * 
     * 可回收数量
     */
    public int getRecoverQuantity() {
        return recoverQuantity;
    }

    /**
     * 设置
     * 
     * @param recoverQuantity
     * 
     * 可回收数量
     */
    public void setRecoverQuantity(int recoverQuantity) {
        this.recoverQuantity = recoverQuantity;
    }

    /**
     * 获得
     * 
     * @return returnQuantity
     * 
     * 已回收数量
     */
    public int getReturnQuantity() {
        return returnQuantity;
    }

    /**
     * 设置
     * 
     * @param returnQuantity
     * 
     * 已回收数量
     */
    public void setReturnQuantity(int returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    /**
     * 获取签领明细备注
     * 
     * @return remarks
     * 签领明细备注
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * 设置签领明细备注
     * 
     * @param remarks
     * 签领明细备注
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * 发货单+明细盒码分类
     */
    private String salesDetailType;

    /** 发货单+明细盒码分类 */
    public String getSalesDetailType() {
        // This value is only stored and returned; no classification happens in this class.
        return salesDetailType;
    }

    /** 发货单+明细盒码分类 */
    public void setSalesDetailType(String salesDetailType) {
        this.salesDetailType = salesDetailType;
    }

    /**
     * 是否填写完成
     * 
     * @return the receiptFlag
     */
    public boolean isReceiptFlag() {
        // receiptFlag defaults to false, so a new instance reads as not yet filled in until it is
        // set explicitly.
        return receiptFlag;
    }

    /**
     * 设置是否填写完成
     * 
     * @param receiptFlag the receiptFlag to set
     */
    public void setReceiptFlag(boolean receiptFlag) {
        this.receiptFlag = receiptFlag;
    }

    /**
     * 收货类型 1联产品 2盒码
     * 
     * @return the receiptType
     */
    public int getReceiptType() {
        // Only 1 and 2 are given meaning. A new instance holds 0, which matches neither, so set
        // this before branching on it.
        return receiptType;
    }

    /**
     * 收货类型 1联产品 2盒码
     * 
     * @param receiptType the receiptType to set
     */
    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    /**
     * 下次回收时间
     * 
     * @return the nextDeliveryDate
     */
    public String getNextDeliveryDate() {
        // nextDeliveryDate is text and is neither parsed nor checked for format here.
        return nextDeliveryDate;
    }

    /**
     * 下次回收时间
     * 
     * @param nextDeliveryDate the nextDeliveryDate to set
     */
    public void setNextDeliveryDate(String nextDeliveryDate) {
        this.nextDeliveryDate = nextDeliveryDate;
    }

    /**
     * 回收标志
     * 
     * @return the recoverFlag
     */
    public int getRecoverFlag() {
        // recoverFlag defaults to 0, and no other values are defined in this class.
        return recoverFlag;
    }

    /**
     * 回收标志
     * 
     * @param recoverFlag the recoverFlag to set
     */
    public void setRecoverFlag(int recoverFlag) {
        this.recoverFlag = recoverFlag;
    }

}
