/*
 * Gathers what an order confirmation needs: a binding number, shop name, payment method, invoice,
 * remarks, delivery address, total price text and the list of cart items. Nothing here computes
 * the total or checks it against the items; each value is kept exactly as a caller sets it.
 */
package com.android.ymyj.entity;

import java.util.List;

public class ConfirmationOrderInfo {

	// 工厂用户绑定编号
	private String prluid;
	// 店铺名称
	private String shopName;
	// 支付方式
	private String payment;
	// 发票信息
	private String invoice;
	// 备注
	private String remarks;
	// 收货地址
	private String address;
	// 汇总金额
	private String order_total_price;
	// 购物车信息
	private List<MyShoppingCartInfo> prolist;

	public ConfirmationOrderInfo() {

	}

	/**
	 * The list argument is stored by reference, not copied, so later changes a caller makes to
	 * that list show through getProlist.
	 */
	public ConfirmationOrderInfo(String prluid, String shopName, String payment, String invoice, String remarks,
			String address, String order_total_price, List<MyShoppingCartInfo> prolist) {
		super();
		this.prluid = prluid;
		this.shopName = shopName;
		this.payment = payment;
		this.invoice = invoice;
		this.remarks = remarks;
		this.address = address;
		this.order_total_price = order_total_price;
		this.prolist = prolist;
	}

	public String getPrluid() {
		return prluid;
	}

	public void setPrluid(String prluid) {
		this.prluid = prluid;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrder_total_price() {
		return order_total_price;
	}

	public void setOrder_total_price(String order_total_price) {
		this.order_total_price = order_total_price;
	}

	public List<MyShoppingCartInfo> getProlist() {
		return prolist;
	}

	/**
	 * Replaces the list reference outright; passing null makes getProlist return null.
	 */
	public void setProlist(List<MyShoppingCartInfo> prolist) {
		this.prolist = prolist;
	}

	@Override
	public String toString() {
		// Prints all eight fields; prolist is rendered by the list's own toString, and through it
		// by each cart item's toString, or as null when unset.
		return "ConfirmationOrderInfo [prluid=" + prluid + ", shopName=" + shopName + ", payment=" + payment
				+ ", invoice=" + invoice + ", remarks=" + remarks + ", address=" + address + ", order_total_price="
				+ order_total_price + ", prolist=" + prolist + "]";
	}

}
