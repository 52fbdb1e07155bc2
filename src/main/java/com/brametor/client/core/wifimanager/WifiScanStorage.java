/*
 * Declares an empty class with no fields or methods.
 */
package com.brametor.client.core.wifimanager;

public class WifiScanStorage{
	
}
