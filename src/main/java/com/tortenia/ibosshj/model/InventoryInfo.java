/*
 * Holds one warehouse or warehouse area as an id-or-code plus a display name, in a mutable
 * Serializable bean.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 仓库(区域)
 */
public class InventoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This may carry either an id or a code, so compare it only with values that come from the
	 * same source.
	 */
	private String warehouseID;// 仓库ID或编码
	private String warehouseName;// 仓库名称

	public String getWarehouseID() {
		return warehouseID;
	}

	public void setWarehouseID(String warehouseID) {
		this.warehouseID = warehouseID;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}
}
