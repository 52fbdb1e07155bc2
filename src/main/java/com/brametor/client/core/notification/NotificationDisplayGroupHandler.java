/*
 * Records which notification group ids have been shown until reset clears them; null ids are never
 * stored, so isAlreadyShown(null) returns false.
 */
package com.brametor.client.core.notification;

import java.util.HashSet;

public class NotificationDisplayGroupHandler {
    
    protected HashSet<Long> map = new HashSet<Long>();
    
    public boolean isAlreadyShown(Long groupId) {
        return map.contains(groupId);
    }
    
    public void markShown(Long groupId) {
        if (groupId != null) {
            map.add(groupId);
        }
    }
    
    public void reset() {
        map.clear();
    }

}
