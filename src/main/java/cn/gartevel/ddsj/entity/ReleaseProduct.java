/*
 * Holds one released product record as a plain serializable bean. It has fourteen String fields,
 * which start as null because there is no constructor. Each getter and setter returns or stores
 * its value unchanged, with no parsing or checks. A static accessor exposes the serialization
 * version.
 */
package cn.gartevel.ddsj.entity;

import java.io.Serializable;

//用户发布的产品
public class ReleaseProduct implements Serializable {
	/**
	 * Changing this constant would stop instances serialized under the old value from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;//序列化
	/**
	 * Prices are kept as text, so nothing here ensures they parse as numbers or that the low price
	 * is at most the high price.
	 */
	private String HIGHPRICE;//最高价格
	private String LOWPRICE;//最低价格
	private String BRAND;//该产品品牌名称
	private String CONTENT;//该产品描述
	/**
	 * The count is a String too, so callers must parse it before doing any arithmetic.
	 */
	private String GRABCOUNT;//抢单人数
	private String KEYWORD;//关键字
	private String PHONE;//手机号码
	/**
	 * The single price sits beside the high/low pair with no rule tying them together.
	 */
	private String PRICE;//产品价格
	private String RELEASEDATE;//产品发布时间
	private String RELEASEPEOPLEID;//产品发布人id
	private String USERNEEDPRODUCTID;//用户发布的产品id
	private String SERVICEADDR;//服务地址
	private String SERVICETIME;//服务时间
	private String TYPE;//相应服务分类
	
	public String getHIGHPRICE() {
		return HIGHPRICE;
	}
	public void setHIGHPRICE(String hIGHPRICE) {
		HIGHPRICE = hIGHPRICE;
	}
	public String getLOWPRICE() {
		return LOWPRICE;
	}
	public void setLOWPRICE(String lOWPRICE) {
		LOWPRICE = lOWPRICE;
	}
	public String getBRAND() {
		return BRAND;
	}
	public void setBRAND(String bRAND) {
		BRAND = bRAND;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getGRABCOUNT() {
		return GRABCOUNT;
	}
	public void setGRABCOUNT(String gRABCOUNT) {
		GRABCOUNT = gRABCOUNT;
	}
	public String getKEYWORD() {
		return KEYWORD;
	}
	public void setKEYWORD(String kEYWORD) {
		KEYWORD = kEYWORD;
	}
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	public String getRELEASEDATE() {
		return RELEASEDATE;
	}
	public void setRELEASEDATE(String rELEASEDATE) {
		RELEASEDATE = rELEASEDATE;
	}
	public String getRELEASEPEOPLEID() {
		return RELEASEPEOPLEID;
	}
	public void setRELEASEPEOPLEID(String rELEASEPEOPLEID) {
		RELEASEPEOPLEID = rELEASEPEOPLEID;
	}
	public String getUSERNEEDPRODUCTID() {
		return USERNEEDPRODUCTID;
	}
	public void setUSERNEEDPRODUCTID(String uSERNEEDPRODUCTID) {
		USERNEEDPRODUCTID = uSERNEEDPRODUCTID;
	}
	public String getSERVICEADDR() {
		return SERVICEADDR;
	}
	public void setSERVICEADDR(String sERVICEADDR) {
		SERVICEADDR = sERVICEADDR;
	}
	public String getSERVICETIME() {
		return SERVICETIME;
	}
	public void setSERVICETIME(String sERVICETIME) {
		SERVICETIME = sERVICETIME;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	/**
	 * This is static and always returns 1, the same value that serialization checks.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
