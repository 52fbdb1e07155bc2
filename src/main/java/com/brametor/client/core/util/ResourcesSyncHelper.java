/*
 * Keeps a set of local resources in line with remote fingerprints, fetching through a callback
 * only what changed. syncResources gets added, updated and removed fingerprints from the diff
 * helper and drops local resources whose ids are removed or updated. It then asks the callback to
 * fetch each added and updated id into the working set and reports the sync as modified. With an
 * empty diff it reports unmodified and returns the input set. syncResourcesWithoutTimestamp
 * matches on ids alone.
 */
package com.brametor.client.core.util;

import com.brametor.client.core.model.ClientResourceFingerprint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps resources and remote fingerprints in sync.
 *
 * @param <T>
 */
public class ResourcesSyncHelper<T extends ClientResource> {
    private static final Logger LOG = LoggerFactory.getLogger(ResourcesSyncHelper.class);
    private ResourcesDiffHelper<T> diffHelper = new ResourcesDiffHelper<T>();
    private ResourceHelperCallback<T> callback;

    public ResourcesSyncHelper(ResourceHelperCallback<T> callback) {
        this.callback = callback;
    }

    public void setDiffHelper(ResourcesDiffHelper<T> diffHelper) {
        this.diffHelper = diffHelper;
    }

    /**
     * Synchronizes the remote and local states of resources.
     */

    public Set<T> syncResources(Set<ClientResourceFingerprint> remoteResources, Set<T> resources) {
        // Works on a copy, so the caller's set is not changed by the removals below; the
        // unmodified path returns the original instance.
        Set<T> newResources = new HashSet<T>(resources);
        LOG.debug("Remote fps {} {}", remoteResources.size(), remoteResources);
        ResourcesDiffHelper<T>.DiffResult diff = diffHelper.diffResources(remoteResources, resources);

        if (diff.getToBeAdded().size() != 0 || diff.getToBeRemoved().size() != 0
                || diff.getToBeUpdated().size() != 0) {
            // Updated ids are both removed and refetched, so the stale local copy is replaced.
            // Added ids need no removal because they are absent locally.
            Set<String> fetchIds = new HashSet<String>();
            for (ClientResourceFingerprint fp : diff.getToBeRemoved()) {
                fetchIds.add(fp.getResourceId());
            }
            for (ClientResourceFingerprint fp : diff.getToBeUpdated()) {
                fetchIds.add(fp.getResourceId());
            }

            for (Iterator<T> iterator = newResources.iterator(); iterator.hasNext();) {
                T resource = iterator.next();
                if (fetchIds.contains(resource.getId())) {
                    LOG.debug("Removing {} {}", resource.getId(), resource);
                    iterator.remove();
                }
            }
            for (ClientResourceFingerprint fp : diff.getToBeAdded()) {
                LOG.debug("Fetching add {}", fp);
                // fetchResource receives the working set itself, so whatever it adds there becomes
                // part of the returned set.
                callback.fetchResource(newResources, fp.getResourceId());
            }
            for (ClientResourceFingerprint fp : diff.getToBeUpdated()) {
                LOG.debug("Fetching update {}", fp);
                callback.fetchResource(newResources, fp.getResourceId());
            }
            callback.syncCompleteModified(newResources);
            return newResources;
        }
        LOG.debug("No change");
        callback.syncCompleteUnmodified();
        return resources;
    }

    /**
     * Synchronize the remote and local states of resources based on resource id
     * alone and without
     * requiring a timestamp.
     */
    public Set<T> syncResourcesWithoutTimestamp(Set<ClientResourceFingerprint> remoteResources, Set<T> resources) {
        // Fetch all the ids that doesn't match ids from server.
        Set<T> newResources = new HashSet<T>();
        // A later resource with a duplicate id replaces the earlier one in this map.
        HashMap<String, T> localResourceSet = new HashMap<String, T>();
        for (T resource : resources) {
            localResourceSet.put(resource.getId(), resource);
        }

        // Set only when a fetch happens. A local resource missing remotely is dropped simply by
        // not being copied, and that alone does not mark the sync as modified.
        boolean syncFetched = false;
        for (ClientResourceFingerprint fp : remoteResources) {
            T resource = localResourceSet.get(fp.getResourceId());
            if (resource != null) {
                newResources.add(resource);
            } else {
                callback.fetchResource(newResources, fp.getResourceId());
                syncFetched = true;
            }
        }

        if (syncFetched) {
            callback.syncCompleteModified(newResources);
        } else {
            callback.syncCompleteUnmodified();
        }

        return newResources;
    }

    /**
     * fetchResource is called once per id to fetch, then exactly one of the two completion methods
     * is called per sync.
     */
    public interface ResourceHelperCallback<T extends ClientResource> {

        void syncCompleteUnmodified();

        void syncCompleteModified(Set<T> resources);

        void fetchResource(Set<T> resources, String resourceId);

    }
}
