/*
 * Holds one transaction-list row as strings: id, amount, time, order number and type, plus
 * separate year-month and month-day fields. Unlike the other beans it does not implement
 * Serializable, so Java serialization of it throws NotSerializableException.
 */
package com.zalnono.kuaikuaipaobei.bean;

/**
 * 交易记录展示列表
 *
 */
public class TransactionListBean {

	private String id;
	private String money;
	private String Time;
	private String OrderSn;
	private String OrderType;
	/**
	 * Kept apart from Time and never derived from it here, so callers must fill all three
	 * consistently.
	 */
	private String YearMonth;
	private String MonthDay;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getOrderSn() {
		return OrderSn;
	}

	public void setOrderSn(String orderSn) {
		OrderSn = orderSn;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getYearMonth() {
		return YearMonth;
	}

	public void setYearMonth(String yearMonth) {
		YearMonth = yearMonth;
	}

	public String getMonthDay() {
		return MonthDay;
	}

	public void setMonthDay(String monthDay) {
		MonthDay = monthDay;
	}

}
