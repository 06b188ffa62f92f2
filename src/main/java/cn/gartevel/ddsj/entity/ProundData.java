/*
 * MerchantData plus fields that only search results carry, all write-only here. Its own int
 * maxPRICE and minPRICE are separate from the inherited string PRICE.
 */
package cn.gartevel.ddsj.entity;

//搜索到的产品，多出搜索才有的字段
public class ProundData extends MerchantData {
	/**
	 * Versions this subclass's serialized fields apart from MerchantData's id.
	 */
	private static final long serialVersionUID = 1L;
	private String ISUSABLE;
	private String KEYWORD;
	private String SEARCHCOUNT;
	private String TotalCount;
	private int maxPRICE;
	private int minPRICE;

	public void setISUSABLE(String ISUSABLE) {
		this.ISUSABLE = ISUSABLE;
	}
	public void setKEYWORD(String KEYWORD) {
		this.KEYWORD = KEYWORD;
	}
	public void setSEARCHCOUNT(String SEARCHCOUNT) {
		this.SEARCHCOUNT = SEARCHCOUNT;
	}
	public void setTotalCount(String TotalCount) {
		this.TotalCount = TotalCount;
	}
	public void setMaxPRICE(int maxPRICE) {
		this.maxPRICE = maxPRICE;
	}
	public void setMinPRICE(int minPRICE) {
		this.minPRICE = minPRICE;
	}
}
