/*
 * Holds a chosen address, street and area code through setters only; nothing in this class reads
 * them back.
 */
package cn.gartevel.ddsj.entity;

//选择的地址
public class MyAddress {
	private String address;//省市区
	private String street;//街道
	private String areacode;//区的编码

	public void setAddress(String address) {
		this.address = address;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
}
