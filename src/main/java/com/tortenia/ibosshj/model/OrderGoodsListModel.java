/*
 * Holds one goods line of an order, with identity, catalogue attributes, warehouse location,
 * prices and quantities, and is passed around as a plain serializable value. Four order quantities
 * are doubles, one detail type is an int, and everything else except the checkbox flag is text. No
 * accessor derives one field from another, so names, totals and per-unit values must be kept
 * consistent by whoever fills the object. The boxed isCheck flag starts as false and is the only
 * field with an initial value.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure. Adding, removing or retyping any field changes that id, and instances serialized
 * earlier can then no longer be read back.
 */
public class OrderGoodsListModel implements Serializable
{
	/**
	 * ID and detailID are both labelled as the detail id but are separate fields with separate
	 * accessors. Setting one leaves the other unchanged.
	 */
	private String ID;// 明细ID
	private String orderID;// 订单ID
	private String orderNo;// 订单号码
	private String onlyCode;// 商品唯一码
	private String code;// 商品编码
	private String brandName;// 品牌名称
	private String gradeName; // 产品等级
	private String kindName;// 品类名称
	private String colorNumber;//颜色编号
	private String supplier;// 供应商
	private String box;// 箱
	private String piece;// 零散
	private String unitName;// 单位
	private String specification;// 规格
	private String warehouseCode;// 所属仓库编码
	private String warehouseName;// 仓库名称
	private String positionNumber;// 位置编码
	private String seriesName;// 系列名称
	private String goodsName;// 商品名称
	/**
	 * Unlike the string circulateType below, this code is an int, so an unset value reads 0, the
	 * normal-goods code. salesDetailTypeName is stored separately and is not updated when this
	 * number changes.
	 */
	private int SalesDetailType;// 0正常商品,1赠品 2样品 3转长单 4转货 5返梅时购
	private String salesDetailTypeName;// 明细类型名称
	/**
	 * The decimal-places setting is only stored. No getter here rounds the quantities or prices by
	 * it.
	 */
	private String decimalPlaces;// 小数点位
	private String codeRemarks;// 品号备注
	private String expandAttribute;// 扩展属性1
	private String expandAttribute2; // 扩展属性2
	private String usePositionName;// 所在位置/位置编码
	private String varietyName;// 品类
	/**
	 * The circulation type is text here but an int in NewRepairListDataInfo, and
	 * goodsCirculateTypeName is set independently of it.
	 */
	private String circulateType;// 商品流通类型
	private String goodsCirculateTypeName; // 商品流通类型名称
	private String discount;// 折扣费用
	private String markedPrice;// 标配/含扣价格
	private String acreage;// 面积
	private String volume;// 体积
	private String detailID;// 明细ID
	/**
	 * These four quantities are primitive doubles defaulting to 0.0, so an unset value cannot be
	 * told apart from a real zero. They are also subject to binary rounding, for example 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double factToSalesQuantity;// 已转销售量

	private double factOrderQuantity;// 数量
	private double applyQuantity;// 申请单配置量[未转销售量]
	private double factOccupyQuantity;//实际占用数量,商品在订单中添加的时候保存，在销售单中撤单时，获取此数量再撤销
	/**
	 * Sales, return and delivery quantities are strings, unlike the double quantities above, so
	 * mixing them requires parsing.
	 */
	private String outQuantity;// 销售数量
	private String returnQuantity;// 退货数量
	private String salePrice;// 商品价格
	private String deliveryQuantity;// 配送数量
	/**
	 * The total volume (M3) and total square metres (M2) are stored values, not computed from
	 * volume, acreage or any count. Changing a quantity does not refresh them.
	 */
	private String M3;// 总体积
	private String saleAcreage;// 销售平米
	private String saleCount;// 销售量
	private String M2;// 总平米数
	private String orderPrice;// 订单价格
	private String Remarks;// 备注
	private String weight;// 重量
	private String packager;// 制造商
	private String salesAmount;// 销售金额
	private String saleBox;// 销售箱数
	/**
	 * The flag is a boxed Boolean starting at false. If setIsCheck is passed null it stores null,
	 * and a caller unboxing the result into a boolean would then get a NullPointerException.
	 */
	private Boolean isCheck = false;// 是否勾选商品
	public String getOutQuantity() {
		return outQuantity;
	}

