/*
 * Holds one banner entry as four strings, created only through the four-argument constructor
 * because no no-argument constructor is declared.
 */
package com.norvidor.treasureonline.bean;

public class HomePicture {
	private String bannerId;
	private String bannerUrl;
	/**
	 * bannerIndex is kept as text, so ordering banners by it needs parsing first; compared as
	 * strings, "10" sorts before "9".
	 */
	private String bannerIndex;
	private String banner_link;
	public String getBanner_link() {
		return banner_link;
	}
	public void setBanner_link(String banner_link) {
		this.banner_link = banner_link;
	}
	public HomePicture(String bannerId, String bannerUrl, String bannerIndex,
			String banner_link) {
		super();
		this.bannerId = bannerId;
		this.bannerUrl = bannerUrl;
		this.bannerIndex = bannerIndex;
		this.banner_link = banner_link;
	}
	public String getBannerId() {
		return bannerId;
	}
	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}
	public String getBannerUrl() {
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public String getBannerIndex() {
		return bannerIndex;
	}
	public void setBannerIndex(String bannerIndex) {
		this.bannerIndex = bannerIndex;
	}
	/**
	 * banner_link is not printed, so two entries that differ only in link show the same text.
	 */
	@Override
	public String toString() {
		return "HomePicture [bannerId=" + bannerId + ", bannerUrl="
				+ bannerUrl + ", bannerIndex=" + bannerIndex + "]";
	}
	
	
}
