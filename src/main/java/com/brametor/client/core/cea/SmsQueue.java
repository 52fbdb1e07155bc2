package com.brametor.client.core.cea;

import com.brametor.client.core.persistence.PersistableLong;
import com.brametor.client.core.persistence.PersistenceManager;
import com.brametor.client.core.sms.model.RawSMSMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistent ring queue with slots 1..1000. Read and write indexes are stored as PersistableLong
 * under fixed ids, so the queue survives restarts.
 */
public class SmsQueue  {
    
    protected static final long QUEUE_SIZE = 1000;
    protected static final long START_INDEX = 1;
    protected static final Long PERSISTABLE_NUM_WRITE_INDEX = 95432657L;
    protected static final Long PERSISTABLE_NUM_READ_INDEX = 95432658L;

    private static final Logger LOG = LoggerFactory.getLogger(SmsQueue.class);
    
    PersistenceManager persistenceManager;
    
    private long writeIndex = START_INDEX;
    private long readIndex = START_INDEX;

    public SmsQueue(PersistenceManager persistenceManager){
        this.persistenceManager = persistenceManager;
        // A missing stored index falls back to START_INDEX.
        PersistableLong pl = persistenceManager.find(PersistableLong.class, PERSISTABLE_NUM_READ_INDEX);
        if (pl != null){
            readIndex = pl.getValue();
        }
        
        pl = persistenceManager.find(PersistableLong.class, PERSISTABLE_NUM_WRITE_INDEX);
        if (pl != null){
            writeIndex = pl.getValue();
        }
    }
    
    
    /**
     * There is no capacity check. Once writeIndex wraps around to readIndex, further writes reuse
     * slots not yet dequeued.
     */
    public synchronized void enqueue(RawSMSMessage sms){
        
        PersistableSmsMessage ndmm = new PersistableSmsMessage(sms, writeIndex);
        
        // The message is written before the index is advanced and saved. A failure in between
        // leaves the index on this slot, which the next enqueue writes again.
        persistenceManager.persist(ndmm);
        
        writeIndex++;
        
        // Writing slot 1000 moves writeIndex to 1001, which wraps to 1.
        if (writeIndex > QUEUE_SIZE){
            writeIndex = START_INDEX;
        }
        
        PersistableLong pl = new PersistableLong(writeIndex, PERSISTABLE_NUM_WRITE_INDEX);
        persistenceManager.persist(pl);
        
        LOG.debug("Enqueued {} {}", writeIndex, readIndex);
        
        
        
        
    }
    
    public synchronized RawSMSMessage dequeue(){
                               
        // An empty queue is detected by a missing slot at readIndex, not by comparing the two
        // indexes.
        PersistableSmsMessage sms = persistenceManager.find(PersistableSmsMessage.class, readIndex);
        
        if (sms == null) {
            LOG.debug("Nothing to dequeue");
            return null;
        }
        
        // A stored slot without a message resets every slot and both indexes.
        if (sms.getMessage() == null) {
            //something is wrong, clear entire queue
            clearQueue();
            return null;
        }

        persistenceManager.remove(PersistableSmsMessage.class, readIndex);
        
        readIndex++;
        
        if (readIndex > QUEUE_SIZE){
            readIndex = START_INDEX;
        }
        
        PersistableLong pl = new PersistableLong(readIndex, PERSISTABLE_NUM_READ_INDEX);
        persistenceManager.persist(pl);
        
        LOG.debug("Dequeued {} {}",writeIndex, readIndex);
        
        return sms.getMessage();
        
    }
    
    private void clearQueue(){
        persistenceManager.removeAll(PersistableSmsMessage.class);
        
        readIndex = START_INDEX;
        writeIndex = START_INDEX;
        
        PersistableLong pl = new PersistableLong(readIndex, PERSISTABLE_NUM_READ_INDEX);
        persistenceManager.persist(pl);
        
        pl = new PersistableLong(writeIndex, PERSISTABLE_NUM_WRITE_INDEX);
        persistenceManager.persist(pl);
        
        LOG.debug("Cleared the queue to {} {}", writeIndex, readIndex);
        
        
    }
}
