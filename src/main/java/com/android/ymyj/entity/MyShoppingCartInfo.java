/*
 * Holds one shopping-cart line as kept in the my_shopping_cart table: shop and product ids, name,
 * description, image, unit price, quantity, shipping fee, total and a checkout flag. Every amount
 * is a String. total_price is stored rather than derived, so nothing here recomputes it when
 * price, num or express change. Whoever changes those must set the total too.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 购物车商品，对应my_shopping_cart表
 */
public class MyShoppingCartInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 店铺编号
	private String shopId;
	// 产品编号
	private String pid;
	// 产品名称
	private String name;
	// 产品描述
	private String desc;
	// 产品图片
	private String imageUrl;
	// 单价
	private String price;
	// 数量
	private String num;
	// 快递费
	private String express;
	// 总价
	private String total_price;
	// 1为选中结算，0为未选中
	private String _select;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	/**
	 * The accessors keep the field's leading underscore. The flag is a String, so any check must
	 * compare text such as "1" rather than test a boolean.
	 */
	public String get_select() {
		return _select;
	}

	public void set_select(String _select) {
		this._select = _select;
	}
}
