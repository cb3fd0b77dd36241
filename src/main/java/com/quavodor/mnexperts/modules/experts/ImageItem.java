package com.quavodor.mnexperts.modules.experts;

import android.graphics.Bitmap;

/**
 * One cell of the answer image grid: the decoded image and its caption.
 */
public class ImageItem {
	private Bitmap image;
	private String title;

	public ImageItem(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
