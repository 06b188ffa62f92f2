/*
 * Serializable record for one merchant product. It holds string fields named like upper-case keys,
 * plus a list of image paths, each with a plain setter and most with a getter. ProundData extends
 * it, and the list adapters read merchant name, address, phone, contact person, brand and price
 * from it. AREACODE, MERCHANTPRODUCTID and SERVICETIME can be set but not read through this class.
 */
package cn.gartevel.ddsj.entity;

import java.io.Serializable;
import java.util.List;

//商家的产品
public class MerchantData implements Serializable {
	/**
	 * Fixed version id. Changing it makes objects that were serialized before fail to deserialize;
	 * ProundData declares its own.
	 */
	private static final long serialVersionUID = 1L;
	private String AREACODE;
	private String BRAND;
	private String CONTACTPERSONNAME;
	private String MERCHANTADDR;
	private String MERCHANTINTRODUCTION;
	private String MERCHANTNAME;
	private String MERCHANTPHONE;
	private String MERCHANTPRODUCTID;
	/**
	 * The price is kept as text, while ProundData adds separate int fields maxPRICE and minPRICE.
	 */
	private String PRICE;
	private String PRODUCTINTRODUCTION;
	private String RELEASEDATE;
	private String SERVICETIME;
	/**
	 * Stored as given, and the getter returns the same list object, so changes made through it
	 * change this record.
	 */
	private List<String> MERCHANTIMAGEList;//图片路径

	public void setAREACODE(String AREACODE) {
		this.AREACODE = AREACODE;
	}
	public void setBRAND(String BRAND) {
		this.BRAND = BRAND;
	}
	public String getBRAND() {
		return BRAND;
	}
	public void setCONTACTPERSONNAME(String CONTACTPERSONNAME) {
		this.CONTACTPERSONNAME = CONTACTPERSONNAME;
	}
	public String getCONTACTPERSONNAME() {
		return CONTACTPERSONNAME;
	}
	public void setMERCHANTADDR(String MERCHANTADDR) {
		this.MERCHANTADDR = MERCHANTADDR;
	}
	public String getMERCHANTADDR() {
		return MERCHANTADDR;
	}
	public void setMERCHANTINTRODUCTION(String MERCHANTINTRODUCTION) {
		this.MERCHANTINTRODUCTION = MERCHANTINTRODUCTION;
	}
	public String getMERCHANTINTRODUCTION() {
		return MERCHANTINTRODUCTION;
	}
	public void setMERCHANTNAME(String MERCHANTNAME) {
		this.MERCHANTNAME = MERCHANTNAME;
	}
	public String getMERCHANTNAME() {
		return MERCHANTNAME;
	}
	public void setMERCHANTPHONE(String MERCHANTPHONE) {
		this.MERCHANTPHONE = MERCHANTPHONE;
	}
	public String getMERCHANTPHONE() {
		return MERCHANTPHONE;
	}
	public void setMERCHANTPRODUCTID(String MERCHANTPRODUCTID) {
		this.MERCHANTPRODUCTID = MERCHANTPRODUCTID;
	}
	public void setPRICE(String PRICE) {
		this.PRICE = PRICE;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRODUCTINTRODUCTION(String PRODUCTINTRODUCTION) {
		this.PRODUCTINTRODUCTION = PRODUCTINTRODUCTION;
	}
	public String getPRODUCTINTRODUCTION() {
		return PRODUCTINTRODUCTION;
	}
	public void setRELEASEDATE(String RELEASEDATE) {
		this.RELEASEDATE = RELEASEDATE;
	}
	public String getRELEASEDATE() {
		return RELEASEDATE;
	}
	public void setSERVICETIME(String SERVICETIME) {
		this.SERVICETIME = SERVICETIME;
	}
	public void setMERCHANTIMAGEList(List<String> MERCHANTIMAGEList) {
		this.MERCHANTIMAGEList = MERCHANTIMAGEList;
	}
	public List<String> getMERCHANTIMAGEList() {
		return MERCHANTIMAGEList;
	}
}
