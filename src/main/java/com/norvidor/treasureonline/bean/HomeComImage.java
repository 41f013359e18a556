package com.norvidor.treasureonline.bean;

/**
 * One goods image. The parsers fill only imageUrl; the other fields stay null.
 */
public class HomeComImage {
	private String imageId;
	private String goodsId;
	private String imageUrl;
	private String imageIndex;
	private String imageRemark;
	public HomeComImage(String imageId, String goodsId, String imageUrl,
			String imageIndex, String imageRemark) {
		super();
		this.imageId = imageId;
		this.goodsId = goodsId;
		this.imageUrl = imageUrl;
		this.imageIndex = imageIndex;
		this.imageRemark = imageRemark;
	}
	public String getImageUrl() {
		return imageUrl;
	}
}
