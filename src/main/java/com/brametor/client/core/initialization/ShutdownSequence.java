/*
 * Describes a shutdown as a set of independent boolean actions: wiping persistence or the SCEP
 * certificate, flushing data, restarting the service or the UI, dropping the PDP context, syncing
 * and uninstalling. The shorter constructors delegate to the eight-argument one and pass false for
 * each action they omit. Two sequences can be combined with mergeShutdownSequence, which keeps an
 * action requested by either one. Equality, hash code and string form are computed by reflection
 * over the fields.
 */
package com.brametor.client.core.initialization;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Command object (or event object) that describe the types of shutdown to perform.
 */
public class ShutdownSequence {
    private boolean dropPdpContext;
    private boolean sync;
    private boolean uninstall;
    private boolean wipePersistence;
    private boolean wipeScepCertificate;
    private boolean flushData;
    private boolean restartService;
    private boolean restartUI;

    /**
     * Sets only the two restart flags; every wipe, flush, sync, drop and uninstall action is
     * false.
     */
    public ShutdownSequence(
            boolean restartService,
            boolean restartUI) {
        this(false, false, false, restartService, false, false, false, restartUI);
    }

    /**
     * Covers the data-clearing and service-restart actions; the other four flags are false.
     */
    public ShutdownSequence(
            boolean wipePersistence,
            boolean wipeScepCertificate,
            boolean flushData,
            boolean restartService) {
        this(wipePersistence, wipeScepCertificate, flushData, restartService, false, false, false, false);
    }
    
    /**
     * Like the four-argument form plus the PDP context, sync and uninstall flags, with restartUI
     * false.
     */
    public ShutdownSequence(
            boolean wipePersistence,
            boolean wipeScepCertificate,
            boolean flushData,
            boolean restartService,
            boolean dropPdpContext,
            boolean sync,
            boolean uninstall) {
        this(wipePersistence, wipeScepCertificate, flushData, restartService, dropPdpContext, sync, uninstall, false);
    }

    public ShutdownSequence(
                            boolean wipePersistence,
                            boolean wipeScepCertificate,
                            boolean flushData,
                            boolean restartService,
                            boolean dropPdpContext,
                            boolean sync,
                            boolean uninstall,
                            boolean restartUI) {
        this.dropPdpContext = dropPdpContext;
        this.sync = sync;
        this.uninstall = uninstall;
        this.wipePersistence = wipePersistence;
        this.wipeScepCertificate = wipeScepCertificate;
        this.flushData = flushData;
        this.restartService = restartService;
        this.restartUI = restartUI;
    }

    public boolean isWipePersistence() {
        return wipePersistence;
    }

    public boolean isWipeScepCertificate() {
        return wipeScepCertificate;
    }

    public boolean isFlushData() {
        return flushData;
    }

    public boolean isRestartService() {
        return restartService;
    }

    public boolean isSync() {
        return sync;
    }

    /**
     * Apart from merging, sync and dropPdpContext are the only flags that can change after
     * construction.
     */
    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isDropPdpContext() {
        return dropPdpContext;
    }

    public void setDropPdpContext(boolean dropPdpContext) {
        this.dropPdpContext = dropPdpContext;
    }

    public boolean isUninstall() {
        return uninstall;
    }


    public boolean isRestartUI() {
        return restartUI;
    }

    /**
     * Compares the flags field by field through reflection, and hashCode works the same way, so
     * the two stay consistent when fields are added.
     */
    @Override
    public boolean equals(Object obj) {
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

    /**
     * Merges by logical OR, so a flag becomes true if either sequence has it and a true flag is
     * never cleared. For example, merging a wipe-persistence-only sequence into a
     * restart-service-only one yields a sequence that both wipes persistence and restarts the
     * service.
     */
    public void mergeShutdownSequence(ShutdownSequence shutdownSequence) {
        this.wipePersistence = shutdownSequence.isWipePersistence()
            || this.wipePersistence;
        this.wipeScepCertificate = shutdownSequence.isWipeScepCertificate()
            || this.wipeScepCertificate;
        this.flushData = shutdownSequence.isFlushData() || this.flushData;
        this.sync = shutdownSequence.isSync() || this.sync;
        this.restartService = shutdownSequence.isRestartService()
            || this.restartService;
        this.dropPdpContext = shutdownSequence.isDropPdpContext()
            || this.dropPdpContext;
        this.uninstall = shutdownSequence.isUninstall() || this.uninstall;
    }
}
