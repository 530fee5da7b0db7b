/*
 * Pairs a background resource with an image resource for MProgressBar's rotating loader.
 */
package com.talriza.kit.utils.ui;

public class MPbStyle {
	private int ImageResource,backgroundResource;

	/**
	 * Note the order: background first, image second.
	 */
	public MPbStyle(int backgroundResource, int ImageResource) {
		super();
		this.backgroundResource = backgroundResource;
		this.ImageResource = ImageResource;
	}

	public int getBackgroundResource() {
		return backgroundResource;
	}

	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}

	public int getImageResource() {
		return ImageResource;
	}

	public void setImageResource(int imageResource) {
		ImageResource = imageResource;
	}

}
