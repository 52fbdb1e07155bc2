/*
 * Carries one request's context as a protocol-buffers lite message with thirty-one fields:
 * identifiers, a log level, pagination and time-range bounds, flags, and client and server
 * connection details. Callers set fields on a Builder, which records each field's presence in one
 * int bitmask, and build or buildPartial copies the values and that mask into a ServiceRequest
 * that no longer changes. Serialization walks the same mask and writes only present fields, with
 * the size computed and memoized first. Parsing goes through PARSER into a private constructor
 * that reads tags until the input ends. Each string field is held as an Object that switches
 * lazily between a String and its UTF-8 ByteString, and tenantId and requestId must be present for
 * build to succeed.
 */
package com.brametor.services.api.request;

import com.brametor.services.api.common.MetaData;

/**
 * Holder that cannot be instantiated: the private constructor blocks creation, and the class
 * groups the message type, its Builder and the shared read interface under one outer name.
 */
public final class RequestModel {
    private RequestModel() {}
    /**
     * No extensions are declared alongside these types, so the body leaves the passed registry as
     * it is, and any registry, including an empty one, has no effect.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Request message that does not change once built, apart from three internal caches: the
     * String or ByteString form of each string field, memoizedIsInitialized and
     * memoizedSerializedSize. Instances come from Builder.buildPartial, from the reading
     * constructor that PARSER uses, or from the static block that makes the default instance.
     * Presence bits and values are fixed once any of these constructors returns, so the cached
     * answers stay valid for the life of the object.
     */
    public static final class ServiceRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements ServiceRequestOrBuilder {
        /**
         * Called from Builder.buildPartial, which fills every field and then bitField0_ directly
         * after this returns, so the new object is complete only once buildPartial itself returns.
         */
        private ServiceRequest(Builder builder) {
            super(builder);
        }
        /**
         * Leaves every field at its Java zero value, which is null for the string and enum fields.
         * A string getter called in that state would cast null to ByteString and throw a
         * NullPointerException on decoding, so the static block calls initFields immediately
         * afterward. The boolean argument serves only to select this overload.
         */
        private ServiceRequest(boolean noInit) {}

        /**
         * Shared empty message with no presence bits set and every value at its initFields
         * default. Builder.mergeFrom compares against it by identity to skip work, and the
         * Builder's string clearers read their defaults from it.
         */
        private static final ServiceRequest defaultInstance;
        public static ServiceRequest getDefaultInstance() {
            return defaultInstance;
        }

        public ServiceRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence mask tested by every has-method, by writeTo and by getSerializedSize. Field N
         * owns bit 1 << (N - 1), so field 1 is 0x00000001 and field 31 is 0x40000000. Bits 0
         * through 30 are taken and only the sign bit remains. The value alone cannot show
         * presence, because an absent string and one set to "" both read as "".
         */
        private int bitField0_;
        /**
         * tenantId is field 1 and one of the two fields that isInitialized demands. On the wire
         * its tag is (1 << 3) | 2 = 10, where wire type 2 means a length-delimited payload, and
         * the reading constructor matches that tag in case 10.
         */
        public static final int TENANTID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString, depending on which accessor ran last. The reading
         * constructor stores raw bytes from the wire, while initFields and a Builder filled
         * through setTenantId leave a String here.
         */
        private Object tenantId_;