	public void setOutQuantity(String outQuantity) {
		this.outQuantity = outQuantity;
	}

	public String getReturnQuantity() {
		return returnQuantity;
	}

	public void setReturnQuantity(String returnQuantity) {
		this.returnQuantity = returnQuantity;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getDeliveryQuantity() {
		return deliveryQuantity;
	}

	public void setDeliveryQuantity(String deliveryQuantity) {
		this.deliveryQuantity = deliveryQuantity;
	}

	public String getSaleAcreage() {
		return saleAcreage;
	}

	public void setSaleAcreage(String saleAcreage) {
		this.saleAcreage = saleAcreage;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public String getDetailID() {
		return detailID;
	}

	public void setDetailID(String detailID) {
		this.detailID = detailID;
	}

	public int getSalesDetailType() {
		return SalesDetailType;
	}

	public void setSalesDetailType(int salesDetailType) {
		SalesDetailType = salesDetailType;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getSaleBox() {
		return saleBox;
	}

	public void setSaleBox(String saleBox) {
		this.saleBox = saleBox;
	}

	public String getSalesAmount() {
		return salesAmount;
	}

	public void setSalesAmount(String salesAmount) {
		this.salesAmount = salesAmount;
	}

	public String getPackager() {
		return packager;
	}

	public void setPackager(String packager) {
		this.packager = packager;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getM2() {
		return M2;
	}

	public void setM2(String m2) {
		// The capitalised field M2 is not shadowed by the lowercase parameter, so the bare
		// assignment reaches the field. The same holds for setM3, setRemarks and setID.
		M2 = m2;
	}

	public String getM3() {
		return M3;
	}

	public void setM3(String m3) {
		M3 = m3;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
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

	public String getOnlyCode() {
		return onlyCode;
	}

	public void setOnlyCode(String onlyCode) {
		this.onlyCode = onlyCode;
	}

	public String getSalesDetailTypeName() {
		return salesDetailTypeName;
	}

	public void setSalesDetailTypeName(String salesDetailTypeName) {
		this.salesDetailTypeName = salesDetailTypeName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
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

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getColorNumber() {
		return colorNumber;
	}

	public void setColorNumber(String colorNumber) {
		this.colorNumber = colorNumber;
	}

	public String getCirculateType() {
		return circulateType;
	}

	public void setCirculateType(String circulateType) {
		this.circulateType = circulateType;
	}

	public String getGoodsCirculateTypeName() {
		return goodsCirculateTypeName;
	}

	public void setGoodsCirculateTypeName(String goodsCirculateTypeName) {
		this.goodsCirculateTypeName = goodsCirculateTypeName;
	}

	public String getAcreage() {
		return acreage;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getMarkedPrice() {
		return markedPrice;
	}

	public void setMarkedPrice(String markedPrice) {
		this.markedPrice = markedPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getUsePositionName() {
		return usePositionName;
	}

	public void setUsePositionName(String usePositionName) {
		this.usePositionName = usePositionName;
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
	public String getCodeRemarks() {
		return codeRemarks;
	}

	public void setCodeRemarks(String codeRemarks) {
		this.codeRemarks = codeRemarks;
	}

	public String getDecimalPlaces() {
		return decimalPlaces;
	}

	public void setDecimalPlaces(String decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	public double getFactToSalesQuantity() {
		return factToSalesQuantity;
	}

	public void setFactToSalesQuantity(double factToSalesQuantity) {
		this.factToSalesQuantity = factToSalesQuantity;
	}
	public double getFactOrderQuantity() {
		return factOrderQuantity;
	}

	public void setFactOrderQuantity(double factOrderQuantity) {
		this.factOrderQuantity = factOrderQuantity;
	}

	public double getApplyQuantity() {
		return applyQuantity;
	}

	public void setApplyQuantity(double applyQuantity) {
		this.applyQuantity = applyQuantity;
	}

	public double getFactOccupyQuantity() {
		return factOccupyQuantity;
	}

	public void setFactOccupyQuantity(double factOccupyQuantity) {
		this.factOccupyQuantity = factOccupyQuantity;
	}
	/**
	 * The method returns the stored object as is, which is null after setIsCheck(null) and false
	 * if the setter was never called.
	 */
	public Boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}
}
