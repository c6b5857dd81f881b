/*
 * Exposes a download's source URL string and its local target path.
 */
package com.tallavia.calligraphy.download;

public interface DownLoad {
	
	String getUrlStr();
	
	String getLoaclPath();
}