        /**
         * True once the field was set or parsed, even when its value is empty; writeTo,
         * getSerializedSize and isInitialized all test this same bit.
         */
        public boolean hasTenantId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Returns a stored String directly. Otherwise it decodes the ByteString as UTF-8, and
         * keeps decoding on each call until the result can be cached. For example, the bytes of
         * "ab" decode to "ab" and replace the ByteString, while bytes that are not valid UTF-8
         * decode with replacement characters and are left stored.
         */
        public String getTenantId() {
            Object ref = tenantId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                // Only a valid decoding is cached. Replacing invalid bytes with their lossy String
                // would make getTenantIdBytes, and so writeTo, emit different bytes from the ones
                // that were received.
                if (bs.isValidUtf8()) {
                    tenantId_ = s;
                }
                return s;
            }
        }
        /**
         * Encodes a String with UTF-8 and caches the ByteString in its place, so getSerializedSize
         * and writeTo, which both call this for a present field, share one encoding. Afterward
         * getTenantId has to decode again, so alternating the two accessors converts the stored
         * form back and forth on each call.
         */
        public com.google.protobuf.ByteString
        getTenantIdBytes() {
            Object ref = tenantId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                tenantId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * requestId is field 2 and the second required field: build throws and isInitialized
         * answers false while bit 0x00000002 is clear. Its tag is (2 << 3) | 2 = 18, so a value
         * "r-1" occupies 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
         */
        public static final int REQUESTID_FIELD_NUMBER = 2;
        private Object requestId_;

        public boolean hasRequestId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public String getRequestId() {
            Object ref = requestId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    requestId_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getRequestIdBytes() {
            Object ref = requestId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                requestId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * partnerId is field 3, with tag 26 and bit 0x00000004. The length prefix is itself a
         * varint, so a 200-byte value costs 1 + 2 + 200 = 203 bytes, because any length from 128
         * to 16383 needs two length bytes.
         */
        public static final int PARTNERID_FIELD_NUMBER = 3;
        private Object partnerId_;

        public boolean hasPartnerId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public String getPartnerId() {
            Object ref = partnerId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    partnerId_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getPartnerIdBytes() {
            Object ref = partnerId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                partnerId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * userId is field 4, with tag 34 and bit 0x00000008. Presence, not content, decides the
         * output: an empty userId with its bit set still costs 2 bytes, tag 34 followed by length
         * 0, while an absent one costs nothing.
         */
        public static final int USERID_FIELD_NUMBER = 4;
        private Object userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public String getUserId() {
            Object ref = userId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    userId_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getUserIdBytes() {
            Object ref = userId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                userId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * subscriberId is field 5, with tag 42 and bit 0x00000010, and uses the same dual String
         * and ByteString storage as the fields above. The reading constructor stores its bytes
         * without checking UTF-8 and leaves that check to the caching step in getSubscriberId.
         */
        public static final int SUBSCRIBERID_FIELD_NUMBER = 5;
        private Object subscriberId_;

        public boolean hasSubscriberId() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public String getSubscriberId() {
            Object ref = subscriberId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    subscriberId_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getSubscriberIdBytes() {
            Object ref = subscriberId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                subscriberId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * logLevelType is field 6 and the only enum field. Its tag is (6 << 3) | 0 = 48, where
         * wire type 0 means a varint holding the constant's number. Bit 0x00000020 marks presence,
         * and the stored value is always the enum type itself, so no lazy conversion happens here.
         */
        public static final int LOGLEVELTYPE_FIELD_NUMBER = 6;
        private MetaData.LogLevelType logLevelType_;

        public boolean hasLogLevelType() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * Returns Error when the field is absent, because that is the initFields default, so only
         * hasLogLevelType tells an explicit Error from no value at all.
         */
        public MetaData.LogLevelType getLogLevelType() {
            return logLevelType_;
        }

        /**
         * cacheControl is field 7, with tag 58 and bit 0x00000040. Like every string field in this
         * message it is serialized with writeBytes over its UTF-8 form, so writeTo calls
         * getCacheControlBytes and never getCacheControl.
         */
        public static final int CACHECONTROL_FIELD_NUMBER = 7;
        private Object cacheControl_;

        public boolean hasCacheControl() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public String getCacheControl() {
            Object ref = cacheControl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    cacheControl_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getCacheControlBytes() {
            Object ref = cacheControl_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                cacheControl_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * accessToken is field 8, with tag 66 and bit 0x00000080. No code in this class inspects
         * or restricts its content; it is stored, copied and written exactly like the other string
         * fields.
         */
        public static final int ACCESSTOKEN_FIELD_NUMBER = 8;
        private Object accessToken_;

        public boolean hasAccessToken() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        public String getAccessToken() {
            Object ref = accessToken_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    accessToken_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getAccessTokenBytes() {
            Object ref = accessToken_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                accessToken_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * adminAccountId is field 9, with tag 74 and bit 0x00000100. It is independent of
         * accountId, field 21, and neither is checked against the other.
         */
        public static final int ADMINACCOUNTID_FIELD_NUMBER = 9;
        private Object adminAccountId_;

        public boolean hasAdminAccountId() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        public String getAdminAccountId() {
            Object ref = adminAccountId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    adminAccountId_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getAdminAccountIdBytes() {
            Object ref = adminAccountId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                adminAccountId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * protocolVersion is field 10, with tag 82 and bit 0x00000200. It is carried as free text
         * that no code in this class parses or compares, so any string, including "", is accepted.
         */
        public static final int PROTOCOLVERSION_FIELD_NUMBER = 10;
        private Object protocolVersion_;

        public boolean hasProtocolVersion() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        public String getProtocolVersion() {
            Object ref = protocolVersion_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    protocolVersion_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getProtocolVersionBytes() {
            Object ref = protocolVersion_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                protocolVersion_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * deviceId is field 11, with tag 90 and bit 0x00000400. It is independent of hardwareId,
         * field 15, so setting one never sets the other's bit.
         */
        public static final int DEVICEID_FIELD_NUMBER = 11;
        private Object deviceId_;

        public boolean hasDeviceId() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        public String getDeviceId() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    deviceId_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getDeviceIdBytes() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                deviceId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * clientCert is field 12, with tag 98 and bit 0x00000800. Long text follows the same
         * scheme: a 1500-byte value costs 1 tag byte, 2 length bytes and 1500 data bytes, 1503 in
         * all.
         */
        public static final int CLIENTCERT_FIELD_NUMBER = 12;
        private Object clientCert_;

        public boolean hasClientCert() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }
        public String getClientCert() {
            Object ref = clientCert_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    clientCert_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getClientCertBytes() {
            Object ref = clientCert_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                clientCert_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * paginationIndexFrom is field 13, a varint with tag (13 << 3) | 0 = 104 and bit
         * 0x00001000. It is the first plain numeric field, stored as an int with no lazy
         * conversion.
         */
        public static final int PAGINATIONINDEXFROM_FIELD_NUMBER = 13;
        private int paginationIndexFrom_;

        /**
         * Needed to tell an absent start index from an explicit 0, because getPaginationIndexFrom
         * returns 0 in both cases.
         */
        public boolean hasPaginationIndexFrom() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }
        public int getPaginationIndexFrom() {
            return paginationIndexFrom_;
        }

        /**
         * paginationIndexTo is field 14, with tag 112 and bit 0x00002000. No code here compares it
         * with paginationIndexFrom, so a range whose end lies below its start is stored and sent
         * as given.
         */
        public static final int PAGINATIONINDEXTO_FIELD_NUMBER = 14;
        private int paginationIndexTo_;

        public boolean hasPaginationIndexTo() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }
        public int getPaginationIndexTo() {
            return paginationIndexTo_;
        }

        /**
         * hardwareId is field 15, with tag (15 << 3) | 2 = 122 and bit 0x00004000. It is the last
         * field whose tag fits in one varint byte, because only tags below 128 take a single byte.
         */
        public static final int HARDWAREID_FIELD_NUMBER = 15;
        private Object hardwareId_;

        public boolean hasHardwareId() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }
        public String getHardwareId() {
            Object ref = hardwareId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    hardwareId_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getHardwareIdBytes() {
            Object ref = hardwareId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                hardwareId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * requestSource is field 16, with tag (16 << 3) | 2 = 130 and bit 0x00008000. From this
         * field on, tags are 128 or more and take two varint bytes, so a value "web" costs 2 + 1 +
         * 3 = 6 bytes.
         */
        public static final int REQUESTSOURCE_FIELD_NUMBER = 16;
        private Object requestSource_;

        public boolean hasRequestSource() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }
        public String getRequestSource() {
            Object ref = requestSource_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    requestSource_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getRequestSourceBytes() {
            Object ref = requestSource_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                requestSource_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * userAgent is field 17, with tag 138 and bit 0x00010000. A value of a few hundred bytes
         * needs a two-byte length, so a 300-byte value costs 2 + 2 + 300 = 304 bytes.
         */
        public static final int USERAGENT_FIELD_NUMBER = 17;
        private Object userAgent_;

        public boolean hasUserAgent() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }
        public String getUserAgent() {
            Object ref = userAgent_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    userAgent_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getUserAgentBytes() {
            Object ref = userAgent_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                userAgent_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * timeRangeFrom is field 18, a 64-bit varint with tag 144 and bit 0x00020000. A value of
         * 1000000 is below 2^21 and needs 3 varint bytes, so the field costs 2 + 3 = 5 bytes.
         */
        public static final int TIMERANGEFROM_FIELD_NUMBER = 18;
        private long timeRangeFrom_;

        public boolean hasTimeRangeFrom() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }
        public long getTimeRangeFrom() {
            return timeRangeFrom_;
        }

        /**
         * timeRangeTo is field 19, with tag 152 and bit 0x00040000. A negative value is written as
         * a ten-byte varint, which makes the field 12 bytes, and no ordering against timeRangeFrom
         * is enforced.
         */
        public static final int TIMERANGETO_FIELD_NUMBER = 19;
        private long timeRangeTo_;

        public boolean hasTimeRangeTo() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }
        public long getTimeRangeTo() {
            return timeRangeTo_;
        }

        /**
         * timeRangeCount is field 20, a 32-bit varint with tag 160 and bit 0x00080000; a count of
         * 5 costs 2 tag bytes plus 1 value byte.
         */
        public static final int TIMERANGECOUNT_FIELD_NUMBER = 20;
        private int timeRangeCount_;

        public boolean hasTimeRangeCount() {
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }
        public int getTimeRangeCount() {
            return timeRangeCount_;
        }

        /**
         * accountId is field 21, with tag 170 and bit 0x00100000. Absent and empty both read as ""
         * through getAccountId, so only hasAccountId separates the two cases.
         */
        public static final int ACCOUNTID_FIELD_NUMBER = 21;
        private Object accountId_;

        public boolean hasAccountId() {
            return ((bitField0_ & 0x00100000) == 0x00100000);
        }
        public String getAccountId() {
            Object ref = accountId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    accountId_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getAccountIdBytes() {
            Object ref = accountId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                accountId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * locale is field 22, with tag 178 and bit 0x00200000. Its text is not checked against any
         * locale format here, and whatever string was sent is returned unchanged.
         */
        public static final int LOCALE_FIELD_NUMBER = 22;
        private Object locale_;

        public boolean hasLocale() {
            return ((bitField0_ & 0x00200000) == 0x00200000);
        }
        public String getLocale() {
            Object ref = locale_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    locale_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getLocaleBytes() {
            Object ref = locale_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                locale_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * contentLanguage is field 23, with tag 186 and bit 0x00400000. It is kept apart from
         * locale: each has its own bit, and setting one has no effect on the other.
         */
        public static final int CONTENTLANGUAGE_FIELD_NUMBER = 23;
        private Object contentLanguage_;

        public boolean hasContentLanguage() {
            return ((bitField0_ & 0x00400000) == 0x00400000);
        }
        public String getContentLanguage() {
            Object ref = contentLanguage_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    contentLanguage_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getContentLanguageBytes() {
            Object ref = contentLanguage_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                contentLanguage_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * remoteAddress is field 24, with tag 194 and bit 0x00800000. It is plain text here, and
         * sourceIP, field 31, is a separate field with its own bit that this class never derives
         * from it.
         */
        public static final int REMOTEADDRESS_FIELD_NUMBER = 24;
        private Object remoteAddress_;

        public boolean hasRemoteAddress() {
            return ((bitField0_ & 0x00800000) == 0x00800000);
        }
        public String getRemoteAddress() {
            Object ref = remoteAddress_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    remoteAddress_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getRemoteAddressBytes() {
            Object ref = remoteAddress_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                remoteAddress_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * serverHost is field 25, with tag 202 and bit 0x01000000. Neither it nor serverPort is
         * validated or required, and either may be present without the other.
         */
        public static final int SERVERHOST_FIELD_NUMBER = 25;
        private Object serverHost_;

        public boolean hasServerHost() {
            return ((bitField0_ & 0x01000000) == 0x01000000);
        }
        public String getServerHost() {
            Object ref = serverHost_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    serverHost_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getServerHostBytes() {
            Object ref = serverHost_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                serverHost_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * serverPort is field 26, a 32-bit varint with tag 208 and bit 0x02000000. Any int is
         * accepted; for instance 8080 is below 16384, so it takes 2 value bytes and the field
         * takes 4 bytes in all.
         */
        public static final int SERVERPORT_FIELD_NUMBER = 26;
        private int serverPort_;

        public boolean hasServerPort() {
            return ((bitField0_ & 0x02000000) == 0x02000000);
        }
        public int getServerPort() {
            return serverPort_;
        }

        /**
         * utcStartTime is field 27, a 64-bit varint with tag 216 and bit 0x04000000. The varint
         * grows with magnitude: 2^35 needs 36 bits, which is six groups of seven, so 6 value bytes
         * and 8 bytes for the whole field.
         */
        public static final int UTCSTARTTIME_FIELD_NUMBER = 27;
        private long utcStartTime_;

        public boolean hasUtcStartTime() {
            return ((bitField0_ & 0x04000000) == 0x04000000);
        }
        public long getUtcStartTime() {
            return utcStartTime_;
        }

        /**
         * isDesc is field 28, with tag 224 and bit 0x08000000. A bool costs 1 value byte, so a
         * present isDesc takes 3 bytes whether it is true or false; only a clear bit leaves it
         * out.
         */
        public static final int ISDESC_FIELD_NUMBER = 28;
        private boolean isDesc_;

        public boolean hasIsDesc() {
            return ((bitField0_ & 0x08000000) == 0x08000000);
        }
        public boolean getIsDesc() {
            return isDesc_;
        }

        /**
         * remoteDIOperation is field 29, with tag 232 and bit 0x10000000, and is encoded like
         * isDesc. On reading, any nonzero varint becomes true.
         */
        public static final int REMOTEDIOPERATION_FIELD_NUMBER = 29;
        private boolean remoteDIOperation_;

        public boolean hasRemoteDIOperation() {
            return ((bitField0_ & 0x10000000) == 0x10000000);
        }
        public boolean getRemoteDIOperation() {
            return remoteDIOperation_;
        }

        /**
         * partnerCert is field 30, with tag 242 and bit 0x20000000. It is independent of
         * clientCert, field 12, and may carry long text whose length prefix grows past one byte at
         * 128 bytes.
         */
        public static final int PARTNERCERT_FIELD_NUMBER = 30;
        private Object partnerCert_;

        public boolean hasPartnerCert() {
            return ((bitField0_ & 0x20000000) == 0x20000000);
        }
        public String getPartnerCert() {
            Object ref = partnerCert_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    partnerCert_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getPartnerCertBytes() {
            Object ref = partnerCert_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                partnerCert_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * sourceIP is field 31 and the highest-numbered field. Its tag is (31 << 3) | 2 = 250, and
         * its bit 0x40000000 is the last non-sign bit of bitField0_.
         */
        public static final int SOURCEIP_FIELD_NUMBER = 31;
        private Object sourceIP_;

        public boolean hasSourceIP() {
            return ((bitField0_ & 0x40000000) == 0x40000000);
        }
        public String getSourceIP() {
            Object ref = sourceIP_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    sourceIP_ = s;
                }
                return s;
            }
        }
        public com.google.protobuf.ByteString
        getSourceIPBytes() {
            Object ref = sourceIP_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                sourceIP_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * Sets the values that unset fields report: "" for strings, Error for the log level, and
         * zero or false for numbers and flags. Only the static block, for the default instance,
         * and the reading constructor run it; a built message gets every value copied from its
         * Builder instead. No presence bit is changed here.
         */
        private void initFields() {
            tenantId_ = "";
            requestId_ = "";
            partnerId_ = "";
            userId_ = "";
            subscriberId_ = "";
            // The log level's absent default is Error rather than the enum's Java null, so
            // getLogLevelType never returns null on a message initialized here.
            logLevelType_ = MetaData.LogLevelType.Error;
            cacheControl_ = "";
            accessToken_ = "";
            adminAccountId_ = "";
            protocolVersion_ = "";
            deviceId_ = "";
            clientCert_ = "";
            paginationIndexFrom_ = 0;
            paginationIndexTo_ = 0;
            hardwareId_ = "";
            requestSource_ = "";
            userAgent_ = "";
            timeRangeFrom_ = 0L;
            timeRangeTo_ = 0L;
            timeRangeCount_ = 0;
            accountId_ = "";
            locale_ = "";
            contentLanguage_ = "";
            remoteAddress_ = "";
            serverHost_ = "";
            serverPort_ = 0;
            utcStartTime_ = 0L;
            isDesc_ = false;
            remoteDIOperation_ = false;
            partnerCert_ = "";
            sourceIP_ = "";
        }
        /**
         * Three-state cache for isInitialized: -1 means not yet computed, 0 means false and 1
         * means true, which is why a byte is used instead of a boolean.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Checks only the two required fields, tenantId first and then requestId, and stores the
         * answer; later calls return the cached byte without reading the bits again.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            // Presence alone counts here: a tenantId set to "" passes, while an absent one fails,
            // even though both read as "".
            if (!hasTenantId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRequestId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits each present field in ascending field number. It tests the same bits that
         * getSerializedSize tests, so the number of bytes written equals the size computed, and
         * absent fields produce no bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // The return value is not used. On the first call this fills memoizedSerializedSize
            // and leaves each present string field in ByteString form, so the getXBytes calls
            // below return cached bytes instead of encoding again.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getTenantIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getRequestIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getPartnerIdBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getUserIdBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getSubscriberIdBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                // The constant's number goes out as a varint, and the reader maps it back with
                // valueOf; case 48 of the reading constructor drops a number that has no matching
                // constant.
                output.writeEnum(6, logLevelType_.getNumber());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getCacheControlBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getAccessTokenBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, getAdminAccountIdBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(10, getProtocolVersionBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(11, getDeviceIdBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(12, getClientCertBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                // writeInt32 sign-extends a negative int, so -1 costs 10 value bytes, or 11 with
                // the tag, while 300 costs 2 value bytes.
                output.writeInt32(13, paginationIndexFrom_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeInt32(14, paginationIndexTo_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeBytes(15, getHardwareIdBytes());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeBytes(16, getRequestSourceBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeBytes(17, getUserAgentBytes());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeInt64(18, timeRangeFrom_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeInt64(19, timeRangeTo_);
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                output.writeInt32(20, timeRangeCount_);
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                output.writeBytes(21, getAccountIdBytes());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                output.writeBytes(22, getLocaleBytes());
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                output.writeBytes(23, getContentLanguageBytes());
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                output.writeBytes(24, getRemoteAddressBytes());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                output.writeBytes(25, getServerHostBytes());
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                output.writeInt32(26, serverPort_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                output.writeInt64(27, utcStartTime_);
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                // A bool is written as a one-byte varint holding 0 or 1.
                output.writeBool(28, isDesc_);
            }
            if (((bitField0_ & 0x10000000) == 0x10000000)) {
                output.writeBool(29, remoteDIOperation_);
            }
            if (((bitField0_ & 0x20000000) == 0x20000000)) {
                output.writeBytes(30, getPartnerCertBytes());
            }
            if (((bitField0_ & 0x40000000) == 0x40000000)) {
                output.writeBytes(31, getSourceIPBytes());
            }
        }

        /**
         * -1 means not yet computed. Any other value is reused for the rest of the message's life,
         * which holds because presence bits and values do not change after construction.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Sums tag bytes plus payload bytes over present fields only. A message holding just
         * tenantId "t1" and requestId "r-1" measures (1 + 1 + 2) + (1 + 1 + 3) = 9 bytes, and the
         * default instance measures 0.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeBytesSize adds the tag's varint size, the length's varint size and the
                // byte count; for tenantId "t1" that is 1 + 1 + 2 = 4.
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, getTenantIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(2, getRequestIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(3, getPartnerIdBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(4, getUserIdBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(5, getSubscriberIdBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                // Sized from the constant's number as a varint, so it matches what writeTo emits
                // through writeEnum.
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(6, logLevelType_.getNumber());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(7, getCacheControlBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(8, getAccessTokenBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(9, getAdminAccountIdBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(10, getProtocolVersionBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(11, getDeviceIdBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(12, getClientCertBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                // A negative int is sized as 10 value bytes here too, which keeps this sum in step
                // with writeInt32 in writeTo.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(13, paginationIndexFrom_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(14, paginationIndexTo_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(15, getHardwareIdBytes());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                // Tag 130 needs two varint bytes, and computeBytesSize includes that
                // automatically, so no field-specific adjustment is needed.
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(16, getRequestSourceBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(17, getUserAgentBytes());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                // int64 sizing follows the varint length of the value: 0 and 127 take 1 byte, and
                // 128 takes 2.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(18, timeRangeFrom_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(19, timeRangeTo_);
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(20, timeRangeCount_);
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(21, getAccountIdBytes());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(22, getLocaleBytes());
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(23, getContentLanguageBytes());
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(24, getRemoteAddressBytes());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(25, getServerHostBytes());
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(26, serverPort_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(27, utcStartTime_);
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                // A bool field always adds its tag bytes plus 1, which here is 2 + 1 = 3.
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(28, isDesc_);
            }
            if (((bitField0_ & 0x10000000) == 0x10000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(29, remoteDIOperation_);
            }
            if (((bitField0_ & 0x20000000) == 0x20000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(30, getPartnerCertBytes());
            }
            if (((bitField0_ & 0x40000000) == 0x40000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(31, getSourceIPBytes());
            }
            // Stored so that later calls, including the one at the start of writeTo, return at
            // once without repeating the field-by-field sum.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed stream version for Java serialization of this class.
         */
        private static final long serialVersionUID = 0L;
        /**
         * Delegates Java object serialization to the superclass, so the stream carries whatever
         * object the superclass returns in place of this instance.
         */
        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload forwards to PARSER. The parser's parseFrom methods check
         * isInitialized after reading and throw when tenantId or requestId is missing, unlike the
         * parsePartialFrom path used by Builder.mergeFrom.
         */
        public static ServiceRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        /**
         * With no extensions declared here, the registry only passes through to parseUnknownField
         * in the reading constructor.
         */
        public static ServiceRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ServiceRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ServiceRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Reads until the stream ends, so the stream must hold exactly one message;
         * parseDelimitedFrom is the variant for several messages in a row.
         */
        public static ServiceRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ServiceRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes, which lets several
         * messages share one stream. At the end of the stream it returns null instead of throwing.
         */
        public static ServiceRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static ServiceRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Consumes tags until the reading constructor sees tag 0, which a CodedInputStream reports
         * at the end of its input or at its current limit.
         */
        public static ServiceRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static ServiceRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Every new Builder starts with all presence bits clear and all values at its field
         * initializers' defaults.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies only the prototype's present fields into a fresh Builder; when the prototype is
         * the default instance, mergeFrom returns at once.
         */
        public static Builder newBuilder(ServiceRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Gives a Builder holding this message's present fields; changes to it never reach this
         * message.
         */
        public Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable counterpart of the message, with its own bitField0_ and its own copy of each
         * field in the same bit layout. Setters set the bit and store the value, clearers drop the
         * bit and restore the default, and build or buildPartial copy everything into a new
         * message. The Builder stays usable afterward, because the result receives the current
         * references and later setter calls replace references here instead of changing objects
         * the result holds.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ServiceRequest, Builder>
                implements ServiceRequestOrBuilder {
            /**
             * maybeForceBuilderInitialization has an empty body, so construction sets nothing
             * beyond the field initializers.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field to its default and drops its bit, pair by pair, so that afterward
             * bits 0 through 30 are clear and the Builder reads the same as a fresh one. Within
             * each pair the order of the two steps does not matter, because nothing reads the
             * field between them.
             */
            public Builder clear() {
                super.clear();
                tenantId_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                requestId_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                partnerId_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                userId_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                subscriberId_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                logLevelType_ = MetaData.LogLevelType.Error;
                bitField0_ = (bitField0_ & ~0x00000020);
                cacheControl_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                accessToken_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                adminAccountId_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                protocolVersion_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                deviceId_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                clientCert_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                paginationIndexFrom_ = 0;
                bitField0_ = (bitField0_ & ~0x00001000);
                paginationIndexTo_ = 0;
                bitField0_ = (bitField0_ & ~0x00002000);
                hardwareId_ = "";
                bitField0_ = (bitField0_ & ~0x00004000);
                requestSource_ = "";
                bitField0_ = (bitField0_ & ~0x00008000);
                userAgent_ = "";
                bitField0_ = (bitField0_ & ~0x00010000);
                timeRangeFrom_ = 0L;
                bitField0_ = (bitField0_ & ~0x00020000);
                timeRangeTo_ = 0L;
                bitField0_ = (bitField0_ & ~0x00040000);
                timeRangeCount_ = 0;
                bitField0_ = (bitField0_ & ~0x00080000);
                accountId_ = "";
                bitField0_ = (bitField0_ & ~0x00100000);
                locale_ = "";
                bitField0_ = (bitField0_ & ~0x00200000);
                contentLanguage_ = "";
                bitField0_ = (bitField0_ & ~0x00400000);
                remoteAddress_ = "";
                bitField0_ = (bitField0_ & ~0x00800000);
                serverHost_ = "";
                bitField0_ = (bitField0_ & ~0x01000000);
                serverPort_ = 0;
                bitField0_ = (bitField0_ & ~0x02000000);
                utcStartTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x04000000);
                isDesc_ = false;
                bitField0_ = (bitField0_ & ~0x08000000);
                remoteDIOperation_ = false;
                bitField0_ = (bitField0_ & ~0x10000000);
                partnerCert_ = "";
                bitField0_ = (bitField0_ & ~0x20000000);
                sourceIP_ = "";
                bitField0_ = (bitField0_ & ~0x40000000);
                return this;
            }

            /**
             * Takes a snapshot through buildPartial, so a copy can be made while required fields
             * are still missing. mergeFrom copies only present fields, and that suffices because
             * every absent field in this Builder already holds its default.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public ServiceRequest getDefaultInstanceForType() {
                return ServiceRequest.getDefaultInstance();
            }

            /**
             * Throws the library's uninitialized-message exception when tenantId or requestId is
             * absent. For example, a Builder with only setTenantId("t") fails here, while
             * buildPartial would return the incomplete message.
             */
            public ServiceRequest build() {
                ServiceRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value, present or not, and rebuilds the presence mask bit by bit from
             * the Builder's mask. Absent fields carry the Builder's defaults, which match
             * initFields, so the result's getters behave like those of a parsed message.
             */
            public ServiceRequest buildPartial() {
                ServiceRequest result = new ServiceRequest(this);
                // The Builder's mask is read once into a local, and the result's mask is assigned
                // only at the end, after every value has been copied.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The value is copied even when its bit is clear; it is "" in that case, so the
                // result never holds null here.
                result.tenantId_ = tenantId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.requestId_ = requestId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.partnerId_ = partnerId_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.subscriberId_ = subscriberId_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.logLevelType_ = logLevelType_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.cacheControl_ = cacheControl_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.accessToken_ = accessToken_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.adminAccountId_ = adminAccountId_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.protocolVersion_ = protocolVersion_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.deviceId_ = deviceId_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.clientCert_ = clientCert_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.paginationIndexFrom_ = paginationIndexFrom_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.paginationIndexTo_ = paginationIndexTo_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.hardwareId_ = hardwareId_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.requestSource_ = requestSource_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.userAgent_ = userAgent_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.timeRangeFrom_ = timeRangeFrom_;
                if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
                    to_bitField0_ |= 0x00040000;
                }
                result.timeRangeTo_ = timeRangeTo_;
                if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
                    to_bitField0_ |= 0x00080000;
                }
                result.timeRangeCount_ = timeRangeCount_;
                if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
                    to_bitField0_ |= 0x00100000;
                }
                result.accountId_ = accountId_;
                if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
                    to_bitField0_ |= 0x00200000;
                }
                result.locale_ = locale_;
                if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
                    to_bitField0_ |= 0x00400000;
                }
                result.contentLanguage_ = contentLanguage_;
                if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
                    to_bitField0_ |= 0x00800000;
                }
                result.remoteAddress_ = remoteAddress_;
                if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
                    to_bitField0_ |= 0x01000000;
                }
                result.serverHost_ = serverHost_;
                if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
                    to_bitField0_ |= 0x02000000;
                }
                result.serverPort_ = serverPort_;
                if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
                    to_bitField0_ |= 0x04000000;
                }
                result.utcStartTime_ = utcStartTime_;
                if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
                    to_bitField0_ |= 0x08000000;
                }
                result.isDesc_ = isDesc_;
                if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
                    to_bitField0_ |= 0x10000000;
                }
                result.remoteDIOperation_ = remoteDIOperation_;
                if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
                    to_bitField0_ |= 0x20000000;
                }
                result.partnerCert_ = partnerCert_;
                if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
                    to_bitField0_ |= 0x40000000;
                }
                result.sourceIP_ = sourceIP_;
                // Only the thirty-one field bits can appear in to_bitField0_, so the result's mask
                // never has its sign bit set.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites this Builder's value for each field that the other message has and leaves
             * the rest alone. Merging a message holding tenantId "a" into a Builder holding
             * tenantId "b" and requestId "r" gives tenantId "a" and requestId "r".
             */
            public Builder mergeFrom(ServiceRequest other) {
                // The identity check skips the default instance, which has no bits set and would
                // change nothing anyway.
                if (other == ServiceRequest.getDefaultInstance()) return this;
                if (other.hasTenantId()) {
                    bitField0_ |= 0x00000001;
                    // Copies the stored object as it is, whether String or ByteString, without
                    // decoding or encoding it.
                    tenantId_ = other.tenantId_;

                }
                if (other.hasRequestId()) {
                    bitField0_ |= 0x00000002;
                    requestId_ = other.requestId_;

                }
                if (other.hasPartnerId()) {
                    bitField0_ |= 0x00000004;
                    partnerId_ = other.partnerId_;

                }
                if (other.hasUserId()) {
                    bitField0_ |= 0x00000008;
                    userId_ = other.userId_;

                }
                if (other.hasSubscriberId()) {
                    bitField0_ |= 0x00000010;
                    subscriberId_ = other.subscriberId_;

                }
                if (other.hasLogLevelType()) {
                    // Non-string fields go through their public setters, which set the matching
                    // bit themselves, so no separate OR is written for them.
                    setLogLevelType(other.getLogLevelType());
                }
                if (other.hasCacheControl()) {
                    bitField0_ |= 0x00000040;
                    cacheControl_ = other.cacheControl_;

                }
                if (other.hasAccessToken()) {
                    bitField0_ |= 0x00000080;
                    accessToken_ = other.accessToken_;

                }
                if (other.hasAdminAccountId()) {
                    bitField0_ |= 0x00000100;
                    adminAccountId_ = other.adminAccountId_;

                }
                if (other.hasProtocolVersion()) {
                    bitField0_ |= 0x00000200;
                    protocolVersion_ = other.protocolVersion_;

                }
                if (other.hasDeviceId()) {
                    bitField0_ |= 0x00000400;
                    deviceId_ = other.deviceId_;

                }
                if (other.hasClientCert()) {
                    bitField0_ |= 0x00000800;
                    clientCert_ = other.clientCert_;

                }
                if (other.hasPaginationIndexFrom()) {
                    // setPaginationIndexFrom sets bit 0x00001000, so an explicit 0 in the other
                    // message still marks the field present here.
                    setPaginationIndexFrom(other.getPaginationIndexFrom());
                }
                if (other.hasPaginationIndexTo()) {
                    setPaginationIndexTo(other.getPaginationIndexTo());
                }
                if (other.hasHardwareId()) {
                    bitField0_ |= 0x00004000;
                    hardwareId_ = other.hardwareId_;

                }
                if (other.hasRequestSource()) {
                    bitField0_ |= 0x00008000;
                    requestSource_ = other.requestSource_;

                }
                if (other.hasUserAgent()) {
                    bitField0_ |= 0x00010000;
                    userAgent_ = other.userAgent_;

                }
                if (other.hasTimeRangeFrom()) {
                    setTimeRangeFrom(other.getTimeRangeFrom());
                }
                if (other.hasTimeRangeTo()) {
                    setTimeRangeTo(other.getTimeRangeTo());
                }
                if (other.hasTimeRangeCount()) {
                    setTimeRangeCount(other.getTimeRangeCount());
                }
                if (other.hasAccountId()) {
                    bitField0_ |= 0x00100000;
                    accountId_ = other.accountId_;

                }
                if (other.hasLocale()) {
                    bitField0_ |= 0x00200000;
                    locale_ = other.locale_;

                }
                if (other.hasContentLanguage()) {
                    bitField0_ |= 0x00400000;
                    contentLanguage_ = other.contentLanguage_;

                }
                if (other.hasRemoteAddress()) {
                    bitField0_ |= 0x00800000;
                    remoteAddress_ = other.remoteAddress_;

                }
                if (other.hasServerHost()) {
                    bitField0_ |= 0x01000000;
                    serverHost_ = other.serverHost_;

                }
                if (other.hasServerPort()) {
                    setServerPort(other.getServerPort());
                }
                if (other.hasUtcStartTime()) {
                    setUtcStartTime(other.getUtcStartTime());
                }
                if (other.hasIsDesc()) {
                    setIsDesc(other.getIsDesc());
                }
                if (other.hasRemoteDIOperation()) {
                    setRemoteDIOperation(other.getRemoteDIOperation());
                }
                if (other.hasPartnerCert()) {
                    bitField0_ |= 0x20000000;
                    partnerCert_ = other.partnerCert_;

                }
                if (other.hasSourceIP()) {
                    bitField0_ |= 0x40000000;
                    sourceIP_ = other.sourceIP_;

                }
                // Returning this lets mergeFrom calls chain with setters.
                return this;
            }

            /**
             * Same rule as the message's isInitialized, but computed anew on each call, because
             * the Builder's bits keep changing.
             */
            public final boolean isInitialized() {
                if (!hasTenantId()) {

                    return false;
                }
                if (!hasRequestId()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses into a separate message and then merges its present fields. On malformed
             * input, the fields read before the error are still merged in the finally block and
             * the exception is then rethrown, so the Builder may hold partial data after a
             * failure.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ServiceRequest parsedMessage = null;
                try {
                    // Partial parsing skips the required-field check, which build() applies later
                    // instead.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Recovers the fields read before the error, which the reading constructor
                    // attached to the exception.
                    parsedMessage = (ServiceRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Builder-side presence mask with the same bit per field as the message's bitField0_;
             * only buildPartial transfers it to a message.
             */
            private int bitField0_;

            /**
             * Builder copy of tenantId, which is "" until set; its presence lives in bit
             * 0x00000001 of the Builder's own mask, separate from any message's mask.
             */
            private Object tenantId_ = "";
            public boolean hasTenantId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * Replaces stored bytes with their decoded String without checking UTF-8 validity,
             * unlike the message getter; a later getTenantIdBytes then encodes that decoded
             * String.
             */
            public String getTenantId() {
                Object ref = tenantId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    tenantId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getTenantIdBytes() {
                Object ref = tenantId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    tenantId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * Rejects null with a NullPointerException before touching the bit, so a failed call
             * leaves the Builder unchanged; "" is accepted and counts as present for build().
             */
            public Builder setTenantId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                tenantId_ = value;

                return this;
            }
            /**
             * Drops the bit and restores "" from the default instance; after this, build() throws
             * until tenantId is set again.
             */
            public Builder clearTenantId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                tenantId_ = getDefaultInstance().getTenantId();

                return this;
            }
            /**
             * Takes raw bytes without UTF-8 validation. After buildPartial they reach the message
             * as the same ByteString, and writeTo sends them unchanged.
             */
            public Builder setTenantIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                tenantId_ = value;

                return this;
            }

            /**
             * Builder copy of the second required field; bit 0x00000002 here is what build()
             * checks through isInitialized.
             */
            private Object requestId_ = "";
            public boolean hasRequestId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public String getRequestId() {
                Object ref = requestId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    requestId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getRequestIdBytes() {
                Object ref = requestId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    requestId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setRequestId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                requestId_ = value;

                return this;
            }
            public Builder clearRequestId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                requestId_ = getDefaultInstance().getRequestId();

                return this;
            }
            public Builder setRequestIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                requestId_ = value;

                return this;
            }

            /**
             * setPartnerId("") and clearPartnerId() both leave "" here but differ in bit
             * 0x00000004: the first makes writeTo emit tag 26 with length 0, and the second emits
             * nothing.
             */
            private Object partnerId_ = "";
            public boolean hasPartnerId() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public String getPartnerId() {
                Object ref = partnerId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    partnerId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getPartnerIdBytes() {
                Object ref = partnerId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    partnerId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setPartnerId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                partnerId_ = value;

                return this;
            }
            public Builder clearPartnerId() {
                bitField0_ = (bitField0_ & ~0x00000004);
                partnerId_ = getDefaultInstance().getPartnerId();

                return this;
            }
            public Builder setPartnerIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                partnerId_ = value;

                return this;
            }

            /**
             * Setters return this so that calls chain. For example,
             * newBuilder().setTenantId("t").setRequestId("r").setUserId("u").build() yields a
             * message whose bits 0x1, 0x2 and 0x8 are set, which makes a mask of 0x0000000B.
             */
            private Object userId_ = "";
            public boolean hasUserId() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public String getUserId() {
                Object ref = userId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    userId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getUserIdBytes() {
                Object ref = userId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    userId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setUserId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                userId_ = value;

                return this;
            }
            public Builder clearUserId() {
                bitField0_ = (bitField0_ & ~0x00000008);
                userId_ = getDefaultInstance().getUserId();

                return this;
            }
            public Builder setUserIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                userId_ = value;

                return this;
            }

            /**
             * Setting a field twice keeps the last value; the bit is already set, so OR-ing it
             * again changes nothing.
             */
            private Object subscriberId_ = "";
            public boolean hasSubscriberId() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public String getSubscriberId() {
                Object ref = subscriberId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    subscriberId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getSubscriberIdBytes() {
                Object ref = subscriberId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    subscriberId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setSubscriberId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                subscriberId_ = value;

                return this;
            }
            public Builder clearSubscriberId() {
                bitField0_ = (bitField0_ & ~0x00000010);
                subscriberId_ = getDefaultInstance().getSubscriberId();

                return this;
            }
            public Builder setSubscriberIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                subscriberId_ = value;

                return this;
            }

            /**
             * Starts at Error with bit 0x00000020 clear. clearLogLevelType restores this constant
             * directly instead of reading the default instance, and gets the same value.
             */
            private MetaData.LogLevelType logLevelType_ = MetaData.LogLevelType.Error;
            public boolean hasLogLevelType() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public MetaData.LogLevelType getLogLevelType() {
                return logLevelType_;
            }
            /**
             * Null is refused with a NullPointerException. mergeFrom also comes through here for
             * field 6, so merged values get the same check.
             */
            public Builder setLogLevelType(MetaData.LogLevelType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                logLevelType_ = value;

                return this;
            }
            public Builder clearLogLevelType() {
                bitField0_ = (bitField0_ & ~0x00000020);
                logLevelType_ = MetaData.LogLevelType.Error;

                return this;
            }

            /**
             * These accessors touch only this Builder's own mask and fields. Messages already
             * built from this Builder keep their earlier values and bits.
             */
            private Object cacheControl_ = "";
            public boolean hasCacheControl() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            public String getCacheControl() {
                Object ref = cacheControl_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    cacheControl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getCacheControlBytes() {
                Object ref = cacheControl_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    cacheControl_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setCacheControl(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                cacheControl_ = value;

                return this;
            }
            public Builder clearCacheControl() {
                bitField0_ = (bitField0_ & ~0x00000040);
                cacheControl_ = getDefaultInstance().getCacheControl();

                return this;
            }
            public Builder setCacheControlBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                cacheControl_ = value;

                return this;
            }

            /**
             * The stored object is shared by reference with any message built from this Builder.
             * String and ByteString are immutable, so later setAccessToken calls replace the
             * reference here without changing those messages.
             */
            private Object accessToken_ = "";
            public boolean hasAccessToken() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            public String getAccessToken() {
                Object ref = accessToken_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    accessToken_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getAccessTokenBytes() {
                Object ref = accessToken_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    accessToken_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setAccessToken(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                accessToken_ = value;

                return this;
            }
            public Builder clearAccessToken() {
                bitField0_ = (bitField0_ & ~0x00000080);
                accessToken_ = getDefaultInstance().getAccessToken();

                return this;
            }
            public Builder setAccessTokenBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                accessToken_ = value;

                return this;
            }

            /**
             * Independent of accountId's bit 0x00100000, so clearing one leaves the other
             * untouched.
             */
            private Object adminAccountId_ = "";
            public boolean hasAdminAccountId() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            public String getAdminAccountId() {
                Object ref = adminAccountId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    adminAccountId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getAdminAccountIdBytes() {
                Object ref = adminAccountId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    adminAccountId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setAdminAccountId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                adminAccountId_ = value;

                return this;
            }
            public Builder clearAdminAccountId() {
                bitField0_ = (bitField0_ & ~0x00000100);
                adminAccountId_ = getDefaultInstance().getAdminAccountId();

                return this;
            }
            public Builder setAdminAccountIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                adminAccountId_ = value;

                return this;
            }

            /**
             * Any String, including "", sets bit 0x00000200; the Builder performs no format check
             * on it.
             */
            private Object protocolVersion_ = "";
            public boolean hasProtocolVersion() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            public String getProtocolVersion() {
                Object ref = protocolVersion_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    protocolVersion_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getProtocolVersionBytes() {
                Object ref = protocolVersion_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    protocolVersion_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setProtocolVersion(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                protocolVersion_ = value;

                return this;
            }
            public Builder clearProtocolVersion() {
                bitField0_ = (bitField0_ & ~0x00000200);
                protocolVersion_ = getDefaultInstance().getProtocolVersion();

                return this;
            }
            public Builder setProtocolVersionBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                protocolVersion_ = value;

                return this;
            }

            /**
             * When mergeFrom merges a message whose deviceId is present, that value overwrites
             * this one; an absent deviceId in that message leaves this one in place.
             */
            private Object deviceId_ = "";
            public boolean hasDeviceId() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            public String getDeviceId() {
                Object ref = deviceId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    deviceId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getDeviceIdBytes() {
                Object ref = deviceId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    deviceId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setDeviceId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                deviceId_ = value;

                return this;
            }
            public Builder clearDeviceId() {
                bitField0_ = (bitField0_ & ~0x00000400);
                deviceId_ = getDefaultInstance().getDeviceId();

                return this;
            }
            public Builder setDeviceIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                deviceId_ = value;

                return this;
            }

            /**
             * getClientCertBytes on the Builder also caches the encoded form, so calling it before
             * buildPartial hands the message a ByteString instead of a String.
             */
            private Object clientCert_ = "";
            public boolean hasClientCert() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }
            public String getClientCert() {
                Object ref = clientCert_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    clientCert_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getClientCertBytes() {
                Object ref = clientCert_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    clientCert_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setClientCert(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                clientCert_ = value;

                return this;
            }
            public Builder clearClientCert() {
                bitField0_ = (bitField0_ & ~0x00000800);
                clientCert_ = getDefaultInstance().getClientCert();

                return this;
            }
            public Builder setClientCertBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                clientCert_ = value;

                return this;
            }

            /**
             * A primitive with no null check: every int, negative ones included, is stored and
             * marks bit 0x00001000.
             */
            private int paginationIndexFrom_ ;
            public boolean hasPaginationIndexFrom() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }
            public int getPaginationIndexFrom() {
                return paginationIndexFrom_;
            }
            public Builder setPaginationIndexFrom(int value) {
                bitField0_ |= 0x00001000;
                paginationIndexFrom_ = value;

                return this;
            }
            /**
             * Resets to 0 directly, because a primitive needs no default-instance lookup.
             */
            public Builder clearPaginationIndexFrom() {
                bitField0_ = (bitField0_ & ~0x00001000);
                paginationIndexFrom_ = 0;

                return this;
            }

            /**
             * Set independently of paginationIndexFrom; no call here compares the two values.
             */
            private int paginationIndexTo_ ;
            public boolean hasPaginationIndexTo() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }
            public int getPaginationIndexTo() {
                return paginationIndexTo_;
            }
            public Builder setPaginationIndexTo(int value) {
                bitField0_ |= 0x00002000;
                paginationIndexTo_ = value;

                return this;
            }
            public Builder clearPaginationIndexTo() {
                bitField0_ = (bitField0_ & ~0x00002000);
                paginationIndexTo_ = 0;

                return this;
            }

            private Object hardwareId_ = "";
            public boolean hasHardwareId() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }
            public String getHardwareId() {
                Object ref = hardwareId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    hardwareId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getHardwareIdBytes() {
                Object ref = hardwareId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    hardwareId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setHardwareId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                hardwareId_ = value;

                return this;
            }
            public Builder clearHardwareId() {
                bitField0_ = (bitField0_ & ~0x00004000);
                hardwareId_ = getDefaultInstance().getHardwareId();

                return this;
            }
            public Builder setHardwareIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                hardwareId_ = value;

                return this;
            }

            private Object requestSource_ = "";
            public boolean hasRequestSource() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }
            public String getRequestSource() {
                Object ref = requestSource_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    requestSource_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getRequestSourceBytes() {
                Object ref = requestSource_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    requestSource_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setRequestSource(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                requestSource_ = value;

                return this;
            }
            public Builder clearRequestSource() {
                bitField0_ = (bitField0_ & ~0x00008000);
                requestSource_ = getDefaultInstance().getRequestSource();

                return this;
            }
            public Builder setRequestSourceBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                requestSource_ = value;

                return this;
            }

            private Object userAgent_ = "";
            public boolean hasUserAgent() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }
            public String getUserAgent() {
                Object ref = userAgent_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    userAgent_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getUserAgentBytes() {
                Object ref = userAgent_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    userAgent_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setUserAgent(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00010000;
                userAgent_ = value;

                return this;
            }
            public Builder clearUserAgent() {
                bitField0_ = (bitField0_ & ~0x00010000);
                userAgent_ = getDefaultInstance().getUserAgent();

                return this;
            }
            public Builder setUserAgentBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00010000;
                userAgent_ = value;

                return this;
            }

            /**
             * Any long is accepted. For example, setTimeRangeFrom(5) after setTimeRangeTo(1)
             * stores both values as they are.
             */
            private long timeRangeFrom_ ;
            public boolean hasTimeRangeFrom() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }
            public long getTimeRangeFrom() {
                return timeRangeFrom_;
            }
            public Builder setTimeRangeFrom(long value) {
                bitField0_ |= 0x00020000;
                timeRangeFrom_ = value;

                return this;
            }
            public Builder clearTimeRangeFrom() {
                bitField0_ = (bitField0_ & ~0x00020000);
                timeRangeFrom_ = 0L;

                return this;
            }

            private long timeRangeTo_ ;
            public boolean hasTimeRangeTo() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }
            public long getTimeRangeTo() {
                return timeRangeTo_;
            }
            public Builder setTimeRangeTo(long value) {
                bitField0_ |= 0x00040000;
                timeRangeTo_ = value;

                return this;
            }
            public Builder clearTimeRangeTo() {
                bitField0_ = (bitField0_ & ~0x00040000);
                timeRangeTo_ = 0L;

                return this;
            }

            /**
             * An int count with no range check, so a negative count is stored and later written as
             * a ten-byte varint.
             */
            private int timeRangeCount_ ;
            public boolean hasTimeRangeCount() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }
            public int getTimeRangeCount() {
                return timeRangeCount_;
            }
            public Builder setTimeRangeCount(int value) {
                bitField0_ |= 0x00080000;
                timeRangeCount_ = value;

                return this;
            }
            public Builder clearTimeRangeCount() {
                bitField0_ = (bitField0_ & ~0x00080000);
                timeRangeCount_ = 0;

                return this;
            }

            private Object accountId_ = "";
            public boolean hasAccountId() {
                return ((bitField0_ & 0x00100000) == 0x00100000);
            }
            public String getAccountId() {
                Object ref = accountId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    accountId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getAccountIdBytes() {
                Object ref = accountId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    accountId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setAccountId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                accountId_ = value;

                return this;
            }
            public Builder clearAccountId() {
                bitField0_ = (bitField0_ & ~0x00100000);
                accountId_ = getDefaultInstance().getAccountId();

                return this;
            }
            public Builder setAccountIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                accountId_ = value;

                return this;
            }

            private Object locale_ = "";
            public boolean hasLocale() {
                return ((bitField0_ & 0x00200000) == 0x00200000);
            }
            public String getLocale() {
                Object ref = locale_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    locale_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getLocaleBytes() {
                Object ref = locale_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    locale_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setLocale(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00200000;
                locale_ = value;

                return this;
            }
            public Builder clearLocale() {
                bitField0_ = (bitField0_ & ~0x00200000);
                locale_ = getDefaultInstance().getLocale();

                return this;
            }
            public Builder setLocaleBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00200000;
                locale_ = value;

                return this;
            }

            private Object contentLanguage_ = "";
            public boolean hasContentLanguage() {
                return ((bitField0_ & 0x00400000) == 0x00400000);
            }
            public String getContentLanguage() {
                Object ref = contentLanguage_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    contentLanguage_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getContentLanguageBytes() {
                Object ref = contentLanguage_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    contentLanguage_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setContentLanguage(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00400000;
                contentLanguage_ = value;

                return this;
            }
            public Builder clearContentLanguage() {
                bitField0_ = (bitField0_ & ~0x00400000);
                contentLanguage_ = getDefaultInstance().getContentLanguage();

                return this;
            }
            public Builder setContentLanguageBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00400000;
                contentLanguage_ = value;

                return this;
            }

            private Object remoteAddress_ = "";
            public boolean hasRemoteAddress() {
                return ((bitField0_ & 0x00800000) == 0x00800000);
            }
            public String getRemoteAddress() {
                Object ref = remoteAddress_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    remoteAddress_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getRemoteAddressBytes() {
                Object ref = remoteAddress_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    remoteAddress_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setRemoteAddress(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00800000;
                remoteAddress_ = value;

                return this;
            }
            public Builder clearRemoteAddress() {
                bitField0_ = (bitField0_ & ~0x00800000);
                remoteAddress_ = getDefaultInstance().getRemoteAddress();

                return this;
            }
            public Builder setRemoteAddressBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00800000;
                remoteAddress_ = value;

                return this;
            }

            private Object serverHost_ = "";
            public boolean hasServerHost() {
                return ((bitField0_ & 0x01000000) == 0x01000000);
            }
            public String getServerHost() {
                Object ref = serverHost_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    serverHost_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getServerHostBytes() {
                Object ref = serverHost_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    serverHost_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setServerHost(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x01000000;
                serverHost_ = value;

                return this;
            }
            public Builder clearServerHost() {
                bitField0_ = (bitField0_ & ~0x01000000);
                serverHost_ = getDefaultInstance().getServerHost();

                return this;
            }
            public Builder setServerHostBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x01000000;
                serverHost_ = value;

                return this;
            }

            /**
             * No range check: setServerPort(70000) or a negative port is stored unchanged, sets
             * bit 0x02000000 and is written as given.
             */
            private int serverPort_ ;
            public boolean hasServerPort() {
                return ((bitField0_ & 0x02000000) == 0x02000000);
            }
            public int getServerPort() {
                return serverPort_;
            }
            public Builder setServerPort(int value) {
                bitField0_ |= 0x02000000;
                serverPort_ = value;

                return this;
            }
            public Builder clearServerPort() {
                bitField0_ = (bitField0_ & ~0x02000000);
                serverPort_ = 0;

                return this;
            }

            /**
             * A long whose absent default is 0; only hasUtcStartTime separates an explicit 0 from
             * no value.
             */
            private long utcStartTime_ ;
            public boolean hasUtcStartTime() {
                return ((bitField0_ & 0x04000000) == 0x04000000);
            }
            public long getUtcStartTime() {
                return utcStartTime_;
            }
            public Builder setUtcStartTime(long value) {
                bitField0_ |= 0x04000000;
                utcStartTime_ = value;

                return this;
            }
            public Builder clearUtcStartTime() {
                bitField0_ = (bitField0_ & ~0x04000000);
                utcStartTime_ = 0L;

                return this;
            }

            /**
             * setIsDesc(false) still sets bit 0x08000000, so the built message writes three bytes
             * for it, while clearIsDesc removes the field from the output.
             */
            private boolean isDesc_ ;
            public boolean hasIsDesc() {
                return ((bitField0_ & 0x08000000) == 0x08000000);
            }
            public boolean getIsDesc() {
                return isDesc_;
            }
            public Builder setIsDesc(boolean value) {
                bitField0_ |= 0x08000000;
                isDesc_ = value;

                return this;
            }
            public Builder clearIsDesc() {
                bitField0_ = (bitField0_ & ~0x08000000);
                isDesc_ = false;

                return this;
            }

            /**
             * Works like isDesc, with bit 0x10000000; false with the bit set is still serialized.
             */
            private boolean remoteDIOperation_ ;
            public boolean hasRemoteDIOperation() {
                return ((bitField0_ & 0x10000000) == 0x10000000);
            }
            public boolean getRemoteDIOperation() {
                return remoteDIOperation_;
            }
            public Builder setRemoteDIOperation(boolean value) {
                bitField0_ |= 0x10000000;
                remoteDIOperation_ = value;

                return this;
            }
            public Builder clearRemoteDIOperation() {
                bitField0_ = (bitField0_ & ~0x10000000);
                remoteDIOperation_ = false;

                return this;
            }

            private Object partnerCert_ = "";
            public boolean hasPartnerCert() {
                return ((bitField0_ & 0x20000000) == 0x20000000);
            }
            public String getPartnerCert() {
                Object ref = partnerCert_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    partnerCert_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getPartnerCertBytes() {
                Object ref = partnerCert_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    partnerCert_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setPartnerCert(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x20000000;
                partnerCert_ = value;

                return this;
            }
            public Builder clearPartnerCert() {
                bitField0_ = (bitField0_ & ~0x20000000);
                partnerCert_ = getDefaultInstance().getPartnerCert();

                return this;
            }
            public Builder setPartnerCertBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x20000000;
                partnerCert_ = value;

                return this;
            }

            /**
             * The last field; clear and clearSourceIP both drop its bit 0x40000000, the highest
             * bit this mask uses.
             */
            private Object sourceIP_ = "";
            public boolean hasSourceIP() {
                return ((bitField0_ & 0x40000000) == 0x40000000);
            }
            public String getSourceIP() {
                Object ref = sourceIP_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    sourceIP_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public com.google.protobuf.ByteString
            getSourceIPBytes() {
                Object ref = sourceIP_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    sourceIP_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            public Builder setSourceIP(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x40000000;
                sourceIP_ = value;

                return this;
            }
            public Builder clearSourceIP() {
                bitField0_ = (bitField0_ & ~0x40000000);
                sourceIP_ = getDefaultInstance().getSourceIP();

                return this;
            }
            public Builder setSourceIPBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x40000000;
                sourceIP_ = value;

                return this;
            }

            /**
             * The body is empty because the Builder holds no message-typed fields needing builders
             * of their own, so the constructor's call does nothing.
             */
            private void maybeForceBuilderInitialization() {
            }
        }
        static {
            // Runs once when the class is initialized. The noInit constructor leaves fields null,
            // so initFields must follow before any getter reaches this instance. No presence bit
            // is set, so every has-method on the default instance returns false.
            defaultInstance = new ServiceRequest(true);
            defaultInstance.initFields();
        }

        /**
         * Shared parser behind every parseFrom overload and Builder.mergeFrom; parsePartialFrom
         * runs the reading constructor and leaves the required-field check to its caller.
         */
        public static com.google.protobuf.Parser<ServiceRequest> PARSER =
                new com.google.protobuf.AbstractParser<ServiceRequest>() {
                    public ServiceRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        // Any failure inside the constructor surfaces here as an
                        // InvalidProtocolBufferException that carries the partly filled message.
                        return new ServiceRequest(input, extensionRegistry);
                    }
                };

        /**
         * Lets library code that holds only a message instance reach the same PARSER.
         */
        @Override
        public com.google.protobuf.Parser<ServiceRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Reads tags one at a time until tag 0 or an unknown field that ends the message. Each
         * known tag sets its field's bit and overwrites its value, so a field repeated in the
         * input keeps its last occurrence; for example, two tenantId entries "a" then "b" leave
         * "b".
         */
        private ServiceRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Runs first so that fields missing from the input hold their defaults instead of
            // null.
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, and case 0 turns that into the loop's
                    // exit.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tags not listed below go to parseUnknownField, including a known field
                        // number with an unexpected wire type, such as tag 8 for field 1 as a
                        // varint. A false return, as for an end-group tag, stops the loop.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2. The bytes are kept raw and decoded
                        // only when getTenantId is called.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            tenantId_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            requestId_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            partnerId_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            userId_ = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            subscriberId_ = input.readBytes();
                            break;
                        }
                        case 48: {
                            // An enum number with no matching constant leaves both the bit and the
                            // value untouched. The field then reads as absent with Error, and the
                            // number is not kept anywhere in this message.
                            int rawValue = input.readEnum();
                            MetaData.LogLevelType value = MetaData.LogLevelType.valueOf(rawValue);
                            if (value != null) {
                                bitField0_ |= 0x00000020;
                                logLevelType_ = value;
                            }
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            cacheControl_ = input.readBytes();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            accessToken_ = input.readBytes();
                            break;
                        }
                        case 74: {
                            bitField0_ |= 0x00000100;
                            adminAccountId_ = input.readBytes();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000200;
                            protocolVersion_ = input.readBytes();
                            break;
                        }
                        case 90: {
                            bitField0_ |= 0x00000400;
                            deviceId_ = input.readBytes();
                            break;
                        }
                        case 98: {
                            bitField0_ |= 0x00000800;
                            clientCert_ = input.readBytes();
                            break;
                        }
                        case 104: {
                            bitField0_ |= 0x00001000;
                            // readInt32 reads a varint, so a negative index arrives as a ten-byte
                            // varint and is restored to its int value.
                            paginationIndexFrom_ = input.readInt32();
                            break;
                        }
                        case 112: {
                            bitField0_ |= 0x00002000;
                            paginationIndexTo_ = input.readInt32();
                            break;
                        }
                        case 122: {
                            bitField0_ |= 0x00004000;
                            hardwareId_ = input.readBytes();
                            break;
                        }
                        case 130: {
                            bitField0_ |= 0x00008000;
                            requestSource_ = input.readBytes();
                            break;
                        }
                        case 138: {
                            bitField0_ |= 0x00010000;
                            userAgent_ = input.readBytes();
                            break;
                        }
                        case 144: {
                            bitField0_ |= 0x00020000;
                            // readInt64 takes the varint as written, so a negative value arrives
                            // as ten bytes.
                            timeRangeFrom_ = input.readInt64();
                            break;
                        }
                        case 152: {
                            bitField0_ |= 0x00040000;
                            timeRangeTo_ = input.readInt64();
                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00080000;
                            timeRangeCount_ = input.readInt32();
                            break;
                        }
                        case 170: {
                            bitField0_ |= 0x00100000;
                            accountId_ = input.readBytes();
                            break;
                        }
                        case 178: {
                            bitField0_ |= 0x00200000;
                            locale_ = input.readBytes();
                            break;
                        }
                        case 186: {
                            bitField0_ |= 0x00400000;
                            contentLanguage_ = input.readBytes();
                            break;
                        }
                        case 194: {
                            bitField0_ |= 0x00800000;
                            remoteAddress_ = input.readBytes();
                            break;
                        }
                        case 202: {
                            bitField0_ |= 0x01000000;
                            serverHost_ = input.readBytes();
                            break;
                        }
                        case 208: {
                            bitField0_ |= 0x02000000;
                            serverPort_ = input.readInt32();
                            break;
                        }
                        case 216: {
                            bitField0_ |= 0x04000000;
                            utcStartTime_ = input.readInt64();
                            break;
                        }
                        case 224: {
                            bitField0_ |= 0x08000000;
                            // readBool reads a varint and returns true for any nonzero value, so 2
                            // is read as true.
                            isDesc_ = input.readBool();
                            break;
                        }
                        case 232: {
                            bitField0_ |= 0x10000000;
                            remoteDIOperation_ = input.readBool();
                            break;
                        }
                        case 242: {
                            bitField0_ |= 0x20000000;
                            partnerCert_ = input.readBytes();
                            break;
                        }
                        case 250: {
                            bitField0_ |= 0x40000000;
                            sourceIP_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches this partly filled message, with the bits set so far, so that
                // Builder.mergeFrom can merge what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure is rewrapped as a protocol-buffer exception, so callers of
                // parsePartialFrom see one exception type carrying the unfinished message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether parsing succeeded or failed, so the object attached to an exception
                // is finalized the same way as a returned message.
                this.makeExtensionsImmutable();
            }
        }
    }

    /**
     * Read side shared by the message and its Builder, so code that only reads can accept either
     * one. Each string field offers a String view and a ByteString view of the same stored value,
     * and each field has a has-method that reports its presence bit.
     */
    public interface ServiceRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

        // required string tenantId = 1;
        boolean hasTenantId();
        /**
         * Returns "" rather than null when the field is absent; hasTenantId tells the two cases
         * apart.
         */
        String getTenantId();
        com.google.protobuf.ByteString
        getTenantIdBytes();

        // required string requestId = 2;
        boolean hasRequestId();
        String getRequestId();
        com.google.protobuf.ByteString
        getRequestIdBytes();

        // optional string partnerId = 3;
        boolean hasPartnerId();
        String getPartnerId();
        com.google.protobuf.ByteString
        getPartnerIdBytes();

        // optional string userId = 4;
        boolean hasUserId();
        String getUserId();
        com.google.protobuf.ByteString
        getUserIdBytes();

        // optional string subscriberId = 5;
        boolean hasSubscriberId();
        String getSubscriberId();
        com.google.protobuf.ByteString
        getSubscriberIdBytes();

        // optional LogLevelType logLevelType = 6;
        boolean hasLogLevelType();
        /**
         * Returns Error when absent, in both the message and the Builder.
         */
        MetaData.LogLevelType getLogLevelType();

        // optional string cacheControl = 7;
        boolean hasCacheControl();
        String getCacheControl();
        com.google.protobuf.ByteString
        getCacheControlBytes();

        // optional string accessToken = 8;
        boolean hasAccessToken();
        String getAccessToken();
        com.google.protobuf.ByteString
        getAccessTokenBytes();

        // optional string adminAccountId = 9;
        boolean hasAdminAccountId();
        String getAdminAccountId();
        com.google.protobuf.ByteString
        getAdminAccountIdBytes();

        // optional string protocolVersion = 10;
        boolean hasProtocolVersion();
        String getProtocolVersion();
        com.google.protobuf.ByteString
        getProtocolVersionBytes();

        // optional string deviceId = 11;
        boolean hasDeviceId();
        String getDeviceId();
        com.google.protobuf.ByteString
        getDeviceIdBytes();

        // optional string clientCert = 12;
        boolean hasClientCert();
        String getClientCert();
        com.google.protobuf.ByteString
        getClientCertBytes();

        // optional int32 paginationIndexFrom = 13;
        boolean hasPaginationIndexFrom();
        /**
         * Returns 0 when absent, so a caller reading a start index should check
         * hasPaginationIndexFrom first.
         */
        int getPaginationIndexFrom();

        // optional int32 paginationIndexTo = 14;
        boolean hasPaginationIndexTo();
        int getPaginationIndexTo();

        // optional string hardwareId = 15;
        boolean hasHardwareId();
        String getHardwareId();
        com.google.protobuf.ByteString
        getHardwareIdBytes();

        // optional string requestSource = 16;
        boolean hasRequestSource();
        String getRequestSource();
        com.google.protobuf.ByteString
        getRequestSourceBytes();

        // optional string userAgent = 17;
        boolean hasUserAgent();
        String getUserAgent();
        com.google.protobuf.ByteString
        getUserAgentBytes();

        // optional int64 timeRangeFrom = 18;
        boolean hasTimeRangeFrom();
        long getTimeRangeFrom();

        // optional int64 timeRangeTo = 19;
        boolean hasTimeRangeTo();
        long getTimeRangeTo();

        // optional int32 timeRangeCount = 20;
        boolean hasTimeRangeCount();
        int getTimeRangeCount();

        // optional string accountId = 21;
        boolean hasAccountId();
        String getAccountId();
        com.google.protobuf.ByteString
        getAccountIdBytes();

        // optional string locale = 22;
        boolean hasLocale();
        String getLocale();
        com.google.protobuf.ByteString
        getLocaleBytes();

        // optional string contentLanguage = 23;
        boolean hasContentLanguage();
        String getContentLanguage();
        com.google.protobuf.ByteString
        getContentLanguageBytes();

        // optional string remoteAddress = 24;
        boolean hasRemoteAddress();
        String getRemoteAddress();
        com.google.protobuf.ByteString
        getRemoteAddressBytes();

        // optional string serverHost = 25;
        boolean hasServerHost();
        String getServerHost();
        com.google.protobuf.ByteString
        getServerHostBytes();

        // optional int32 serverPort = 26;
        boolean hasServerPort();
        int getServerPort();

        // optional int64 utcStartTime = 27;
        boolean hasUtcStartTime();
        long getUtcStartTime();

        // optional bool isDesc = 28;
        boolean hasIsDesc();
        /**
         * Returns false when absent, which is indistinguishable from an explicit false without
         * hasIsDesc.
         */
        boolean getIsDesc();

        // optional bool remoteDIOperation = 29;
        boolean hasRemoteDIOperation();
        boolean getRemoteDIOperation();

        // optional string partnerCert = 30;
        boolean hasPartnerCert();
        String getPartnerCert();
        com.google.protobuf.ByteString
        getPartnerCertBytes();

        // optional string sourceIP = 31;
        boolean hasSourceIP();
        /**
         * Both implementations cache whichever form was asked for last, so this call may replace
         * stored bytes with a String.
         */
        String getSourceIP();
        com.google.protobuf.ByteString
        getSourceIPBytes();
    }

}
