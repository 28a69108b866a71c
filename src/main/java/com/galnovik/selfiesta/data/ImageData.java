package com.galnovik.selfiesta.data;

import java.io.Serializable;

/**
 * One image of a gallery page: the thumbnail url with its size, and the link to its detail page.
 */
public class ImageData implements Serializable {
	private String link;
	private String url;
	private int width;
	private int height;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
