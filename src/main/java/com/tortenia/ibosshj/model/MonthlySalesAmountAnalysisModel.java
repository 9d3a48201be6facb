/*
 * Holder for one salesperson's amounts for the current month, last month and the same month last
 * year, plus a proportion. Unlike the other model classes here, it does not implement
 * Serializable. All values are Strings, so any arithmetic on them must parse them first, and null
 * or non-numeric text passes through unchecked.
 */
package com.tortenia.ibosshj.model;

public class MonthlySalesAmountAnalysisModel {
	/** 业务员 */
	private String saler;
	/** 去月销售金额 */
	private String lastMonthSalesAmount;
	/** 今月销售金额 */
	private String currentSalesAmount;
	/** 占比 */
	private String proportion;
	/** 去年月销售金额 */
	private String lastYearSalesAmount;

	public String getSaler() {
		return saler;
	}

	public void setSaler(String saler) {
		this.saler = saler;
	}

	public String getLastMonthSalesAmount() {
		return lastMonthSalesAmount;
	}

	public void setLastMonthSalesAmount(String lastMonthSalesAmount) {
		this.lastMonthSalesAmount = lastMonthSalesAmount;
	}

	public String getCurrentSalesAmount() {
		return currentSalesAmount;
	}

	public void setCurrentSalesAmount(String currentSalesAmount) {
		this.currentSalesAmount = currentSalesAmount;
	}

	public String getProportion() {
		return proportion;
	}

	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	public String getLastYearSalesAmount() {
		return lastYearSalesAmount;
	}

	public void setLastYearSalesAmount(String lastYearSalesAmount) {
		this.lastYearSalesAmount = lastYearSalesAmount;
	}

}
