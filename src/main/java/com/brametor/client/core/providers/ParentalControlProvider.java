/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package com.brametor.client.core.providers;

public interface ParentalControlProvider {

}
