package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApplicationVisibility;

import java.util.HashMap;

/**
 * Keys combine network, visibility and tag. A part left null is stored as null and matches only a
 * lookup that also leaves it null.
 */
public class ControlPolicyMap extends HashMap<ControlPolicyCompoundKey, ControlPolicy2> {

     private static final long serialVersionUID = 1L;

     public ControlPolicyMap() {
            super();
     }

     /**
      * Copies the mappings only; both maps share the same ControlPolicy2 objects.
      */
     public ControlPolicyMap(ControlPolicyMap map) {
            super(map);
     }

     /**
      * Stored with visibility and tag null, so only lookups that leave both null find it.
      */
     public ControlPolicy2 put(ClientActiveNetwork activeNetwork, ControlPolicy2 value) {
            return put(new ControlPolicyCompoundKey(activeNetwork, null, null), value);
     }

     public ControlPolicy2 put(ClientApplicationVisibility visibility, ControlPolicy2 value) {
            return put(new ControlPolicyCompoundKey(null, visibility, null), value);
     }

     public ControlPolicy2 put(ClientActiveNetwork activeNetwork, ClientApplicationVisibility visibility,
                 ControlPolicy2 value) {
            return put(new ControlPolicyCompoundKey(activeNetwork, visibility, null), value);
     }

     public ControlPolicy2 put(ClientActiveNetwork activeNetwork, ClientApplicationVisibility visibility, String tag,
                 ControlPolicy2 value) {
            return put(new ControlPolicyCompoundKey(activeNetwork, visibility, tag), value);
     }

     public ControlPolicy2 get(ClientApplicationVisibility visibility) {
            return get(new ControlPolicyCompoundKey(null, visibility, null));
     }

     public ControlPolicy2 get(ClientActiveNetwork activeNetwork, ClientApplicationVisibility visibility) {
            return get(new ControlPolicyCompoundKey(activeNetwork, visibility, null));
     }

     /**
      * If the tagged entry is missing, this falls back to the untagged entry for the same network
      * and visibility. Network and visibility themselves never fall back.
      */
     public ControlPolicy2 get(ClientActiveNetwork activeNetwork, ClientApplicationVisibility visibility, String tag) {
            ControlPolicy2 controlPolicy = get(new ControlPolicyCompoundKey(activeNetwork, visibility, tag));
            if (controlPolicy == null && tag != null) {
                  return get(new ControlPolicyCompoundKey(activeNetwork, visibility, null));
            }
            return controlPolicy;
     }
}
