package com.brametor.client.core.event;

/**
 * Asks for the plans (catalog) to be fetched.
 */
public class FetchPlansEvent implements Event {

}
