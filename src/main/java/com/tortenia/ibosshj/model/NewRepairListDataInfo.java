/*
 * Carries one product row of a repair list between screens or layers, and its getters and setters
 * only store and return values, with no checks or conversions. Most quantities and measurements
 * are kept as text. Pairs of fields split the same figures into an unfinished list and a finished
 * list, with the finished copy marked by the "Two" suffix. Until a setter runs, strings read as
 * null, the int reads as 0 and the flags read as false.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class NewRepairListDataInfo implements Serializable {
	/**
	 * Pinning the id to 1L keeps serialized instances readable after compatible changes such as
	 * adding a field; changing an existing field's type would still break reading older data.
	 */
	private static final long serialVersionUID = 1L;
	private String repaironlycode;// 唯一编码
	private String goodcode;// 商品编码
	private String brand;// 商品品牌 
	/**
	 * The numbering differs from SalesDetailType in OrderGoodsListModel, where 3 means converted
	 * to long order, 4 means transfer and 5 means the return-purchase case. Values cannot be
	 * copied between the two fields without mapping. An unset field reads 0, which is the
	 * normal-goods code.
	 */
	private int CirculateType;// 0正常商品，1赠品 2样品 3长单转短单商品 4返梅时购商品 5 转货
	/**
	 * Square, area and finished quantity are strings, so any arithmetic on them needs the caller
	 * to parse them first and to handle null or non-numeric text.
	 */
	private String square;// 平方
	private String Acreage;// 面积
	private String FinishQuantity;// 完成数量
	private String RepairDetailID;//明细ID
	private String mpackage;// 规格
	/**
	 * Whole boxes and loose units are held in separate fields. A total such as 3 boxes plus 5
	 * pieces is never combined here.
	 */
	private String reapirnumber;// 报修数量（整箱）
	private String completenumber;// 报修数量（零散）
	/**
	 * The unfinished-list fields (receipt number, boxes, units, remark) are independent of their
	 * "Two" finished-list counterparts, so setting one does not update the other.
	 */
	private String repairreceiptnum;// 未完成报修单号码
	private String repairreceiptnumTwo;// 已完成报修单号码
	private String repairreceiptboxTwo;// 已完成报修单完成箱数
	private String repairnumTwo;// 已完成报修单完成单品数
	private String repairreceiptbox;// 未完成报修单报修箱数
	private String repairnum;// 未完成报修单报修单品数
	private String repairremark;// 未完成报修单报修备注
	/**
	 * Both button flags start as false and change only through their setters.
	 */
	private boolean finish;//未完成列表完成按钮标记
	private boolean finishTwo;//已完成列表完成按钮标记
	private String squareTwo;//已完成平方数
	private String goodsName;//商品名称

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public boolean isFinishTwo() {
		return finishTwo;
	}

	public void setFinishTwo(boolean finishTwo) {
		this.finishTwo = finishTwo;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public String getSquareTwo() {
		return squareTwo;
	}

	public void setSquareTwo(String squareTwo) {
		this.squareTwo = squareTwo;
	}

	public int getCirculateType() {
		return CirculateType;
	}

	public void setCirculateType(int circulateType) {
		// The field name starts with a capital letter, so the lowercase parameter does not shadow
		// it, and the bare assignment writes the field. The same pattern holds for the Acreage,
		// FinishQuantity and RepairDetailID setters.
		CirculateType = circulateType;
	}

	public String getSquare() {
		return square;
	}

	public void setSquare(String square) {
		this.square = square;
	}

	public String getAcreage() {
		return Acreage;
	}

	public void setAcreage(String acreage) {
		Acreage = acreage;
	}

	public String getFinishQuantity() {
		return FinishQuantity;
	}

	public void setFinishQuantity(String finishQuantity) {
		FinishQuantity = finishQuantity;
	}

	public String getRepairDetailID() {
		return RepairDetailID;
	}

	public void setRepairDetailID(String repairDetailID) {
		RepairDetailID = repairDetailID;
	}

	public String getRepaironlycode() {
		return repaironlycode;
	}

	public void setRepaironlycode(String repaironlycode) {
		this.repaironlycode = repaironlycode;
	}

	public String getGoodcode() {
		return goodcode;
	}

	public void setGoodcode(String goodcode) {
		this.goodcode = goodcode;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getMpackage() {
		return mpackage;
	}

	public void setMpackage(String mpackage) {
		this.mpackage = mpackage;
	}

	public String getReapirnumber() {
		return reapirnumber;
	}

	public void setReapirnumber(String reapirnumber) {
		this.reapirnumber = reapirnumber;
	}

	public String getCompletenumber() {
		return completenumber;
	}

	public void setCompletenumber(String completenumber) {
		this.completenumber = completenumber;
	}

	public String getRepairreceiptnum() {
		return repairreceiptnum;
	}

	public void setRepairreceiptnum(String repairreceiptnum) {
		this.repairreceiptnum = repairreceiptnum;
	}
	
	public String getRepairreceiptnumTwo() {
		return repairreceiptnumTwo;
	}

	public void setRepairreceiptnumTwo(String repairreceiptnumTwo) {
		this.repairreceiptnumTwo = repairreceiptnumTwo;
	}

	public String getRepairreceiptboxTwo() {
		return repairreceiptboxTwo;
	}

	public void setRepairreceiptboxTwo(String repairreceiptboxTwo) {
		this.repairreceiptboxTwo = repairreceiptboxTwo;
	}

	public String getRepairnumTwo() {
		return repairnumTwo;
	}

	public void setRepairnumTwo(String repairnumTwo) {
		this.repairnumTwo = repairnumTwo;
	}

	public String getRepairreceiptbox() {
		return repairreceiptbox;
	}

	public void setRepairreceiptbox(String repairreceiptbox) {
		this.repairreceiptbox = repairreceiptbox;
	}

	public String getRepairnum() {
		return repairnum;
	}

	public void setRepairnum(String repairnum) {
		this.repairnum = repairnum;
	}

	public String getRepairremark() {
		return repairremark;
	}

	public void setRepairremark(String repairremark) {
		this.repairremark = repairremark;
	}
	
}
