/*
 * Compares remote fingerprints with fingerprints built from each local resource's id and
 * timestamp, and sorts the differences into three lists. A remote fingerprint whose id is unknown
 * locally is to be added. One whose id is known but whose fingerprint differs is to be updated. A
 * local fingerprint whose id no longer exists remotely is to be removed. Whole fingerprints are
 * matched through their equality and ids through string sets, and ResourcesSyncHelper consumes the
 * result.
 */
package com.brametor.client.core.util;

import com.brametor.client.core.model.ClientResourceFingerprint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Given a collection of T and fingerprints, return a delta that specifies
 * what needs to be added, changed and updated.
 *
 */
public class ResourcesDiffHelper<T extends ClientResource> {
    private static final Logger LOG = LoggerFactory.getLogger(ResourcesDiffHelper.class);

    /**
     * An inner, non-static class, so each instance belongs to a ResourcesDiffHelper. Equality and
     * hash code are computed by reflection over the three list fields, so two results are equal
     * only if their lists hold equal elements in the same order.
     */
    public class DiffResult {
        private List<ClientResourceFingerprint> toBeAdded;
        private List<ClientResourceFingerprint> toBeRemoved;
        private List<ClientResourceFingerprint> toBeUpdated;

        public DiffResult(List<ClientResourceFingerprint> toBeAdded,
                List<ClientResourceFingerprint> toBeRemoved,
                List<ClientResourceFingerprint> toBeUpdated) {
            this.toBeAdded = toBeAdded;
            this.toBeRemoved = toBeRemoved;
            this.toBeUpdated = toBeUpdated;
        }

        public List<ClientResourceFingerprint> getToBeAdded() {
            return toBeAdded;
        }

        public List<ClientResourceFingerprint> getToBeUpdated() {
            return toBeUpdated;
        }

        public List<ClientResourceFingerprint> getToBeRemoved() {
            return toBeRemoved;
        }

        @Override
        public boolean equals(Object obj) {
            return EqualsBuilder.reflectionEquals(this, obj, false);
        }

        @Override
        public int hashCode() {
            return HashCodeBuilder.reflectionHashCode(this, false);
        }
    }

    /**
     * Example: local A@1 and B@2, remote A@1, B@3 and C@5. Remote minus local leaves B@3 and C@5;
     * B is a local id, so B@3 moves to updated and C@5 stays as added. Local minus remote leaves
     * B@2; B is a remote id, so it is dropped and nothing is removed. Updated holds remote
     * fingerprints, while removed holds local ones.
     */
    DiffResult diffResources(Set<ClientResourceFingerprint> remoteResources, Set<T> resources) {
        // Get a set of local resource fingerprints and resourceIds
        List<ClientResourceFingerprint> localResourceFps = new ArrayList<ClientResourceFingerprint>();
        Set<String> localResourceIds = new HashSet<String>();
        Set<String> remoteResourceIds = new HashSet<String>();
        for (T localResource : resources) {
            ClientResourceFingerprint localResourceFp = new ClientResourceFingerprint.Builder()
                    .setResourceId(localResource.getId()).setUtcTimestamp(localResource.getUtcTimestamp()).build();
            localResourceFps.add(localResourceFp);
            localResourceIds.add(localResource.getId());
        }
        for (ClientResourceFingerprint remoteFp : remoteResources) {
            remoteResourceIds.add(remoteFp.getResourceId());
        }

        // Diff the local fps with the remote fps.
        // Fp to be added or replaced.
        List<ClientResourceFingerprint> fpsToBeAdded = new ArrayList<ClientResourceFingerprint>(remoteResources);
        // Get a local fp to be removed
        List<ClientResourceFingerprint> fpsToBeRemoved = new ArrayList<ClientResourceFingerprint>(localResourceFps);
        // Get remote fps to be updated
        List<ClientResourceFingerprint> fpsToBeUpdated = new ArrayList<ClientResourceFingerprint>();

        fpsToBeAdded.removeAll(localResourceFps);		// fps totally new to be added or updated
        Iterator<ClientResourceFingerprint> itAdd = fpsToBeAdded.iterator();
        while (itAdd.hasNext()) {
            ClientResourceFingerprint fp = itAdd.next();
            // An id known locally means only the timestamp differs, so the remote fingerprint
            // counts as an update rather than an addition.
            if (localResourceIds.contains(fp.getResourceId())) {
                itAdd.remove();
                fpsToBeUpdated.add(fp);
            }
        }
        // A local fingerprint whose id still exists remotely only changed timestamp. It is already
        // covered by the updated list, so it is dropped here.
        fpsToBeRemoved.removeAll(remoteResources);		// fps to be removed or updated
        Iterator<ClientResourceFingerprint> itRemove = fpsToBeRemoved.iterator();
        while (itRemove.hasNext()) {
            ClientResourceFingerprint fp = itRemove.next();
            if (remoteResourceIds.contains(fp.getResourceId())) {
                itRemove.remove();
            }
        }
        LOG.debug("Add {} {} Remove {} {} Updated {} {}", fpsToBeAdded.size(), fpsToBeAdded, fpsToBeRemoved.size(), fpsToBeRemoved, fpsToBeUpdated.size(), fpsToBeUpdated);
        return new DiffResult(fpsToBeAdded, fpsToBeRemoved, fpsToBeUpdated);
    }
}
