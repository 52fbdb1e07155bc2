/*
 * Reports whether at least one curfew entry in the list is enabled, treating a null list as none
 * enabled and stopping at the first enabled entry.
 */
package com.brametor.client.core.parentalcontrol;

import com.brametor.client.core.model.parentalcontrol.ClientCurfewEntry;

import java.util.List;

public class ParentalControlModelHelper {
    public static boolean isAnyCurfewEnabled(List<ClientCurfewEntry> curfews) {
        if (curfews == null) {
            return false;
        }

        for(ClientCurfewEntry entry : curfews) {
            if (entry.getEnabled()) {
                return true;
            }
        }
        return false;
    }
}
