/*
 * Defines four protocol buffer lite messages, each with a builder. OtpStateId holds a required
 * subjectId string and an optional int64. OtpState nests a required OtpStateId with four optional
 * int64 fields. OtpSendPermission nests a required OtpState with an optional bool. OtpStates
 * carries a repeated OtpState list and an optional MetaData.PageIndex. Bytes enter through each
 * type's static PARSER, whose private constructor reads tags and sets fields and presence bits,
 * while builders collect values and buildPartial copies them into a new message. build() refuses
 * any message whose required chain down to subjectId is incomplete.
 */
package com.brametor.services.api.subscriber.otp;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.brametor.services.api.common.MetaData;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holder with a private constructor that nothing here calls, so it is never instantiated; it only
 * groups the four message types with their builders and read-view interfaces.
 */
public final class SubscriberOtpStateModel {
    private SubscriberOtpStateModel() {}
    /**
     * Adds nothing to the registry because no type in this holder declares extensions; the parse
     * overloads still accept a registry and pass it on to nested reads.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    /**
     * Read view shared by OtpSendPermission and its Builder, so code can inspect a built message
     * or one still being assembled through the same has/get pairs.
     */
    public interface OtpSendPermissionOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        // required OtpState state = 1;

        boolean hasState();

        /**
         * Returns OtpState's default instance rather than null when the field is absent, so only
         * hasState() tells an absent state from an empty one.
         */
        OtpState getState();

        // optional bool allowSend = 2;

        boolean hasAllowSend();

