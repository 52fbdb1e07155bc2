/*
 * Event that carries one ClientContentSync value. The constructor sets it and the setter can
 * replace it later, so subscribers see whatever value is current when they call getContentSync.
 */
package com.brametor.client.core.op.event;

import com.brametor.client.core.event.Event;
import com.brametor.client.core.model.ClientContentSync;

public class ContentSyncEvent implements Event {

	private ClientContentSync contentSync;
	
	public ContentSyncEvent(ClientContentSync contentSync) {
		super();
		this.contentSync = contentSync;
	}

	public ClientContentSync getContentSync() {
		return contentSync;
	}

	public void setContentSync(ClientContentSync contentSync) {
		this.contentSync = contentSync;
	}
}
