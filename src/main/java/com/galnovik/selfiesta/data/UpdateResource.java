package com.galnovik.selfiesta.data;

import com.google.a.w;
import com.galnovik.selfiesta.config.RemoteUrls;

public class UpdateResource {

	private String file;
	private String id;
	private String url;

	/**
	 * url is updatesUrl + file with no separator added, so one of the two must supply it.
	 */
	public UpdateResource(w json) {
		id = json.b("id").c();
		file = json.b("file").c();
		url = RemoteUrls.updatesUrl + file;
	}

	public String getFile() {
		return file;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}