        /**
         * Returns false both when the field is absent and when it was set to false; only
         * hasAllowSend() separates the two cases.
         */
        boolean getAllowSend();
    }

    /**
     * Immutable message pairing a required OtpState with an optional allowSend flag. Instances
     * come from the stream constructor through PARSER, or from Builder.buildPartial, and their
     * fields are not changed once handed out, which is what lets isInitialized and
     * getSerializedSize cache their answers.
     */
    public static final class OtpSendPermission extends com.google.protobuf.GeneratedMessageLite
            implements OtpSendPermissionOrBuilder {

        /**
         * Keeps the base class's replacement object for Java serialization, so serializing this
         * message goes through GeneratedMessageLite rather than through these private fields.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * A fixed serialization version, so compatibility does not depend on the JVM computing one
         * from the class shape.
         */
        private static final long serialVersionUID = 0L;

        // Use OtpSendPermission.newBuilder() to construct.
        private OtpSendPermission(final GeneratedMessageLite.Builder builder) {
            // Used by Builder.buildPartial, which assigns every field and the presence mask
            // straight after this constructor returns.
            super(builder);
        }

        /**
         * Used by the static initializer to create the default instance; its fields stay at Java
         * defaults until the static block calls initFields.
         */
        private OtpSendPermission(final boolean noInit) {}

        /**
         * Shared empty instance, assigned once in the static block at the end of this class;
         * Builder.mergeFrom compares against it by identity and returns early.
         */
        private static final OtpSendPermission defaultInstance;

        public static OtpSendPermission getDefaultInstance() {
            return defaultInstance;
        }

        public OtpSendPermission getDefaultInstanceForType() {
            return defaultInstance;
        }

        private OtpSendPermission(
                final CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from the defaults, so a stream missing a field leaves that field at
            // OtpState's default instance or false, never null.
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop; any other tag is
                    // the field number shifted left three bits, ORed with the wire type.
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2, a length-delimited nested OtpState:
                        // (1 << 3) | 2 = 10.
                        case 10: {
                            OtpState.Builder subBuilder = null;
                            // When field 1 already appeared earlier in the same stream, the new
                            // occurrence is merged into the old one instead of replacing it. For
                            // example, a first state carrying requestCount 3 followed by a second
                            // carrying only sentCount 2 yields one state holding both values.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = state_.toBuilder();
                            }
                            state_ = input.readMessage(OtpState.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(state_);
                                state_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tag 16 is field 2 as a varint, (2 << 3) | 0; a repeated occurrence
                        // simply overwrites the earlier bool.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            allowSend_ = input.readBool();
                            break;
                        }
                        // Tags not matched above go to parseUnknownField; when it returns false,
                        // the loop stops at that tag.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception, so
                // Builder.mergeFrom(CodedInputStream, ...) can still merge whatever was read
                // before the error propagates.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped as InvalidProtocolBufferException with the same
                // message, so callers of this constructor see a single checked exception type.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit path, including both failing ones above, before the instance
                // leaves the constructor.
                makeExtensionsImmutable();
            }
        }

        /**
         * Presence bits: 0x1 marks state as set and 0x2 marks allowSend. The has methods, writeTo
         * and getSerializedSize test these bits, not the field values.
         */
        private int bitField0_;
        // required OtpState state = 1;
        public static final int STATE_FIELD_NUMBER = 1;
        /**
         * Holds OtpState's default instance until the parser or buildPartial stores a value.
         */
        private OtpState state_;

        public boolean hasState() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public OtpState getState() {
            return state_;
        }

        // optional bool allowSend = 2;
        public static final int ALLOWSEND_FIELD_NUMBER = 2;
        private boolean allowSend_;

        public boolean hasAllowSend() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public boolean getAllowSend() {
            return allowSend_;
        }

        /**
         * Resets both fields to their defaults. It is called by the stream constructor before
         * reading and by the static block for the default instance.
         */
        private void initFields() {
            state_ = OtpState.getDefaultInstance();
            allowSend_ = false;
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Requires state to be present and itself initialized, which in turn needs its id and that
         * id's subjectId. For example, a permission whose state has no id reports false and caches
         * 0, so later calls skip the walk.
         */
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            if (!hasState()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getState().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
            // Runs the size pass first, which fills the size caches of this message and its nested
            // state that writeMessage reads for length prefixes.
            getSerializedSize();
            // Writes only fields whose presence bit is set, so a field explicitly set to its
            // default value still appears on the wire while an unset one does not.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, state_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBool(2, allowSend_);
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Sums the tag and payload bytes of the present fields and caches the total. Example:
         * allowSend alone costs 2 bytes, one tag byte and one value byte; a present but empty
         * state adds 2 more, tag 10 and a zero length, giving 4.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeMessageSize(1, state_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeBoolSize(2, allowSend_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload routes to PARSER, which builds the message through the stream
         * constructor; AbstractParser's parseFrom then rejects a result whose required fields are
         * missing.
         */
        public static OtpSendPermission parseFrom(final com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OtpSendPermission parseFrom(
                final com.google.protobuf.ByteString data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OtpSendPermission parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OtpSendPermission parseFrom(
                final byte[] data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OtpSendPermission parseFrom(final InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OtpSendPermission parseFrom(
                final InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on one stream.
         */
        public static OtpSendPermission parseDelimitedFrom(final InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static OtpSendPermission parseDelimitedFrom(
                final InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static OtpSendPermission parseFrom(
                final com.google.protobuf.CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OtpSendPermission parseFrom(
                final com.google.protobuf.CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builders start at the same defaults as the default instance; newBuilder(prototype)
         * runs mergeFrom, so it copies only the fields the prototype marks present.
         */
        public static OtpSendPermission.Builder newBuilder() { return OtpSendPermission.Builder.create(); }
        public OtpSendPermission.Builder newBuilderForType() { return newBuilder(); }
        public static OtpSendPermission.Builder newBuilder(final OtpSendPermission prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Returns a fresh builder seeded from this message; edits go to the builder's own fields
         * and leave this instance unchanged.
         */
        public OtpSendPermission.Builder toBuilder() { return newBuilder(this); }

        /**
         * Shared parser for this type. parsePartialFrom returns whatever the stream constructor
         * built, without the required-field check that parseFrom adds.
         */
        public static Parser<OtpSendPermission> PARSER = new AbstractParser<OtpSendPermission>() {
            @Override
            public OtpSendPermission parsePartialFrom(
                    final CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new OtpSendPermission(input, extensionRegistry);
            }
        };

        public Parser<OtpSendPermission> getParserForType() { return PARSER; }

        /**
         * Mutable counterpart with its own fields and presence bits. It shares with built messages
         * only the nested OtpState it hands over in buildPartial, and that value is immutable.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<OtpSendPermission, OtpSendPermission.Builder>
                implements OtpSendPermissionOrBuilder {

            // Construct using OtpSendPermission.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Does nothing, so construction leaves every builder field at its declared default.
             */
            private void maybeForceBuilderInitialization() {
            }

            private static OtpSendPermission.Builder create() {
                return new OtpSendPermission.Builder();
            }

            @Override
            public OtpSendPermission.Builder clear() {
                // Resets the base-class state, then sets each field back to its default and clears
                // its presence bit, leaving the builder equivalent to a fresh one.
                super.clear();
                state_ = OtpState.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                allowSend_ = false;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public OtpSendPermission.Builder clone() {
                // Copies through buildPartial, so a builder whose required state is still missing
                // can be cloned without throwing.
                return create().mergeFrom(buildPartial());
            }

            public OtpSendPermission getDefaultInstanceForType() {
                return OtpSendPermission.getDefaultInstance();
            }

            /**
             * Throws the exception created by newUninitializedMessageException when state is unset
             * or incomplete; buildPartial returns the message without that check.
             */
            public OtpSendPermission build() {
                final OtpSendPermission result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Copies the fields and presence bits into a new message. Values are copied whether or
             * not their bit is set, so an unset allowSend carries false into the message but is
             * neither written nor counted.
             */
            public OtpSendPermission buildPartial() {
                final OtpSendPermission result = new OtpSendPermission(this);
                // Rebuilds the mask bit by bit. Here the builder and message layouts match, but in
                // OtpStates they differ.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.state_ = state_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.allowSend_ = allowSend_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Merges only present fields: state is combined recursively through mergeState, and
             * allowSend is overwritten. Passing the default instance returns at once because it
             * has no present fields.
             */
            public OtpSendPermission.Builder mergeFrom(final OtpSendPermission other) {
                if (other == OtpSendPermission.getDefaultInstance()) return this;
                if (other.hasState()) {
                    mergeState(other.getState());
                }
                if (other.hasAllowSend()) {
                    setAllowSend(other.getAllowSend());
                }
                return this;
            }

            /**
             * Applies the same rule as the message's check but recomputes it on every call,
             * because builder fields can change between calls.
             */
            public final boolean isInitialized() {
                if (!hasState()) {

                    return false;
                }
                if (!getState().isInitialized()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it into this builder. On a parse
             * error, the part read so far is still merged in the finally block before the
             * exception propagates.
             */
            public OtpSendPermission.Builder mergeFrom(
                    final CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                OtpSendPermission parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (OtpSendPermission) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits: 0x1 for state and 0x2 for allowSend, the same layout the
             * message uses.
             */
            private int bitField0_;

            // required OtpState state = 1;
            private OtpState state_ = OtpState.getDefaultInstance();

            public boolean hasState() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public OtpState getState() {
                return state_;
            }

            /**
             * Rejects null with NullPointerException and replaces any earlier state outright,
             * unlike mergeState.
             */
            public Builder setState(final OtpState value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                state_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder setState(
                    final OtpState.Builder builderForValue) {
                // Calls build() on the given builder, so an OtpState.Builder without a complete id
                // throws here instead of storing a partial value.
                state_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Merges into the current state only when one is set and is not the shared default
             * instance; otherwise it stores the value as is. Example: a current state with
             * requestCount 3, merged with a value holding requestCount 5 and sentCount 2, yields
             * requestCount 5 and sentCount 2.
             */
            public Builder mergeState(final OtpState value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        state_ != OtpState.getDefaultInstance()) {
                    state_ =
                            OtpState.newBuilder(state_).mergeFrom(value).buildPartial();
                } else {
                    state_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Restores the default instance and clears bit 0x1, so build() fails until state is
             * set again.
             */
            public Builder clearState() {
                state_ = OtpState.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            // optional bool allowSend = 2;
            private boolean allowSend_;

            public boolean hasAllowSend() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public boolean getAllowSend() {
                return allowSend_;
            }

            /**
             * Sets the bit even for false, so an explicit false is written to the wire and carried
             * over by mergeFrom, unlike a cleared field.
             */
            public Builder setAllowSend(final boolean value) {
                bitField0_ |= 0x00000002;
                allowSend_ = value;
                return this;
            }

            public Builder clearAllowSend() {
                bitField0_ = (bitField0_ & ~0x00000002);
                allowSend_ = false;
                return this;
            }
        }

        static {
            // Builds the default instance with the no-init constructor, then initFields gives it
            // OtpState's default instance and false, with no presence bits set.
            defaultInstance = new OtpSendPermission(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view over OtpStateId and its Builder. getSubjectId and getSubjectIdBytes expose the
     * same field as text or as UTF-8 bytes.
     */
    public interface OtpStateIdOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        // required string subjectId = 1;

        boolean hasSubjectId();

        String getSubjectId();

        com.google.protobuf.ByteString getSubjectIdBytes();

        // optional int64 inspectUtcTimestamp = 2;

        boolean hasInspectUtcTimestamp();

        /**
         * Returns 0 when the field is absent; only hasInspectUtcTimestamp() tells absent from an
         * explicit zero.
         */
        long getInspectUtcTimestamp();
    }

    /**
     * Immutable message with a required subjectId string and an optional int64. It is the
     * innermost required link: OtpState and OtpSendPermission are initialized only when this
     * message has a subjectId.
     */
    public static final class OtpStateId extends com.google.protobuf.GeneratedMessageLite
            implements OtpStateIdOrBuilder {

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        // Use OtpStateId.newBuilder() to construct.
        private OtpStateId(final GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private OtpStateId(final boolean noInit) {}

        /**
         * Shared instance with field defaults and no presence bits. OtpState uses it as the value
         * of an unset id.
         */
        private static final OtpStateId defaultInstance;

        public static OtpStateId getDefaultInstance() {
            return defaultInstance;
        }

        public OtpStateId getDefaultInstanceForType() {
            return defaultInstance;
        }

        private OtpStateId(
                final CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets the defaults first, so a stream without field 1 leaves hasSubjectId() false and
            // the field at its initFields value.
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1, length-delimited. The raw bytes are kept as a
                        // ByteString and decoded to a String only when getSubjectId asks for it.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            subjectId_ = input.readBytes();
                            break;
                        }
                        // Tag 16 is field 2 as a varint; readInt64 also accepts the ten-byte form
                        // that a negative value takes.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            inspectUtcTimestamp_ = input.readInt64();
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        private int bitField0_;
        // required string subjectId = 1;
        public static final int SUBJECTID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString; the two getters convert between them and cache
         * the converted form in this field.
         */
        private Object subjectId_;

        public boolean hasSubjectId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes the stored bytes as UTF-8, but caches the String only when the bytes are valid
         * UTF-8. Invalid bytes are therefore decoded again on each call, and getSubjectIdBytes
         * keeps returning the original bytes.
         */
        public String getSubjectId() {
            final Object ref = subjectId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                final com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                final String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    subjectId_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a cached String to UTF-8 once and keeps the ByteString, which writeTo and
         * getSerializedSize then reuse.
         */
        public com.google.protobuf.ByteString getSubjectIdBytes() {
            final Object ref = subjectId_;
            if (ref instanceof String) {
                final com.google.protobuf.ByteString b = com.google.protobuf.ByteString
                        .copyFromUtf8((String) ref);
                subjectId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional int64 inspectUtcTimestamp = 2;
        public static final int INSPECTUTCTIMESTAMP_FIELD_NUMBER = 2;
        private long inspectUtcTimestamp_;

        public boolean hasInspectUtcTimestamp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getInspectUtcTimestamp() {
            return inspectUtcTimestamp_;
        }

        private void initFields() {
            subjectId_ = "";
            inspectUtcTimestamp_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Needs only subjectId; the int64 field is optional and has no effect on the result.
         */
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            if (!hasSubjectId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
            // Runs the size pass first; field 1 is then written from getSubjectIdBytes, which
            // converts a cached String to bytes at most once.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getSubjectIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, inspectUtcTimestamp_);
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: a 5-character ASCII subjectId costs 1 tag byte, 1 length byte and 5 data bytes,
         * 7 in all. Adding the int64 value 1000 costs 1 tag byte and 2 varint bytes, for 10 in
         * total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeBytesSize(1, getSubjectIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeInt64Size(2, inspectUtcTimestamp_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static OtpStateId parseFrom(final com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OtpStateId parseFrom(
                final com.google.protobuf.ByteString data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OtpStateId parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OtpStateId parseFrom(
                final byte[] data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OtpStateId parseFrom(final InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OtpStateId parseFrom(
                final InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static OtpStateId parseDelimitedFrom(final InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static OtpStateId parseDelimitedFrom(
                final InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static OtpStateId parseFrom(
                final com.google.protobuf.CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OtpStateId parseFrom(
                final com.google.protobuf.CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builders start empty; newBuilder(prototype) runs mergeFrom, so the copy has the same
         * presence bits as the prototype.
         */
        public static OtpStateId.Builder newBuilder() { return OtpStateId.Builder.create(); }
        public OtpStateId.Builder newBuilderForType() { return newBuilder(); }
        public static OtpStateId.Builder newBuilder(final OtpStateId prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public OtpStateId.Builder toBuilder() { return newBuilder(this); }

        /**
         * Parser for this type. OtpState also passes it to readMessage when it reads its id field.
         */
        public static Parser<OtpStateId> PARSER = new AbstractParser<OtpStateId>() {
            @Override
            public OtpStateId parsePartialFrom(
                    final CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new OtpStateId(input, extensionRegistry);
            }
        };

        public Parser<OtpStateId> getParserForType() { return PARSER; }

        /**
         * Mutable counterpart that keeps subjectId as a String or ByteString, like the message,
         * and converts between the two on demand.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<OtpStateId, OtpStateId.Builder>
                implements OtpStateIdOrBuilder {

            // Construct using OtpStateId.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static OtpStateId.Builder create() {
                return new OtpStateId.Builder();
            }

            @Override
            public OtpStateId.Builder clear() {
                // Resets the base state, then both fields and their presence bits.
                super.clear();
                subjectId_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                inspectUtcTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public OtpStateId.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public OtpStateId getDefaultInstanceForType() {
                return OtpStateId.getDefaultInstance();
            }

            /**
             * Throws when subjectId was never set; setting the int64 alone does not satisfy the
             * check.
             */
            public OtpStateId build() {
                final OtpStateId result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Copies the subjectId reference as is, String or ByteString, so the message keeps
             * whichever form the builder last held.
             */
            public OtpStateId buildPartial() {
                final OtpStateId result = new OtpStateId(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.subjectId_ = subjectId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.inspectUtcTimestamp_ = inspectUtcTimestamp_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies subjectId straight from the other message's field, keeping its String or
             * ByteString form without conversion, and overwrites the int64 when it is present.
             */
            public OtpStateId.Builder mergeFrom(final OtpStateId other) {
                if (other == OtpStateId.getDefaultInstance()) return this;
                if (other.hasSubjectId()) {
                    bitField0_ |= 0x00000001;
                    subjectId_ = other.subjectId_;

                }
                if (other.hasInspectUtcTimestamp()) {
                    setInspectUtcTimestamp(other.getInspectUtcTimestamp());
                }
                return this;
            }

            public final boolean isInitialized() {
                if (!hasSubjectId()) {

                    return false;
                }
                return true;
            }

            /**
             * Same partial-merge-on-error handling as the other builders: whatever was parsed
             * before a failure is merged before the exception is rethrown.
             */
            public OtpStateId.Builder mergeFrom(
                    final CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                OtpStateId parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (OtpStateId) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            // required string subjectId = 1;
            private Object subjectId_ = "";

            public boolean hasSubjectId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Decodes a stored ByteString to a String and caches it without a validity check; a
             * later getSubjectIdBytes then encodes that cached String.
             */
            public String getSubjectId() {
                final Object ref = subjectId_;
                if (!(ref instanceof String)) {
                    final String s = ((com.google.protobuf.ByteString) ref)
                            .toStringUtf8();
                    subjectId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public com.google.protobuf.ByteString getSubjectIdBytes() {
                final Object ref = subjectId_;
                if (ref instanceof String) {
                    final com.google.protobuf.ByteString b = com.google.protobuf.ByteString
                            .copyFromUtf8((String) ref);
                    subjectId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * Rejects null with NullPointerException. Any other String, empty text included, marks
             * subjectId present and satisfies isInitialized.
             */
            public Builder setSubjectId(
                    final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                subjectId_ = value;

                return this;
            }

            /**
             * Resets the value to the default instance's subjectId and clears bit 0x1, so build()
             * fails until a new value is set.
             */
            public Builder clearSubjectId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                subjectId_ = getDefaultInstance().getSubjectId();

                return this;
            }

            /**
             * Stores the bytes without UTF-8 validation; decoding waits until getSubjectId is
             * called.
             */
            public Builder setSubjectIdBytes(
                    final com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                subjectId_ = value;

                return this;
            }

            // optional int64 inspectUtcTimestamp = 2;
            private long inspectUtcTimestamp_;

            public boolean hasInspectUtcTimestamp() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public long getInspectUtcTimestamp() {
                return inspectUtcTimestamp_;
            }

            /**
             * Sets bit 0x2 even for 0, so a zero value is written out, unlike a cleared field.
             */
            public Builder setInspectUtcTimestamp(final long value) {
                bitField0_ |= 0x00000002;
                inspectUtcTimestamp_ = value;

                return this;
            }

            public Builder clearInspectUtcTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000002);
                inspectUtcTimestamp_ = 0L;

                return this;
            }
        }

        static {
            // Builds the default instance with field defaults and no presence bits;
            // getDefaultInstance and the merge shortcuts use this object.
            defaultInstance = new OtpStateId(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view over OtpState and its Builder: a required id plus four optional int64 values
     * numbered 3 to 6. Field number 2 is not declared, so a stream carrying it falls through to
     * parseUnknownField.
     */
    public interface OtpStateOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        // required OtpStateId id = 1;

        boolean hasId();

        OtpStateId getId();

        // optional int64 lastSentUtcTimestamp = 3;

        boolean hasLastSentUtcTimestamp();

        long getLastSentUtcTimestamp();

        // optional int64 lastRequestedUtcTimestamp = 4;

        boolean hasLastRequestedUtcTimestamp();

        long getLastRequestedUtcTimestamp();

        // optional int64 requestCount = 5;

        boolean hasRequestCount();

        long getRequestCount();

        // optional int64 sentCount = 6;

        boolean hasSentCount();

        long getSentCount();
    }

    /**
     * Immutable message with a required OtpStateId and four optional int64 fields, each tracked by
     * its own presence bit from 0x1 to 0x10.
     */
    public static final class OtpState extends com.google.protobuf.GeneratedMessageLite
            implements OtpStateOrBuilder {

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        // Use OtpState.newBuilder() to construct.
        private OtpState(final GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private OtpState(final boolean noInit) {}

        private static final OtpState defaultInstance;

        public static OtpState getDefaultInstance() {
            return defaultInstance;
        }

        public OtpState getDefaultInstanceForType() {
            return defaultInstance;
        }

        private OtpState(
                final CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets the defaults first, so missing int64 fields read as 0 and a missing id reads as
            // OtpStateId's default instance.
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1, the nested OtpStateId. A second occurrence merges
                        // into the first, so a later subjectId replaces the earlier one while an
                        // int64 present only in the first survives.
                        case 10: {
                            OtpStateId.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = id_.toBuilder();
                            }
                            id_ = input.readMessage(OtpStateId.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(id_);
                                id_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tags 24, 32, 40 and 48 are fields 3 to 6 as varints, for example (3 <<
                        // 3) | 0 = 24. They map to bits 0x2, 0x4, 0x8 and 0x10 in turn, so field 3
                        // takes bit 0x2.
                        case 24: {
                            bitField0_ |= 0x00000002;
                            lastSentUtcTimestamp_ = input.readInt64();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000004;
                            lastRequestedUtcTimestamp_ = input.readInt64();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000008;
                            requestCount_ = input.readInt64();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000010;
                            sentCount_ = input.readInt64();
                            break;
                        }
                        // Any other tag, including field 2, goes to parseUnknownField, and parsing
                        // stops if that call returns false.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Bit layout: 0x1 id, 0x2 lastSentUtcTimestamp, 0x4 lastRequestedUtcTimestamp, 0x8
         * requestCount, 0x10 sentCount. Bit positions follow declaration order, not field numbers.
         */
        private int bitField0_;
        // required OtpStateId id = 1;
        public static final int ID_FIELD_NUMBER = 1;
        /**
         * Starts as OtpStateId's default instance, so getId() on an OtpState parsed without field
         * 1 returns that empty instance rather than null.
         */
        private OtpStateId id_;

        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public OtpStateId getId() {
            return id_;
        }

        // optional int64 lastSentUtcTimestamp = 3;
        public static final int LASTSENTUTCTIMESTAMP_FIELD_NUMBER = 3;
        private long lastSentUtcTimestamp_;

        public boolean hasLastSentUtcTimestamp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getLastSentUtcTimestamp() {
            return lastSentUtcTimestamp_;
        }

        // optional int64 lastRequestedUtcTimestamp = 4;
        public static final int LASTREQUESTEDUTCTIMESTAMP_FIELD_NUMBER = 4;
        private long lastRequestedUtcTimestamp_;

        public boolean hasLastRequestedUtcTimestamp() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getLastRequestedUtcTimestamp() {
            return lastRequestedUtcTimestamp_;
        }

        // optional int64 requestCount = 5;
        public static final int REQUESTCOUNT_FIELD_NUMBER = 5;
        /**
         * Stored as a signed int64 and written as a plain varint, so a negative value takes ten
         * bytes on the wire.
         */
        private long requestCount_;

        public boolean hasRequestCount() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getRequestCount() {
            return requestCount_;
        }

        // optional int64 sentCount = 6;
        public static final int SENTCOUNT_FIELD_NUMBER = 6;
        private long sentCount_;

        public boolean hasSentCount() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public long getSentCount() {
            return sentCount_;
        }

        private void initFields() {
            id_ = OtpStateId.getDefaultInstance();
            lastSentUtcTimestamp_ = 0L;
            lastRequestedUtcTimestamp_ = 0L;
            requestCount_ = 0L;
            sentCount_ = 0L;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Requires id to be present and id.isInitialized() to hold, which means a subjectId; the
         * four int64 fields never affect the result.
         */
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            if (!hasId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getId().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the fields in field-number order 1, 3, 4, 5, 6, each only when its bit is set.
         */
        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(3, lastSentUtcTimestamp_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt64(4, lastRequestedUtcTimestamp_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt64(5, requestCount_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt64(6, sentCount_);
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: an id with a 5-byte subjectId is 7 bytes inside, plus 1 tag byte and 1 length
         * byte for 9. Adding requestCount 3 and sentCount 2 costs 2 bytes each, giving 13.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeMessageSize(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeInt64Size(3, lastSentUtcTimestamp_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeInt64Size(4, lastRequestedUtcTimestamp_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeInt64Size(5, requestCount_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeInt64Size(6, sentCount_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static OtpState parseFrom(final com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OtpState parseFrom(
                final com.google.protobuf.ByteString data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OtpState parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OtpState parseFrom(
                final byte[] data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OtpState parseFrom(final InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OtpState parseFrom(
                final InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static OtpState parseDelimitedFrom(final InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static OtpState parseDelimitedFrom(
                final InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static OtpState parseFrom(
                final com.google.protobuf.CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OtpState parseFrom(
                final com.google.protobuf.CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static OtpState.Builder newBuilder() { return OtpState.Builder.create(); }
        public OtpState.Builder newBuilderForType() { return newBuilder(); }
        public static OtpState.Builder newBuilder(final OtpState prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public OtpState.Builder toBuilder() { return newBuilder(this); }

        /**
         * Parser for this type. OtpSendPermission uses it for its state field, and OtpStates uses
         * it for each list element.
         */
        public static Parser<OtpState> PARSER = new AbstractParser<OtpState>() {
            @Override
            public OtpState parsePartialFrom(
                    final CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new OtpState(input, extensionRegistry);
            }
        };

        public Parser<OtpState> getParserForType() { return PARSER; }

        /**
         * Mutable counterpart whose presence bits use the same layout as the message, so
         * buildPartial copies them one to one.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<OtpState, OtpState.Builder>
                implements OtpStateOrBuilder {

            // Construct using OtpState.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static OtpState.Builder create() {
                return new OtpState.Builder();
            }

            @Override
            public OtpState.Builder clear() {
                // Resets the base state, then every field and its bit, including the id, which
                // returns to OtpStateId's default instance.
                super.clear();
                id_ = OtpStateId.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                lastSentUtcTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                lastRequestedUtcTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                requestCount_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                sentCount_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            public OtpState.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public OtpState getDefaultInstanceForType() {
                return OtpState.getDefaultInstance();
            }

            /**
             * Throws when id is unset or lacks a subjectId; all four int64 fields may be left
             * unset.
             */
            public OtpState build() {
                final OtpState result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Copies all five values and rebuilds the mask bit for bit. Unset int64 fields carry 0
             * into the message but stay unset, so they are neither written nor counted.
             */
            public OtpState buildPartial() {
                final OtpState result = new OtpState(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.lastSentUtcTimestamp_ = lastSentUtcTimestamp_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.lastRequestedUtcTimestamp_ = lastRequestedUtcTimestamp_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.requestCount_ = requestCount_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.sentCount_ = sentCount_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Each present field of other overwrites the builder's value, except id, which mergeId
             * combines. The int64 values are replaced, not added. Example: a builder with
             * requestCount 4 and sentCount 1, merged with other holding only sentCount 2, ends
             * with requestCount 4 and sentCount 2.
             */
            public OtpState.Builder mergeFrom(final OtpState other) {
                if (other == OtpState.getDefaultInstance()) return this;
                if (other.hasId()) {
                    mergeId(other.getId());
                }
                if (other.hasLastSentUtcTimestamp()) {
                    setLastSentUtcTimestamp(other.getLastSentUtcTimestamp());
                }
                if (other.hasLastRequestedUtcTimestamp()) {
                    setLastRequestedUtcTimestamp(other.getLastRequestedUtcTimestamp());
                }
                if (other.hasRequestCount()) {
                    setRequestCount(other.getRequestCount());
                }
                if (other.hasSentCount()) {
                    setSentCount(other.getSentCount());
                }
                return this;
            }

            public final boolean isInitialized() {
                if (!hasId()) {

                    return false;
                }
                if (!getId().isInitialized()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses from the stream and merges the result into this builder, merging a partly
             * read message too before rethrowing a parse error.
             */
            public OtpState.Builder mergeFrom(
                    final CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                OtpState parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (OtpState) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            // required OtpStateId id = 1;
            private OtpStateId id_ = OtpStateId.getDefaultInstance();

            public boolean hasId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public OtpStateId getId() {
                return id_;
            }

            public Builder setId(final OtpStateId value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                id_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder setId(
                    final OtpStateId.Builder builderForValue) {
                // Calls build() on the given builder, so an OtpStateId.Builder without a subjectId
                // throws here before anything is stored.
                id_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Merges into the current id only when one is set and is not the shared default;
             * otherwise it takes the value as is. The merge copies the other id's subjectId when
             * present, so a new subjectId replaces the old one.
             */
            public Builder mergeId(final OtpStateId value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        id_ != OtpStateId.getDefaultInstance()) {
                    id_ =
                            OtpStateId.newBuilder(id_).mergeFrom(value).buildPartial();
                } else {
                    id_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Restores the default id and clears bit 0x1, so build() fails until an id is set
             * again.
             */
            public Builder clearId() {
                id_ = OtpStateId.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            // optional int64 lastSentUtcTimestamp = 3;
            private long lastSentUtcTimestamp_;

            public boolean hasLastSentUtcTimestamp() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public long getLastSentUtcTimestamp() {
                return lastSentUtcTimestamp_;
            }

            /**
             * Marks bit 0x2 even for 0 and stores the value without any range check.
             */
            public Builder setLastSentUtcTimestamp(final long value) {
                bitField0_ |= 0x00000002;
                lastSentUtcTimestamp_ = value;

                return this;
            }

            public Builder clearLastSentUtcTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000002);
                lastSentUtcTimestamp_ = 0L;

                return this;
            }

            // optional int64 lastRequestedUtcTimestamp = 4;
            private long lastRequestedUtcTimestamp_;

            public boolean hasLastRequestedUtcTimestamp() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public long getLastRequestedUtcTimestamp() {
                return lastRequestedUtcTimestamp_;
            }

            public Builder setLastRequestedUtcTimestamp(final long value) {
                bitField0_ |= 0x00000004;
                lastRequestedUtcTimestamp_ = value;

                return this;
            }

            public Builder clearLastRequestedUtcTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000004);
                lastRequestedUtcTimestamp_ = 0L;

                return this;
            }

            // optional int64 requestCount = 5;
            private long requestCount_;

            public boolean hasRequestCount() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public long getRequestCount() {
                return requestCount_;
            }

            /**
             * Replaces the stored count; any increment has to be computed by the caller, for
             * example from getRequestCount() plus one.
             */
            public Builder setRequestCount(final long value) {
                bitField0_ |= 0x00000008;
                requestCount_ = value;

                return this;
            }

            public Builder clearRequestCount() {
                bitField0_ = (bitField0_ & ~0x00000008);
                requestCount_ = 0L;

                return this;
            }

            // optional int64 sentCount = 6;
            private long sentCount_;

            public boolean hasSentCount() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public long getSentCount() {
                return sentCount_;
            }

            public Builder setSentCount(final long value) {
                bitField0_ |= 0x00000010;
                sentCount_ = value;

                return this;
            }

            /**
             * Clears bit 0x10 and zeroes the value, so the count is left out of the output rather
             * than written as 0.
             */
            public Builder clearSentCount() {
                bitField0_ = (bitField0_ & ~0x00000010);
                sentCount_ = 0L;

                return this;
            }
        }

        static {
            // Builds the default instance with the default id, zero int64 values and no presence
            // bits.
            defaultInstance = new OtpState(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view over OtpStates and its Builder. The indexed getters read the otpStates list and
     * throw IndexOutOfBoundsException for an index outside 0 to count-1.
     */
    public interface OtpStatesOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        // repeated OtpState otpStates = 1;

        List<OtpState>
        getOtpStatesList();

        OtpState getOtpStates(int index);

        int getOtpStatesCount();

        // optional PageIndex pageIndex = 2;

        boolean hasPageIndex();

        /**
         * Returns MetaData.PageIndex's default instance when the field is absent; check
         * hasPageIndex() to tell the two apart.
         */
        MetaData.PageIndex getPageIndex();
    }

    /**
     * Immutable page of OtpState entries with an optional MetaData.PageIndex. Lists placed in
     * messages by the parser and by buildPartial are either the empty list or wrapped with
     * unmodifiableList. The single presence bit, 0x1, belongs to pageIndex, because the repeated
     * field needs none.
     */
    public static final class OtpStates extends com.google.protobuf.GeneratedMessageLite
            implements OtpStatesOrBuilder {

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        // Use OtpStates.newBuilder() to construct.
        private OtpStates(final GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private OtpStates(final boolean noInit) {}

        private static final OtpStates defaultInstance;

        public static OtpStates getDefaultInstance() {
            return defaultInstance;
        }

        public OtpStates getDefaultInstanceForType() {
            return defaultInstance;
        }

        private OtpStates(
                final CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flag: bit 0x1 records that otpStates_ has been replaced by a fresh ArrayList,
            // so later elements are appended to that list.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1. Each occurrence appends one OtpState, so a stream
                        // with three such entries yields a three-element list in stream order.
                        case 10: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                otpStates_ = new ArrayList<>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            otpStates_.add(input.readMessage(OtpState.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 18 is field 2, (2 << 3) | 2, the nested PageIndex. A repeated
                        // occurrence merges into the earlier one, and the field sets message bit
                        // 0x1.
                        case 18: {
                            MetaData.PageIndex.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = pageIndex_.toBuilder();
                            }
                            pageIndex_ = input.readMessage(MetaData.PageIndex.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(pageIndex_);
                                pageIndex_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps the list on every exit path, a parse error included, so the unfinished
                // message passed to a builder cannot be changed through it. With no elements read,
                // the empty list from initFields stays in place.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    otpStates_ = java.util.Collections.unmodifiableList(otpStates_);
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Uses only bit 0x1, and only for pageIndex.
         */
        private int bitField0_;
        // repeated OtpState otpStates = 1;
        public static final int OTPSTATES_FIELD_NUMBER = 1;
        /**
         * Holds either the empty list or an unmodifiable wrapper; getOtpStatesList returns it
         * directly without copying.
         */
        private List<OtpState> otpStates_;

        /**
         * Returns the list itself; adding to it throws UnsupportedOperationException because it is
         * the empty list or an unmodifiable wrapper.
         */
        public List<OtpState> getOtpStatesList() {
            return otpStates_;
        }

        public List<? extends OtpStateOrBuilder>
        getOtpStatesOrBuilderList() {
            return otpStates_;
        }

        public int getOtpStatesCount() {
            return otpStates_.size();
        }

        public OtpState getOtpStates(final int index) {
            return otpStates_.get(index);
        }

        public OtpStateOrBuilder getOtpStatesOrBuilder(
                final int index) {
            return otpStates_.get(index);
        }

        // optional PageIndex pageIndex = 2;
        public static final int PAGEINDEX_FIELD_NUMBER = 2;
        private MetaData.PageIndex pageIndex_;

        public boolean hasPageIndex() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public MetaData.PageIndex getPageIndex() {
            return pageIndex_;
        }

        private void initFields() {
            otpStates_ = java.util.Collections.emptyList();
            pageIndex_ = MetaData.PageIndex.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Returns true when every element is initialized, so an empty list passes, and pageIndex
         * is not checked. A single element without an id fails the whole page and caches 0.
         */
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            for (int i = 0; i < getOtpStatesCount(); i++) {
                if (!getOtpStates(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes one length-delimited field 1 per element in list order, then pageIndex if its bit
         * is set.
         */
        public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
            getSerializedSize();
            for (int i = 0; i < otpStates_.size(); i++) {
                output.writeMessage(1, otpStates_.get(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(2, pageIndex_);
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: two elements of 9 bytes each cost 11 bytes apiece with tag and length, 22 in
         * all. A present pageIndex under 128 bytes adds its own size plus 2.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            for (int i = 0; i < otpStates_.size(); i++) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeMessageSize(1, otpStates_.get(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeMessageSize(2, pageIndex_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static OtpStates parseFrom(final com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OtpStates parseFrom(
                final com.google.protobuf.ByteString data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OtpStates parseFrom(final byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static OtpStates parseFrom(
                final byte[] data,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static OtpStates parseFrom(final InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OtpStates parseFrom(
                final InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static OtpStates parseDelimitedFrom(final InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static OtpStates parseDelimitedFrom(
                final InputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static OtpStates parseFrom(
                final com.google.protobuf.CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static OtpStates parseFrom(
                final com.google.protobuf.CodedInputStream input,
                final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static OtpStates.Builder newBuilder() { return OtpStates.Builder.create(); }
        public OtpStates.Builder newBuilderForType() { return newBuilder(); }
        public static OtpStates.Builder newBuilder(final OtpStates prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public OtpStates.Builder toBuilder() { return newBuilder(this); }

        /**
         * Parser for this type; each list element it reads goes through OtpState.PARSER.
         */
        public static Parser<OtpStates> PARSER = new AbstractParser<OtpStates>() {
            @Override
            public OtpStates parsePartialFrom(
                    final CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new OtpStates(input, extensionRegistry);
            }
        };

        public Parser<OtpStates> getParserForType() { return PARSER; }

        /**
         * Keeps the list copy-on-write: bit 0x1 means otpStates_ is a private ArrayList this
         * builder may change, and bit 0x2 marks pageIndex. The builder's bits therefore differ
         * from the message's.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<OtpStates, OtpStates.Builder>
                implements OtpStatesOrBuilder {

            // Construct using OtpStates.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static OtpStates.Builder create() {
                return new OtpStates.Builder();
            }

            @Override
            public OtpStates.Builder clear() {
                // Replaces the list with the empty list instead of clearing it in place, because
                // the current list may be shared with a built message.
                super.clear();
                otpStates_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                pageIndex_ = MetaData.PageIndex.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public OtpStates.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public OtpStates getDefaultInstanceForType() {
                return OtpStates.getDefaultInstance();
            }

            public OtpStates build() {
                final OtpStates result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Wraps the private list as unmodifiable and drops bit 0x1 before the message receives
             * it, so the next edit copies into a new ArrayList and leaves the built message's list
             * alone.
             */
            public OtpStates buildPartial() {
                final OtpStates result = new OtpStates(this);
                int from_bitField0_ = bitField0_;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    otpStates_ = java.util.Collections.unmodifiableList(otpStates_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.otpStates_ = otpStates_;
                int to_bitField0_ = 0;
                // Builder bit 0x2 becomes message bit 0x1 for pageIndex. Example: builder bits 0x3
                // turn into message bits 0x1.
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.pageIndex_ = pageIndex_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Appends other's elements after this builder's. When this list is empty, it borrows
             * other's list without copying and clears bit 0x1, so a later edit copies first.
             * Example: a builder holding [a] merged with [b, c] ends with [a, b, c].
             */
            public OtpStates.Builder mergeFrom(final OtpStates other) {
                if (other == OtpStates.getDefaultInstance()) return this;
                if (!other.otpStates_.isEmpty()) {
                    if (otpStates_.isEmpty()) {
                        otpStates_ = other.otpStates_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureOtpStatesIsMutable();
                        otpStates_.addAll(other.otpStates_);
                    }

                }
                // Merges pageIndex through mergePageIndex rather than replacing it, so its present
                // fields combine with any set earlier.
                if (other.hasPageIndex()) {
                    mergePageIndex(other.getPageIndex());
                }
                return this;
            }

            /**
             * Returns true when every list element is initialized; an empty list passes and
             * pageIndex is not checked.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getOtpStatesCount(); i++) {
                    if (!getOtpStates(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses from the stream and merges the result into this builder, merging a partly
             * read message too before rethrowing a parse error.
             */
            public OtpStates.Builder mergeFrom(
                    final CodedInputStream input,
                    final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                OtpStates parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (OtpStates) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            // repeated OtpState otpStates = 1;
            private List<OtpState> otpStates_ =
                    java.util.Collections.emptyList();

            /**
             * Copies into a new ArrayList on the first edit after construction, buildPartial,
             * clear or a borrowing merge; later edits reuse that copy until bit 0x1 is cleared
             * again.
             */
            private void ensureOtpStatesIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    otpStates_ = new ArrayList<>(otpStates_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Returns a read-only view over the current list, not a snapshot, so the view still
             * refers to the old list once an edit makes a copy.
             */
            public List<OtpState> getOtpStatesList() {
                return java.util.Collections.unmodifiableList(otpStates_);
            }

            public int getOtpStatesCount() {
                return otpStates_.size();
            }

            public OtpState getOtpStates(final int index) {
                return otpStates_.get(index);
            }

            /**
             * Replaces the element at index after the copy-on-write step; an index outside 0 to
             * count-1 makes the list throw IndexOutOfBoundsException.
             */
            public Builder setOtpStates(
                    final int index, final OtpState value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureOtpStatesIsMutable();
                otpStates_.set(index, value);

                return this;
            }

            /**
             * Calls build() on the given builder after the copy step, so an element whose id is
             * missing throws before anything is stored.
             */
            public Builder setOtpStates(
                    final int index, final OtpState.Builder builderForValue) {
                ensureOtpStatesIsMutable();
                otpStates_.set(index, builderForValue.build());

                return this;
            }

            /**
             * Rejects null with NullPointerException, then appends the element at the end after
             * the copy-on-write step.
             */
            public Builder addOtpStates(final OtpState value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureOtpStatesIsMutable();
                otpStates_.add(value);

                return this;
            }

            /**
             * Inserts before index; an index equal to the count appends, and a larger one throws
             * IndexOutOfBoundsException.
             */
            public Builder addOtpStates(
                    final int index, final OtpState value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureOtpStatesIsMutable();
                otpStates_.add(index, value);

                return this;
            }

            public Builder addOtpStates(
                    final OtpState.Builder builderForValue) {
                ensureOtpStatesIsMutable();
                otpStates_.add(builderForValue.build());

                return this;
            }

            public Builder addOtpStates(
                    final int index, final OtpState.Builder builderForValue) {
                ensureOtpStatesIsMutable();
                otpStates_.add(index, builderForValue.build());

                return this;
            }

            /**
             * Ensures the list is private, then passes the values to
             * GeneratedMessageLite.Builder.addAll to append them.
             */
            public Builder addAllOtpStates(
                    final Iterable<? extends OtpState> values) {
                ensureOtpStatesIsMutable();
                GeneratedMessageLite.Builder.addAll(values, otpStates_);

                return this;
            }

            /**
             * Replaces the list with the empty list and clears bit 0x1, so any built message that
             * shares the old list is untouched.
             */
            public Builder clearOtpStates() {
                otpStates_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);

                return this;
            }

            /**
             * Removes by position and shifts later elements down; a bad index throws
             * IndexOutOfBoundsException.
             */
            public Builder removeOtpStates(final int index) {
                ensureOtpStatesIsMutable();
                otpStates_.remove(index);

                return this;
            }

            // optional PageIndex pageIndex = 2;
            private MetaData.PageIndex pageIndex_ = MetaData.PageIndex.getDefaultInstance();

            public boolean hasPageIndex() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public MetaData.PageIndex getPageIndex() {
                return pageIndex_;
            }

            /**
             * Rejects null with NullPointerException, then replaces pageIndex outright and sets
             * builder bit 0x2.
             */
            public Builder setPageIndex(final MetaData.PageIndex value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                pageIndex_ = value;

                bitField0_ |= 0x00000002;
                return this;
            }

            public Builder setPageIndex(
                    final MetaData.PageIndex.Builder builderForValue) {
                pageIndex_ = builderForValue.build();

                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Merges into the current pageIndex when bit 0x2 is set and the value is not the
             * shared default; otherwise it stores the value as is.
             */
            public Builder mergePageIndex(final MetaData.PageIndex value) {
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        pageIndex_ != MetaData.PageIndex.getDefaultInstance()) {
                    pageIndex_ =
                            MetaData.PageIndex.newBuilder(pageIndex_).mergeFrom(value).buildPartial();
                } else {
                    pageIndex_ = value;
                }

                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Restores PageIndex's default instance and clears bit 0x2, so the next built message
             * reports hasPageIndex() false.
             */
            public Builder clearPageIndex() {
                pageIndex_ = MetaData.PageIndex.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
        }

        static {
            // Builds the default instance with an empty list, PageIndex's default and no bit set,
            // so getOtpStatesCount() is 0 and hasPageIndex() is false.
            defaultInstance = new OtpStates(true);
            defaultInstance.initFields();
        }
    }

}
