/*
 * Maps a phone number to a display name, through an implementation supplied elsewhere.
 */
package com.brametor.client.core.notification;

public interface ContactLookup {

	 public String lookupDisplayName(String phoneNumber);
}
