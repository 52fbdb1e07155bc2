/*
 * Holds one charging policy's display settings and usage limits in final fields, which a private
 * constructor fills once by copying every value from a Builder. Callers set any subset of values
 * through chained setters, each returning the same Builder, and then call build. Build takes a
 * snapshot of the Builder's current values, so later setter calls do not change a policy that is
 * already built, and one Builder can produce several policies. No value is validated, and the
 * object-typed setters accept null.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientUsageDisplayDurationType;
import com.brametor.client.core.model.enums.ClientUsageDisplayUnitType;

/**
 * Immutable charging policy information, created through {@link Builder}
 */
public class ClientChargingPolicy {

    private final ClientUsageDisplayDurationType usageDisplayDurationType;
    private final ClientUsageDisplayUnitType usageDisplayUnitType;
    private final String usageDisplayLabel;
    private final String id;
    /**
     * The three limits are boxed Longs. Each is null when the Builder never set it or set it to
     * null, which callers can tell apart from a limit of 0.
     */
    private final Long usageLimitInBytes;
    private final Long usageLimitInSeconds;
    private final Long usageLimitInMessages;
    /**
     * These are primitive ints, so an unset noise floor or grace period reads as 0 rather than
     * null.
     */
    private final int noiseFloorInBytesPerSecond;
    private final int gracePeriodInSeconds;

    /**
     * Because this constructor is private, build is the only way to create an instance. It can
     * read the Builder's private fields because Java allows that between nested classes.
     */
    private ClientChargingPolicy(Builder builder) {
        this.usageDisplayDurationType = builder.usageDisplayDurationType;
        this.usageDisplayUnitType = builder.usageDisplayUnitType;
        this.usageDisplayLabel = builder.usageDisplayLabel;
        this.id = builder.id;
        this.usageLimitInBytes = builder.usageLimitInBytes;
        this.usageLimitInSeconds = builder.usageLimitInSeconds;
        this.usageLimitInMessages = builder.usageLimitInMessages;
        this.noiseFloorInBytesPerSecond = builder.noiseFloorInBytesPerSecond;
        this.gracePeriodInSeconds = builder.gracePeriodInSeconds;
    }

    public ClientUsageDisplayDurationType getUsageDisplayDurationType() {
        return usageDisplayDurationType;
    }

    public ClientUsageDisplayUnitType getUsageDisplayUnitType() {
        return usageDisplayUnitType;
    }

    public String getUsageDisplayLabel() {
        return usageDisplayLabel;
    }

    public String getId() {
        return id;
    }

    /**
     * This may return null, and unboxing the result into a long without a check throws
     * NullPointerException.
     */
    public Long getUsageLimitInBytes() {
        return usageLimitInBytes;
    }

    public Long getUsageLimitInSeconds() {
        return usageLimitInSeconds;
    }

    public Long getUsageLimitInMessages() {
        return usageLimitInMessages;
    }

    public int getNoiseFloorInBytesPerSecond() {
        return noiseFloorInBytesPerSecond;
    }

    public int getGracePeriodInSeconds() {
        return gracePeriodInSeconds;
    }

    /**
     * The builder class for {@code ClientChargingPolicy}
     */
    public static class Builder {

        private ClientUsageDisplayDurationType usageDisplayDurationType;
        private ClientUsageDisplayUnitType usageDisplayUnitType;
        private String usageDisplayLabel;
        private String id;
        private Long usageLimitInBytes;
        private Long usageLimitInSeconds;
        private Long usageLimitInMessages;
        /**
         * Java's default of 0 applies when these setters are never called.
         */
        private int noiseFloorInBytesPerSecond;
        private int gracePeriodInSeconds;

        public Builder setUsageDisplayDurationType(ClientUsageDisplayDurationType usageDisplayDurationType) {
            this.usageDisplayDurationType = usageDisplayDurationType;

            return this;
        }

        public Builder setUsageDisplayUnitType(ClientUsageDisplayUnitType usageDisplayUnitType) {
            this.usageDisplayUnitType = usageDisplayUnitType;

            return this;
        }

        public Builder setUsageDisplayLabel(String usageDisplayLabel) {
            this.usageDisplayLabel = usageDisplayLabel;

            return this;
        }

        public Builder setId(String id) {
            this.id = id;

            return this;
        }

        /**
         * This accepts null, which clears a limit that was set earlier.
         */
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

        public Builder setNoiseFloorInBytesPerSecond(int noiseFloorInBytesPerSecond) {
            this.noiseFloorInBytesPerSecond = noiseFloorInBytesPerSecond;

            return this;
        }

        public Builder setGracePeriodInSeconds(int gracePeriodInSeconds) {
            this.gracePeriodInSeconds = gracePeriodInSeconds;

            return this;
        }

        /**
         * Each call creates a new policy from the current values. For example,
         * setUsageLimitInBytes(1024L), then build, then setUsageLimitInBytes(2048L), then build
         * yields two policies with limits of 1024 and 2048.
         */
        public ClientChargingPolicy build() {
            return new ClientChargingPolicy(this);
        }
    }
}
