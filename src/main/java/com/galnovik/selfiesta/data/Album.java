/*
 * Serializable holder pairing an album name with an image list and a metadata list. Both lists are
 * kept as the references passed in, and the setters can replace them.
 */
package com.galnovik.selfiesta.data;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable {

	private String albumName;
	private List images, metaDatas;

	public Album(String albumName, List images, List metaDatas) {
		this.albumName = albumName;
		this.images = images;
		this.metaDatas = metaDatas;
	}

	// AlbumName 얻기
	public String getAlbumName() {
		return albumName;
	}

	// Image 얻기
	public List getImages() {
		return images;
	}

	// MetaDate얻기
	public List getMetaDatas() {
		return metaDatas;
	}

	// Image설정
	public void setImages(List images) {
		this.images = images;
	}

	// MetaDate설정
	public void setMetaDatas(List metaDatas) {
		this.metaDatas = metaDatas;
	}
}
