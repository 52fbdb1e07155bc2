package com.jaltatix.messaging.core;

/**
 * The person chatting through BrandMessenger. There is always a current user: an anonymous one
 * until BrandMessenger.login makes the signed-in user current.
 */
public class User {

	private static User currentUser = new User(null);

	/**
	 * The id the app's back end knows the user by; null for the anonymous user.
	 */
	private final String externalId;
	private String firstName;

	User(String externalId) {
		this.externalId = externalId;
	}

	static void setCurrentUser(User user) {
		currentUser = user;
	}

	/**
	 * @return the current user, never null.
	 */
	public static User getCurrentUser() {
		return currentUser;
	}

	/**
	 * Sets the name the conversation shows for this user.
	 *
	 * @param firstName the user's first name
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
}
