/*
 * A Jackson-mapped record of one shown dialog: a UTC timestamp with the dialog's title and body.
 * Fields of any visibility are auto-detected while getters and setters are not. So the three
 * fields, and the accessors annotated with the matching keys timestamp, dialogTitle and
 * dialogBody, define the JSON.
 */
package com.brametor.client.core.notification;

import java.util.Calendar;
import java.util.TimeZone;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
public class DialogHistoryItem {
    
    // UTC timestamp.
    private long timestamp;
    
    private String dialogTitle;
    private String dialogBody;

	/**
	 * Stamps the item with the current time, so an item built without JSON already has a
	 * timestamp; Jackson overwrites it when the input has one. Epoch milliseconds do not depend on
	 * the calendar's zone.
	 */
	public DialogHistoryItem() {
		// Used for Jackson.
	    timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
	}
	
	public DialogHistoryItem(long timestamp, String dialogTitle, String dialogBody) {
	      this.timestamp = timestamp;
	      this.dialogTitle = dialogTitle;
	      this.dialogBody = dialogBody;
	    }

    /**
     * NON_NULL cannot omit a primitive long, so timestamp is always written.
     */
    @JsonProperty("timestamp")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public long getUtcTimestamp() {
        return timestamp;
    }

    @JsonProperty("dialogTitle")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getDialogTitle() {
        return dialogTitle;
    }

    @JsonSetter("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonSetter("dialogTitle")
    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    @JsonProperty("dialogBody")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getDialogBody() {
        return dialogBody;
    }

    @JsonSetter("dialogBody")
    public void setDialogBody(String body) {
        this.dialogBody = body;
    }
}
