/*
 * Deprecated Persistable that holds no state. Its id is always null and setPersistenceId and
 * reconstruct ignore their input. Saving yields a null string, so any data passed to reconstruct
 * is discarded.
 */
package com.brametor.client.core.notification;

import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import java.io.IOException;

@Deprecated
public class PersistableNotificationStateMap implements Persistable {

    @Override
    public Long getPersistenceId() {
        return null;
    }

    @Override
    public void setPersistenceId(Long id) {}

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void reconstruct(String data, PersistableContext pc) throws IOException {}

    @Override
    public String getPersistableString(PersistableContext pc) {
        return null;
    }

}
