/*
 * Holds a minimum and maximum price as strings with plain accessors; nothing checks that the
 * minimum is below the maximum.
 */
package cn.gartevel.ddsj.entity;

//价格区间
public class PriceEntity {
	private String minPRICE;
	private String maxPRICE;

	public String getMinPRICE() {
		return minPRICE;
	}
	public void setMinPRICE(String minPRICE) {
		this.minPRICE = minPRICE;
	}
	public String getMaxPRICE() {
		return maxPRICE;
	}
	public void setMaxPRICE(String maxPRICE) {
		this.maxPRICE = maxPRICE;
	}
}
