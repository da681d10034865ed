/*
 * Builds each constant's path on external storage once, when the enum is initialized.
 */
package com.proyecto.android.commons.core.util;

import android.os.Environment;

public enum Paths {
	IMAGE_CACHE("/proyecto-image-cache");
	
	private String path;
	
	Paths(String aPath) {
		path = Environment.getExternalStorageDirectory() + aPath;
	}
	
	public String getPath() {
		return path;
	}
}
