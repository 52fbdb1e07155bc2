/*
 * Defines two immutable protobuf-lite messages, VASTransactionRequest and VASTransactionResponse,
 * along with the three enums used by their transactionType and transactionStatus fields, so that
 * transactions can be written as wire bytes and read back. Each message parses itself in a private
 * stream constructor, which is reached through its static PARSER. It records which optional fields
 * were present in a bitField0_ mask, and writeTo emits only those fields after getSerializedSize
 * has memoized the byte count. Values are assembled in a nested Builder whose setters mark
 * presence bits; buildPartial copies the fields and bits into a fresh message. String fields are
 * held as either String or ByteString and converted lazily in whichever direction a getter needs,
 * while nested messages met twice in one input are merged rather than replaced.
 */
package com.brametor.services.api.adapter.vas;

import com.brametor.services.api.partner.plan.PlanModel;
import com.brametor.services.api.response.ResponseModel;
import com.brametor.services.api.subscriber.SubscriptionModel;

/**
 * Acts only as a namespace for the nested enums, message classes and interfaces; it carries no
 * state of its own.
 */
public final class VASTransactionModel {
    /**
     * Private so the holder class cannot be instantiated; everything useful in it is a nested type
     * or a static method.
     */
    private VASTransactionModel() {}

    /**
     * Protobuf enum {@code VASTransactionRequestType}
     */
    public enum VASTransactionRequestType
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>UNKNOWN_REQUEST = 0;</code>
         */
        UNKNOWN_REQUEST(0, 0),
        /**
         * <code>ACTIVATE = 1;</code>
         */
        ACTIVATE(1, 1),
        /**
         * <code>ACTIVATE_CHECK = 2;</code>
         */
        ACTIVATE_CHECK(2, 2),
        /**
         * <code>RENEW = 3;</code>
         */
        RENEW(3, 3),
        /**
         * <code>CANCEL = 4;</code>
         */
        CANCEL(4, 4),
        /**
         * <code>REFUND = 5;</code>
         */
        REFUND(5, 5),
        ;

        /**
         * <code>UNKNOWN_REQUEST = 0;</code>
         */
        public static final int UNKNOWN_REQUEST_VALUE = 0;
        /**
         * <code>ACTIVATE = 1;</code>
         */
        public static final int ACTIVATE_VALUE = 1;
        /**
         * <code>ACTIVATE_CHECK = 2;</code>
         */
        public static final int ACTIVATE_CHECK_VALUE = 2;
        /**
         * <code>RENEW = 3;</code>
         */
        public static final int RENEW_VALUE = 3;
        /**
         * <code>CANCEL = 4;</code>
         */
        public static final int CANCEL_VALUE = 4;
        /**
         * <code>REFUND = 5;</code>
         */
        public static final int REFUND_VALUE = 5;


        /**
         * Returns the wire number kept by the constructor, for example RENEW gives 3; writeTo and
         * getSerializedSize call this when emitting request field 4.
         */
        public final int getNumber() { return value; }

        /**
         * Maps a wire number back to a constant; any number outside 0 to 5, such as 9 or -1,
         * yields null instead of throwing, and the request parser relies on that null to discard
         * unrecognised values.
         */
        public static VASTransactionRequestType valueOf(int value) {
            switch (value) {
                case 0: return UNKNOWN_REQUEST;
                case 1: return ACTIVATE;
                case 2: return ACTIVATE_CHECK;
                case 3: return RENEW;
                case 4: return CANCEL;
                case 5: return REFUND;
                default: return null;
            }
        }

        /**
         * Exposes the shared number-to-constant lookup to protobuf runtime code that handles
         * EnumLite values generically.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<VASTransactionRequestType>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Single stateless lookup object that forwards to valueOf, so it inherits the null result
         * for numbers without a constant.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<VASTransactionRequestType>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<VASTransactionRequestType>() {
                    public VASTransactionRequestType findValueByNumber(int number) {
                        return VASTransactionRequestType.valueOf(number);
                    }
                };

        /**
         * Wire number for this constant, fixed at construction and never changed.
         */
        private final int value;

