/*
 * Callbacks for the demo menu's three choices: demo, camera, album.
 */
package com.galnovik.selfiesta.app.demo;

public interface DemoMenuListener {

	void onCameraSelected();

	void onAlbumSelected();
	
	void onDemoSelected();
}
