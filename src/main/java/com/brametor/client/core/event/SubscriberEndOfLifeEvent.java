package com.brametor.client.core.event;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * This event is used to communicate to the client to destroy/reset state information.
 */
public class SubscriberEndOfLifeEvent implements Event {

    /**
     * The four flags are independent, and any combination can be requested in one event.
     */
    private boolean dropPdpContext;
    private boolean sync;
    private boolean flush;
    private boolean uninstall;

    /**
     * Constructor
     * 
     * @param dropPdpContext
     *            Drop PDP context for the subscriber on the network.
     * @param sync
     *            Force a reauthentication and ensure the subscriber record in
     *            the client is correct.
     * @param flush
     *            Flush state tracking for various onservice engines.
     * @param uninstall
     *            Remove the client from the device.
     */
    public SubscriberEndOfLifeEvent(boolean dropPdpContext, boolean sync, boolean flush,
            boolean uninstall) {
        // Each flag is taken as given. Nothing here makes one flag depend on another.
        this.dropPdpContext = dropPdpContext;
        this.sync = sync;
        this.flush = flush;
        this.uninstall = uninstall;
    }

    /**
     * @return the dropPdpContext
     */
    public boolean isDropPdpContext() {
        return dropPdpContext;
    }

    /**
     * @param dropPdpContext
     *            the dropPdpContext to set
     */
    public void setDropPdpContext(boolean dropPdpContext) {
        this.dropPdpContext = dropPdpContext;
    }

    /**
     * @return the sync
     */
    public boolean isSync() {
        return sync;
    }

    /**
     * @param sync
     *            the sync to set
     */
    public void setSync(boolean sync) {
        this.sync = sync;
    }

    /**
     * @return the flush
     */
    public boolean isFlush() {
        return flush;
    }

    /**
     * @param flush
     *            the flush to set
     */
    public void setFlush(boolean flush) {
        this.flush = flush;
    }

    /**
     * @return the uninstall
     */
    public boolean isUninstall() {
        return uninstall;
    }

    /**
     * @param uninstall
     *            the uninstall to set
     */
    public void setUninstall(boolean uninstall) {
        this.uninstall = uninstall;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is computed by reflection over the four flags. Two events are equal only when
        // all four match.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