        /**
         * Only the second argument is stored; it becomes the number that getNumber returns and
         * that the messages write.
         */
        private VASTransactionRequestType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code VASTransactionResponseType}
     */
    public enum VASTransactionResponseType
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>UNKNOWN_RESPONSE = 0;</code>
         */
        UNKNOWN_RESPONSE(0, 0),
        /**
         * <code>ACTIVATE_REQUESTED = 1;</code>
         */
        ACTIVATE_REQUESTED(1, 1),
        /**
         * <code>ACTIVATE_COMPLETED = 2;</code>
         */
        ACTIVATE_COMPLETED(2, 2),
        /**
         * <code>RENEW_NOTIFIED = 3;</code>
         */
        RENEW_NOTIFIED(3, 3),
        /**
         * <code>CANCEL_NOTIFIED = 4;</code>
         */
        CANCEL_NOTIFIED(4, 4),
        /**
         * <code>REFUND_NOTIFIED = 5;</code>
         */
        REFUND_NOTIFIED(5, 5),
        ;

        /**
         * <code>UNKNOWN_RESPONSE = 0;</code>
         */
        public static final int UNKNOWN_RESPONSE_VALUE = 0;
        /**
         * <code>ACTIVATE_REQUESTED = 1;</code>
         */
        public static final int ACTIVATE_REQUESTED_VALUE = 1;
        /**
         * <code>ACTIVATE_COMPLETED = 2;</code>
         */
        public static final int ACTIVATE_COMPLETED_VALUE = 2;
        /**
         * <code>RENEW_NOTIFIED = 3;</code>
         */
        public static final int RENEW_NOTIFIED_VALUE = 3;
        /**
         * <code>CANCEL_NOTIFIED = 4;</code>
         */
        public static final int CANCEL_NOTIFIED_VALUE = 4;
        /**
         * <code>REFUND_NOTIFIED = 5;</code>
         */
        public static final int REFUND_NOTIFIED_VALUE = 5;


        /**
         * Returns the stored wire number, for example CANCEL_NOTIFIED gives 4; the response writes
         * it under tag 32 for field 4.
         */
        public final int getNumber() { return value; }

        /**
         * Switches on the wire number and returns null for anything outside 0 to 5, which the
         * response parser treats as an unrecognised value and drops.
         */
        public static VASTransactionResponseType valueOf(int value) {
            switch (value) {
                case 0: return UNKNOWN_RESPONSE;
                case 1: return ACTIVATE_REQUESTED;
                case 2: return ACTIVATE_COMPLETED;
                case 3: return RENEW_NOTIFIED;
                case 4: return CANCEL_NOTIFIED;
                case 5: return REFUND_NOTIFIED;
                default: return null;
            }
        }

        /**
         * Hands the protobuf runtime a shared lookup that resolves response-type numbers through
         * valueOf.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<VASTransactionResponseType>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Stateless anonymous lookup shared by all callers; unknown numbers come back as null,
         * just as they do from valueOf.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<VASTransactionResponseType>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<VASTransactionResponseType>() {
                    public VASTransactionResponseType findValueByNumber(int number) {
                        return VASTransactionResponseType.valueOf(number);
                    }
                };

        /**
         * Number written on the wire for this response type.
         */
        private final int value;

        /**
         * Keeps only the second argument as the wire number.
         */
        private VASTransactionResponseType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code VASTransactionStatus}
     */
    public enum VASTransactionStatus
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>UNKNOWN_STATUS = 0;</code>
         */
        UNKNOWN_STATUS(0, 0),
        /**
         * <code>SUCCESS = 1;</code>
         */
        SUCCESS(1, 1),
        /**
         * <code>FAILURE = 2;</code>
         */
        FAILURE(2, 2),
        ;

        /**
         * <code>UNKNOWN_STATUS = 0;</code>
         */
        public static final int UNKNOWN_STATUS_VALUE = 0;
        /**
         * <code>SUCCESS = 1;</code>
         */
        public static final int SUCCESS_VALUE = 1;
        /**
         * <code>FAILURE = 2;</code>
         */
        public static final int FAILURE_VALUE = 2;


        /**
         * Returns the stored number, so SUCCESS gives 1 and FAILURE gives 2; the response writes
         * it as field 5.
         */
        public final int getNumber() { return value; }

        /**
         * Only 0, 1 and 2 map to constants; any other number returns null, so the response parser
         * leaves transactionStatus unset for it.
         */
        public static VASTransactionStatus valueOf(int value) {
            switch (value) {
                case 0: return UNKNOWN_STATUS;
                case 1: return SUCCESS;
                case 2: return FAILURE;
                default: return null;
            }
        }

        /**
         * Shared lookup through which the protobuf runtime resolves status numbers.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<VASTransactionStatus>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Stateless lookup forwarding to valueOf, including its null result for unknown numbers.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<VASTransactionStatus>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<VASTransactionStatus>() {
                    public VASTransactionStatus findValueByNumber(int number) {
                        return VASTransactionStatus.valueOf(number);
                    }
                };

        /**
         * Wire number of this status constant.
         */
        private final int value;

        /**
         * Stores the second argument as the wire number returned by getNumber.
         */
        private VASTransactionStatus(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf type {@code VASTransactionRequest}
     *
     * <pre>
     *  发送给VAS平台的交易请求参数
     * </pre>
     */
    public static final class VASTransactionRequest extends
            com.google.protobuf.GeneratedMessageLite
            implements VASTransactionRequestOrBuilder {
        // Use VASTransactionRequest.newBuilder() to construct.
        private VASTransactionRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            // Passes the builder to the runtime superclass; the field values themselves are copied
            // in afterwards by Builder.buildPartial, not here.
            super(builder);

        }
        /**
         * Skips initFields so the static block can create the default instance first and fill in
         * its defaults right after; the boolean argument only selects this constructor.
         */
        private VASTransactionRequest(boolean noInit) {}

        /**
         * Shared instance holding only defaults, with bitField0_ zero so every has method returns
         * false; Builder.mergeFrom compares against it by identity to skip work.
         */
        private static final VASTransactionRequest defaultInstance;
        public static VASTransactionRequest getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Instance-level access to the same shared default, for runtime code that only has a
         * message in hand.
         */
        public VASTransactionRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Entry point used by every static parseFrom overload and by Builder.mergeFrom;
         * parsePartialFrom builds the message through the stream constructor and performs no
         * isInitialized check itself.
         */
        public static com.google.protobuf.Parser<VASTransactionRequest> PARSER =
                new com.google.protobuf.AbstractParser<VASTransactionRequest>() {
                    public VASTransactionRequest parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new VASTransactionRequest(input, extensionRegistry);
                    }
                };

        private VASTransactionRequest(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Fields start at their empty values so anything absent from the input reads as an
            // empty string, 0, UNKNOWN_REQUEST or a default nested message, never null.
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    // Each tag packs the field number and wire type as (number << 3) | type;
                    // readTag returns 0 once the input is used up, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised tags are handed to the runtime, and a false return, as
                            // for an end-group tag, stops parsing. Java matches case labels by
                            // value, so listing default before the numbered cases does not shadow
                            // them.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10); the raw bytes are
                        // stored without UTF-8 validation and decoded only when a getter asks for
                        // a String.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            eventTransactionId_ = input.readBytes();
                            break;
                        }
                        // Tag 16 is field 2 as a varint (2 << 3 | 0 = 16), read as a signed 64-bit
                        // value.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            utcTimestamp_ = input.readInt64();
                            break;
                        }
                        // Tag 26 is field 3, length-delimited (3 << 3 | 2 = 26); like field 1 it
                        // is kept as bytes until a String is requested.
                        case 26: {
                            bitField0_ |= 0x00000004;
                            msisdn_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            // Tag 32 is field 4 as a varint (4 << 3 | 0 = 32); the raw number is
                            // read before it is checked against the enum.
                            int rawValue = input.readEnum();
                            VASTransactionRequestType value = VASTransactionRequestType.valueOf(rawValue);
                            // unknown enum numbers are dropped
                            if (value != null) {
                                // The presence bit is set only for recognised numbers, so an input
                                // holding, say, 7 leaves transactionType at UNKNOWN_REQUEST with
                                // hasTransactionType false.
                                bitField0_ |= 0x00000008;
                                transactionType_ = value;
                            }
                            break;
                        }
                        case 42: {
                            // Tag 42 is field 5, length-delimited (5 << 3 | 2 = 42). If field 5
                            // already appeared earlier in this input, the earlier Product becomes
                            // a builder so that the new occurrence is merged into it instead of
                            // replacing it.
                            PlanModel.Product.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                subBuilder = product_.toBuilder();
                            }
                            // Reads the length-prefixed nested Product with Product's own parser
                            // and the same extension registry.
                            product_ = input.readMessage(PlanModel.Product.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(product_);
                                product_ = subBuilder.buildPartial();
                            }
                            // The presence bit is set only after the nested read returns, so a
                            // failure inside the Product leaves the bit as it was.
                            bitField0_ |= 0x00000010;
                            break;
                        }
                        case 50: {
                            // Tag 50 is field 6, length-delimited (6 << 3 | 2 = 50); a repeated
                            // occurrence is merged into the earlier Subscription in the same way
                            // as field 5.
                            SubscriptionModel.Subscription.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                                subBuilder = subscription_.toBuilder();
                            }
                            subscription_ = input.readMessage(SubscriptionModel.Subscription.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(subscription_);
                                subscription_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000020;
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches this partly filled message to the exception, so that Builder.mergeFrom
                // can still merge whatever fields were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure is rewrapped as InvalidProtocolBufferException, so parser
                // callers see one exception type, again carrying the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit path, whether parsing succeeded or an exception is on its way
                // out of the constructor.
                makeExtensionsImmutable();
            }
        }

        /**
         * Lets generic runtime code parse another message of this type through the same PARSER.
         */
        @java.lang.Override
        public com.google.protobuf.Parser<VASTransactionRequest> getParserForType() {
            return PARSER;
        }


        /**
         * Presence mask: 0x01 eventTransactionId, 0x02 utcTimestamp, 0x04 msisdn, 0x08
         * transactionType, 0x10 product and 0x20 subscription. A field whose bit is clear still
         * holds its default value and is skipped by writeTo and getSerializedSize.
         */
        private int bitField0_;
        public static final int EVENTTRANSACTIONID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString; the two getters below convert between them and
         * store the converted form back in this field.
         */
        private java.lang.Object eventTransactionId_;
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        public boolean hasEventTransactionId() {
            // True only when the field was parsed or set, even if its value equals the default
            // empty string.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        public java.lang.String getEventTransactionId() {
            // Fast path, taken when the value was already decoded or was copied over as a String
            // from a builder.
            java.lang.Object ref = eventTransactionId_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                // The bytes are decoded on every call until they prove to be valid UTF-8; only
                // then is the String cached, so invalid input keeps its original bytes for
                // getEventTransactionIdBytes and for re-serialization.
                java.lang.String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    eventTransactionId_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        public com.google.protobuf.ByteString
        getEventTransactionIdBytes() {
            // The reverse direction: a held String is encoded once as UTF-8 and the ByteString
            // replaces it, so writeTo and getSerializedSize reuse the same bytes.
            java.lang.Object ref = eventTransactionId_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                eventTransactionId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int UTCTIMESTAMP_FIELD_NUMBER = 2;
        private long utcTimestamp_;
        /**
         * <code>optional int64 utcTimestamp = 2;</code>
         */
        public boolean hasUtcTimestamp() {
            // Distinguishes an explicit timestamp of 0 from an absent one, since both make
            // getUtcTimestamp return 0.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional int64 utcTimestamp = 2;</code>
         */
        public long getUtcTimestamp() {
            return utcTimestamp_;
        }

        public static final int MSISDN_FIELD_NUMBER = 3;
        /**
         * Like eventTransactionId_, this may hold a String or undecoded ByteString depending on
         * how the message was produced.
         */
        private java.lang.Object msisdn_;
        /**
         * <code>optional string msisdn = 3;</code>
         */
        public boolean hasMsisdn() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional string msisdn = 3;</code>
         */
        public java.lang.String getMsisdn() {
            java.lang.Object ref = msisdn_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                // Caches the decoded String only when the bytes are valid UTF-8, so malformed
                // bytes are written back unchanged.
                java.lang.String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    msisdn_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string msisdn = 3;</code>
         */
        public com.google.protobuf.ByteString
        getMsisdnBytes() {
            // Encodes a held String once and keeps the bytes, so serialization does not re-encode
            // on each call.
            java.lang.Object ref = msisdn_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                msisdn_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int TRANSACTIONTYPE_FIELD_NUMBER = 4;
        private VASTransactionRequestType transactionType_;
        /**
         * <code>optional VASTransactionRequestType transactionType = 4;</code>
         */
        public boolean hasTransactionType() {
            // Because the parser sets this bit only for numbers that valueOf recognises, a message
            // read with an unknown number reports false here.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional VASTransactionRequestType transactionType = 4;</code>
         */
        public VASTransactionRequestType getTransactionType() {
            // Never null: when absent this is UNKNOWN_REQUEST, from initFields or from a builder
            // default.
            return transactionType_;
        }

        public static final int PRODUCT_FIELD_NUMBER = 5;
        private PlanModel.Product product_;
        /**
         * <code>optional Product product = 5;</code>
         */
        public boolean hasProduct() {
            // Checks presence, because getProduct returns a default instance rather than null when
            // the field is absent.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional Product product = 5;</code>
         */
        public PlanModel.Product getProduct() {
            // Use hasProduct to tell an explicitly sent empty Product from a missing one; both may
            // look alike through this getter.
            return product_;
        }

        public static final int SUBSCRIPTION_FIELD_NUMBER = 6;
        private SubscriptionModel.Subscription subscription_;
        /**
         * <code>optional Subscription subscription = 6;</code>
         */
        public boolean hasSubscription() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional Subscription subscription = 6;</code>
         */
        public SubscriptionModel.Subscription getSubscription() {
            // Returns the Subscription default instance when field 6 was never parsed or set.
            return subscription_;
        }

        /**
         * Sets every field to its empty value; called from the stream constructor and for the
         * default instance, while builder-built messages get their fields from buildPartial
         * instead.
         */
        private void initFields() {
            eventTransactionId_ = "";
            utcTimestamp_ = 0L;
            msisdn_ = "";
            transactionType_ = VASTransactionRequestType.UNKNOWN_REQUEST;
            product_ = PlanModel.Product.getDefaultInstance();
            subscription_ = SubscriptionModel.Subscription.getDefaultInstance();
        }
        /**
         * Tri-state cache: -1 not yet computed, 0 known false, 1 known true. Caching holds because
         * no field that affects the answer changes after construction.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // There are no required fields at this level, so the answer depends only on whether
            // present nested messages are themselves initialized; absent ones are not checked.
            if (hasProduct()) {
                if (!getProduct().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasSubscription()) {
                if (!getSubscription().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computes and memoizes the total size before writing; the returned value is not used
            // here.
            getSerializedSize();
            // Fields are emitted in ascending field-number order, each only when its presence bit
            // is set; a set but default value, such as utcTimestamp 0, is still written.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getEventTransactionIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, utcTimestamp_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getMsisdnBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // The enum goes out as its number, for example CANCEL becomes varint 4 under tag
                // 32.
                output.writeEnum(4, transactionType_.getNumber());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // writeMessage emits a length prefix followed by the Product's own encoding.
                output.writeMessage(5, product_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeMessage(6, subscription_);
            }
        }

        /**
         * -1 marks the size as not yet computed, since any real size is 0 or more.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Sums the encoded size of each present field and caches it. Example: eventTransactionId
         * "abc" alone costs 1 tag byte + 1 length byte + 3 data bytes = 5; adding utcTimestamp 1
         * adds 1 tag byte + 1 varint byte, giving 7. A negative utcTimestamp takes 10 varint bytes
         * plus its tag.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, getEventTransactionIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(2, utcTimestamp_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(3, getMsisdnBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Every request-type number is below 128, so this field always costs 1 tag byte
                // plus 1 value byte when present.
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(4, transactionType_.getNumber());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(5, product_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(6, subscription_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed serialization version for Java object streams.
         */
        private static final long serialVersionUID = 0L;
        /**
         * Hands Java serialization the runtime superclass's replacement object instead of
         * serializing these fields directly.
         */
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Delegates to PARSER, whose parseFrom, unlike parsePartialFrom, also rejects a result
         * whose isInitialized is false, such as one whose present Product is incomplete.
         */
        public static VASTransactionRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static VASTransactionRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Same as the ByteString overload, but reading from a byte array.
         */
        public static VASTransactionRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static VASTransactionRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as a single message; use parseDelimitedFrom when several
         * messages share one stream.
         */
        public static VASTransactionRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static VASTransactionRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then exactly that many bytes as one message, so
         * consecutive messages can be read from the same stream one at a time.
         */
        public static VASTransactionRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static VASTransactionRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Parses from an already positioned CodedInputStream, again with the initialization check.
         */
        public static VASTransactionRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static VASTransactionRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * A fresh builder has no presence bits set and holds the same empty values as initFields.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Copies only the fields present in prototype; a default-instance prototype leaves the
         * builder empty.
         */
        public static Builder newBuilder(VASTransactionRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Starting point for editing: changes to the returned builder leave this message
         * untouched.
         */
        public Builder toBuilder() { return newBuilder(this); }


        /**
         * Protobuf type {@code VASTransactionRequest}
         *
         * <pre>
         *  发送给VAS平台的交易请求参数
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        VASTransactionRequest, Builder>
                implements VASTransactionRequestOrBuilder {
            // Construct using VASTransactionModel.VASTransactionRequest.newBuilder()
            private Builder() {
                // Does nothing in this class; the builder keeps nested messages as finished values
                // rather than as nested builders.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field to the value initFields uses and clears its presence bit, so a
             * cleared builder builds a message whose content matches the default instance.
             */
            public Builder clear() {
                super.clear();
                eventTransactionId_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                utcTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                msisdn_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                transactionType_ = VASTransactionRequestType.UNKNOWN_REQUEST;
                bitField0_ = (bitField0_ & ~0x00000008);
                product_ = PlanModel.Product.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000010);
                subscription_ = SubscriptionModel.Subscription.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * Copies through buildPartial, so an incomplete builder can still be cloned without
             * the initialization check that build applies.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public VASTransactionRequest getDefaultInstanceForType() {
                return VASTransactionRequest.getDefaultInstance();
            }

            /**
             * Throws, through the runtime helper, when a present Product or Subscription is not
             * initialized; buildPartial returns the same content without this check.
             */
            public VASTransactionRequest build() {
                VASTransactionRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every field value into a new message regardless of presence, and copies
             * presence bits one by one into to_bitField0_. Example: with only msisdn and product
             * set, bitField0_ is 0x04 | 0x10 = 0x14 and the result gets 0x14. Later builder
             * setters replace the builder's own references, so they do not alter the returned
             * message.
             */
            public VASTransactionRequest buildPartial() {
                VASTransactionRequest result = new VASTransactionRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Unset fields are copied too; they still hold defaults, so the result's getters
                // return defaults for them while its has methods return false.
                result.eventTransactionId_ = eventTransactionId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.utcTimestamp_ = utcTimestamp_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.msisdn_ = msisdn_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.transactionType_ = transactionType_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.product_ = product_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.subscription_ = subscription_;
                // The result's mask is assembled from scratch rather than assigned directly from
                // bitField0_.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overlays other's present fields onto this builder: scalar, string and enum values
             * replace the current value, while product and subscription merge field by field.
             * Fields that other lacks are left as they are.
             */
            public Builder mergeFrom(VASTransactionRequest other) {
                // Identity shortcut: the default instance has no presence bits, so merging it
                // could change nothing.
                if (other == VASTransactionRequest.getDefaultInstance()) return this;
                if (other.hasEventTransactionId()) {
                    bitField0_ |= 0x00000001;
                    // Takes the raw String-or-ByteString object directly, which avoids a UTF-8
                    // conversion in either direction.
                    eventTransactionId_ = other.eventTransactionId_;

                }
                if (other.hasUtcTimestamp()) {
                    setUtcTimestamp(other.getUtcTimestamp());
                }
                if (other.hasMsisdn()) {
                    bitField0_ |= 0x00000004;
                    msisdn_ = other.msisdn_;

                }
                if (other.hasTransactionType()) {
                    setTransactionType(other.getTransactionType());
                }
                if (other.hasProduct()) {
                    // Merges rather than overwrites, so Product fields already set here and absent
                    // in other survive.
                    mergeProduct(other.getProduct());
                }
                if (other.hasSubscription()) {
                    mergeSubscription(other.getSubscription());
                }
                return this;
            }

            /**
             * Applies the same rule as the message's check, but is recomputed on every call
             * because the builder can still change.
             */
            public final boolean isInitialized() {
                if (hasProduct()) {
                    if (!getProduct().isInitialized()) {

                        return false;
                    }
                }
                if (hasSubscription()) {
                    if (!getSubscription().isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses one message from the stream and merges it in. On a parse error the partly
             * read message is still merged before the exception is rethrown, so fields read before
             * the failure end up in this builder.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                VASTransactionRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The unfinished message was attached by the stream constructor's catch
                    // blocks; it can be null if the failure happened before one existed.
                    parsedMessage = (VASTransactionRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Uses the same bit layout as the message's bitField0_, which buildPartial relies on
             * when copying bits across.
             */
            private int bitField0_;

            /**
             * Starts as an empty String; it later holds a String from setEventTransactionId, or
             * whichever form setEventTransactionIdBytes or mergeFrom supplied.
             */
            private java.lang.Object eventTransactionId_ = "";
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public boolean hasEventTransactionId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public java.lang.String getEventTransactionId() {
                java.lang.Object ref = eventTransactionId_;
                if (!(ref instanceof java.lang.String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    // Unlike the message getter, this caches the decoded String without a UTF-8
                    // check, so afterwards getEventTransactionIdBytes re-encodes that String
                    // rather than returning the original bytes.
                    java.lang.String s = bs.toStringUtf8();
                    eventTransactionId_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public com.google.protobuf.ByteString
            getEventTransactionIdBytes() {
                // Encodes a held String once and keeps the ByteString, so repeated calls return
                // the same bytes.
                java.lang.Object ref = eventTransactionId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (java.lang.String) ref);
                    eventTransactionId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public Builder setEventTransactionId(
                    java.lang.String value) {
                // Null is rejected before the presence bit is set, so a failed call leaves the
                // builder unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                eventTransactionId_ = value;

                return this;
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public Builder clearEventTransactionId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Resets to the default instance's value, which initFields made the empty string,
                // after clearing the bit.
                eventTransactionId_ = getDefaultInstance().getEventTransactionId();

                return this;
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public Builder setEventTransactionIdBytes(
                    com.google.protobuf.ByteString value) {
                // Stores the bytes as given, with no UTF-8 check; getEventTransactionId decodes
                // them later.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                eventTransactionId_ = value;

                return this;
            }

            private long utcTimestamp_ ;
            /**
             * <code>optional int64 utcTimestamp = 2;</code>
             */
            public boolean hasUtcTimestamp() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional int64 utcTimestamp = 2;</code>
             */
            public long getUtcTimestamp() {
                return utcTimestamp_;
            }
            /**
             * <code>optional int64 utcTimestamp = 2;</code>
             */
            public Builder setUtcTimestamp(long value) {
                // Any long is accepted, including 0; the bit marks the field as set, so even 0 is
                // written.
                bitField0_ |= 0x00000002;
                utcTimestamp_ = value;

                return this;
            }
            /**
             * <code>optional int64 utcTimestamp = 2;</code>
             */
            public Builder clearUtcTimestamp() {
                // Clears both the bit and the value, so a built message neither writes this field
                // nor reports it.
                bitField0_ = (bitField0_ & ~0x00000002);
                utcTimestamp_ = 0L;

                return this;
            }

            /**
             * Same String-or-ByteString convention as eventTransactionId_, starting from an empty
             * String.
             */
            private java.lang.Object msisdn_ = "";
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public boolean hasMsisdn() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public java.lang.String getMsisdn() {
                java.lang.Object ref = msisdn_;
                if (!(ref instanceof java.lang.String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    // Decodes and caches without a validity check, as the builder's other string
                    // getters do.
                    java.lang.String s = bs.toStringUtf8();
                    msisdn_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public com.google.protobuf.ByteString
            getMsisdnBytes() {
                java.lang.Object ref = msisdn_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (java.lang.String) ref);
                    msisdn_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public Builder setMsisdn(
                    java.lang.String value) {
                // Rejects null up front; an empty string is allowed and still marks msisdn as
                // present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                msisdn_ = value;

                return this;
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public Builder clearMsisdn() {
                bitField0_ = (bitField0_ & ~0x00000004);
                // Takes the default from the default instance, which is the empty string set by
                // initFields.
                msisdn_ = getDefaultInstance().getMsisdn();

                return this;
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public Builder setMsisdnBytes(
                    com.google.protobuf.ByteString value) {
                // Accepts raw bytes without validation; they are passed to the message as they are
                // by buildPartial.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                msisdn_ = value;

                return this;
            }

            /**
             * Matches the initFields default. UNKNOWN_REQUEST with a clear bit means not set,
             * while setTransactionType(UNKNOWN_REQUEST) sets the bit and writes number 0.
             */
            private VASTransactionRequestType transactionType_ = VASTransactionRequestType.UNKNOWN_REQUEST;
            /**
             * <code>optional VASTransactionRequestType transactionType = 4;</code>
             */
            public boolean hasTransactionType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional VASTransactionRequestType transactionType = 4;</code>
             */
            public VASTransactionRequestType getTransactionType() {
                return transactionType_;
            }
            /**
             * <code>optional VASTransactionRequestType transactionType = 4;</code>
             */
            public Builder setTransactionType(VASTransactionRequestType value) {
                // Null cannot be represented as a wire number, so it is refused before any state
                // changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                transactionType_ = value;

                return this;
            }
            /**
             * <code>optional VASTransactionRequestType transactionType = 4;</code>
             */
            public Builder clearTransactionType() {
                bitField0_ = (bitField0_ & ~0x00000008);
                // Restores the UNKNOWN_REQUEST default alongside clearing the bit.
                transactionType_ = VASTransactionRequestType.UNKNOWN_REQUEST;

                return this;
            }

            /**
             * Holds a finished Product, never a nested builder, and defaults to Product's shared
             * default instance.
             */
            private PlanModel.Product product_ = PlanModel.Product.getDefaultInstance();
            /**
             * <code>optional Product product = 5;</code>
             */
            public boolean hasProduct() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional Product product = 5;</code>
             */
            public PlanModel.Product getProduct() {
                return product_;
            }
            /**
             * <code>optional Product product = 5;</code>
             */
            public Builder setProduct(PlanModel.Product value) {
                // Replaces any existing Product outright; use mergeProduct to combine fields
                // instead.
                if (value == null) {
                    throw new NullPointerException();
                }
                product_ = value;

                bitField0_ |= 0x00000010;
                return this;
            }
            /**
             * <code>optional Product product = 5;</code>
             */
            public Builder setProduct(
                    PlanModel.Product.Builder builderForValue) {
                // Calls build on the given builder, so an uninitialized Product throws here, and a
                // null argument fails with NullPointerException on that call.
                product_ = builderForValue.build();

                bitField0_ |= 0x00000010;
                return this;
            }
            /**
             * <code>optional Product product = 5;</code>
             */
            public Builder mergeProduct(PlanModel.Product value) {
                // Merges only when a Product is already present and is not the shared default;
                // otherwise value replaces the field outright. Example: holding a Product with one
                // field set and merging one with a different field set yields a Product with both.
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                        product_ != PlanModel.Product.getDefaultInstance()) {
                    // Uses buildPartial, so the merged Product is kept even if it is incomplete;
                    // the initialization check waits for build.
                    product_ =
                            PlanModel.Product.newBuilder(product_).mergeFrom(value).buildPartial();
                } else {
                    product_ = value;
                }

                bitField0_ |= 0x00000010;
                return this;
            }
            /**
             * <code>optional Product product = 5;</code>
             */
            public Builder clearProduct() {
                // Puts back the default instance so getProduct keeps returning a non-null value
                // after clearing.
                product_ = PlanModel.Product.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            /**
             * Holds a finished Subscription, starting as Subscription's shared default instance.
             */
            private SubscriptionModel.Subscription subscription_ = SubscriptionModel.Subscription.getDefaultInstance();
            /**
             * <code>optional Subscription subscription = 6;</code>
             */
            public boolean hasSubscription() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>optional Subscription subscription = 6;</code>
             */
            public SubscriptionModel.Subscription getSubscription() {
                return subscription_;
            }
            /**
             * <code>optional Subscription subscription = 6;</code>
             */
            public Builder setSubscription(SubscriptionModel.Subscription value) {
                // Null is refused; a present but empty Subscription is set by passing its default
                // instance.
                if (value == null) {
                    throw new NullPointerException();
                }
                subscription_ = value;

                bitField0_ |= 0x00000020;
                return this;
            }
            /**
             * <code>optional Subscription subscription = 6;</code>
             */
            public Builder setSubscription(
                    SubscriptionModel.Subscription.Builder builderForValue) {
                // Builds the given Subscription builder immediately, so initialization failures
                // surface in this call.
                subscription_ = builderForValue.build();

                bitField0_ |= 0x00000020;
                return this;
            }
            /**
             * <code>optional Subscription subscription = 6;</code>
             */
            public Builder mergeSubscription(SubscriptionModel.Subscription value) {
                // Combines field by field only when a non-default Subscription is already present;
                // otherwise the incoming value is simply stored.
                if (((bitField0_ & 0x00000020) == 0x00000020) &&
                        subscription_ != SubscriptionModel.Subscription.getDefaultInstance()) {
                    subscription_ =
                            SubscriptionModel.Subscription.newBuilder(subscription_).mergeFrom(value).buildPartial();
                } else {
                    subscription_ = value;
                }

                bitField0_ |= 0x00000020;
                return this;
            }
            /**
             * <code>optional Subscription subscription = 6;</code>
             */
            public Builder clearSubscription() {
                // Restores the shared default and clears the bit, so hasSubscription returns false
                // again.
                subscription_ = SubscriptionModel.Subscription.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }
        }

        static {
            // Creates the shared default with the no-init constructor and then fills in the
            // defaults; class initialization runs this before getDefaultInstance can be called.
            defaultInstance = new VASTransactionRequest(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by the request message and its Builder, so code can accept either to
     * inspect the presence and values of the six request fields.
     */
    public interface VASTransactionRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        boolean hasEventTransactionId();
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        String getEventTransactionId();
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        com.google.protobuf.ByteString
        getEventTransactionIdBytes();

        /**
         * <code>optional int64 utcTimestamp = 2;</code>
         */
        boolean hasUtcTimestamp();
        /**
         * <code>optional int64 utcTimestamp = 2;</code>
         */
        long getUtcTimestamp();

        /**
         * <code>optional string msisdn = 3;</code>
         */
        boolean hasMsisdn();
        /**
         * <code>optional string msisdn = 3;</code>
         */
        String getMsisdn();
        /**
         * <code>optional string msisdn = 3;</code>
         */
        com.google.protobuf.ByteString
        getMsisdnBytes();

        /**
         * <code>optional VASTransactionRequestType transactionType = 4;</code>
         */
        boolean hasTransactionType();
        /**
         * <code>optional VASTransactionRequestType transactionType = 4;</code>
         */
        VASTransactionRequestType getTransactionType();

        /**
         * <code>optional Product product = 5;</code>
         */
        boolean hasProduct();
        /**
         * <code>optional Product product = 5;</code>
         */
        PlanModel.Product getProduct();

        /**
         * <code>optional Subscription subscription = 6;</code>
         */
        boolean hasSubscription();
        /**
         * <code>optional Subscription subscription = 6;</code>
         */
        SubscriptionModel.Subscription getSubscription();
    }

    /**
     * Protobuf type {@code VASTransactionResponse}
     *
     * <pre>
     *  VAS反馈的交易响应参数
     * </pre>
     */
    public static final class VASTransactionResponse extends
            com.google.protobuf.GeneratedMessageLite
            implements VASTransactionResponseOrBuilder {
        // Use VASTransactionResponse.newBuilder() to construct.
        private VASTransactionResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            // Passes the builder to the runtime superclass; buildPartial sets the eleven fields
            // afterwards.
            super(builder);

        }
        /**
         * Leaves fields unset so the static block can build the default instance and call
         * initFields itself.
         */
        private VASTransactionResponse(boolean noInit) {}

        /**
         * All-defaults instance with an empty presence mask; mergeFrom treats it as a no-op by
         * identity.
         */
        private static final VASTransactionResponse defaultInstance;
        public static VASTransactionResponse getDefaultInstance() {
            return defaultInstance;
        }

        public VASTransactionResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Shared parser used by every static parse method and by Builder.mergeFrom;
         * parsePartialFrom itself does not check isInitialized.
         */
        public static com.google.protobuf.Parser<VASTransactionResponse> PARSER =
                new com.google.protobuf.AbstractParser<VASTransactionResponse>() {
                    public VASTransactionResponse parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new VASTransactionResponse(input, extensionRegistry);
                    }
                };

        private VASTransactionResponse(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Defaults first, so fields missing from the input read as empty strings, 0, false or
            // the UNKNOWN constants.
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    // readTag returns (field << 3) | wireType for each field, and 0 at the end of
                    // input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Hands unknown tags to the runtime and stops when it reports that the
                            // end of this message was reached; default's position among the cases
                            // does not affect matching.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 length-delimited; the bytes are kept as they arrived
                        // until a String is requested.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            eventTransactionId_ = input.readBytes();
                            break;
                        }
                        // Tag 16 is field 2 varint, read as a signed 64-bit number.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            utcTimestamp_ = input.readInt64();
                            break;
                        }
                        // Tag 26 is field 3 length-delimited, stored as raw bytes.
                        case 26: {
                            bitField0_ |= 0x00000004;
                            msisdn_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            // Tag 32 is field 4 varint, checked against VASTransactionResponseType
                            // before it is stored.
                            int rawValue = input.readEnum();
                            VASTransactionResponseType value = VASTransactionResponseType.valueOf(rawValue);
                            // unknown enum numbers are dropped
                            if (value != null) {
                                bitField0_ |= 0x00000008;
                                transactionType_ = value;
                            }
                            break;
                        }
                        // Tag 40 is field 5 varint (5 << 3 | 0 = 40), mapped through
                        // VASTransactionStatus.
                        case 40: {
                            int rawValue = input.readEnum();
                            VASTransactionStatus value = VASTransactionStatus.valueOf(rawValue);
                            // As with field 4, a number outside 0 to 2 is dropped, leaving
                            // transactionStatus at UNKNOWN_STATUS with its bit clear.
                            if (value != null) {
                                bitField0_ |= 0x00000010;
                                transactionStatus_ = value;
                            }
                            break;
                        }
                        // Tag 50 is field 6 length-delimited (6 << 3 | 2 = 50), stored as raw
                        // bytes.
                        case 50: {
                            bitField0_ |= 0x00000020;
                            contentUrl_ = input.readBytes();
                            break;
                        }
                        case 58: {
                            // Tag 58 is field 7 length-delimited (7 << 3 | 2 = 58); an earlier
                            // Error in the same input is turned into a builder so the new one
                            // merges into it.
                            ResponseModel.Error.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                                subBuilder = error_.toBuilder();
                            }
                            // Parses the nested Error with its own parser; its length prefix
                            // bounds the read.
                            error_ = input.readMessage(ResponseModel.Error.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(error_);
                                error_ = subBuilder.buildPartial();
                            }
                            // Set only after the nested read returns, so a failing Error does not
                            // mark field 7 as present on its own.
                            bitField0_ |= 0x00000040;
                            break;
                        }
                        // Tag 66 is field 8 length-delimited (8 << 3 | 2 = 66); like the other
                        // string fields it stays as bytes for now.
                        case 66: {
                            bitField0_ |= 0x00000080;
                            transactionId_ = input.readBytes();
                            break;
                        }
                        // Tag 72 is field 9 varint (9 << 3 | 0 = 72), the first field whose
                        // presence bit lies above the low byte.
                        case 72: {
                            bitField0_ |= 0x00000100;
                            utcTransactionTimeout_ = input.readInt64();
                            break;
                        }
                        // Tag 80 is field 10 varint (10 << 3 | 0 = 80).
                        case 80: {
                            bitField0_ |= 0x00000200;
                            // readBool reads a varint and treats any nonzero value as true.
                            shouldRetry_ = input.readBool();
                            break;
                        }
                        // Tag 88 is field 11 varint (11 << 3 | 0 = 88).
                        case 88: {
                            bitField0_ |= 0x00000400;
                            activationTimestamp_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Keeps the fields parsed so far attached to the exception for Builder.mergeFrom
                // to recover.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Wraps plain I/O failures so callers only deal with
                // InvalidProtocolBufferException, still carrying the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether the loop finished normally or an exception is propagating.
                makeExtensionsImmutable();
            }
        }

        /**
         * Gives generic runtime code access to this type's PARSER.
         */
        @java.lang.Override
        public com.google.protobuf.Parser<VASTransactionResponse> getParserForType() {
            return PARSER;
        }


        /**
         * Presence mask with one bit per field in number order: 0x001 field 1 through 0x400 field
         * 11. For example field 9, utcTransactionTimeout, uses 0x100, bit 8 counting from zero.
         */
        private int bitField0_;
        public static final int EVENTTRANSACTIONID_FIELD_NUMBER = 1;
        /**
         * String-or-ByteString holder, converted lazily by the two getters below.
         */
        private java.lang.Object eventTransactionId_;
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        public boolean hasEventTransactionId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        public java.lang.String getEventTransactionId() {
            // Returns directly when the value was already decoded or came in as a String.
            java.lang.Object ref = eventTransactionId_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                // Caches the decoded form only for valid UTF-8, so malformed input bytes survive
                // re-serialization unchanged.
                java.lang.String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    eventTransactionId_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        public com.google.protobuf.ByteString
        getEventTransactionIdBytes() {
            // Encodes a String once and keeps the bytes for writeTo and getSerializedSize.
            java.lang.Object ref = eventTransactionId_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                eventTransactionId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int UTCTIMESTAMP_FIELD_NUMBER = 2;
        /**
         * Signed 64-bit value; getUtcTimestamp returns 0 both when absent and when explicitly 0,
         * so check hasUtcTimestamp.
         */
        private long utcTimestamp_;
        /**
         * <code>optional int64 utcTimestamp = 2;</code>
         */
        public boolean hasUtcTimestamp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional int64 utcTimestamp = 2;</code>
         */
        public long getUtcTimestamp() {
            return utcTimestamp_;
        }

        public static final int MSISDN_FIELD_NUMBER = 3;
        private java.lang.Object msisdn_;
        /**
         * <code>optional string msisdn = 3;</code>
         */
        public boolean hasMsisdn() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional string msisdn = 3;</code>
         */
        public java.lang.String getMsisdn() {
            // Same lazy decode-and-cache rule as eventTransactionId.
            java.lang.Object ref = msisdn_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    msisdn_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string msisdn = 3;</code>
         */
        public com.google.protobuf.ByteString
        getMsisdnBytes() {
            // Replaces a held String by its UTF-8 bytes on first use.
            java.lang.Object ref = msisdn_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                msisdn_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int TRANSACTIONTYPE_FIELD_NUMBER = 4;
        private VASTransactionResponseType transactionType_;
        /**
         * <code>optional VASTransactionResponseType transactionType = 4;</code>
         */
        public boolean hasTransactionType() {
            // False after parsing an unrecognised response-type number, since the parser drops
            // such values.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional VASTransactionResponseType transactionType = 4;</code>
         */
        public VASTransactionResponseType getTransactionType() {
            // Never null; UNKNOWN_RESPONSE when the field is absent.
            return transactionType_;
        }

        public static final int TRANSACTIONSTATUS_FIELD_NUMBER = 5;
        private VASTransactionStatus transactionStatus_;
        /**
         * <code>optional VASTransactionStatus transactionStatus = 5;</code>
         */
        public boolean hasTransactionStatus() {
            // False both when field 5 was missing and when it carried a number other than 0, 1 or
            // 2.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional VASTransactionStatus transactionStatus = 5;</code>
         */
        public VASTransactionStatus getTransactionStatus() {
            // Returns UNKNOWN_STATUS when absent, which is also what a received 0 decodes to, so
            // check hasTransactionStatus to tell the two apart.
            return transactionStatus_;
        }

        public static final int CONTENTURL_FIELD_NUMBER = 6;
        /**
         * Lazily converted string holder for field 6.
         */
        private java.lang.Object contentUrl_;
        /**
         * <code>optional string contentUrl = 6;</code>
         */
        public boolean hasContentUrl() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional string contentUrl = 6;</code>
         */
        public java.lang.String getContentUrl() {
            java.lang.Object ref = contentUrl_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                // Caches only valid UTF-8 so the original bytes stay available otherwise.
                if (bs.isValidUtf8()) {
                    contentUrl_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string contentUrl = 6;</code>
         */
        public com.google.protobuf.ByteString
        getContentUrlBytes() {
            // Encodes a held String once and stores the bytes.
            java.lang.Object ref = contentUrl_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                contentUrl_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int ERROR_FIELD_NUMBER = 7;
        /**
         * Never null; absent means ResponseModel.Error's default instance.
         */
        private ResponseModel.Error error_;
        /**
         * <code>optional Error error = 7;</code>
         *
         * <pre>
         *  这里是VAS返回的错误码和错误消息
         * </pre>
         */
        public boolean hasError() {
            // The only presence check that isInitialized depends on in this message.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional Error error = 7;</code>
         *
         * <pre>
         *  这里是VAS返回的错误码和错误消息
         * </pre>
         */
        public ResponseModel.Error getError() {
            // Check hasError first, since an absent error returns a default instance rather than
            // null.
            return error_;
        }

        public static final int TRANSACTIONID_FIELD_NUMBER = 8;
        /**
         * Lazily converted string holder for field 8.
         */
        private java.lang.Object transactionId_;
        /**
         * <code>optional string transactionId = 8;</code>
         */
        public boolean hasTransactionId() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional string transactionId = 8;</code>
         */
        public java.lang.String getTransactionId() {
            // Returns the String directly when already decoded.
            java.lang.Object ref = transactionId_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                // Caches the String only if the bytes decode cleanly.
                if (bs.isValidUtf8()) {
                    transactionId_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string transactionId = 8;</code>
         */
        public com.google.protobuf.ByteString
        getTransactionIdBytes() {
            // Converts a String to bytes once and keeps the bytes.
            java.lang.Object ref = transactionId_;
            if (ref instanceof java.lang.String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                transactionId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int UTCTRANSACTIONTIMEOUT_FIELD_NUMBER = 9;
        /**
         * Signed 64-bit value written as a varint; 0 is the default when absent.
         */
        private long utcTransactionTimeout_;
        /**
         * <code>optional int64 utcTransactionTimeout = 9;</code>
         *
         * <pre>
         *  交易超时时间
         * </pre>
         */
        public boolean hasUtcTransactionTimeout() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        /**
         * <code>optional int64 utcTransactionTimeout = 9;</code>
         *
         * <pre>
         *  交易超时时间
         * </pre>
         */
        public long getUtcTransactionTimeout() {
            return utcTransactionTimeout_;
        }

        public static final int SHOULDRETRY_FIELD_NUMBER = 10;
        /**
         * Defaults to false, so getShouldRetry cannot tell an absent field from an explicit false;
         * hasShouldRetry can.
         */
        private boolean shouldRetry_;
        /**
         * <code>optional bool shouldRetry = 10;</code>
         *
         * <pre>
         *  是否需要重试
         * </pre>
         */
        public boolean hasShouldRetry() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        /**
         * <code>optional bool shouldRetry = 10;</code>
         *
         * <pre>
         *  是否需要重试
         * </pre>
         */
        public boolean getShouldRetry() {
            // Returns false when field 10 is absent.
            return shouldRetry_;
        }

        public static final int ACTIVATIONTIMESTAMP_FIELD_NUMBER = 11;
        /**
         * Signed 64-bit value for field 11, defaulting to 0.
         */
        private long activationTimestamp_;
        /**
         * <code>optional int64 activationTimestamp = 11;</code>
         */
        public boolean hasActivationTimestamp() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        /**
         * <code>optional int64 activationTimestamp = 11;</code>
         */
        public long getActivationTimestamp() {
            return activationTimestamp_;
        }

        /**
         * Empty values for all eleven fields; used by the stream constructor and for the default
         * instance.
         */
        private void initFields() {
            eventTransactionId_ = "";
            utcTimestamp_ = 0L;
            msisdn_ = "";
            transactionType_ = VASTransactionResponseType.UNKNOWN_RESPONSE;
            transactionStatus_ = VASTransactionStatus.UNKNOWN_STATUS;
            contentUrl_ = "";
            error_ = ResponseModel.Error.getDefaultInstance();
            transactionId_ = "";
            utcTransactionTimeout_ = 0L;
            shouldRetry_ = false;
            activationTimestamp_ = 0L;
        }
        /**
         * Cache with -1 unknown, 0 false and 1 true, valid because the fields that decide the
         * answer do not change after construction.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only a present nested Error can make this message uninitialized; this message has no
            // required fields of its own.
            if (hasError()) {
                if (!getError().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Ensures the size is computed and memoized before any bytes are written.
            getSerializedSize();
            // Each of the eleven fields is written in number order, and only when its bit is set.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getEventTransactionIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, utcTimestamp_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getMsisdnBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeEnum(4, transactionType_.getNumber());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // Writes the status number, for example FAILURE becomes varint 2 under tag 40.
                output.writeEnum(5, transactionStatus_.getNumber());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getContentUrlBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                // Writes a length prefix and then the Error's own encoding.
                output.writeMessage(7, error_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getTransactionIdBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt64(9, utcTransactionTimeout_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                // A set field is written even when false, as 1 tag byte and 1 value byte.
                output.writeBool(10, shouldRetry_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeInt64(11, activationTimestamp_);
            }
        }

        /**
         * -1 marks the size as not yet computed.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Adds up each present field's encoded size and memoizes it. Example: transactionStatus
         * FAILURE costs 1 tag + 1 value = 2, shouldRetry true costs 2, and utcTransactionTimeout
         * 300 costs 1 tag + 2 varint bytes = 3, for a total of 7.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(1, getEventTransactionIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(2, utcTimestamp_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(3, getMsisdnBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(4, transactionType_.getNumber());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(5, transactionStatus_.getNumber());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(6, getContentUrlBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(7, error_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(8, getTransactionIdBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(9, utcTransactionTimeout_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(10, shouldRetry_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(11, activationTimestamp_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed Java serialization version.
         */
        private static final long serialVersionUID = 0L;
        /**
         * Delegates Java serialization to the runtime superclass's replacement object.
         */
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses through PARSER, which also rejects a result whose present Error is not
         * initialized.
         */
        public static VASTransactionResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static VASTransactionResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Byte-array form of the same strict parse.
         */
        public static VASTransactionResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static VASTransactionResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static VASTransactionResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static VASTransactionResponse parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then that many bytes, so several responses can follow
         * one another on one stream.
         */
        public static VASTransactionResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static VASTransactionResponse parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        /**
         * Parses from an existing CodedInputStream with the initialization check applied.
         */
        public static VASTransactionResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static VASTransactionResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builder with no presence bits and initFields-style defaults.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Seeds the builder with the prototype's present fields only.
         */
        public static Builder newBuilder(VASTransactionResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Builder pre-filled from this message; editing it does not change this message.
         */
        public Builder toBuilder() { return newBuilder(this); }


        /**
         * Protobuf type {@code VASTransactionResponse}
         *
         * <pre>
         *  VAS反馈的交易响应参数
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        VASTransactionResponse, Builder>
                implements VASTransactionResponseOrBuilder {
            // Construct using VASTransactionModel.VASTransactionResponse.newBuilder()
            private Builder() {
                // Empty hook; nested messages are held as finished values, not builders.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all eleven fields to their defaults and clears every presence bit.
             */
            public Builder clear() {
                super.clear();
                eventTransactionId_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                utcTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                msisdn_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                transactionType_ = VASTransactionResponseType.UNKNOWN_RESPONSE;
                bitField0_ = (bitField0_ & ~0x00000008);
                transactionStatus_ = VASTransactionStatus.UNKNOWN_STATUS;
                bitField0_ = (bitField0_ & ~0x00000010);
                contentUrl_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                error_ = ResponseModel.Error.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000040);
                transactionId_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                utcTransactionTimeout_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000100);
                shouldRetry_ = false;
                bitField0_ = (bitField0_ & ~0x00000200);
                activationTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000400);
                return this;
            }

            /**
             * Clones via buildPartial, so an incomplete builder can be copied without throwing.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public VASTransactionResponse getDefaultInstanceForType() {
                return VASTransactionResponse.getDefaultInstance();
            }

            /**
             * Throws when a present Error is not initialized; buildPartial returns the same
             * content without checking.
             */
            public VASTransactionResponse build() {
                VASTransactionResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies all eleven values into a new message and copies the presence bits one at a
             * time. Example: with transactionStatus, error and shouldRetry set, bitField0_ is 0x10
             * | 0x40 | 0x200 = 0x250 and the result gets 0x250.
             */
            public VASTransactionResponse buildPartial() {
                VASTransactionResponse result = new VASTransactionResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.eventTransactionId_ = eventTransactionId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.utcTimestamp_ = utcTimestamp_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.msisdn_ = msisdn_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.transactionType_ = transactionType_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.transactionStatus_ = transactionStatus_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.contentUrl_ = contentUrl_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.error_ = error_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.transactionId_ = transactionId_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.utcTransactionTimeout_ = utcTransactionTimeout_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.shouldRetry_ = shouldRetry_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.activationTimestamp_ = activationTimestamp_;
                // The result's mask is built bit by bit from the builder's mask.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overlays other's present fields: scalars, enums and strings replace the current
             * value, while error merges field by field; absent fields are left alone.
             */
            public Builder mergeFrom(VASTransactionResponse other) {
                // The default instance has no presence bits, so merging it is skipped outright.
                if (other == VASTransactionResponse.getDefaultInstance()) return this;
                if (other.hasEventTransactionId()) {
                    bitField0_ |= 0x00000001;
                    eventTransactionId_ = other.eventTransactionId_;

                }
                if (other.hasUtcTimestamp()) {
                    setUtcTimestamp(other.getUtcTimestamp());
                }
                if (other.hasMsisdn()) {
                    bitField0_ |= 0x00000004;
                    msisdn_ = other.msisdn_;

                }
                if (other.hasTransactionType()) {
                    setTransactionType(other.getTransactionType());
                }
                if (other.hasTransactionStatus()) {
                    setTransactionStatus(other.getTransactionStatus());
                }
                if (other.hasContentUrl()) {
                    // Copies the raw String-or-ByteString object to avoid any conversion.
                    bitField0_ |= 0x00000020;
                    contentUrl_ = other.contentUrl_;

                }
                if (other.hasError()) {
                    // Merges into an existing Error rather than replacing it.
                    mergeError(other.getError());
                }
                if (other.hasTransactionId()) {
                    bitField0_ |= 0x00000080;
                    transactionId_ = other.transactionId_;

                }
                if (other.hasUtcTransactionTimeout()) {
                    setUtcTransactionTimeout(other.getUtcTransactionTimeout());
                }
                if (other.hasShouldRetry()) {
                    // Copies even a false value, because other's presence bit says the field was
                    // set.
                    setShouldRetry(other.getShouldRetry());
                }
                if (other.hasActivationTimestamp()) {
                    setActivationTimestamp(other.getActivationTimestamp());
                }
                return this;
            }

            /**
             * Recomputed on every call, since the builder's Error can still change.
             */
            public final boolean isInitialized() {
                if (hasError()) {
                    if (!getError().isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses one message and merges it in; on a parse error the partial message is merged
             * before the exception is rethrown.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                VASTransactionResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // May be null when the failure happened before any message object existed, in
                    // which case nothing is merged.
                    parsedMessage = (VASTransactionResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Same bit layout as the message mask, which buildPartial copies bit for bit.
             */
            private int bitField0_;

            /**
             * Starts as an empty String; it may later hold either a String or a ByteString.
             */
            private java.lang.Object eventTransactionId_ = "";
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public boolean hasEventTransactionId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public java.lang.String getEventTransactionId() {
                java.lang.Object ref = eventTransactionId_;
                if (!(ref instanceof java.lang.String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    // Decodes and caches without checking UTF-8 validity, so later byte requests
                    // re-encode the decoded String.
                    java.lang.String s = bs.toStringUtf8();
                    eventTransactionId_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public com.google.protobuf.ByteString
            getEventTransactionIdBytes() {
                // Encodes a held String once and keeps the bytes.
                java.lang.Object ref = eventTransactionId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (java.lang.String) ref);
                    eventTransactionId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public Builder setEventTransactionId(
                    java.lang.String value) {
                // Null is refused before the bit changes, leaving the builder as it was.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                eventTransactionId_ = value;

                return this;
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public Builder clearEventTransactionId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Restores the default instance's empty string.
                eventTransactionId_ = getDefaultInstance().getEventTransactionId();

                return this;
            }
            /**
             * <code>optional string eventTransactionId = 1;</code>
             *
             * <pre>
             *  该笔交易的交易流水号
             * </pre>
             */
            public Builder setEventTransactionIdBytes(
                    com.google.protobuf.ByteString value) {
                // Stores the bytes unvalidated; decoding happens in getEventTransactionId.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                eventTransactionId_ = value;

                return this;
            }

            private long utcTimestamp_ ;
            /**
             * <code>optional int64 utcTimestamp = 2;</code>
             */
            public boolean hasUtcTimestamp() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>optional int64 utcTimestamp = 2;</code>
             */
            public long getUtcTimestamp() {
                return utcTimestamp_;
            }
            /**
             * <code>optional int64 utcTimestamp = 2;</code>
             */
            public Builder setUtcTimestamp(long value) {
                // Any long is accepted; setting it marks the field present even for 0.
                bitField0_ |= 0x00000002;
                utcTimestamp_ = value;

                return this;
            }
            /**
             * <code>optional int64 utcTimestamp = 2;</code>
             */
            public Builder clearUtcTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000002);
                utcTimestamp_ = 0L;

                return this;
            }

            /**
             * String-or-ByteString holder starting as an empty String.
             */
            private java.lang.Object msisdn_ = "";
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public boolean hasMsisdn() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public java.lang.String getMsisdn() {
                java.lang.Object ref = msisdn_;
                if (!(ref instanceof java.lang.String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    java.lang.String s = bs.toStringUtf8();
                    msisdn_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public com.google.protobuf.ByteString
            getMsisdnBytes() {
                java.lang.Object ref = msisdn_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (java.lang.String) ref);
                    msisdn_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public Builder setMsisdn(
                    java.lang.String value) {
                // An empty string is allowed and still marks msisdn as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                msisdn_ = value;

                return this;
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public Builder clearMsisdn() {
                bitField0_ = (bitField0_ & ~0x00000004);
                msisdn_ = getDefaultInstance().getMsisdn();

                return this;
            }
            /**
             * <code>optional string msisdn = 3;</code>
             */
            public Builder setMsisdnBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                msisdn_ = value;

                return this;
            }

            /**
             * UNKNOWN_RESPONSE with a clear bit means not set; setting it explicitly writes number
             * 0.
             */
            private VASTransactionResponseType transactionType_ = VASTransactionResponseType.UNKNOWN_RESPONSE;
            /**
             * <code>optional VASTransactionResponseType transactionType = 4;</code>
             */
            public boolean hasTransactionType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional VASTransactionResponseType transactionType = 4;</code>
             */
            public VASTransactionResponseType getTransactionType() {
                return transactionType_;
            }
            /**
             * <code>optional VASTransactionResponseType transactionType = 4;</code>
             */
            public Builder setTransactionType(VASTransactionResponseType value) {
                // Null has no wire number, so it is refused.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                transactionType_ = value;

                return this;
            }
            /**
             * <code>optional VASTransactionResponseType transactionType = 4;</code>
             */
            public Builder clearTransactionType() {
                bitField0_ = (bitField0_ & ~0x00000008);
                transactionType_ = VASTransactionResponseType.UNKNOWN_RESPONSE;

                return this;
            }

            /**
             * UNKNOWN_STATUS with its bit clear means the status is absent.
             */
            private VASTransactionStatus transactionStatus_ = VASTransactionStatus.UNKNOWN_STATUS;
            /**
             * <code>optional VASTransactionStatus transactionStatus = 5;</code>
             */
            public boolean hasTransactionStatus() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional VASTransactionStatus transactionStatus = 5;</code>
             */
            public VASTransactionStatus getTransactionStatus() {
                return transactionStatus_;
            }
            /**
             * <code>optional VASTransactionStatus transactionStatus = 5;</code>
             */
            public Builder setTransactionStatus(VASTransactionStatus value) {
                // Null is refused; every non-null constant, UNKNOWN_STATUS included, marks field 5
                // as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                transactionStatus_ = value;

                return this;
            }
            /**
             * <code>optional VASTransactionStatus transactionStatus = 5;</code>
             */
            public Builder clearTransactionStatus() {
                bitField0_ = (bitField0_ & ~0x00000010);
                transactionStatus_ = VASTransactionStatus.UNKNOWN_STATUS;

                return this;
            }

            /**
             * String-or-ByteString holder for field 6, starting empty.
             */
            private java.lang.Object contentUrl_ = "";
            /**
             * <code>optional string contentUrl = 6;</code>
             */
            public boolean hasContentUrl() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>optional string contentUrl = 6;</code>
             */
            public java.lang.String getContentUrl() {
                java.lang.Object ref = contentUrl_;
                // Caches the decoded String without a UTF-8 check, as the builder's other string
                // getters do.
                if (!(ref instanceof java.lang.String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    java.lang.String s = bs.toStringUtf8();
                    contentUrl_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }
            /**
             * <code>optional string contentUrl = 6;</code>
             */
            public com.google.protobuf.ByteString
            getContentUrlBytes() {
                java.lang.Object ref = contentUrl_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (java.lang.String) ref);
                    contentUrl_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string contentUrl = 6;</code>
             */
            public Builder setContentUrl(
                    java.lang.String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Sets the presence bit so that even an empty URL is written.
                bitField0_ |= 0x00000020;
                contentUrl_ = value;

                return this;
            }
            /**
             * <code>optional string contentUrl = 6;</code>
             */
            public Builder clearContentUrl() {
                bitField0_ = (bitField0_ & ~0x00000020);
                // Resets to the default instance's empty string.
                contentUrl_ = getDefaultInstance().getContentUrl();

                return this;
            }
            /**
             * <code>optional string contentUrl = 6;</code>
             */
            public Builder setContentUrlBytes(
                    com.google.protobuf.ByteString value) {
                // Raw bytes are stored without validation.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                contentUrl_ = value;

                return this;
            }

            /**
             * Holds a finished Error, starting as its shared default instance.
             */
            private ResponseModel.Error error_ = ResponseModel.Error.getDefaultInstance();
            /**
             * <code>optional Error error = 7;</code>
             *
             * <pre>
             *  这里是VAS返回的错误码和错误消息
             * </pre>
             */
            public boolean hasError() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            /**
             * <code>optional Error error = 7;</code>
             *
             * <pre>
             *  这里是VAS返回的错误码和错误消息
             * </pre>
             */
            public ResponseModel.Error getError() {
                return error_;
            }
            /**
             * <code>optional Error error = 7;</code>
             *
             * <pre>
             *  这里是VAS返回的错误码和错误消息
             * </pre>
             */
            public Builder setError(ResponseModel.Error value) {
                // Replaces any existing Error; use mergeError to combine fields.
                if (value == null) {
                    throw new NullPointerException();
                }
                error_ = value;

                bitField0_ |= 0x00000040;
                return this;
            }
            /**
             * <code>optional Error error = 7;</code>
             *
             * <pre>
             *  这里是VAS返回的错误码和错误消息
             * </pre>
             */
            public Builder setError(
                    ResponseModel.Error.Builder builderForValue) {
                // Builds the given builder immediately, so an incomplete Error throws here and a
                // null builder throws NullPointerException.
                error_ = builderForValue.build();

                bitField0_ |= 0x00000040;
                return this;
            }
            /**
             * <code>optional Error error = 7;</code>
             *
             * <pre>
             *  这里是VAS返回的错误码和错误消息
             * </pre>
             */
            public Builder mergeError(ResponseModel.Error value) {
                // Merges only when a non-default Error is already present; otherwise the incoming
                // value is stored as it is.
                if (((bitField0_ & 0x00000040) == 0x00000040) &&
                        error_ != ResponseModel.Error.getDefaultInstance()) {
                    // buildPartial keeps the merged Error even if incomplete; build performs the
                    // check later.
                    error_ =
                            ResponseModel.Error.newBuilder(error_).mergeFrom(value).buildPartial();
                } else {
                    error_ = value;
                }

                bitField0_ |= 0x00000040;
                return this;
            }
            /**
             * <code>optional Error error = 7;</code>
             *
             * <pre>
             *  这里是VAS返回的错误码和错误消息
             * </pre>
             */
            public Builder clearError() {
                // Restores the default Error so getError stays non-null after clearing.
                error_ = ResponseModel.Error.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            /**
             * String-or-ByteString holder for field 8, starting empty.
             */
            private java.lang.Object transactionId_ = "";
            /**
             * <code>optional string transactionId = 8;</code>
             */
            public boolean hasTransactionId() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            /**
             * <code>optional string transactionId = 8;</code>
             */
            public java.lang.String getTransactionId() {
                java.lang.Object ref = transactionId_;
                // Decodes and caches without checking validity.
                if (!(ref instanceof java.lang.String)) {
                    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                    java.lang.String s = bs.toStringUtf8();
                    transactionId_ = s;
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }
            /**
             * <code>optional string transactionId = 8;</code>
             */
            public com.google.protobuf.ByteString
            getTransactionIdBytes() {
                java.lang.Object ref = transactionId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (java.lang.String) ref);
                    transactionId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string transactionId = 8;</code>
             */
            public Builder setTransactionId(
                    java.lang.String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Marks field 8 present, even for an empty string.
                bitField0_ |= 0x00000080;
                transactionId_ = value;

                return this;
            }
            /**
             * <code>optional string transactionId = 8;</code>
             */
            public Builder clearTransactionId() {
                bitField0_ = (bitField0_ & ~0x00000080);
                // Resets to the default instance's empty string.
                transactionId_ = getDefaultInstance().getTransactionId();

                return this;
            }
            /**
             * <code>optional string transactionId = 8;</code>
             */
            public Builder setTransactionIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                transactionId_ = value;

                return this;
            }

            /**
             * Builder copy of field 9, defaulting to 0.
             */
            private long utcTransactionTimeout_ ;
            /**
             * <code>optional int64 utcTransactionTimeout = 9;</code>
             *
             * <pre>
             *  交易超时时间
             * </pre>
             */
            public boolean hasUtcTransactionTimeout() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            /**
             * <code>optional int64 utcTransactionTimeout = 9;</code>
             *
             * <pre>
             *  交易超时时间
             * </pre>
             */
            public long getUtcTransactionTimeout() {
                return utcTransactionTimeout_;
            }
            /**
             * <code>optional int64 utcTransactionTimeout = 9;</code>
             *
             * <pre>
             *  交易超时时间
             * </pre>
             */
            public Builder setUtcTransactionTimeout(long value) {
                // Any long is accepted and marks field 9 present.
                bitField0_ |= 0x00000100;
                utcTransactionTimeout_ = value;

                return this;
            }
            /**
             * <code>optional int64 utcTransactionTimeout = 9;</code>
             *
             * <pre>
             *  交易超时时间
             * </pre>
             */
            public Builder clearUtcTransactionTimeout() {
                bitField0_ = (bitField0_ & ~0x00000100);
                utcTransactionTimeout_ = 0L;

                return this;
            }

            /**
             * Builder copy of field 10, defaulting to false.
             */
            private boolean shouldRetry_ ;
            /**
             * <code>optional bool shouldRetry = 10;</code>
             *
             * <pre>
             *  是否需要重试
             * </pre>
             */
            public boolean hasShouldRetry() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            /**
             * <code>optional bool shouldRetry = 10;</code>
             *
             * <pre>
             *  是否需要重试
             * </pre>
             */
            public boolean getShouldRetry() {
                return shouldRetry_;
            }
            /**
             * <code>optional bool shouldRetry = 10;</code>
             *
             * <pre>
             *  是否需要重试
             * </pre>
             */
            public Builder setShouldRetry(boolean value) {
                // Marks the field present even when value is false, so false is written
                // explicitly.
                bitField0_ |= 0x00000200;
                shouldRetry_ = value;

                return this;
            }
            /**
             * <code>optional bool shouldRetry = 10;</code>
             *
             * <pre>
             *  是否需要重试
             * </pre>
             */
            public Builder clearShouldRetry() {
                bitField0_ = (bitField0_ & ~0x00000200);
                // Clears the bit and puts back false, so the field is omitted when written.
                shouldRetry_ = false;

                return this;
            }

            /**
             * Builder copy of field 11, defaulting to 0.
             */
            private long activationTimestamp_ ;
            /**
             * <code>optional int64 activationTimestamp = 11;</code>
             */
            public boolean hasActivationTimestamp() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            /**
             * <code>optional int64 activationTimestamp = 11;</code>
             */
            public long getActivationTimestamp() {
                return activationTimestamp_;
            }
            /**
             * <code>optional int64 activationTimestamp = 11;</code>
             */
            public Builder setActivationTimestamp(long value) {
                // Any long is accepted; the bit ensures even 0 is written.
                bitField0_ |= 0x00000400;
                activationTimestamp_ = value;

                return this;
            }
            /**
             * <code>optional int64 activationTimestamp = 11;</code>
             */
            public Builder clearActivationTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000400);
                activationTimestamp_ = 0L;

                return this;
            }
        }

        static {
            // Builds the shared default through the no-init constructor and then applies
            // initFields; class initialization runs this before any getDefaultInstance call.
            defaultInstance = new VASTransactionResponse(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by the response message and its Builder, so callers can inspect all
     * eleven response fields from either one.
     */
    public interface VASTransactionResponseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        boolean hasEventTransactionId();
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        String getEventTransactionId();
        /**
         * <code>optional string eventTransactionId = 1;</code>
         *
         * <pre>
         *  该笔交易的交易流水号
         * </pre>
         */
        com.google.protobuf.ByteString
        getEventTransactionIdBytes();

        /**
         * <code>optional int64 utcTimestamp = 2;</code>
         */
        boolean hasUtcTimestamp();
        /**
         * <code>optional int64 utcTimestamp = 2;</code>
         */
        long getUtcTimestamp();

        /**
         * <code>optional string msisdn = 3;</code>
         */
        boolean hasMsisdn();
        /**
         * <code>optional string msisdn = 3;</code>
         */
        String getMsisdn();
        /**
         * <code>optional string msisdn = 3;</code>
         */
        com.google.protobuf.ByteString
        getMsisdnBytes();

        /**
         * <code>optional VASTransactionResponseType transactionType = 4;</code>
         */
        boolean hasTransactionType();
        /**
         * <code>optional VASTransactionResponseType transactionType = 4;</code>
         */
        VASTransactionResponseType getTransactionType();

        /**
         * <code>optional VASTransactionStatus transactionStatus = 5;</code>
         */
        boolean hasTransactionStatus();
        /**
         * <code>optional VASTransactionStatus transactionStatus = 5;</code>
         */
        VASTransactionStatus getTransactionStatus();

        /**
         * <code>optional string contentUrl = 6;</code>
         */
        boolean hasContentUrl();
        /**
         * <code>optional string contentUrl = 6;</code>
         */
        String getContentUrl();
        /**
         * <code>optional string contentUrl = 6;</code>
         */
        com.google.protobuf.ByteString
        getContentUrlBytes();

        /**
         * <code>optional Error error = 7;</code>
         *
         * <pre>
         *  这里是VAS返回的错误码和错误消息
         * </pre>
         */
        boolean hasError();
        /**
         * <code>optional Error error = 7;</code>
         *
         * <pre>
         *  这里是VAS返回的错误码和错误消息
         * </pre>
         */
        ResponseModel.Error getError();

        /**
         * <code>optional string transactionId = 8;</code>
         */
        boolean hasTransactionId();
        /**
         * <code>optional string transactionId = 8;</code>
         */
        String getTransactionId();
        /**
         * <code>optional string transactionId = 8;</code>
         */
        com.google.protobuf.ByteString
        getTransactionIdBytes();

        /**
         * <code>optional int64 utcTransactionTimeout = 9;</code>
         *
         * <pre>
         *  交易超时时间
         * </pre>
         */
        boolean hasUtcTransactionTimeout();
        /**
         * <code>optional int64 utcTransactionTimeout = 9;</code>
         *
         * <pre>
         *  交易超时时间
         * </pre>
         */
        long getUtcTransactionTimeout();

        /**
         * <code>optional bool shouldRetry = 10;</code>
         *
         * <pre>
         *  是否需要重试
         * </pre>
         */
        boolean hasShouldRetry();
        /**
         * <code>optional bool shouldRetry = 10;</code>
         *
         * <pre>
         *  是否需要重试
         * </pre>
         */
        boolean getShouldRetry();

        /**
         * <code>optional int64 activationTimestamp = 11;</code>
         */
        boolean hasActivationTimestamp();
        /**
         * <code>optional int64 activationTimestamp = 11;</code>
         */
        long getActivationTimestamp();
    }


    /**
     * Adds nothing to the registry, because none of the message types in this holder declare
     * extensions.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
}
