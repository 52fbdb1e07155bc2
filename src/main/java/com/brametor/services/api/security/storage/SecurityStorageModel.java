/*
 * Defines two immutable protocol buffer lite message types and their builders: a record with
 * fourteen fields, four of them required strings, and a list message that holds zero or more such
 * records plus an optional page index. Builders gather values and track which fields are set in
 * presence bit masks. buildPartial copies those values and bits into a new message. Parsing goes
 * through each type's PARSER into a private constructor that reads tags from a CodedInputStream.
 * writeTo and getSerializedSize emit only fields whose presence bit is set. build() and the
 * non-partial parse methods succeed only when every record carries its four required strings.
 */
package com.brametor.services.api.security.storage;

import com.google.protobuf.GeneratedMessageLite;
import com.brametor.services.api.common.MetaData;
import com.brametor.services.api.security.SecurityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the two message types and their read-only interfaces. The private constructor keeps
 * it from being instantiated, so all use goes through its static nested types.
 */
public final class SecurityStorageModel {

    private SecurityStorageModel() {}
    
    /**
     * Adds nothing to the registry, because neither message here declares extensions. Callers can
     * still pass a registry to the parseFrom overloads.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    
    /**
     * Immutable list message. Field 1 holds RolePermissionLimitEntity records in wire order and
     * field 2 holds an optional PageIndex. Instances come from a Builder, from PARSER, or from the
     * shared default instance. After construction, only the memo fields and nothing visible
     * change.
     */
    public static final class RolePermissionLimitEntities extends
            com.google.protobuf.GeneratedMessageLite implements
            RolePermissionLimitEntitiesOrBuilder {
                private static final long serialVersionUID = 0L;

        // Use RolePermissionLimitEntities.newBuilder() to construct.
        private RolePermissionLimitEntities(GeneratedMessageLite.Builder<?, ?> builder) {
            // The builder is passed only to the superclass. Builder.buildPartial fills in this
            // instance's fields right after this constructor returns.
            super(builder);
        }


        /**
         * Fields stay null until initFields runs. The static block makes that call right after
         * building the default instance with this constructor.
         */
        private RolePermissionLimitEntities(boolean noInit) { }

        /**
         * Shared empty message with an empty list, the default PageIndex and no presence bits. It
         * is built once in the static block, and mergeFrom compares against it by identity to skip
         * work.
         */
        private static final RolePermissionLimitEntities defaultInstance;
        /**
         * Returns the same object on every call, so == against it is a valid emptiness test for
         * callers that hold it.
         */
        public static RolePermissionLimitEntities getDefaultInstance() {
            return defaultInstance;
        }

        public RolePermissionLimitEntities getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Field numbers map to wire tags as number << 3 | wire type. Field 1 is length-delimited,
         * so its tag is 1 << 3 | 2 = 10, the case the parsing constructor matches.
         */
        public static final int ROLEPERMISSIONLIMITENTITIES_FIELD_NUMBER = 1;
        /**
         * Always an unmodifiable list once construction ends. initFields sets the empty list, the
         * parsing constructor wraps its ArrayList in its finally block, and buildPartial hands
         * over a frozen builder list.
         */
        private List<RolePermissionLimitEntity> rolePermissionLimitEntities_;
        /**
         * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
         */
        public List<RolePermissionLimitEntity> getRolePermissionLimitEntitiesList() {
            // Returns the stored list itself. Because that list is unmodifiable, callers cannot
            // change the message through it, and add or remove calls throw
            // UnsupportedOperationException.
            return rolePermissionLimitEntities_;
        }
        /**
         * Same list object as above, typed with the OrBuilder interface so readers need not care
         * whether entries are built messages.
         */
        public List<? extends RolePermissionLimitEntityOrBuilder>
            getRolePermissionLimitEntitiesOrBuilderList() {
            return rolePermissionLimitEntities_;
        }
        /**
         * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
         */
        public int getRolePermissionLimitEntitiesCount() {
            // Count is 0 for the default instance and for any parsed input with no field 1
            // entries.
            return rolePermissionLimitEntities_.size();
        }
        /**
         * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
         */
        public RolePermissionLimitEntity getRolePermissionLimitEntities(int index) {
            // Indexes straight into the list, so an index outside 0 to count-1 throws
            // IndexOutOfBoundsException.
            return rolePermissionLimitEntities_.get(index);
        }
        /**
         * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
         */
        public RolePermissionLimitEntityOrBuilder getRolePermissionLimitEntitiesOrBuilder(
                int index) {
            return rolePermissionLimitEntities_.get(index);
        }

        /**
         * Message presence bits: 0x1 means pageIndex was set. The repeated field needs no bit,
         * since an empty list simply writes nothing. The Builder numbers its bits differently, and
         * buildPartial translates them.
         */
        private int bitField0_;
        public static final int PAGEINDEX_FIELD_NUMBER = 2;
        /**
         * Never null after construction. initFields stores the PageIndex default instance, so
         * getPageIndex returns that default rather than null when hasPageIndex is false.
         */
        private MetaData.PageIndex pageIndex_;
        /**
         * <pre>
         * paging information
         * </pre>
         *
         * <code>optional .PageIndex pageIndex = 2;</code>
         */
        public boolean hasPageIndex() {
            // True once field 2 was parsed or the builder set or merged a page index. An
            // explicitly set default PageIndex still counts as present.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <pre>
         * paging information
         * </pre>
         *
         * <code>optional .PageIndex pageIndex = 2;</code>
         */
        public MetaData.PageIndex getPageIndex() {
            return pageIndex_;
        }

        /**
         * Puts both fields at their empty values without touching bitField0_, so nothing reads as
         * present. The parsing constructor calls it first, and the default instance calls it once.
         */
        private void initFields() {
            rolePermissionLimitEntities_ = Collections.emptyList();
            pageIndex_ = MetaData.PageIndex.getDefaultInstance();
        }
        /**
         * Tri-state cache: -1 means not yet checked, 0 means some entry lacks a required field,
         * and 1 means complete. Caching is sound because the message does not change after
         * construction.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // This message has no required fields of its own, so it is complete exactly when every
            // entry is. One entry missing its roleId makes the whole list report false and caches
            // 0. An empty list is complete.
            for (int i = 0; i < getRolePermissionLimitEntitiesCount(); i++) {
                if (!getRolePermissionLimitEntities(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes entries in list order as field 1, each as a length-prefixed submessage. Field 2
         * follows only when its presence bit is set, even if the page index present is the default
         * one.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                            throws java.io.IOException {
            // Computes and caches the total size first. The returned value is not used here.
            getSerializedSize();
            for (int i = 0; i < rolePermissionLimitEntities_.size(); i++) {
                output.writeMessage(1, rolePermissionLimitEntities_.get(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(2, pageIndex_);
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Sums the encoded size of every entry and of the page index when present, then caches the
         * total. Example: two entries of 20 bytes each cost 1 tag byte + 1 length byte + 20 = 22
         * bytes apiece, 44 in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached size is returned at once. The -1 initial value marks that nothing has been
            // computed yet.
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < rolePermissionLimitEntities_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(1, rolePermissionLimitEntities_.get(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                .computeMessageSize(2, pageIndex_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization is handed to the superclass's writeReplace, which returns the object
         * actually written to the stream.
         */
        @Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parse overload delegates to PARSER. The library's non-partial parse methods reject
         * a result whose isInitialized is false, so a list holding an entry without its four
         * required strings fails to parse.
         */
        public static RolePermissionLimitEntities parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RolePermissionLimitEntities parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RolePermissionLimitEntities parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RolePermissionLimitEntities parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RolePermissionLimitEntities parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RolePermissionLimitEntities parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes. This lets several
         * messages written with a length prefix be read one after another from one stream.
         */
        public static RolePermissionLimitEntities parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RolePermissionLimitEntities parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RolePermissionLimitEntities parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RolePermissionLimitEntities parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call returns a fresh, empty Builder. Builders are never shared between calls.
         */
        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }

        /**
         * Seeds a new builder through mergeFrom. Passing the default instance short-circuits and
         * leaves the builder empty.
         */
        public static RolePermissionLimitEntities.Builder newBuilder(RolePermissionLimitEntities prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        /**
         * Gives a builder that starts with this message's entries and page index. Changes to it
         * never reach this message, because the first edit copies the list.
         */
        public RolePermissionLimitEntities.Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable counterpart of the list message. Its bitField0_ uses 0x1 for "the list is a
         * private ArrayList that may be changed in place" and 0x2 for page index presence.
         * buildPartial maps these to the message's single bit.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                RolePermissionLimitEntities, RolePermissionLimitEntities.Builder> implements
                RolePermissionLimitEntitiesOrBuilder {
            // Construct using RolePermissionLimitEntities.newBuilder()
            private Builder()  {
                // The hook has an empty body, because this builder keeps no nested field builders
                // that would need creating up front.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Points the list back at the shared empty list and clears the mutability bit instead
             * of clearing in place. A list already handed to a built message therefore stays
             * intact, and the next add copies into a new ArrayList.
             */
            public RolePermissionLimitEntities.Builder clear() {
                super.clear();
                rolePermissionLimitEntities_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                pageIndex_ = MetaData.PageIndex.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Copies by building a partial message and merging it into a new builder. buildPartial
             * freezes this builder's list as a side effect, so both builders then share one
             * unmodifiable list, and each copies it before its next change.
             */
            public RolePermissionLimitEntities.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public RolePermissionLimitEntities getDefaultInstanceForType() {
                return RolePermissionLimitEntities.getDefaultInstance();
            }

            /**
             * Unlike buildPartial, refuses an incomplete result. If any entry lacks a required
             * string, the library's uninitialized-message exception is thrown.
             */
            public RolePermissionLimitEntities build() {
                RolePermissionLimitEntities result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Moves builder state into a new message without any completeness check.
             */
            public RolePermissionLimitEntities buildPartial() {
                RolePermissionLimitEntities result = new RolePermissionLimitEntities(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // A private ArrayList is wrapped unmodifiable and its mutability bit dropped.
                // Message and builder then share the list, and the next builder edit copies it
                // through ensureRolePermissionLimitEntitiesIsMutable, so the built message never
                // changes.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    rolePermissionLimitEntities_ = Collections.unmodifiableList(rolePermissionLimitEntities_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.rolePermissionLimitEntities_ = rolePermissionLimitEntities_;
                // Builder bit 0x2 (page index set) becomes message bit 0x1, and the mutability bit
                // has no counterpart. Example: builder bits 0x3 give message bits 0x1.
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Copied even when absent. In that case it is the PageIndex default instance, the
                // same value initFields would give.
                result.pageIndex_ = pageIndex_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Appends other's entries after this builder's and merges page indexes. Example: a
             * builder holding [a] merged with a message holding [b, c] ends with [a, b, c].
             */
            public RolePermissionLimitEntities.Builder mergeFrom(RolePermissionLimitEntities other) {
                // Merging the default instance changes nothing, so an identity match returns
                // early.
                if (other == RolePermissionLimitEntities.getDefaultInstance()) return this;
                if (!other.rolePermissionLimitEntities_.isEmpty()) {
                    // With nothing here yet, other's already unmodifiable list is shared rather
                    // than copied. The mutability bit is cleared so that a later edit copies it
                    // first.
                    if (rolePermissionLimitEntities_.isEmpty()) {
                        rolePermissionLimitEntities_ = other.rolePermissionLimitEntities_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        // Appending to a shared unmodifiable list would throw
                        // UnsupportedOperationException, so a private ArrayList is ensured first.
                        ensureRolePermissionLimitEntitiesIsMutable();
                        rolePermissionLimitEntities_.addAll(other.rolePermissionLimitEntities_);
                    }

                }
                // Only a present page index is merged, so an absent one in other never wipes out
                // the one held here.
                if (other.hasPageIndex()) {
                    mergePageIndex(other.getPageIndex());
                }
                return this;
            }

            /**
             * Same rule as the message's check, but recomputed each call because the builder can
             * still change.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getRolePermissionLimitEntitiesCount(); i++) {
                    if (!getRolePermissionLimitEntities(i).isInitialized()) {

                        return false;
                    }
                }

                return true;
            }

            /**
             * Parses a whole message from the stream and merges it in. On a parse error, the
             * partly read message carried by the exception is still merged in the finally block
             * before the exception propagates, so the builder keeps whatever was read before the
             * failure.
             */
            public RolePermissionLimitEntities.Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                RolePermissionLimitEntities parsedMessage = null;
                try {
                    // parsePartialFrom skips the required-field check. Completeness is enforced
                    // only later, by build().
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (RolePermissionLimitEntities) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            private int bitField0_;

            /**
             * Starts as the shared empty list and is replaced by a private ArrayList only on the
             * first in-place change.
             */
            private List<RolePermissionLimitEntity> rolePermissionLimitEntities_ = Collections.emptyList();
            /**
             * Copy-on-write guard run before every in-place change. If bit 0x1 is clear, the
             * current list (empty, shared from a message, or frozen by buildPartial) is copied
             * into a new ArrayList and the bit set, so later calls skip the copy.
             */
            private void ensureRolePermissionLimitEntitiesIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    rolePermissionLimitEntities_ = new ArrayList<RolePermissionLimitEntity>(rolePermissionLimitEntities_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public List<RolePermissionLimitEntity> getRolePermissionLimitEntitiesList() {
                // Read-only view over the current list object. It shows later in-place edits, but
                // a copy made by ensureRolePermissionLimitEntitiesIsMutable replaces the list and
                // leaves the old view behind.
                return Collections.unmodifiableList(rolePermissionLimitEntities_);
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public int getRolePermissionLimitEntitiesCount() {
                return rolePermissionLimitEntities_.size();
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntity getRolePermissionLimitEntities(int index) {
                return rolePermissionLimitEntities_.get(index);
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder setRolePermissionLimitEntities(
                    int index, RolePermissionLimitEntity value) {
                // Null is rejected up front, so the list never holds a null entry.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRolePermissionLimitEntitiesIsMutable();
                // Replaces in place. The index must lie in 0 to count-1, or the ArrayList throws
                // IndexOutOfBoundsException.
                rolePermissionLimitEntities_.set(index, value);

                return this;
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder setRolePermissionLimitEntities(
                    int index, RolePermissionLimitEntity.Builder builderForValue) {
                ensureRolePermissionLimitEntitiesIsMutable();
                // The entry builder goes through build(), so an entry lacking a required string
                // throws here and the list contents stay unchanged.
                rolePermissionLimitEntities_.set(index, builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder addRolePermissionLimitEntities(RolePermissionLimitEntity value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRolePermissionLimitEntitiesIsMutable();
                // Appends at the end, so entries keep insertion order on the wire and after
                // parsing.
                rolePermissionLimitEntities_.add(value);

                return this;
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder addRolePermissionLimitEntities(
                    int index, RolePermissionLimitEntity value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRolePermissionLimitEntitiesIsMutable();
                // Inserts before the entry now at index. An index equal to the count appends.
                rolePermissionLimitEntities_.add(index, value);

                return this;
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder addRolePermissionLimitEntities(
                    RolePermissionLimitEntity.Builder builderForValue) {
                ensureRolePermissionLimitEntitiesIsMutable();
                // The entry is built first, so a builder missing a required string makes build()
                // throw before anything is added.
                rolePermissionLimitEntities_.add(builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder addRolePermissionLimitEntities(
                    int index, RolePermissionLimitEntity.Builder builderForValue) {
                ensureRolePermissionLimitEntitiesIsMutable();
                rolePermissionLimitEntities_.add(index, builderForValue.build());

                return this;
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder addAllRolePermissionLimitEntities(
                    Iterable<? extends RolePermissionLimitEntity> values) {
                // Ensures a private list first, then hands the values and that list to the library
                // helper, which appends them in iteration order.
                ensureRolePermissionLimitEntitiesIsMutable();
                com.google.protobuf.GeneratedMessageLite.Builder.addAll(
                        values, rolePermissionLimitEntities_);

                return this;
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder clearRolePermissionLimitEntities() {
                // Drops the reference instead of clearing in place, so a list shared with a built
                // message is left intact. The cleared bit makes the next add start a new
                // ArrayList.
                rolePermissionLimitEntities_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);

                return this;
            }
            /**
             * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
             */
            public RolePermissionLimitEntities.Builder removeRolePermissionLimitEntities(int index) {
                // Removes one entry and shifts later ones down by one. An out-of-range index
                // throws from the ArrayList.
                ensureRolePermissionLimitEntitiesIsMutable();
                rolePermissionLimitEntities_.remove(index);

                return this;
            }

            /**
             * Defaults to the PageIndex default instance so getPageIndex never returns null.
             * Presence is tracked by bit 0x2, not by this value.
             */
            private MetaData.PageIndex pageIndex_ = MetaData.PageIndex.getDefaultInstance();
            /**
             * <pre>
             * paging information
             * </pre>
             *
             * <code>optional .PageIndex pageIndex = 2;</code>
             */
            public boolean hasPageIndex() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <pre>
             * paging information
             * </pre>
             *
             * <code>optional .PageIndex pageIndex = 2;</code>
             */
            public MetaData.PageIndex getPageIndex() {
                return pageIndex_;
            }
            /**
             * <pre>
             * paging information
             * </pre>
             *
             * <code>optional .PageIndex pageIndex = 2;</code>
             */
            public RolePermissionLimitEntities.Builder setPageIndex(MetaData.PageIndex value) {
                // Null is rejected. Use clearPageIndex to unset the field.
                if (value == null) {
                    throw new NullPointerException();
                }
                pageIndex_ = value;

                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <pre>
             * paging information
             * </pre>
             *
             * <code>optional .PageIndex pageIndex = 2;</code>
             */
            public RolePermissionLimitEntities.Builder setPageIndex(
                    MetaData.PageIndex.Builder builderForValue) {
                // The given builder is built with build(), which validates it, and the field is
                // then marked present.
                pageIndex_ = builderForValue.build();

                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <pre>
             * paging information
             * </pre>
             *
             * <code>optional .PageIndex pageIndex = 2;</code>
             */
            public RolePermissionLimitEntities.Builder mergePageIndex(MetaData.PageIndex value) {
                // Merges field by field only when a non-default page index is already present, and
                // otherwise takes value as is. Example: with none set yet, mergePageIndex(p) just
                // stores p. With an existing q, the result is q with p's set fields written over
                // it.
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        pageIndex_ != MetaData.PageIndex.getDefaultInstance()) {
                    // buildPartial is used so that a merged page index is accepted even if it is
                    // incomplete.
                    pageIndex_ =
                            MetaData.PageIndex.newBuilder(pageIndex_).mergeFrom(value).buildPartial();
                } else {
                    pageIndex_ = value;
                }

                // The field counts as present after any merge, even when the value merged in is
                // the default PageIndex.
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <pre>
             * paging information
             * </pre>
             *
             * <code>optional .PageIndex pageIndex = 2;</code>
             */
            public RolePermissionLimitEntities.Builder clearPageIndex() {
                // Restores the default instance and clears bit 0x2, after which hasPageIndex
                // returns false and writeTo skips field 2.
                pageIndex_ = MetaData.PageIndex.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
        }

        static {
            // Creates the shared default instance once, at class load, through the no-init
            // constructor, then fills in empty values. Its presence bits stay 0.
            defaultInstance = new RolePermissionLimitEntities(true);
            defaultInstance.initFields();
        }

        /**
         * All parseFrom overloads and the builder's stream merge go through this parser.
         * parsePartialFrom just runs the stream-reading constructor, which leaves required-field
         * checking to its caller.
         */
        public static com.google.protobuf.Parser<RolePermissionLimitEntities> PARSER =
                new com.google.protobuf.AbstractParser<RolePermissionLimitEntities>() {
            public RolePermissionLimitEntities parsePartialFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return new RolePermissionLimitEntities(input, extensionRegistry);
            }
        };

        @Override
        public com.google.protobuf.Parser<RolePermissionLimitEntities> getParserForType() {
            return PARSER;
        }

        /**
         * Reads tags until end of input or an end-group tag, filling fields as it goes. Tags it
         * does not know are handed to parseUnknownField.
         */
        private RolePermissionLimitEntities(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Empty values are set first, so fields absent from the input keep their defaults.
            initFields();
            // Local flag: 0x1 once this parse has replaced the empty list with a fresh ArrayList.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                    // readTag returns 0 at end of input, which ends the loop.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unknown tags are skipped by parseUnknownField. When it returns false, as
                        // for an end-group tag, parsing stops here.
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1, length-delimited (1 << 3 | 2). Each occurrence appends
                    // one entry, and the ArrayList is created on the first one so wire order is
                    // kept.
                    case 10: {
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            rolePermissionLimitEntities_ = new ArrayList<RolePermissionLimitEntity>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        // readMessage parses the entry in partial mode, so an entry missing
                        // required strings is still added here. The whole list is checked later by
                        // isInitialized.
                        rolePermissionLimitEntities_.add(input.readMessage(RolePermissionLimitEntity.PARSER, extensionRegistry));
                        break;
                    }
                    // Tag 18 is field 2, length-delimited (2 << 3 | 2). If field 2 appears more
                    // than once, each later copy is merged onto the earlier one rather than
                    // replacing it.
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
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partly read message is attached to the exception, so callers such as
                // Builder.mergeFrom can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O errors become InvalidProtocolBufferException with the same message
                // text, so callers deal with one exception type.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on failure too, so a message attached to an exception also holds an
                // unmodifiable list.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    rolePermissionLimitEntities_ = Collections.unmodifiableList(rolePermissionLimitEntities_);
                }
                // Library finishing step after parsing, run whether or not the parse succeeded.
                this.makeExtensionsImmutable();
            }
        }

    }

    /**
     * Read-only view shared by the list message and its Builder, so code that only reads entries
     * and paging info can take either one.
     */
    public static interface RolePermissionLimitEntitiesOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
         */
        List<RolePermissionLimitEntity> getRolePermissionLimitEntitiesList();
        /**
         * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
         */
        RolePermissionLimitEntity getRolePermissionLimitEntities(int index);
        /**
         * <code>repeated .RolePermissionLimitEntity rolePermissionLimitEntities = 1;</code>
         */
        int getRolePermissionLimitEntitiesCount();

        /**
         * <pre>
         * paging information
         * </pre>
         *
         * <code>optional .PageIndex pageIndex = 2;</code>
         */
        boolean hasPageIndex();
        /**
         * <pre>
         * paging information
         * </pre>
         *
         * <code>optional .PageIndex pageIndex = 2;</code>
         */
        MetaData.PageIndex getPageIndex();
    }

    /**
     * Immutable record of fourteen fields: four required strings (fields 1 to 4), an enum, two
     * booleans, five optional strings and two int64 values. Each field has one presence bit, 1 <<
     * (field number - 1), from 0x1 for field 1 up to 0x2000 for field 14.
     */
    public static final class RolePermissionLimitEntity extends
            com.google.protobuf.GeneratedMessageLite implements
            RolePermissionLimitEntityOrBuilder {
                private static final long serialVersionUID = 0L;

        // Use RolePermissionLimitEntity.newBuilder() to construct.
        private RolePermissionLimitEntity(GeneratedMessageLite.Builder<?, ?> builder) {
            super(builder);
        }


        private RolePermissionLimitEntity(boolean noInit) { }

        /**
         * Shared empty record: strings empty, enum UnknownLimitType, booleans false, timestamps 0,
         * no presence bits. Builder clearXxx methods for string fields read their defaults from
         * it.
         */
        private static final RolePermissionLimitEntity defaultInstance;
        public static RolePermissionLimitEntity getDefaultInstance() {
            return defaultInstance;
        }

        public RolePermissionLimitEntity getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Presence bits, one per field. isInitialized needs 0x1, 0x2, 0x4 and 0x8 all set, so a
         * complete record has bitField0_ & 0xF equal to 0xF.
         */
        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. Parsing stores raw bytes, and the getters convert
         * on demand and cache the converted form here. Every string field of this message follows
         * the same scheme.
         */
        private Object id_;
        /**
         * <code>required string id = 1;</code>
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required string id = 1;</code>
         */
        public String getId() {
            // Stored bytes are decoded as UTF-8. The decoded String replaces them only when the
            // bytes are valid UTF-8, so invalid input keeps its exact bytes for re-encoding, while
            // each call still returns the decoded text.
            Object ref = id_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    id_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string id = 1;</code>
         */
        public com.google.protobuf.ByteString
        getIdBytes() {
            // Reverse conversion: a stored String is encoded to UTF-8 once and the ByteString
            // cached. Later writeTo calls then reuse the bytes without encoding again.
            Object ref = id_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                id_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * Field 2 uses presence bit 0x2. On the wire its tag is 2 << 3 | 2 = 18.
         */
        public static final int ROLEID_FIELD_NUMBER = 2;
        private Object roleId_;
        /**
         * <code>required string roleId = 2;</code>
         */
        public boolean hasRoleId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required string roleId = 2;</code>
         */
        public String getRoleId() {
            // An unset roleId returns the empty string from initFields, so use hasRoleId to tell
            // absent from empty.
            Object ref = roleId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    roleId_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string roleId = 2;</code>
         */
        public com.google.protobuf.ByteString
        getRoleIdBytes() {
            Object ref = roleId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                roleId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * Field 3 uses presence bit 0x4 and wire tag 3 << 3 | 2 = 26.
         */
        public static final int PERMISSIONSTRING_FIELD_NUMBER = 3;
        private Object permissionString_;
        /**
         * <code>required string permissionString = 3;</code>
         */
        public boolean hasPermissionString() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>required string permissionString = 3;</code>
         */
        public String getPermissionString() {
            // Example: stored bytes that form valid UTF-8 are decoded once, and later calls return
            // the cached String without decoding.
            Object ref = permissionString_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    permissionString_ = s;
                }
                return s;
            }
        }
        /**
         * <code>required string permissionString = 3;</code>
         */
        public com.google.protobuf.ByteString
        getPermissionStringBytes() {
            Object ref = permissionString_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                permissionString_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * Field 4 uses presence bit 0x8 and wire tag 34. It is the last of the four fields
         * isInitialized requires.
         */
        public static final int PARTNERID_FIELD_NUMBER = 4;
        private Object partnerId_;
        /**
         * <pre>
         * Partner of the permission
         * </pre>
         *
         * <code>required string partnerId = 4;</code>
         */
        public boolean hasPartnerId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <pre>
         * Partner of the permission
         * </pre>
         *
         * <code>required string partnerId = 4;</code>
         */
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
        /**
         * <pre>
         * Partner of the permission
         * </pre>
         *
         * <code>required string partnerId = 4;</code>
         */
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
         * Stored as the enum constant and written as a varint of its getNumber() under tag 40 (5
         * << 3 | 0), presence bit 0x10. When absent, it reads as UnknownLimitType.
         */
        public static final int LIMITTYPENAME_FIELD_NUMBER = 5;
        private SecurityModel.LimitType limitTypeName_;
        /**
         * <code>optional .LimitType limitTypeName = 5;</code>
         */
        public boolean hasLimitTypeName() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional .LimitType limitTypeName = 5;</code>
         */
        public SecurityModel.LimitType getLimitTypeName() {
            return limitTypeName_;
        }

        /**
         * Presence bit 0x20, tag 48. When absent, getIsUnlimited returns false, the same as an
         * explicit false, so only hasIsUnlimited tells the two apart.
         */
        public static final int ISUNLIMITED_FIELD_NUMBER = 6;
        private boolean isUnlimited_;
        /**
         * <code>optional bool isUnlimited = 6;</code>
         */
        public boolean hasIsUnlimited() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional bool isUnlimited = 6;</code>
         */
        public boolean getIsUnlimited() {
            return isUnlimited_;
        }

        /**
         * Kept as text, not as a number, and nothing in this class parses it. Presence bit 0x40,
         * tag 58.
         */
        public static final int LIMITMAXVALUE_FIELD_NUMBER = 7;
        private Object limitMaxValue_;
        /**
         * <code>optional string limitMaxValue = 7;</code>
         */
        public boolean hasLimitMaxValue() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional string limitMaxValue = 7;</code>
         */
        public String getLimitMaxValue() {
            Object ref = limitMaxValue_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    limitMaxValue_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string limitMaxValue = 7;</code>
         */
        public com.google.protobuf.ByteString
        getLimitMaxValueBytes() {
            Object ref = limitMaxValue_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                limitMaxValue_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * Presence bit 0x80, tag 64. When absent, it reads as false.
         */
        public static final int INACTIVE_FIELD_NUMBER = 8;
        private boolean inactive_;
        /**
         * <code>optional bool inactive = 8;</code>
         */
        public boolean hasInactive() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional bool inactive = 8;</code>
         */
        public boolean getInactive() {
            return inactive_;
        }

        public static final int CREATEDBY_FIELD_NUMBER = 9;
        /**
         * Presence bit 0x100, tag 74. When absent, it reads as the empty string.
         */
        private Object createdBy_;
        /**
         * <pre>
         * who created the object
         * </pre>
         *
         * <code>optional string createdBy = 9;</code>
         */
        public boolean hasCreatedBy() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        /**
         * <pre>
         * who created the object
         * </pre>
         *
         * <code>optional string createdBy = 9;</code>
         */
        public String getCreatedBy() {
            Object ref = createdBy_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    createdBy_ = s;
                }
                return s;
            }
        }
        /**
         * <pre>
         * who created the object
         * </pre>
         *
         * <code>optional string createdBy = 9;</code>
         */
        public com.google.protobuf.ByteString
        getCreatedByBytes() {
            Object ref = createdBy_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                createdBy_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int CREATEDUTCTIMESTAMP_FIELD_NUMBER = 10;
        /**
         * Written as an int64 varint under tag 80 (10 << 3 | 0), presence bit 0x200. When absent,
         * it reads as 0. As a plain varint, a negative value takes ten bytes on the wire.
         */
        private long createdUtcTimestamp_;
        /**
         * <pre>
         * creation time
         * </pre>
         *
         * <code>optional int64 createdUtcTimestamp = 10;</code>
         */
        public boolean hasCreatedUtcTimestamp() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        /**
         * <pre>
         * creation time
         * </pre>
         *
         * <code>optional int64 createdUtcTimestamp = 10;</code>
         */
        public long getCreatedUtcTimestamp() {
            return createdUtcTimestamp_;
        }

        public static final int LASTUPDATEDBY_FIELD_NUMBER = 11;
        /**
         * Presence bit 0x400, tag 90.
         */
        private Object lastUpdatedBy_;
        /**
         * <pre>
         * last update of the object
         * </pre>
         *
         * <code>optional string lastUpdatedBy = 11;</code>
         */
        public boolean hasLastUpdatedBy() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        /**
         * <pre>
         * last update of the object
         * </pre>
         *
         * <code>optional string lastUpdatedBy = 11;</code>
         */
        public String getLastUpdatedBy() {
            Object ref = lastUpdatedBy_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    lastUpdatedBy_ = s;
                }
                return s;
            }
        }
        /**
         * <pre>
         * last update of the object
         * </pre>
         *
         * <code>optional string lastUpdatedBy = 11;</code>
         */
        public com.google.protobuf.ByteString
        getLastUpdatedByBytes() {
            Object ref = lastUpdatedBy_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                lastUpdatedBy_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int UTCTIMESTAMP_FIELD_NUMBER = 12;
        /**
         * Presence bit 0x800, tag 96 (12 << 3 | 0). It is stored and written independently of
         * createdUtcTimestamp, and no ordering between the two is checked.
         */
        private long utcTimestamp_;
        /**
         * <pre>
         * last update time
         * </pre>
         *
         * <code>optional int64 utcTimestamp = 12;</code>
         */
        public boolean hasUtcTimestamp() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }
        /**
         * <pre>
         * last update time
         * </pre>
         *
         * <code>optional int64 utcTimestamp = 12;</code>
         */
        public long getUtcTimestamp() {
            return utcTimestamp_;
        }

        public static final int RESOURCECODE_FIELD_NUMBER = 13;
        /**
         * Presence bit 0x1000, tag 106.
         */
        private Object resourceCode_;
        /**
         * <code>optional string resourceCode = 13;</code>
         */
        public boolean hasResourceCode() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }
        /**
         * <code>optional string resourceCode = 13;</code>
         */
        public String getResourceCode() {
            Object ref = resourceCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    resourceCode_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string resourceCode = 13;</code>
         */
        public com.google.protobuf.ByteString
        getResourceCodeBytes() {
            Object ref = resourceCode_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                resourceCode_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int ACTIONCODE_FIELD_NUMBER = 14;
        /**
         * Presence bit 0x2000, tag 114, the highest bit this record uses.
         */
        private Object actionCode_;
        /**
         * <code>optional string actionCode = 14;</code>
         */
        public boolean hasActionCode() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }
        /**
         * <code>optional string actionCode = 14;</code>
         */
        public String getActionCode() {
            Object ref = actionCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    actionCode_ = s;
                }
                return s;
            }
        }
        /**
         * <code>optional string actionCode = 14;</code>
         */
        public com.google.protobuf.ByteString
        getActionCodeBytes() {
            Object ref = actionCode_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                actionCode_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * Sets empty values for all fourteen fields and leaves bitField0_ at 0, so none reads as
         * present. The strings start as String objects, so the first getXxxBytes call on them
         * encodes and caches.
         */
        private void initFields() {
            id_ = "";
            roleId_ = "";
            permissionString_ = "";
            partnerId_ = "";
            limitTypeName_ = SecurityModel.LimitType.UnknownLimitType;
            isUnlimited_ = false;
            limitMaxValue_ = "";
            inactive_ = false;
            createdBy_ = "";
            createdUtcTimestamp_ = 0l;
            lastUpdatedBy_ = "";
            utcTimestamp_ = 0l;
            resourceCode_ = "";
            actionCode_ = "";
        }
        /**
         * Same tri-state cache as the list message: -1 unchecked, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // Complete only when all four required strings are present, and an empty string counts
            // as present. Example: a record with id, roleId and permissionString but no partnerId
            // caches 0 and returns false. Optional fields never affect the result.
            if (!hasId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRoleId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPermissionString()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPartnerId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each present field in field-number order. Strings go out as length-delimited
         * bytes through the getXxxBytes caches, the enum as its number, and booleans and int64
         * values as varints.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                            throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getRoleIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getPermissionStringBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getPartnerIdBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // The enum is written by number, not by constant name.
                output.writeEnum(5, limitTypeName_.getNumber());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBool(6, isUnlimited_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getLimitMaxValueBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBool(8, inactive_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, getCreatedByBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeInt64(10, createdUtcTimestamp_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(11, getLastUpdatedByBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeInt64(12, utcTimestamp_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(13, getResourceCodeBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(14, getActionCodeBytes());
            }
        }

        private int memoizedSerializedSize = -1;
        /**
         * Sums tag plus payload for each present field and caches the total. Example: only the
         * four required fields, each a 5-character ASCII string, cost 4 × (1 tag + 1 length + 5) =
         * 28 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(1, getIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(2, getRoleIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(3, getPermissionStringBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(4, getPartnerIdBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // computeEnumSize counts the enum's number as a varint plus one tag byte for field
                // 5.
                size += com.google.protobuf.CodedOutputStream
                .computeEnumSize(5, limitTypeName_.getNumber());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBoolSize(6, isUnlimited_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(7, getLimitMaxValueBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBoolSize(8, inactive_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(9, getCreatedByBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(10, createdUtcTimestamp_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(11, getLastUpdatedByBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(12, utcTimestamp_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(13, getResourceCodeBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += com.google.protobuf.CodedOutputStream
                .computeBytesSize(14, getActionCodeBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * As with the list message, these delegate to PARSER, and the non-partial parse methods
         * reject a record lacking any of the four required strings.
         */
        public static RolePermissionLimitEntity parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RolePermissionLimitEntity parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RolePermissionLimitEntity parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RolePermissionLimitEntity parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RolePermissionLimitEntity parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RolePermissionLimitEntity parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        public static RolePermissionLimitEntity parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RolePermissionLimitEntity parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RolePermissionLimitEntity parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }
        public static RolePermissionLimitEntity parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() { return Builder.create(); }
        public Builder newBuilderForType() { return newBuilder(); }

        /**
         * Seeds a new builder from prototype through mergeFrom, so only the prototype's present
         * fields are copied.
         */
        public static RolePermissionLimitEntity.Builder newBuilder(RolePermissionLimitEntity prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public RolePermissionLimitEntity.Builder toBuilder() { return newBuilder(this); }

        /**
         * Mutable record builder. Setters store the value and set the field's presence bit, and
         * clearers reset both. Builder and message use the same bit per field, so buildPartial
         * copies bits one to one.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                RolePermissionLimitEntity, RolePermissionLimitEntity.Builder> implements
                RolePermissionLimitEntityOrBuilder {
            // Construct using RolePermissionLimitEntity.newBuilder()
            private Builder()  {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all fourteen values to the same defaults initFields uses and clears each
             * presence bit, so every hasXxx returns false afterwards.
             */
            public RolePermissionLimitEntity.Builder clear() {
                super.clear();
                id_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                roleId_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                permissionString_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                partnerId_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                limitTypeName_ = SecurityModel.LimitType.UnknownLimitType;
                bitField0_ = (bitField0_ & ~0x00000010);
                isUnlimited_ = false;
                bitField0_ = (bitField0_ & ~0x00000020);
                limitMaxValue_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                inactive_ = false;
                bitField0_ = (bitField0_ & ~0x00000080);
                createdBy_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                createdUtcTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000200);
                lastUpdatedBy_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                utcTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000800);
                resourceCode_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                actionCode_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                return this;
            }

            /**
             * Copies through a partial build, so even an incomplete builder can be cloned. String
             * fields are shared by reference.
             */
            public RolePermissionLimitEntity.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public RolePermissionLimitEntity getDefaultInstanceForType() {
                return RolePermissionLimitEntity.getDefaultInstance();
            }

            /**
             * Throws if any of the four required strings is unset. Use buildPartial to get an
             * incomplete record instead.
             */
            public RolePermissionLimitEntity build() {
                RolePermissionLimitEntity result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value unconditionally and each presence bit only when set. Since both
             * sides use the same layout, the net effect is copying bitField0_. Example: builder
             * bits 0x0F give a message with exactly the four required fields present.
             */
            public RolePermissionLimitEntity buildPartial() {
                RolePermissionLimitEntity result = new RolePermissionLimitEntity(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The Object is copied as is, whether it currently holds a String or a ByteString.
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.roleId_ = roleId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.permissionString_ = permissionString_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.partnerId_ = partnerId_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.limitTypeName_ = limitTypeName_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.isUnlimited_ = isUnlimited_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.limitMaxValue_ = limitMaxValue_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.inactive_ = inactive_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.createdBy_ = createdBy_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.createdUtcTimestamp_ = createdUtcTimestamp_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.lastUpdatedBy_ = lastUpdatedBy_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.utcTimestamp_ = utcTimestamp_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.resourceCode_ = resourceCode_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.actionCode_ = actionCode_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Fields present in other overwrite this builder's values, and absent ones leave them
             * alone. Example: merging a record with only inactive = true keeps every other field
             * and sets inactive. Strings copy the raw stored Object, while the enum, booleans and
             * longs go through their setters.
             */
            public RolePermissionLimitEntity.Builder mergeFrom(RolePermissionLimitEntity other) {
                // Identity match with the default instance means nothing is present to merge, so
                // it returns early.
                if (other == RolePermissionLimitEntity.getDefaultInstance()) return this;
                if (other.hasId()) {
                    bitField0_ |= 0x00000001;
                    id_ = other.id_;

                }
                if (other.hasRoleId()) {
                    bitField0_ |= 0x00000002;
                    roleId_ = other.roleId_;

                }
                if (other.hasPermissionString()) {
                    bitField0_ |= 0x00000004;
                    permissionString_ = other.permissionString_;

                }
                if (other.hasPartnerId()) {
                    bitField0_ |= 0x00000008;
                    partnerId_ = other.partnerId_;

                }
                if (other.hasLimitTypeName()) {
                    // other's enum is never null (initFields, the setter and the parser all store
                    // non-null), so the setter's null check does not fire here.
                    setLimitTypeName(other.getLimitTypeName());
                }
                if (other.hasIsUnlimited()) {
                    setIsUnlimited(other.getIsUnlimited());
                }
                if (other.hasLimitMaxValue()) {
                    bitField0_ |= 0x00000040;
                    limitMaxValue_ = other.limitMaxValue_;

                }
                if (other.hasInactive()) {
                    setInactive(other.getInactive());
                }
                if (other.hasCreatedBy()) {
                    bitField0_ |= 0x00000100;
                    createdBy_ = other.createdBy_;

                }
                if (other.hasCreatedUtcTimestamp()) {
                    setCreatedUtcTimestamp(other.getCreatedUtcTimestamp());
                }
                if (other.hasLastUpdatedBy()) {
                    bitField0_ |= 0x00000400;
                    lastUpdatedBy_ = other.lastUpdatedBy_;

                }
                if (other.hasUtcTimestamp()) {
                    setUtcTimestamp(other.getUtcTimestamp());
                }
                if (other.hasResourceCode()) {
                    bitField0_ |= 0x00001000;
                    resourceCode_ = other.resourceCode_;

                }
                if (other.hasActionCode()) {
                    bitField0_ |= 0x00002000;
                    actionCode_ = other.actionCode_;

                }
                return this;
            }

            /**
             * Checks the four required presence bits without caching, since the builder may still
             * change.
             */
            public final boolean isInitialized() {
                if (!hasId()) {

                    return false;
                }
                if (!hasRoleId()) {

                    return false;
                }
                if (!hasPermissionString()) {

                    return false;
                }
                if (!hasPartnerId()) {

                    return false;
                }

                return true;
            }

            /**
             * A failed parse still merges the fields read before the error, then rethrows. Nothing
             * here requires the required strings; only build() does.
             */
            public RolePermissionLimitEntity.Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                RolePermissionLimitEntity parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (RolePermissionLimitEntity) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Same bit layout as the message: 0x1 for id up to 0x2000 for actionCode.
             */
            private int bitField0_;

            /**
             * Builder string fields also hold either a String or a ByteString. setXxx stores a
             * String, setXxxBytes stores a ByteString, and the getters convert lazily.
             */
            private Object id_ = "";
            /**
             * <code>required string id = 1;</code>
             */
            public boolean hasId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required string id = 1;</code>
             */
            public String getId() {
                // Unlike the message getter, this one always replaces stored bytes with the
                // decoded String, whether or not they are valid UTF-8.
                Object ref = id_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                    id_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string id = 1;</code>
             */
            public com.google.protobuf.ByteString
            getIdBytes() {
                Object ref = id_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    id_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>required string id = 1;</code>
             */
            public RolePermissionLimitEntity.Builder setId(
                    String value) {
                // A null String is rejected. To unset the field, use clearId, which also clears
                // the presence bit.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                id_ = value;

                return this;
            }
            /**
             * <code>required string id = 1;</code>
             */
            public RolePermissionLimitEntity.Builder clearId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // The default comes from the default instance, which holds the empty string.
                id_ = getDefaultInstance().getId();

                return this;
            }
            /**
             * <code>required string id = 1;</code>
             */
            public RolePermissionLimitEntity.Builder setIdBytes(
                    com.google.protobuf.ByteString value) {
                // Stores the bytes with no UTF-8 check. Decoding happens only when a String getter
                // is called.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                id_ = value;

                return this;
            }

            private Object roleId_ = "";
            /**
             * <code>required string roleId = 2;</code>
             */
            public boolean hasRoleId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required string roleId = 2;</code>
             */
            public String getRoleId() {
                Object ref = roleId_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                    roleId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string roleId = 2;</code>
             */
            public com.google.protobuf.ByteString
            getRoleIdBytes() {
                Object ref = roleId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    roleId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>required string roleId = 2;</code>
             */
            public RolePermissionLimitEntity.Builder setRoleId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                roleId_ = value;

                return this;
            }
            /**
             * <code>required string roleId = 2;</code>
             */
            public RolePermissionLimitEntity.Builder clearRoleId() {
                // Clearing the bit makes build() fail again until roleId is set, since the field
                // is required.
                bitField0_ = (bitField0_ & ~0x00000002);
                roleId_ = getDefaultInstance().getRoleId();

                return this;
            }
            /**
             * <code>required string roleId = 2;</code>
             */
            public RolePermissionLimitEntity.Builder setRoleIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                roleId_ = value;

                return this;
            }

            private Object permissionString_ = "";
            /**
             * <code>required string permissionString = 3;</code>
             */
            public boolean hasPermissionString() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>required string permissionString = 3;</code>
             */
            public String getPermissionString() {
                Object ref = permissionString_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                    permissionString_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>required string permissionString = 3;</code>
             */
            public com.google.protobuf.ByteString
            getPermissionStringBytes() {
                Object ref = permissionString_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    permissionString_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>required string permissionString = 3;</code>
             */
            public RolePermissionLimitEntity.Builder setPermissionString(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Setting the bit is what satisfies the required check, and even an empty string
                // counts.
                bitField0_ |= 0x00000004;
                permissionString_ = value;

                return this;
            }
            /**
             * <code>required string permissionString = 3;</code>
             */
            public RolePermissionLimitEntity.Builder clearPermissionString() {
                bitField0_ = (bitField0_ & ~0x00000004);
                permissionString_ = getDefaultInstance().getPermissionString();

                return this;
            }
            /**
             * <code>required string permissionString = 3;</code>
             */
            public RolePermissionLimitEntity.Builder setPermissionStringBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                permissionString_ = value;

                return this;
            }

            private Object partnerId_ = "";
            /**
             * <pre>
             * Partner of the permission
             * </pre>
             *
             * <code>required string partnerId = 4;</code>
             */
            public boolean hasPartnerId() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <pre>
             * Partner of the permission
             * </pre>
             *
             * <code>required string partnerId = 4;</code>
             */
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
            /**
             * <pre>
             * Partner of the permission
             * </pre>
             *
             * <code>required string partnerId = 4;</code>
             */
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
             * <pre>
             * Partner of the permission
             * </pre>
             *
             * <code>required string partnerId = 4;</code>
             */
            public RolePermissionLimitEntity.Builder setPartnerId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Sets bit 0x8, the last of the four bits that isInitialized and build require.
                bitField0_ |= 0x00000008;
                partnerId_ = value;

                return this;
            }
            /**
             * <pre>
             * Partner of the permission
             * </pre>
             *
             * <code>required string partnerId = 4;</code>
             */
            public RolePermissionLimitEntity.Builder clearPartnerId() {
                bitField0_ = (bitField0_ & ~0x00000008);
                partnerId_ = getDefaultInstance().getPartnerId();

                return this;
            }
            /**
             * <pre>
             * Partner of the permission
             * </pre>
             *
             * <code>required string partnerId = 4;</code>
             */
            public RolePermissionLimitEntity.Builder setPartnerIdBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                partnerId_ = value;

                return this;
            }

            /**
             * Starts at UnknownLimitType with its bit clear, matching the message default.
             */
            private SecurityModel.LimitType limitTypeName_ = SecurityModel.LimitType.UnknownLimitType;
            /**
             * <code>optional .LimitType limitTypeName = 5;</code>
             */
            public boolean hasLimitTypeName() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional .LimitType limitTypeName = 5;</code>
             */
            public SecurityModel.LimitType getLimitTypeName() {
                return limitTypeName_;
            }
            /**
             * <code>optional .LimitType limitTypeName = 5;</code>
             */
            public RolePermissionLimitEntity.Builder setLimitTypeName(SecurityModel.LimitType value) {
                // Null is rejected, so the stored enum is never null. clearLimitTypeName restores
                // UnknownLimitType.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                limitTypeName_ = value;

                return this;
            }
            /**
             * <code>optional .LimitType limitTypeName = 5;</code>
             */
            public RolePermissionLimitEntity.Builder clearLimitTypeName() {
                bitField0_ = (bitField0_ & ~0x00000010);
                limitTypeName_ = SecurityModel.LimitType.UnknownLimitType;

                return this;
            }

            private boolean isUnlimited_ ;
            /**
             * <code>optional bool isUnlimited = 6;</code>
             */
            public boolean hasIsUnlimited() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>optional bool isUnlimited = 6;</code>
             */
            public boolean getIsUnlimited() {
                return isUnlimited_;
            }
            /**
             * <code>optional bool isUnlimited = 6;</code>
             */
            public RolePermissionLimitEntity.Builder setIsUnlimited(boolean value) {
                // Storing false still sets the bit, so hasIsUnlimited becomes true and the field
                // is written on the wire.
                bitField0_ |= 0x00000020;
                isUnlimited_ = value;

                return this;
            }
            /**
             * <code>optional bool isUnlimited = 6;</code>
             */
            public RolePermissionLimitEntity.Builder clearIsUnlimited() {
                bitField0_ = (bitField0_ & ~0x00000020);
                isUnlimited_ = false;

                return this;
            }

            private Object limitMaxValue_ = "";
            /**
             * <code>optional string limitMaxValue = 7;</code>
             */
            public boolean hasLimitMaxValue() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            /**
             * <code>optional string limitMaxValue = 7;</code>
             */
            public String getLimitMaxValue() {
                Object ref = limitMaxValue_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                    limitMaxValue_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string limitMaxValue = 7;</code>
             */
            public com.google.protobuf.ByteString
            getLimitMaxValueBytes() {
                Object ref = limitMaxValue_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    limitMaxValue_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string limitMaxValue = 7;</code>
             */
            public RolePermissionLimitEntity.Builder setLimitMaxValue(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                limitMaxValue_ = value;

                return this;
            }
            /**
             * <code>optional string limitMaxValue = 7;</code>
             */
            public RolePermissionLimitEntity.Builder clearLimitMaxValue() {
                bitField0_ = (bitField0_ & ~0x00000040);
                // Resets to the default instance's empty string and clears bit 0x40, so field 7 is
                // no longer written.
                limitMaxValue_ = getDefaultInstance().getLimitMaxValue();

                return this;
            }
            /**
             * <code>optional string limitMaxValue = 7;</code>
             */
            public RolePermissionLimitEntity.Builder setLimitMaxValueBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                limitMaxValue_ = value;

                return this;
            }

            private boolean inactive_ ;
            /**
             * <code>optional bool inactive = 8;</code>
             */
            public boolean hasInactive() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            /**
             * <code>optional bool inactive = 8;</code>
             */
            public boolean getInactive() {
                return inactive_;
            }
            /**
             * <code>optional bool inactive = 8;</code>
             */
            public RolePermissionLimitEntity.Builder setInactive(boolean value) {
                // Setting false still marks the field present, so buildPartial carries bit 0x80
                // into the message.
                bitField0_ |= 0x00000080;
                inactive_ = value;

                return this;
            }
            /**
             * <code>optional bool inactive = 8;</code>
             */
            public RolePermissionLimitEntity.Builder clearInactive() {
                bitField0_ = (bitField0_ & ~0x00000080);
                inactive_ = false;

                return this;
            }

            private Object createdBy_ = "";
            /**
             * <pre>
             * who created the object
             * </pre>
             *
             * <code>optional string createdBy = 9;</code>
             */
            public boolean hasCreatedBy() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            /**
             * <pre>
             * who created the object
             * </pre>
             *
             * <code>optional string createdBy = 9;</code>
             */
            public String getCreatedBy() {
                Object ref = createdBy_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                    createdBy_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <pre>
             * who created the object
             * </pre>
             *
             * <code>optional string createdBy = 9;</code>
             */
            public com.google.protobuf.ByteString
            getCreatedByBytes() {
                Object ref = createdBy_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    createdBy_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <pre>
             * who created the object
             * </pre>
             *
             * <code>optional string createdBy = 9;</code>
             */
            public RolePermissionLimitEntity.Builder setCreatedBy(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Sets bit 0x100. An empty string is accepted and counts as present.
                bitField0_ |= 0x00000100;
                createdBy_ = value;

                return this;
            }
            /**
             * <pre>
             * who created the object
             * </pre>
             *
             * <code>optional string createdBy = 9;</code>
             */
            public RolePermissionLimitEntity.Builder clearCreatedBy() {
                bitField0_ = (bitField0_ & ~0x00000100);
                createdBy_ = getDefaultInstance().getCreatedBy();

                return this;
            }
            /**
             * <pre>
             * who created the object
             * </pre>
             *
             * <code>optional string createdBy = 9;</code>
             */
            public RolePermissionLimitEntity.Builder setCreatedByBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                createdBy_ = value;

                return this;
            }

            private long createdUtcTimestamp_ ;
            /**
             * <pre>
             * creation time
             * </pre>
             *
             * <code>optional int64 createdUtcTimestamp = 10;</code>
             */
            public boolean hasCreatedUtcTimestamp() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            /**
             * <pre>
             * creation time
             * </pre>
             *
             * <code>optional int64 createdUtcTimestamp = 10;</code>
             */
            public long getCreatedUtcTimestamp() {
                return createdUtcTimestamp_;
            }
            /**
             * <pre>
             * creation time
             * </pre>
             *
             * <code>optional int64 createdUtcTimestamp = 10;</code>
             */
            public RolePermissionLimitEntity.Builder setCreatedUtcTimestamp(long value) {
                // Any long is accepted, including 0 and negatives. Setting 0 still marks the field
                // present, unlike clearCreatedUtcTimestamp.
                bitField0_ |= 0x00000200;
                createdUtcTimestamp_ = value;

                return this;
            }
            /**
             * <pre>
             * creation time
             * </pre>
             *
             * <code>optional int64 createdUtcTimestamp = 10;</code>
             */
            public RolePermissionLimitEntity.Builder clearCreatedUtcTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000200);
                createdUtcTimestamp_ = 0L;

                return this;
            }

            private Object lastUpdatedBy_ = "";
            /**
             * <pre>
             * last update of the object
             * </pre>
             *
             * <code>optional string lastUpdatedBy = 11;</code>
             */
            public boolean hasLastUpdatedBy() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            /**
             * <pre>
             * last update of the object
             * </pre>
             *
             * <code>optional string lastUpdatedBy = 11;</code>
             */
            public String getLastUpdatedBy() {
                Object ref = lastUpdatedBy_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                    lastUpdatedBy_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <pre>
             * last update of the object
             * </pre>
             *
             * <code>optional string lastUpdatedBy = 11;</code>
             */
            public com.google.protobuf.ByteString
            getLastUpdatedByBytes() {
                Object ref = lastUpdatedBy_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    lastUpdatedBy_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <pre>
             * last update of the object
             * </pre>
             *
             * <code>optional string lastUpdatedBy = 11;</code>
             */
            public RolePermissionLimitEntity.Builder setLastUpdatedBy(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                lastUpdatedBy_ = value;

                return this;
            }
            /**
             * <pre>
             * last update of the object
             * </pre>
             *
             * <code>optional string lastUpdatedBy = 11;</code>
             */
            public RolePermissionLimitEntity.Builder clearLastUpdatedBy() {
                bitField0_ = (bitField0_ & ~0x00000400);
                lastUpdatedBy_ = getDefaultInstance().getLastUpdatedBy();

                return this;
            }
            /**
             * <pre>
             * last update of the object
             * </pre>
             *
             * <code>optional string lastUpdatedBy = 11;</code>
             */
            public RolePermissionLimitEntity.Builder setLastUpdatedByBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                lastUpdatedBy_ = value;

                return this;
            }

            private long utcTimestamp_ ;
            /**
             * <pre>
             * last update time
             * </pre>
             *
             * <code>optional int64 utcTimestamp = 12;</code>
             */
            public boolean hasUtcTimestamp() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }
            /**
             * <pre>
             * last update time
             * </pre>
             *
             * <code>optional int64 utcTimestamp = 12;</code>
             */
            public long getUtcTimestamp() {
                return utcTimestamp_;
            }
            /**
             * <pre>
             * last update time
             * </pre>
             *
             * <code>optional int64 utcTimestamp = 12;</code>
             */
            public RolePermissionLimitEntity.Builder setUtcTimestamp(long value) {
                bitField0_ |= 0x00000800;
                // Stored independently of createdUtcTimestamp. No ordering between the two is
                // checked.
                utcTimestamp_ = value;

                return this;
            }
            /**
             * <pre>
             * last update time
             * </pre>
             *
             * <code>optional int64 utcTimestamp = 12;</code>
             */
            public RolePermissionLimitEntity.Builder clearUtcTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000800);
                utcTimestamp_ = 0L;

                return this;
            }

            private Object resourceCode_ = "";
            /**
             * <code>optional string resourceCode = 13;</code>
             */
            public boolean hasResourceCode() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }
            /**
             * <code>optional string resourceCode = 13;</code>
             */
            public String getResourceCode() {
                Object ref = resourceCode_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                    resourceCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string resourceCode = 13;</code>
             */
            public com.google.protobuf.ByteString
            getResourceCodeBytes() {
                Object ref = resourceCode_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    resourceCode_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string resourceCode = 13;</code>
             */
            public RolePermissionLimitEntity.Builder setResourceCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                resourceCode_ = value;

                return this;
            }
            /**
             * <code>optional string resourceCode = 13;</code>
             */
            public RolePermissionLimitEntity.Builder clearResourceCode() {
                bitField0_ = (bitField0_ & ~0x00001000);
                // Resets to the default instance's empty string and clears bit 0x1000.
                resourceCode_ = getDefaultInstance().getResourceCode();

                return this;
            }
            /**
             * <code>optional string resourceCode = 13;</code>
             */
            public RolePermissionLimitEntity.Builder setResourceCodeBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                resourceCode_ = value;

                return this;
            }

            private Object actionCode_ = "";
            /**
             * <code>optional string actionCode = 14;</code>
             */
            public boolean hasActionCode() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }
            /**
             * <code>optional string actionCode = 14;</code>
             */
            public String getActionCode() {
                Object ref = actionCode_;
                if (!(ref instanceof String)) {
                    String s = ((com.google.protobuf.ByteString) ref)
                        .toStringUtf8();
                    actionCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>optional string actionCode = 14;</code>
             */
            public com.google.protobuf.ByteString
            getActionCodeBytes() {
                Object ref = actionCode_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = 
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    actionCode_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <code>optional string actionCode = 14;</code>
             */
            public RolePermissionLimitEntity.Builder setActionCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                actionCode_ = value;

                return this;
            }
            /**
             * <code>optional string actionCode = 14;</code>
             */
            public RolePermissionLimitEntity.Builder clearActionCode() {
                bitField0_ = (bitField0_ & ~0x00002000);
                actionCode_ = getDefaultInstance().getActionCode();

                return this;
            }
            /**
             * <code>optional string actionCode = 14;</code>
             */
            public RolePermissionLimitEntity.Builder setActionCodeBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Sets bit 0x2000 and stores the bytes unchecked. They are decoded only by
                // getActionCode.
                bitField0_ |= 0x00002000;
                actionCode_ = value;

                return this;
            }
        }

        static {
            // Default record built once, when the class loads, through the no-init constructor
            // followed by initFields. Builder clearXxx methods call getDefaultInstance, which
            // triggers this class's initialization before they read it.
            defaultInstance = new RolePermissionLimitEntity(true);
            defaultInstance.initFields();
        }

        /**
         * parsePartialFrom builds a record straight from the stream without checking required
         * fields. That check is left to the parseFrom methods and to build().
         */
        public static com.google.protobuf.Parser<RolePermissionLimitEntity> PARSER =
                new com.google.protobuf.AbstractParser<RolePermissionLimitEntity>() {
            public RolePermissionLimitEntity parsePartialFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return new RolePermissionLimitEntity(input, extensionRegistry);
            }
        };

        @Override
        public com.google.protobuf.Parser<RolePermissionLimitEntity> getParserForType() {
            return PARSER;
        }

        /**
         * Each case sets the field's presence bit and reads its value. Strings are kept as raw
         * ByteString and decoded only by the getters. A field repeated in the input keeps its last
         * value.
         */
        private RolePermissionLimitEntity(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number << 3 | wire type. 10, 18, 26 and 34 are fields 1
                    // to 4, length-delimited, and 40 and 48 are varint fields 5 and 6.
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        id_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        roleId_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 0x00000004;
                        permissionString_ = input.readBytes();
                        break;
                    }
                    case 34: {
                        bitField0_ |= 0x00000008;
                        partnerId_ = input.readBytes();
                        break;
                    }
                    case 40: {
                        // The raw number is mapped to a constant first. When valueOf returns null,
                        // the value is dropped and bit 0x10 stays clear, so the field reads as
                        // absent with UnknownLimitType.
                        int rawValue = input.readEnum();
                        SecurityModel.LimitType value = SecurityModel.LimitType.valueOf(rawValue);
                        if (value != null) {
                            bitField0_ |= 0x00000010;
                            limitTypeName_ = value;
                        }
                        break;
                    }
                    case 48: {
                        // Tag 48 is 6 << 3 | 0, a varint boolean.
                        bitField0_ |= 0x00000020;
                        isUnlimited_ = input.readBool();
                        break;
                    }
                    case 58: {
                        bitField0_ |= 0x00000040;
                        limitMaxValue_ = input.readBytes();
                        break;
                    }
                    case 64: {
                        bitField0_ |= 0x00000080;
                        inactive_ = input.readBool();
                        break;
                    }
                    case 74: {
                        bitField0_ |= 0x00000100;
                        createdBy_ = input.readBytes();
                        break;
                    }
                    case 80: {
                        bitField0_ |= 0x00000200;
                        // Tag 80 is 10 << 3 | 0. readInt64 reads a varint as a signed 64-bit
                        // value.
                        createdUtcTimestamp_ = input.readInt64();
                        break;
                    }
                    case 90: {
                        bitField0_ |= 0x00000400;
                        lastUpdatedBy_ = input.readBytes();
                        break;
                    }
                    case 96: {
                        bitField0_ |= 0x00000800;
                        utcTimestamp_ = input.readInt64();
                        break;
                    }
                    case 106: {
                        bitField0_ |= 0x00001000;
                        // Tags 106 and 114 are fields 13 and 14, both length-delimited strings
                        // kept as bytes.
                        resourceCode_ = input.readBytes();
                        break;
                    }
                    case 114: {
                        bitField0_ |= 0x00002000;
                        actionCode_ = input.readBytes();
                        break;
                    }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partly read record is attached to the exception, so Builder.mergeFrom can
                // still merge the fields read so far.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Library finishing step, run whether or not the parse succeeded.
                this.makeExtensionsImmutable();
            }
        }

    }

    /**
     * Read-only accessors shared by RolePermissionLimitEntity and its Builder, so code that only
     * reads can take either. hasXxx reports presence, and getXxx returns the value or its default.
     */
    public static interface RolePermissionLimitEntityOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>required string id = 1;</code>
         */
        boolean hasId();
        /**
         * <code>required string id = 1;</code>
         */
        String getId();
        /**
         * <code>required string id = 1;</code>
         */
        com.google.protobuf.ByteString
            getIdBytes();

        /**
         * <code>required string roleId = 2;</code>
         */
        boolean hasRoleId();
        /**
         * <code>required string roleId = 2;</code>
         */
        String getRoleId();
        /**
         * <code>required string roleId = 2;</code>
         */
        com.google.protobuf.ByteString
            getRoleIdBytes();

        /**
         * <code>required string permissionString = 3;</code>
         */
        boolean hasPermissionString();
        /**
         * <code>required string permissionString = 3;</code>
         */
        String getPermissionString();
        /**
         * <code>required string permissionString = 3;</code>
         */
        com.google.protobuf.ByteString
            getPermissionStringBytes();

        /**
         * <pre>
         * Partner of the permission
         * </pre>
         *
         * <code>required string partnerId = 4;</code>
         */
        boolean hasPartnerId();
        /**
         * <pre>
         * Partner of the permission
         * </pre>
         *
         * <code>required string partnerId = 4;</code>
         */
        String getPartnerId();
        /**
         * <pre>
         * Partner of the permission
         * </pre>
         *
         * <code>required string partnerId = 4;</code>
         */
        com.google.protobuf.ByteString
            getPartnerIdBytes();

        /**
         * <code>optional .LimitType limitTypeName = 5;</code>
         */
        boolean hasLimitTypeName();
        /**
         * <code>optional .LimitType limitTypeName = 5;</code>
         */
        SecurityModel.LimitType getLimitTypeName();

        /**
         * <code>optional bool isUnlimited = 6;</code>
         */
        boolean hasIsUnlimited();
        /**
         * <code>optional bool isUnlimited = 6;</code>
         */
        boolean getIsUnlimited();

        /**
         * <code>optional string limitMaxValue = 7;</code>
         */
        boolean hasLimitMaxValue();
        /**
         * <code>optional string limitMaxValue = 7;</code>
         */
        String getLimitMaxValue();
        /**
         * <code>optional string limitMaxValue = 7;</code>
         */
        com.google.protobuf.ByteString
            getLimitMaxValueBytes();

        /**
         * <code>optional bool inactive = 8;</code>
         */
        boolean hasInactive();
        /**
         * <code>optional bool inactive = 8;</code>
         */
        boolean getInactive();

        /**
         * <pre>
         * who created the object
         * </pre>
         *
         * <code>optional string createdBy = 9;</code>
         */
        boolean hasCreatedBy();
        /**
         * <pre>
         * who created the object
         * </pre>
         *
         * <code>optional string createdBy = 9;</code>
         */
        String getCreatedBy();
        /**
         * <pre>
         * who created the object
         * </pre>
         *
         * <code>optional string createdBy = 9;</code>
         */
        com.google.protobuf.ByteString
            getCreatedByBytes();

        /**
         * <pre>
         * creation time
         * </pre>
         *
         * <code>optional int64 createdUtcTimestamp = 10;</code>
         */
        boolean hasCreatedUtcTimestamp();
        /**
         * <pre>
         * creation time
         * </pre>
         *
         * <code>optional int64 createdUtcTimestamp = 10;</code>
         */
        long getCreatedUtcTimestamp();

        /**
         * <pre>
         * last update of the object
         * </pre>
         *
         * <code>optional string lastUpdatedBy = 11;</code>
         */
        boolean hasLastUpdatedBy();
        /**
         * <pre>
         * last update of the object
         * </pre>
         *
         * <code>optional string lastUpdatedBy = 11;</code>
         */
        String getLastUpdatedBy();
        /**
         * <pre>
         * last update of the object
         * </pre>
         *
         * <code>optional string lastUpdatedBy = 11;</code>
         */
        com.google.protobuf.ByteString
            getLastUpdatedByBytes();

        /**
         * <pre>
         * last update time
         * </pre>
         *
         * <code>optional int64 utcTimestamp = 12;</code>
         */
        boolean hasUtcTimestamp();
        /**
         * <pre>
         * last update time
         * </pre>
         *
         * <code>optional int64 utcTimestamp = 12;</code>
         */
        long getUtcTimestamp();

        /**
         * <code>optional string resourceCode = 13;</code>
         */
        boolean hasResourceCode();
        /**
         * <code>optional string resourceCode = 13;</code>
         */
        String getResourceCode();
        /**
         * <code>optional string resourceCode = 13;</code>
         */
        com.google.protobuf.ByteString
            getResourceCodeBytes();

        /**
         * <code>optional string actionCode = 14;</code>
         */
        boolean hasActionCode();
        /**
         * <code>optional string actionCode = 14;</code>
         */
        String getActionCode();
        /**
         * <code>optional string actionCode = 14;</code>
         */
        com.google.protobuf.ByteString
            getActionCodeBytes();
    }
}
