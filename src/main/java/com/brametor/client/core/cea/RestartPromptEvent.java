package com.brametor.client.core.cea;

import com.brametor.client.core.event.Event;

/**
 * Asks the user to restart the device (the CEA kernel needs it).
 */
public class RestartPromptEvent implements Event {

}
