/*
 * Usage limits for one charging cycle, in bytes, seconds and messages, each optional and tied to
 * the ChargingPolicy that built it. The static helpers scale a limit by the proration factor and
 * round up to a whole unit. Bytes and seconds are then rounded up again to a multiple of 1024 or
 * 60. The total getters apply these helpers with the policy's factor, and the subscriber getters
 * take the policy's allowance percentage of those totals; every getter except on a null limit
 * reads the policy, so it must be non-null. Equality and hashing are reflective over the
 * non-transient fields.
 */
package com.brametor.client.core.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class CycleDefinition {

     @JsonIgnore
     private final ChargingPolicy chargingPolicy;

     private final Long usageLimitInBytes;
     private final Long usageLimitInSeconds;
     private final Long usageLimitInMessages;

     private CycleDefinition(Builder builder, ChargingPolicy chargingPolicy) {
            this.chargingPolicy = chargingPolicy;
            this.usageLimitInBytes = builder.usageLimitInBytes;
            this.usageLimitInSeconds = builder.usageLimitInSeconds;
            this.usageLimitInMessages = builder.usageLimitInMessages;
     }

     public static Long calculateProratedUsageLimitInBytes(Long limit, BigDecimal prorationFactor) {
            if (limit == null) {
                  return null;
            }
            // A null factor or one equal to BigDecimal.ONE returns the limit unchanged;
            // BigDecimal.equals also compares scale, so 1.00 counts as a real factor and goes
            // through the rounding.
            if (prorationFactor != null && !prorationFactor.equals(BigDecimal.ONE)) {
                  // Example: limit 10000 with factor 0.5 gives 5000, and 5000 % 1024 is 904, so
                  // the result is 5000 + 1024 - 904 = 5120.
                  long prorated = BigDecimal.valueOf(limit).multiply(prorationFactor).setScale(0, RoundingMode.UP)
                        .longValue();
                  // Round up to modulus 1024.
                  long remainder = prorated % 1024;
                  if (remainder != 0) {
                        return prorated + 1024 - remainder;
                  } else {
                        return prorated;
                  }
            } else {
                  return limit;
            }
     }

     public static Long calculateProratedUsageLimitInSeconds(Long limit, BigDecimal prorationFactor) {
            if (limit == null) {
                  return null;
            }
            if (prorationFactor != null && !prorationFactor.equals(BigDecimal.ONE)) {
                  // Example: limit 100 with factor 0.333 gives 33.3, which rounds up to 34, and 34
                  // % 60 is 34, so the result is 34 + 60 - 34 = 60.
                  long prorated = BigDecimal.valueOf(limit).multiply(prorationFactor).setScale(0, RoundingMode.UP)
                        .longValue();
                  // Round up to modulus 60.
                  long remainder = prorated % 60;
                  if (remainder != 0) {
                        return prorated + 60 - remainder;
                  } else {
                        return prorated;
                  }
            } else {
                  return limit;
            }
     }

     public static Long calculateProratedUsageLimitInMessages(Long limit, BigDecimal prorationFactor) {
            if (limit == null) {
                  return null;
            }
            if (prorationFactor != null && !prorationFactor.equals(BigDecimal.ONE)) {
                  // Messages only get the round-up to a whole message, e.g. 7 times 0.5 is 3.5,
                  // which becomes 4.
                  return BigDecimal.valueOf(limit).multiply(prorationFactor).setScale(0, RoundingMode.UP)
                        .longValue();
            } else {
                  return limit;
            }
     }

     public Long getTotalUsageLimitInBytes() {
            // A null byte limit stays null; otherwise the limit is prorated by the factor of the
            // owning policy.
            return calculateProratedUsageLimitInBytes(usageLimitInBytes, chargingPolicy.getProrationFactor());
     }

     public Long getTotalUsageLimitInSeconds() {
            return calculateProratedUsageLimitInSeconds(usageLimitInSeconds, chargingPolicy.getProrationFactor());
     }

     public Long getTotalUsageLimitInMessages() {
            // Gives the same result as calculateProratedUsageLimitInMessages with the policy's
            // factor.
            if (usageLimitInMessages == null) {
                  return null;
            }
            if (chargingPolicy.getProrationFactor() != null && !chargingPolicy.getProrationFactor().equals(BigDecimal.ONE)) {
                  return usageLimitInMessages == null ? null : BigDecimal.valueOf(usageLimitInMessages)
                        .multiply(chargingPolicy.getProrationFactor()).setScale(0, RoundingMode.UP).longValue();
            } else {
                  return usageLimitInMessages;
            }
     }

     public Long getSubscriberUsageLimitInBytes() {
            // A null total means no limit, and that stays null for the subscriber as well.
            return getTotalUsageLimitInBytes() == null ? null : calculateSubscriberUsageLimit(getTotalUsageLimitInBytes());
     }

     public Long getSubscriberUsageLimitInSeconds() {
            return getTotalUsageLimitInSeconds() == null ? null : calculateSubscriberUsageLimit(
                        getTotalUsageLimitInSeconds());
     }

     public Long getSubscriberUsageLimitInMessages() {
            return getTotalUsageLimitInMessages() == null ? null : calculateSubscriberUsageLimit(
                        getTotalUsageLimitInMessages());
     }

     private Long calculateSubscriberUsageLimit(Long totalLimit) {
            // At or above Long.MAX_VALUE / 100, multiplying by the percentage first could
            // overflow, so the total is divided first and the division's remainder is dropped.
            // Smaller totals multiply first, e.g. 5120 with allowance 80 gives 5120 * 80 / 100 =
            // 4096.
            if (totalLimit >= Long.MAX_VALUE / 100) {
                  return totalLimit / 100 * chargingPolicy.getAllowancePercentage().intValue();
            } else {
                  return totalLimit * chargingPolicy.getAllowancePercentage().intValue() / 100;
            }
     }

     @Override
     public boolean equals(Object obj) {
            // The reflective comparison also covers the chargingPolicy field, so the result
            // depends on ChargingPolicy.equals as well as on the limits.
            return EqualsBuilder.reflectionEquals(this, obj, false);
     }

     @Override
     public int hashCode() {
            return HashCodeBuilder.reflectionHashCode(this, false);
     }

     public static class Builder {
            private Long usageLimitInBytes;
            private Long usageLimitInSeconds;
            private Long usageLimitInMessages;

            public Builder setUsageLimitInBytes(Long usageLimitInBytes) {
                  this.usageLimitInBytes = usageLimitInBytes;
                  return this;
            }

            public Builder setUsageLimitInSeconds(Long usageLimitInSeconds) {
                  this.usageLimitInSeconds = usageLimitInSeconds;
                  return this;
            }

            public Builder setUsageLimitInMessages(Long usageLimitInMessages) {
                  this.usageLimitInMessages = usageLimitInMessages;
                  return this;
            }

            /**
             * Protected and the only way to construct an instance, so the owning ChargingPolicy is
             * always supplied by code in this package.
             */
            protected CycleDefinition build(ChargingPolicy chargingPolicy) {
                  return new CycleDefinition(this, chargingPolicy);
            }
     }
}
