/*
 * Mutable message model holding a timestamp and five boolean flags, each false until its setter is
 * called. Equality, hash code and text form come from Commons Lang reflection over the fields, so
 * a field added later joins all three without further code. The setter stores the given Date
 * object itself, so later changes to that object also change this message and its hash code.
 */
package com.brametor.client.core.sms.model;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SubscriberEndOfLifeMessage extends SMSMessage {
		
	private Date timestamp;
	
	private boolean ocsStateChanged = false;
	private boolean sync = false;
	private boolean reportUsage = false;
	private boolean resetPdpContext = false;
	private boolean uninstall = false;
	
	

	public Date getTimestamp() {
	    return timestamp;
	  }

	  public void setTimestamp(Date timestamp) {
	    this.timestamp = timestamp;
	  }

	  public boolean isOcsStateChanged() {
		return ocsStateChanged;
	}

	public void setOcsStateChanged(boolean ocsStateChanged) {
		this.ocsStateChanged = ocsStateChanged;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public boolean isReportUsage() {
		return reportUsage;
	}

	public void setReportUsage(boolean reportUsage) {
		this.reportUsage = reportUsage;
	}

	public boolean isResetPdpContext() {
		return resetPdpContext;
	}

	public void setResetPdpContext(boolean resetPdpContext) {
		this.resetPdpContext = resetPdpContext;
	}

	public boolean isUninstall() {
		return uninstall;
	}

	public void setUninstall(boolean uninstall) {
		this.uninstall = uninstall;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares every non-transient field of both objects by reflection, with false excluding
		// transient ones; SMSMessage has no fields, so equality rests on the timestamp and the
		// five flags.
		return EqualsBuilder.reflectionEquals(this, obj, false);
	}

	@Override
	public int hashCode() {
		// Uses the same non-transient field set as equals, so equal messages get equal hash codes.
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
