/*
 * A HashMap of control policies keyed by a ControlPolicyCompoundKey of active network, application
 * visibility and tag. Its overloads fill the parts of the key they do not take with null. A policy
 * stored under a partial key is found only by a lookup with the same nulls. The one exception is
 * the three-part get, which falls back from a tagged key to the same network and visibility with a
 * null tag.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;

import java.util.HashMap;

public class ControlPolicyMap extends HashMap<ControlPolicyCompoundKey, ControlPolicy> {

     private static final long serialVersionUID = 1L;

     public ControlPolicyMap() {
            super();
     }

     /**
      * Copies the mappings only; both maps share the same ControlPolicy objects.
      */
     public ControlPolicyMap(ControlPolicyMap map) {
            super(map);
     }

     public ControlPolicy put(ClientActiveNetwork activeNetwork, ControlPolicy value) {
            // Visibility and tag are null in the key, so only a lookup with this network and null
            // visibility and tag, such as get(activeNetwork, null), finds the entry.
            return put(new ControlPolicyCompoundKey(activeNetwork, null, null), value);
     }

     public ControlPolicy put(ClientApplicationVisibility visibility, ControlPolicy value) {
            return put(new ControlPolicyCompoundKey(null, visibility, null), value);
     }

     public ControlPolicy put(ClientActiveNetwork activeNetwork, ClientApplicationVisibility visibility,
                 ControlPolicy value) {
            return put(new ControlPolicyCompoundKey(activeNetwork, visibility, null), value);
     }

     public ControlPolicy put(ClientActiveNetwork activeNetwork, ClientApplicationVisibility visibility, String tag,
                 ControlPolicy value) {
            return put(new ControlPolicyCompoundKey(activeNetwork, visibility, tag), value);
     }

     public ControlPolicy get(ClientApplicationVisibility visibility) {
            return get(new ControlPolicyCompoundKey(null, visibility, null));
     }

     public ControlPolicy get(ClientActiveNetwork activeNetwork, ClientApplicationVisibility visibility) {
            return get(new ControlPolicyCompoundKey(activeNetwork, visibility, null));
     }

     public ControlPolicy get(ClientActiveNetwork activeNetwork, ClientApplicationVisibility visibility, String tag) {
            ControlPolicy controlPolicy = get(new ControlPolicyCompoundKey(activeNetwork, visibility, tag));
            // Falls back to the untagged entry, e.g. tag "video" with no entry of its own returns
            // the entry stored with a null tag for the same network and visibility, or null if
            // that is absent too; a null tag skips the repeat lookup.
            if (controlPolicy == null && tag != null) {
                  return get(new ControlPolicyCompoundKey(activeNetwork, visibility, null));
            }
            return controlPolicy;
     }
}
