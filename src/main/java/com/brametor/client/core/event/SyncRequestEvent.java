/*
 * Requests a sync by carrying a ClientSyncMessage, a timestamp and a tryHard flag. Constructors
 * either take a ready message or build one that holds only a sync type. The constructor taking a
 * message and timestamp leaves tryHard false. Equality, hashing and toString cover the message and
 * timestamp but not tryHard, so two requests that differ only in that flag are equal.
 */
package com.brametor.client.core.event;

import com.brametor.client.core.model.enums.ClientSyncType;
import com.brametor.client.core.model.notify.ClientSyncMessage;

/**
 * The event is internally responsible for triggering a request to initiate the sync process.
 * 
 */
public class SyncRequestEvent implements Event {
  
  private boolean tryHard = false; 
  
  private ClientSyncMessage syncMessage;
  
  private long timestamp;

  /**
   * Leaves syncMessage null and timestamp 0.
   */
  public SyncRequestEvent() {
  }

  public SyncRequestEvent(ClientSyncType type, long timestamp, boolean tryHard) {
    // Builds a message that sets only the sync type; the other builder fields keep their defaults.
    ClientSyncMessage.Builder builder = new ClientSyncMessage.Builder().setSyncType(type);
    this.syncMessage = builder.build();
    this.timestamp = timestamp;
    this.tryHard = tryHard;
  }
  
  /**
   * tryHard stays at its default of false here.
   */
  public SyncRequestEvent(ClientSyncMessage syncMessage, long timestamp) {
    this.syncMessage = syncMessage;
    this.timestamp = timestamp;
  }
  
  public SyncRequestEvent(ClientSyncMessage syncMessage, long timestamp, boolean tryHard) {
    this.syncMessage = syncMessage;
    this.timestamp = timestamp;
    this.tryHard = tryHard;
  }

  public boolean isTryHard() {
    return tryHard;
  }

  public void setTryHard(boolean tryHard) {
    this.tryHard = tryHard;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public ClientSyncMessage getSyncMessage() {
    return syncMessage;
  }
  
  public void setSyncMessage(ClientSyncMessage syncMessage) {
    this.syncMessage = syncMessage;
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((syncMessage == null) ? 0 : syncMessage.hashCode());
    // Folds the 64-bit timestamp into an int by XOR of its high and low halves; for example,
    // 0x100000001 gives 0x100000000, which casts to 0.
    result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    SyncRequestEvent other = (SyncRequestEvent) obj;
    if (syncMessage == null) {
      if (other.syncMessage != null)
        return false;
    } else if (!syncMessage.equals(other.syncMessage))
      return false;
    if (timestamp != other.timestamp)
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "SyncRequestEvent [timestamp=" + timestamp + ", syncMessage=" + syncMessage + "]";
  }
}
