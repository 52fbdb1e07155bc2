/*
 * Holds five running counters, each starting at zero: bytes in each direction, time, and allowed
 * and blocked streams. Callers either set a counter or add to it, and add(DataUsageStats) folds
 * another snapshot in field by field. The copy constructor gives an independent snapshot. Jackson
 * reads and writes the private fields directly, and equality, hashing and the string form are all
 * computed by reflection over those same fields.
 */
package com.brametor.client.core.charging;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * This is a basic bean used to hold network statistics. All values are set to 0L by default.
 *
 */
@JsonAutoDetect(fieldVisibility=Visibility.ANY, 
getterVisibility=Visibility.NONE, 
setterVisibility=Visibility.NONE,
isGetterVisibility=Visibility.NONE)
public class DataUsageStats {
  private Long bytesMo = 0L;
  private Long bytesMt = 0L;
  private Long millis = 0L;
  private Long streamsAllowed = 0L;
  private Long streamsBlocked = 0L;
  
  public DataUsageStats() {    
  }
  
  /**
   * Sharing the boxed values keeps the copy independent, because Long is immutable and every later
   * add or set rebinds the field to a new object.
   */
  public DataUsageStats(DataUsageStats orig) {
    bytesMo = orig.getBytesMo();
    bytesMt = orig.getBytesMt();
    millis = orig.getMillis();
    streamsAllowed = orig.getStreamsAllowed();
    streamsBlocked = orig.getStreamsBlocked();
  }
  
  public void addBytesMo(long bytesMo)
  {
    this.bytesMo += bytesMo;
  }
  
  public void addBytesMt(long bytesMt)
  {
    this.bytesMt += bytesMt;
  }

  public void addMillis(long millis)
  {
    this.millis += millis;
  }
  
  public long getBytesMo() {
    return bytesMo;
  }
  public void setBytesMo(long bytesMo) {
    this.bytesMo = bytesMo;
  }
  public long getBytesMt() {
    return bytesMt;
  }
  public void setBytesMt(long bytesMt) {
    this.bytesMt = bytesMt;
  }
  public long getMillis() {
    return millis;
  }
  public void setMillis(long millis) {
    this.millis = millis;
  }

  public Long getStreamsAllowed() {
    return streamsAllowed;
  }

  public void setStreamsAllowed(Long streamsAllowed) {
    this.streamsAllowed = streamsAllowed;
  }

  public Long getStreamsBlocked() {
    return streamsBlocked;
  }

  public void setStreamsBlocked(Long streamsBlocked) {
    this.streamsBlocked = streamsBlocked;
  }

  public void addStreamsAllowed(long streamsAllowed) {
    this.streamsAllowed += streamsAllowed;
  }
  
  public void addStreamsBlocked(long streamsBlocked) {
    this.streamsBlocked += streamsBlocked;
  }
  
  /**
   * Each counter grows by the other's value, so bytesMo 100 plus 50 gives 150. Sums past
   * Long.MAX_VALUE wrap around without any check.
   */
  public void add(DataUsageStats usage) {
    addBytesMo(usage.getBytesMo());
    addBytesMt(usage.getBytesMt());
    addMillis(usage.getMillis());
    addStreamsAllowed(usage.getStreamsAllowed());
    addStreamsBlocked(usage.getStreamsBlocked());
  }
  
  
  /**
   * Uses the same non-transient fields as equals, so equal stats hash alike.
   */
  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, false);
  }
  
  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }
  
  @Override
  public boolean equals(Object obj) {
    if(!(obj instanceof DataUsageStats)) {
      return false;
    }
    return EqualsBuilder.reflectionEquals(this, obj, false);
  }

}
