/*
 * Stores one notification delivery mode as its enum constant name and restores it by that name.
 */
package com.brametor.client.core.persistence;

import com.brametor.client.core.model.NotificationDeliveryMode;

public class PersistableNotificationDeliveryMode implements Persistable{

    private Long id;
    private NotificationDeliveryMode value;
    
    public PersistableNotificationDeliveryMode() {
       this.value =null;
    }
    
    /**
     * Leaves the id null; setValue or setPersistenceId sets it.
     */
    public PersistableNotificationDeliveryMode(NotificationDeliveryMode value){
        this.value = value;       
    }
    
    public NotificationDeliveryMode getValue() {
        return value;
    }

    public void setValue(NotificationDeliveryMode value, Long id) {
        this.value = value;
        this.id =id;
    }
    
    @Override
    public Long getPersistenceId() {
        return this.id;
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        // The value must be set, since name() is called on it directly.
        return value.name();
    }

    @Override
    public void reconstruct(String persistableState, PersistableContext context) throws Exception {
        // A string that matches no constant name exactly, including case, throws
        // IllegalArgumentException.
        this.value =  NotificationDeliveryMode.valueOf(persistableState);      
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void setPersistenceId(Long id) {
        this.id = id;
    }
}
