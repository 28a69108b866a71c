/*
 * Describes one downloadable update read from JSON, with its download URL formed by appending the
 * file name to RemoteUrls.updatesUrl.
 */
package com.galnovik.selfiesta.data;

import com.google.gson.JsonObject;
import com.galnovik.selfiesta.config.RemoteUrls;

public class UpdateResource {

	private String file;
	private String id;
	private String url;

	public UpdateResource(JsonObject json) {
		id = json.get("id").getAsString();
		file = json.get("file").getAsString();
		// For file "pack.zip" the URL is updatesUrl + "pack.zip"; no separator is inserted.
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
