/*
 * Holds one order record as plain strings so it can be passed whole through Java serialization.
 * The fields cover order identity and status, buyer and receiving addresses, a series of stage
 * timestamps, the delivery fee, two groups of hongbao fields and several search fields. Every
 * getter returns its field unchanged and every setter overwrites it with no parsing, trimming or
 * checks, so null and empty strings pass straight through. Values stay strings, so any numeric or
 * time handling is up to the caller.
 */
package com.zalnono.kuaikuaipaobei.bean;

import java.io.Serializable;

//申请活动
public class ActBean implements Serializable {
	private String order_id;//订单ID

	/**
	 * Creation time is kept as a raw string like the other timestamps, and nothing here checks its
	 * format or orders it against accept_time or confirm_time.
	 */
	private String add_time;
	/**
	 * Fixed at 1 so serialized instances stay readable after compatible edits; changing it makes
	 * previously serialized objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String order_sn;//订单号	
	private String order_type;//订单类型
	private String order_status;//订单状态
	private String pay_status;//支付状态
	private String buy_shop_address;//买家位置
	private String receive_shop_address;//收货位置

	private String goods_name;//商品名称	

	/**
	 * Each order stage has its own timestamp string and none is derived from another, so each one
	 * must be set separately.
	 */
	private String wait_receive_time;//等待抢单时间
	private String accept_time;//接单时间
	private String shipping_time;//配送时间(等货时间)(买货时间)
	private String confirm_time;//确认收货时间
	private String cancel_time;//取消订单时间



	/**
	 * The fee is kept as text, so compare or sum it only after parsing, since string order puts
	 * "10" before "9".
	 */
	private String send_money;//配送费用
	private String pay_time;//付款时间
	
	/**
	 * Separate from pay_status above: each has its own getter and setter, so writing one never
	 * updates the other.
	 */
	private String Pay_state;//付款状态
	
    /**
     * Start and end of the hongbao window; the two names place their underscores differently, and
     * their accessors follow each spelling exactly.
     */
    private String hongbaostart_time;
    private String hongbao_end_time;
	private String hongbaoname;
	private String hongbaomoney;
	private String hongbaoid;
	//红包类型
	private String hongbaotype;
	
	

	/**
	 * A second hongbao group with its own id, window and amount, stored independently of the
	 * hongbaoid fields above.
	 */
	private String tianjianhongbao_id;
	private String tianjianhongbao_starttime;
	private String tianjianhongbao_endtime;
	private String tianjianhongbao_money;
	
	
	/**
	 * search_Lalting, money_flag and the two search_content fields are free strings that no
	 * accessor here interprets.
	 */
	private String search_Lalting;
	
	private String money_flag;
	
	private String search_content;
	
	
	private String search_content_infoqu;
	
	
	/**
	 * Spelled tianjianghongbao, unlike the tianjianhongbao fields above, so its accessors are
	 * getTianjianghongbao_title and setTianjianghongbao_title.
	 */
	private String tianjianghongbao_title;
	
	

	public String getTianjianghongbao_title() {
		return tianjianghongbao_title;
	}

	public void setTianjianghongbao_title(String tianjianghongbao_title) {
		this.tianjianghongbao_title = tianjianghongbao_title;
	}

	public String getSearch_content_infoqu() {
		return search_content_infoqu;
	}

	public void setSearch_content_infoqu(String search_content_infoqu) {
		this.search_content_infoqu = search_content_infoqu;
	}

	public String getSearch_content() {
		return search_content;
	}

	public void setSearch_content(String search_content) {
		this.search_content = search_content;
	}

	public String getMoney_flag() {
		return money_flag;
	}

	public void setMoney_flag(String money_flag) {
		this.money_flag = money_flag;
	}

	public String getSearch_Lalting() {
		return search_Lalting;
	}

	public void setSearch_Lalting(String search_Lalting) {
		this.search_Lalting = search_Lalting;
	}

	public String getTianjianhongbao_money() {
		return tianjianhongbao_money;
	}

	public void setTianjianhongbao_money(String tianjianhongbao_money) {
		this.tianjianhongbao_money = tianjianhongbao_money;
	}

	public String getTianjianhongbao_id() {
		return tianjianhongbao_id;
	}

	public void setTianjianhongbao_id(String tianjianhongbao_id) {
		this.tianjianhongbao_id = tianjianhongbao_id;
	}

	


	public String getTianjianhongbao_starttime() {
		return tianjianhongbao_starttime;
	}

	public void setTianjianhongbao_starttime(String tianjianhongbao_starttime) {
		this.tianjianhongbao_starttime = tianjianhongbao_starttime;
	}

	public String getTianjianhongbao_endtime() {
		return tianjianhongbao_endtime;
	}

	public void setTianjianhongbao_endtime(String tianjianhongbao_endtime) {
		this.tianjianhongbao_endtime = tianjianhongbao_endtime;
	}

	public String getHongbaotype() {
		return hongbaotype;
	}

	public void setHongbaotype(String hongbaotype) {
		this.hongbaotype = hongbaotype;
	}
	
	
	public String getHongbaoid() {
		return hongbaoid;
	}

	public void setHongbaoid(String hongbaoid) {
		this.hongbaoid = hongbaoid;
	}

	public String getHongbaoname() {
		return hongbaoname;
	}

	public void setHongbaoname(String hongbaoname) {
		this.hongbaoname = hongbaoname;
	}

	public String getHongbaomoney() {
		return hongbaomoney;
	}

	public void setHongbaomoney(String hongbaomoney) {
		this.hongbaomoney = hongbaomoney;
	}

	public String getHongbaostart_time() {
		return hongbaostart_time;
	}

	public void setHongbaostart_time(String hongbaostart_time) {
		this.hongbaostart_time = hongbaostart_time;
	}

	public String getHongbao_end_time() {
		return hongbao_end_time;
	}

	public void setHongbao_end_time(String hongbao_end_time) {
		this.hongbao_end_time = hongbao_end_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getWait_receive_time() {
		return wait_receive_time;
	}

	public void setWait_receive_time(String wait_receive_time) {
		this.wait_receive_time = wait_receive_time;
	}

	public String getShipping_time() {
		return shipping_time;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	public String getAccept_time() {
		return accept_time;
	}

	public void setAccept_time(String accept_time) {
		this.accept_time = accept_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPay_state() {
		return Pay_state;
	}

	/**
	 * The parameter differs from the field Pay_state only in the case of its first letter, so the
	 * bare assignment reaches the field without this.
	 */
	public void setPay_state(String pay_state) {
		Pay_state = pay_state;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public String getCancel_time() {
		return cancel_time;
	}

	public void setCancel_time(String cancel_time) {
		this.cancel_time = cancel_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getSend_money() {
		return send_money;
	}

	public void setSend_money(String send_money) {
		this.send_money = send_money;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getBuy_shop_address() {
		return buy_shop_address;
	}

	public void setBuy_shop_address(String buy_shop_address) {
		this.buy_shop_address = buy_shop_address;
	}

	public String getReceive_shop_address() {
		return receive_shop_address;
	}

	public void setReceive_shop_address(String receive_shop_address) {
		this.receive_shop_address = receive_shop_address;
	}

	/**
	 * Static accessor for the serialization constant, always returning 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
