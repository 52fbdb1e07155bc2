/*
 * Declares a public class in the scans package with no members.
 */
package com.brametor.client.core.wifimanager.scans;

public class ScanDb
{
}
