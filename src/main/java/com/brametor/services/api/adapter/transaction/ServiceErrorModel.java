/*
 * Models a service error handler request as lite protobuf messages that can be built, merged,
 * written to bytes and parsed back. A ServiceErrorHandlerRequest carries request metadata, retry
 * settings, a nested RetryState, a ServiceErrorHandlerType and optionally a PlanSubscriptionError
 * and a ProductSubscriptionError; nothing in these classes ties the type value to which error
 * field is set. Each message is immutable once made: a Builder collects values and presence bits,
 * buildPartial copies them into a new instance, and each class's PARSER fills the same fields
 * through a private stream constructor. Presence of every optional field is one bit in an int
 * named bitField0_, which the has-methods, writeTo, getSerializedSize and mergeFrom all consult,
 * so a value and its bit must always change together.
 */
package com.brametor.services.api.adapter.transaction;

/**
 * Holder with no instances: the private constructor blocks construction, so all content lives in
 * the nested enum, message classes, builders and read-only interfaces.
 */
public final class ServiceErrorModel {
  private ServiceErrorModel() {}
  /**
   * The body is empty, so the given registry is left unchanged and no extension fields are added
   * for any message here.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * <pre>
   * Acceptable request types for the Service Handler
   * </pre>
   *
   * Protobuf enum {@code com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType}
   */
  public enum ServiceErrorHandlerType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>ServiceErrorHandlerType_Unknown = 0;</code>
     */
    ServiceErrorHandlerType_Unknown(0, 0),
    /**
     * <code>PlanSubscriptionErrorType = 1;</code>
     */
    PlanSubscriptionErrorType(1, 1),
    /**
     * <code>ProductSubscriptionErrorType = 2;</code>
     */
    ProductSubscriptionErrorType(2, 2),
    /**
     * Each constant above passes an index and a wire number; the constructor keeps only the
     * second, so getNumber yields 0, 1 or 2 and the index plays no part in encoding or lookup.
     */
    ;

    /**
     * <code>ServiceErrorHandlerType_Unknown = 0;</code>
     */
    public static final int ServiceErrorHandlerType_Unknown_VALUE = 0;
    /**
     * <code>PlanSubscriptionErrorType = 1;</code>
     */
    public static final int PlanSubscriptionErrorType_VALUE = 1;
    /**
     * <code>ProductSubscriptionErrorType = 2;</code>
     */
    public static final int ProductSubscriptionErrorType_VALUE = 2;


    /**
     * This is the number written on the wire; for example PlanSubscriptionErrorType gives 1, which
     * ServiceErrorHandlerRequest.writeTo emits as the value of field 8.
     */
    public final int getNumber() { return value; }

    /**
     * Reverse of getNumber; any number other than 0, 1 or 2 gives null rather than an exception,
     * and the request parser reads that null as a signal to leave the type field unset.
     */
    public static ServiceErrorHandlerType valueOf(int value) {
      switch (value) {
        case 0: return ServiceErrorHandlerType_Unknown;
        case 1: return PlanSubscriptionErrorType;
        case 2: return ProductSubscriptionErrorType;
        default: return null;
      }
    }

    /**
     * Lets the protobuf runtime turn wire numbers into constants; it goes through valueOf, so
     * unknown numbers also come back as null here.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ServiceErrorHandlerType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<ServiceErrorHandlerType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ServiceErrorHandlerType>() {
            public ServiceErrorHandlerType findValueByNumber(int number) {
              return ServiceErrorHandlerType.valueOf(number);
            }
          };

    /**
     * Wire number for this constant, fixed at class load so getNumber never changes between calls.
     */
    private final int value;

    private ServiceErrorHandlerType(int index, int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType)
  }

  /**
   * <pre>
   * Plan Subscription Errors have a plan subscription and list of failed plan subscription allowances
   * </pre>
   *
   * Protobuf type {@code com.brametor.services.api.adapter.transaction.PlanSubscriptionError}
   */
  public static final class PlanSubscriptionError extends
      com.google.protobuf.GeneratedMessageLite
      implements PlanSubscriptionErrorOrBuilder {
    // Use PlanSubscriptionError.newBuilder() to construct.
    private PlanSubscriptionError(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // The new instance has no field values yet; Builder.buildPartial assigns every field and the
      // presence word directly right after this returns.
      super(builder);

    }
    /**
     * Skips all field setup; used only by the static block at the end of this class, which then
     * calls initFields on the instance it creates.
     */
    private PlanSubscriptionError(boolean noInit) {}

    /**
     * Shared empty message with every field at its default and no presence bits set;
     * Builder.mergeFrom and the merge methods of outer builders compare against it by identity to
     * skip needless work.
     */
    private static final PlanSubscriptionError defaultInstance;
    public static PlanSubscriptionError getDefaultInstance() {
      return defaultInstance;
    }

    public PlanSubscriptionError getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads one encoded PlanSubscriptionError until the end-of-input tag 0 or until
     * parseUnknownField returns false; initFields runs first, so any field missing from the bytes
     * keeps its default value.
     */
    private PlanSubscriptionError(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      // Local flag word kept apart from bitField0_: its bit 0x2 records that failedAllowances_ has
      // been replaced by a fresh ArrayList, so the finally block knows to seal that list.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // A tag packs (field number << 3) | wire type; for example 10 = (1 << 3) | 2 is field 1
          // length-delimited, 18 = (2 << 3) | 2 is field 2, and 24 = (3 << 3) | 0 is field 3 as a
          // varint.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 when the input is used up, which ends the loop normally with all
            // fields read so far kept.
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are skipped over rather than failing the parse; a false return
              // stops reading and leaves the fields gathered up to that point.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.Builder subBuilder = null;
              // A second field 1 in the same input is merged into the first rather than replacing
              // it: the earlier value becomes a builder, the newly read one is merged on top, and
              // the combined partial result is kept.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = subscription_.toBuilder();
              }
              subscription_ = input.readMessage(com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(subscription_);
                subscription_ = subBuilder.buildPartial();
              }
              // Setting bit 0x1 after the value is stored makes hasSubscription true and includes
              // field 1 in writeTo and getSerializedSize.
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              // The list starts as the shared immutable empty list from initFields, so it is
              // swapped for an ArrayList on the first element only; later elements are appended in
              // the order they appear on the wire.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                failedAllowances_ = new java.util.ArrayList<com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance>();
                mutable_bitField0_ |= 0x00000002;
              }
              failedAllowances_.add(input.readMessage(com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance.PARSER, extensionRegistry));
              break;
            }
            case 24: {
              // In the built message bit 0x2 marks umsEventType; the repeated field has no
              // presence bit, since an empty list already means absent. A repeated field 3 simply
              // overwrites, so the last value wins.
              bitField0_ |= 0x00000002;
              umsEventType_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches this half-filled message to the exception so a caller such as Builder.mergeFrom
        // can still merge the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is rewrapped as the protobuf exception type, again carrying the
        // partial message, so callers only need to handle one exception class.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so the list handed out by getFailedAllowancesList
        // is never open to changes from callers, even for a partial message.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          failedAllowances_ = java.util.Collections.unmodifiableList(failedAllowances_);
        }
        this.makeExtensionsImmutable();
      }
    }

    /**
     * Every static parseFrom and parseDelimitedFrom overload below goes through this object;
     * parsePartialFrom builds through the stream constructor, and the inherited parseFrom variants
     * add the isInitialized check and throw when it fails.
     */
    public static com.google.protobuf.Parser<PlanSubscriptionError> PARSER =
        new com.google.protobuf.AbstractParser<PlanSubscriptionError>() {
      public PlanSubscriptionError parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new PlanSubscriptionError(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<PlanSubscriptionError> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits of the built message: 0x1 for subscription and 0x2 for umsEventType. The
     * builder uses a different layout, which buildPartial translates.
     */
    private int bitField0_;
    /**
     * Field numbers here match the tags read in the stream constructor and written in writeTo;
     * changing one means changing all three places.
     */
    public static final int SUBSCRIPTION_FIELD_NUMBER = 1;
    /**
     * Never null once the object is set up: initFields assigns the PlanSubscription default
     * instance, so getSubscription returns that default whenever hasSubscription is false.
     */
    private com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription subscription_;
    /**
     * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
     */
    public boolean hasSubscription() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
     */
    public com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription getSubscription() {
      return subscription_;
    }

    public static final int FAILEDALLOWANCES_FIELD_NUMBER = 2;
    /**
     * In a built message this is always unmodifiable: either the empty list from initFields, the
     * list sealed by the stream constructor, or the list that buildPartial shares after sealing
     * it.
     */
    private java.util.List<com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance> failedAllowances_;
    /**
     * <pre>
     * Allowance failure list for the plan subscription
     * </pre>
     *
     * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
     */
    public java.util.List<com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance> getFailedAllowancesList() {
      // Handed out directly without copying; since the list is already unmodifiable, callers
      // cannot alter the message through it, and adding to it throws
      // UnsupportedOperationException.
      return failedAllowances_;
    }
    /**
     * <pre>
     * Allowance failure list for the plan subscription
     * </pre>
     *
     * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
     */
    public java.util.List<? extends com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowanceOrBuilder> 
        getFailedAllowancesOrBuilderList() {
      // The same list object as getFailedAllowancesList, seen through the read-only OrBuilder
      // element type.
      return failedAllowances_;
    }
    /**
     * <pre>
     * Allowance failure list for the plan subscription
     * </pre>
     *
     * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
     */
    public int getFailedAllowancesCount() {
      // An empty list gives 0, which is also how an absent repeated field shows up.
      return failedAllowances_.size();
    }
    /**
     * <pre>
     * Allowance failure list for the plan subscription
     * </pre>
     *
     * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
     */
    public com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance getFailedAllowances(int index) {
      // Indexes run from 0 to getFailedAllowancesCount() - 1; anything outside that throws
      // IndexOutOfBoundsException from List.get.
      return failedAllowances_.get(index);
    }
    /**
     * <pre>
     * Allowance failure list for the plan subscription
     * </pre>
     *
     * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
     */
    public com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowanceOrBuilder getFailedAllowancesOrBuilder(
        int index) {
      return failedAllowances_.get(index);
    }

    public static final int UMSEVENTTYPE_FIELD_NUMBER = 3;
    /**
     * Reads as 0 both when the field is absent and when it was sent as 0; only hasUmsEventType
     * tells the two apart.
     */
    private int umsEventType_;
    /**
     * <code>optional int32 umsEventType = 3;</code>
     */
    public boolean hasUmsEventType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 umsEventType = 3;</code>
     */
    public int getUmsEventType() {
      return umsEventType_;
    }

    /**
     * Sets the defaults both before parsing and for the default instance; sub-message and list
     * defaults are shared singletons, so no getter ever returns null.
     */
    private void initFields() {
      subscription_ = com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.getDefaultInstance();
      failedAllowances_ = java.util.Collections.emptyList();
      umsEventType_ = 0;
    }
    /**
     * Cache of the isInitialized answer: -1 not yet computed, 0 false, 1 true. Caching holds
     * because a built message's fields do not change.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // Only a present subscription is checked; when absent it is the default instance and is not
      // examined at all.
      if (hasSubscription()) {
        if (!getSubscription().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // Every list element must itself be initialized; the first failing element stops the loop
      // and caches 0 so later calls return false at once.
      for (int i = 0; i < getFailedAllowancesCount(); i++) {
        if (!getFailedAllowances(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computed first so the sizes of nested messages are cached before writeMessage needs them
      // for length prefixes; the returned total is not used here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, subscription_);
      }
      // Each allowance is written as its own field 2 record, so a list of three produces three
      // length-delimited tag-18 entries in list order.
      for (int i = 0; i < failedAllowances_.size(); i++) {
        output.writeMessage(2, failedAllowances_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(3, umsEventType_);
      }
    }

    /**
     * -1 means the size has not been computed yet; any real size is 0 or more, so -1 cannot be
     * mistaken for a result.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Only present fields count toward the size; a message with no bits set and an empty list
      // has size 0 and encodes to no bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, subscription_);
      }
      for (int i = 0; i < failedAllowances_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, failedAllowances_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Each int32 costs one tag byte plus its varint; umsEventType 5 costs 1 + 1 = 2 bytes,
        // while a negative value is sign-extended to a ten-byte varint and costs 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, umsEventType_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * The parseFrom overloads differ only in the input type and whether an extension registry is
     * given; each throws InvalidProtocolBufferException on malformed bytes or when the result
     * fails isInitialized.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow one another on a single stream; it returns null when the stream is already at its
     * end.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Takes a CodedInputStream the caller already holds and reads from its current position.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts an empty builder; newBuilder(prototype) and toBuilder start from a message by merging
     * it in, so only the fields present in that message are copied.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * <pre>
     * Plan Subscription Errors have a plan subscription and list of failed plan subscription allowances
     * </pre>
     *
     * Protobuf type {@code com.brametor.services.api.adapter.transaction.PlanSubscriptionError}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError, Builder>
        implements com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionErrorOrBuilder {
      // Construct using com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.newBuilder()
      private Builder() {
        // The called hook has an empty body, so a new builder starts with every field at the
        // default given in its declaration and no bits set.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        Builder builder = new Builder();
        return builder;
      }

      /**
       * Returns every field to its default and clears its bit; for failedAllowances the cleared
       * builder bit 0x2 means the list is no longer owned, so the next change allocates a new
       * ArrayList.
       */
      public Builder clear() {
        super.clear();
        subscription_ = com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        failedAllowances_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        umsEventType_ = 0;
        // Builder bit 0x4 stands for umsEventType; buildPartial moves it to bit 0x2 in the
        // message.
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      /**
       * Copies by building a partial message and merging it into a fresh builder; both builders
       * then hold the same sealed list, so each copies it before its next change and neither sees
       * the other's edits.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError getDefaultInstanceForType() {
        return com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.getDefaultInstance();
      }

      /**
       * Same as buildPartial but throws UninitializedMessageException when a present subscription
       * or any list element fails its own isInitialized check.
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError build() {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Creates the message without validation and maps builder bits to message bits: 0x1 stays
       * 0x1, 0x4 becomes 0x2, and the list ownership bit 0x2 is not carried over. For example, a
       * builder with subscription and umsEventType set holds 0x5 and yields a message with 0x3.
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError buildPartial() {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError result = new com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Assigned even when absent; in that case it is the default instance, which keeps the
        // message's getter non-null.
        result.subscription_ = subscription_;
        // Sealing the list and clearing the ownership bit hands the very same list to the message;
        // any later builder change first copies it in ensureFailedAllowancesIsMutable, so the
        // built message never sees those edits.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          failedAllowances_ = java.util.Collections.unmodifiableList(failedAllowances_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.failedAllowances_ = failedAllowances_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.umsEventType_ = umsEventType_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Merges only what other has set: the sub-message is merged field by field, list entries are
       * appended after existing ones, and a set umsEventType overwrites. Passing the default
       * instance returns at once, since it has nothing set.
       */
      public Builder mergeFrom(com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError other) {
        if (other == com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.getDefaultInstance()) return this;
        if (other.hasSubscription()) {
          mergeSubscription(other.getSubscription());
        }
        if (!other.failedAllowances_.isEmpty()) {
          // With no entries of its own, this builder adopts other's unmodifiable list without
          // copying and drops ownership, so the first later change copies it.
          if (failedAllowances_.isEmpty()) {
            failedAllowances_ = other.failedAllowances_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            // Otherwise the list is made private if needed and other's entries are appended; for
            // example 2 existing entries plus 3 from other give 5, in that order.
            ensureFailedAllowancesIsMutable();
            failedAllowances_.addAll(other.failedAllowances_);
          }
        }
        if (other.hasUmsEventType()) {
          setUmsEventType(other.getUmsEventType());
        }
        return this;
      }

      /**
       * Applies the same checks as the message's isInitialized but caches nothing, since builder
       * fields can still change between calls.
       */
      public final boolean isInitialized() {
        if (hasSubscription()) {
          if (!getSubscription().isInitialized()) {
            
            return false;
          }
        }
        for (int i = 0; i < getFailedAllowancesCount(); i++) {
          if (!getFailedAllowances(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Parses a whole message from input and merges it in; if parsing fails, the fields read
       * before the failure are still merged through the finally block and the exception is then
       * rethrown.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The parsing constructor attached its half-filled instance through
          // setUnfinishedMessage, so this recovers whatever was read before the error.
          parsedMessage = (com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder flag word: 0x1 subscription present, 0x2 failedAllowances_ is this builder's own
       * mutable ArrayList (ownership, not presence), 0x4 umsEventType present.
       */
      private int bitField0_;

      /**
       * Starts as the default instance rather than null, so getSubscription always returns a
       * usable message.
       */
      private com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription subscription_ = com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.getDefaultInstance();
      /**
       * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
       */
      public boolean hasSubscription() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
       */
      public com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription getSubscription() {
        return subscription_;
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
       */
      public Builder setSubscription(com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription value) {
        // Null is rejected with NullPointerException; clearSubscription is the way to remove the
        // value.
        if (value == null) {
          throw new NullPointerException();
        }
        subscription_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
       */
      public Builder setSubscription(
          com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.Builder builderForValue) {
        // build() on the given builder runs first, so an uninitialized sub-message throws here and
        // this builder is left unchanged.
        subscription_ = builderForValue.build();

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
       */
      public Builder mergeSubscription(com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription value) {
        // Merges into the current value only when one is present and it is not the shared default
        // instance; otherwise value simply replaces it. Merging follows the usual protobuf rule
        // that fields set in value win for singular fields.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            subscription_ != com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.getDefaultInstance()) {
          subscription_ =
            com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.newBuilder(subscription_).mergeFrom(value).buildPartial();
        } else {
          subscription_ = value;
        }

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
       */
      public Builder clearSubscription() {
        // Restores the default instance rather than null, so getSubscription keeps returning a
        // usable message after clearing.
        subscription_ = com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      /**
       * Starts as the shared immutable empty list; the builder never writes into a list it does
       * not own, always copying through ensureFailedAllowancesIsMutable first.
       */
      private java.util.List<com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance> failedAllowances_ =
        java.util.Collections.emptyList();
      /**
       * Copies the current list into a new ArrayList the first time a change is needed after
       * construction, clear, adoption in mergeFrom or buildPartial; while bit 0x2 is set the list
       * is this builder's own and is edited in place.
       */
      private void ensureFailedAllowancesIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          failedAllowances_ = new java.util.ArrayList<com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance>(failedAllowances_);
          bitField0_ |= 0x00000002;
         }
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public java.util.List<com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance> getFailedAllowancesList() {
        // Wraps the current list read-only rather than copying it, so callers cannot edit the
        // builder through the returned view.
        return java.util.Collections.unmodifiableList(failedAllowances_);
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public int getFailedAllowancesCount() {
        return failedAllowances_.size();
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance getFailedAllowances(int index) {
        return failedAllowances_.get(index);
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder setFailedAllowances(
          int index, com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance value) {
        // Null is rejected before the copy step, so a failed call leaves both the list and its
        // ownership state untouched.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFailedAllowancesIsMutable();
        // Replaces the entry in place; the index must lie within 0 to count - 1 or List.set throws
        // IndexOutOfBoundsException.
        failedAllowances_.set(index, value);

        return this;
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder setFailedAllowances(
          int index, com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance.Builder builderForValue) {
        ensureFailedAllowancesIsMutable();
        // build() on the element builder can throw for an uninitialized element; in that case the
        // list content stays as it was.
        failedAllowances_.set(index, builderForValue.build());

        return this;
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder addFailedAllowances(com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFailedAllowancesIsMutable();
        // Appends at the end, so entries keep insertion order on the wire.
        failedAllowances_.add(value);

        return this;
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder addFailedAllowances(
          int index, com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFailedAllowancesIsMutable();
        // Inserts at index and shifts later entries right; index may equal the count to append, so
        // index 2 on a 2-element list adds at the end.
        failedAllowances_.add(index, value);

        return this;
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder addFailedAllowances(
          com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance.Builder builderForValue) {
        ensureFailedAllowancesIsMutable();
        // The element is built before it is appended, so an uninitialized element throws and
        // nothing is added.
        failedAllowances_.add(builderForValue.build());

        return this;
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder addFailedAllowances(
          int index, com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance.Builder builderForValue) {
        ensureFailedAllowancesIsMutable();
        failedAllowances_.add(index, builderForValue.build());

        return this;
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder addAllFailedAllowances(
          java.lang.Iterable<? extends com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance> values) {
        // The list is made private first, then the base class appends every element of values in
        // iteration order.
        ensureFailedAllowancesIsMutable();
        super.addAll(values, failedAllowances_);

        return this;
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder clearFailedAllowances() {
        // Points back to the shared empty list and drops ownership, so a later add allocates a new
        // ArrayList instead of writing into the shared one.
        failedAllowances_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);

        return this;
      }
      /**
       * <pre>
       * Allowance failure list for the plan subscription
       * </pre>
       *
       * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
       */
      public Builder removeFailedAllowances(int index) {
        // Removes by position, since the int overload of List.remove is chosen, and shifts later
        // entries left; an out-of-range index throws.
        ensureFailedAllowancesIsMutable();
        failedAllowances_.remove(index);

        return this;
      }

      /**
       * Reads as 0 until set; builder bit 0x4, not 0x2, records whether it was set.
       */
      private int umsEventType_ ;
      /**
       * <code>optional int32 umsEventType = 3;</code>
       */
      public boolean hasUmsEventType() {
        // Uses builder bit 0x4, unlike the message's 0x2, because bit 0x2 in the builder is taken
        // by list ownership.
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int32 umsEventType = 3;</code>
       */
      public int getUmsEventType() {
        return umsEventType_;
      }
      /**
       * <code>optional int32 umsEventType = 3;</code>
       */
      public Builder setUmsEventType(int value) {
        // Any int32 is accepted, including 0 and negatives; the bit makes an explicit 0 count as
        // present, so it is still written on output.
        bitField0_ |= 0x00000004;
        umsEventType_ = value;

        return this;
      }
      /**
       * <code>optional int32 umsEventType = 3;</code>
       */
      public Builder clearUmsEventType() {
        // Clearing the bit alone would already drop the field from output; resetting the value to
        // 0 keeps getUmsEventType in line with the default instance.
        bitField0_ = (bitField0_ & ~0x00000004);
        umsEventType_ = 0;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:com.brametor.services.api.adapter.transaction.PlanSubscriptionError)
    }

    static {
      // Builds the shared default instance once at class load; initFields gives it default field
      // values, and its presence word stays 0.
      defaultInstance = new PlanSubscriptionError(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.brametor.services.api.adapter.transaction.PlanSubscriptionError)
  }

  /**
   * Read-only view shared by the message and its Builder, so code can inspect either one without
   * first building a message.
   */
  public interface PlanSubscriptionErrorOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    // optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;
    /**
     * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
     */
    boolean hasSubscription();
    /**
     * <code>optional .com.brametor.services.api.subscriber.PlanSubscription subscription = 1;</code>
     */
    com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscription getSubscription();

    // repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;
    /**
     * <pre>
     * Allowance failure list for the plan subscription
     * </pre>
     *
     * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
     */
    java.util.List<com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance> 
        getFailedAllowancesList();
    /**
     * <pre>
     * Allowance failure list for the plan subscription
     * </pre>
     *
     * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
     */
    com.brametor.services.api.subscriber.SubscriptionModel.PlanSubscriptionAllowance getFailedAllowances(int index);
    /**
     * <pre>
     * Allowance failure list for the plan subscription
     * </pre>
     *
     * <code>repeated .com.brametor.services.api.subscriber.PlanSubscriptionAllowance failedAllowances = 2;</code>
     */
    int getFailedAllowancesCount();

    // optional int32 umsEventType = 3;
    /**
     * <code>optional int32 umsEventType = 3;</code>
     */
    boolean hasUmsEventType();
    /**
     * <code>optional int32 umsEventType = 3;</code>
     */
    int getUmsEventType();
  }
  /**
   * <pre>
   * Product Subscription Errors have a single product Subscription
   * </pre>
   *
   * Protobuf type {@code com.brametor.services.api.adapter.transaction.ProductSubscriptionError}
   */
  public static final class ProductSubscriptionError extends
      com.google.protobuf.GeneratedMessageLite
      implements ProductSubscriptionErrorOrBuilder {
    // Use ProductSubscriptionError.newBuilder() to construct.
    private ProductSubscriptionError(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // The new instance starts empty; Builder.buildPartial copies the subscription and its
      // presence bit in right after this returns.
      super(builder);

    }
    /**
     * Field setup is skipped here; the static block at the end of the class calls initFields on
     * the instance made with this constructor.
     */
    private ProductSubscriptionError(boolean noInit) {}

    /**
     * Shared empty instance with no presence bit set, compared by identity in mergeFrom and in
     * ServiceErrorHandlerRequest.Builder.mergeProductSubscriptionError.
     */
    private static final ProductSubscriptionError defaultInstance;
    public static ProductSubscriptionError getDefaultInstance() {
      return defaultInstance;
    }

    public ProductSubscriptionError getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Recognises only field 1 (tag 10 = (1 << 3) | 2); every other tag is skipped by
     * parseUnknownField. With no list field there is nothing to seal in the finally block, unlike
     * PlanSubscriptionError.
     */
    private ProductSubscriptionError(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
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
              com.brametor.services.api.subscriber.SubscriptionModel.Subscription.Builder subBuilder = null;
              // A repeated field 1 in the input is merged into the value read earlier rather than
              // replacing it.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = subscription_.toBuilder();
              }
              subscription_ = input.readMessage(com.brametor.services.api.subscriber.SubscriptionModel.Subscription.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(subscription_);
                subscription_ = subBuilder.buildPartial();
              }
              // Bit 0x1 is the only presence bit this message uses.
              bitField0_ |= 0x00000001;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message travels with the exception so Builder.mergeFrom can still merge what
        // was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.makeExtensionsImmutable();
      }
    }

    /**
     * All static parse methods below delegate here; the inherited parseFrom variants also reject a
     * result that fails isInitialized.
     */
    public static com.google.protobuf.Parser<ProductSubscriptionError> PARSER =
        new com.google.protobuf.AbstractParser<ProductSubscriptionError>() {
      public ProductSubscriptionError parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ProductSubscriptionError(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ProductSubscriptionError> getParserForType() {
      return PARSER;
    }

    /**
     * Only bit 0x1 is used, marking subscription as present; the builder uses the same bit, so
     * buildPartial copies it straight across.
     */
    private int bitField0_;
    public static final int SUBSCRIPTION_FIELD_NUMBER = 1;
    /**
     * Holds a Subscription, not the PlanSubscription used by PlanSubscriptionError; it is the
     * Subscription default instance whenever absent.
     */
    private com.brametor.services.api.subscriber.SubscriptionModel.Subscription subscription_;
    /**
     * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
     */
    public boolean hasSubscription() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
     */
    public com.brametor.services.api.subscriber.SubscriptionModel.Subscription getSubscription() {
      return subscription_;
    }

    /**
     * Gives the sub-message its default instance so getSubscription never returns null, both
     * before parsing and for the default instance.
     */
    private void initFields() {
      subscription_ = com.brametor.services.api.subscriber.SubscriptionModel.Subscription.getDefaultInstance();
    }
    /**
     * Same -1 / 0 / 1 cache as in PlanSubscriptionError, computed on the first isInitialized call.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // An absent subscription is never checked, so the default instance counts as initialized.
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
      // Fills the size cache of the nested subscription before writeMessage writes its length
      // prefix.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, subscription_);
      }
    }

    /**
     * Starts at -1 so the first getSerializedSize call computes the size and later calls return
     * the stored value.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // With the subscription absent the size stays 0, so the default instance encodes to no bytes
      // at all.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, subscription_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each overload reads a whole input as one message and throws InvalidProtocolBufferException
     * on malformed bytes or an uninitialized result.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes and returns null when the stream is
     * already at its end.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * toBuilder and newBuilder(prototype) merge the given message into an empty builder, so only a
     * present subscription is carried over.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * <pre>
     * Product Subscription Errors have a single product Subscription
     * </pre>
     *
     * Protobuf type {@code com.brametor.services.api.adapter.transaction.ProductSubscriptionError}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError, Builder>
        implements com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionErrorOrBuilder {
      // Construct using com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.newBuilder()
      private Builder() {
        // The called hook is empty, so construction leaves the subscription at its default
        // instance with bit 0x1 clear.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        Builder builder = new Builder();
        return builder;
      }

      /**
       * Resets to the same state as a new builder: default subscription, bit 0x1 clear.
       */
      public Builder clear() {
        super.clear();
        subscription_ = com.brametor.services.api.subscriber.SubscriptionModel.Subscription.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      /**
       * Builds a partial message and merges it into a new builder; the sub-message reference is
       * shared, as built messages do not change.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError getDefaultInstanceForType() {
        return com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException only when a present subscription fails its own
       * isInitialized check.
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError build() {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Bit 0x1 maps directly to the message's bit 0x1; the subscription is assigned even when
       * absent, where it is the default instance.
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError buildPartial() {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError result = new com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.subscription_ = subscription_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Returns at once for the default instance; otherwise a present subscription is merged
       * through mergeSubscription and an absent one changes nothing.
       */
      public Builder mergeFrom(com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError other) {
        if (other == com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.getDefaultInstance()) return this;
        if (other.hasSubscription()) {
          mergeSubscription(other.getSubscription());
        }
        return this;
      }

      /**
       * Not cached, since the builder's subscription can still be replaced.
       */
      public final boolean isInitialized() {
        if (hasSubscription()) {
          if (!getSubscription().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Whatever was parsed before an error is still merged by the finally block, and then the
       * error is rethrown to the caller.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 records that subscription was set on this builder.
       */
      private int bitField0_;

      /**
       * Starts as the default instance rather than null so getSubscription works on a fresh
       * builder.
       */
      private com.brametor.services.api.subscriber.SubscriptionModel.Subscription subscription_ = com.brametor.services.api.subscriber.SubscriptionModel.Subscription.getDefaultInstance();
      /**
       * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
       */
      public boolean hasSubscription() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
       */
      public com.brametor.services.api.subscriber.SubscriptionModel.Subscription getSubscription() {
        return subscription_;
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
       */
      public Builder setSubscription(com.brametor.services.api.subscriber.SubscriptionModel.Subscription value) {
        // Null is refused; clearSubscription returns the field to its unset default.
        if (value == null) {
          throw new NullPointerException();
        }
        subscription_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
       */
      public Builder setSubscription(
          com.brametor.services.api.subscriber.SubscriptionModel.Subscription.Builder builderForValue) {
        // build() on the passed builder throws if the Subscription is uninitialized, leaving this
        // builder unchanged.
        subscription_ = builderForValue.build();

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
       */
      public Builder mergeSubscription(com.brametor.services.api.subscriber.SubscriptionModel.Subscription value) {
        // Combines with the current value only when it is set and not the shared default;
        // otherwise value is taken as is.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            subscription_ != com.brametor.services.api.subscriber.SubscriptionModel.Subscription.getDefaultInstance()) {
          subscription_ =
            com.brametor.services.api.subscriber.SubscriptionModel.Subscription.newBuilder(subscription_).mergeFrom(value).buildPartial();
        } else {
          subscription_ = value;
        }

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
       */
      public Builder clearSubscription() {
        // Back to the default instance and bit 0x1 clear, so the field is neither reported as
        // present nor written.
        subscription_ = com.brametor.services.api.subscriber.SubscriptionModel.Subscription.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:com.brametor.services.api.adapter.transaction.ProductSubscriptionError)
    }

    static {
      // Creates the shared default instance once at class load and gives it its default
      // subscription.
      defaultInstance = new ProductSubscriptionError(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.brametor.services.api.adapter.transaction.ProductSubscriptionError)
  }

  /**
   * Read-only view implemented by both ProductSubscriptionError and its Builder.
   */
  public interface ProductSubscriptionErrorOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    // optional .com.brametor.services.api.subscriber.Subscription subscription = 1;
    /**
     * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
     */
    boolean hasSubscription();
    /**
     * <code>optional .com.brametor.services.api.subscriber.Subscription subscription = 1;</code>
     */
    com.brametor.services.api.subscriber.SubscriptionModel.Subscription getSubscription();
  }
  /**
   * <pre>
   * Retry State, number of remaining retries and a timestamp in UTC
   * </pre>
   *
   * Protobuf type {@code com.brametor.services.api.adapter.transaction.RetryState}
   */
  public static final class RetryState extends
      com.google.protobuf.GeneratedMessageLite
      implements RetryStateOrBuilder {
    // Use RetryState.newBuilder() to construct.
    private RetryState(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // Builder.buildPartial copies both fields and the presence word into the new instance right
      // after this returns.
      super(builder);

    }
    /**
     * Used only to create the default instance, whose fields initFields then sets to 0.
     */
    private RetryState(boolean noInit) {}

    /**
     * Shared instance with both fields 0 and no presence bits set.
     */
    private static final RetryState defaultInstance;
    public static RetryState getDefaultInstance() {
      return defaultInstance;
    }

    public RetryState getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Both known tags are varints: 8 = (1 << 3) | 0 for utcTimestamp and 16 = (2 << 3) | 0 for
     * remainingRetries. A field sent twice is overwritten, so the last value wins.
     */
    private RetryState(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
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
            case 8: {
              bitField0_ |= 0x00000001;
              // Read as a signed 64-bit varint into a long.
              utcTimestamp_ = input.readInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              // Read as a signed 32-bit varint into an int.
              remainingRetries_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial message goes with the exception so Builder.mergeFrom can still merge what
        // was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.makeExtensionsImmutable();
      }
    }

    /**
     * Shared parser behind every static parse method of RetryState and behind the nested reads in
     * ServiceErrorHandlerRequest.
     */
    public static com.google.protobuf.Parser<RetryState> PARSER =
        new com.google.protobuf.AbstractParser<RetryState>() {
      public RetryState parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RetryState(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RetryState> getParserForType() {
      return PARSER;
    }

    /**
     * 0x1 marks utcTimestamp and 0x2 marks remainingRetries; the builder uses the same bits, so
     * buildPartial copies them one to one.
     */
    private int bitField0_;
    public static final int UTCTIMESTAMP_FIELD_NUMBER = 1;
    /**
     * 0 when absent, which only hasUtcTimestamp tells apart from an explicit 0.
     */
    private long utcTimestamp_;
    /**
     * <code>optional int64 utcTimestamp = 1;</code>
     */
    public boolean hasUtcTimestamp() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int64 utcTimestamp = 1;</code>
     */
    public long getUtcTimestamp() {
      return utcTimestamp_;
    }

    public static final int REMAININGRETRIES_FIELD_NUMBER = 2;
    /**
     * 0 when absent; this class puts no range on it, so negative values are stored and written as
     * given.
     */
    private int remainingRetries_;
    /**
     * <code>optional int32 remainingRetries = 2;</code>
     */
    public boolean hasRemainingRetries() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 remainingRetries = 2;</code>
     */
    public int getRemainingRetries() {
      return remainingRetries_;
    }

    /**
     * Both fields start at 0 for parsing and for the default instance.
     */
    private void initFields() {
      utcTimestamp_ = 0L;
      remainingRetries_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * With no nested messages to check, the first call caches 1 and every call returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Sizes are cached first, matching the other messages' writeTo, though only scalar fields
      // follow here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, utcTimestamp_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, remainingRetries_);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * With both fields set, e.g. utcTimestamp 1 and remainingRetries 3, the size is 2 + 2 = 4
     * bytes: one tag byte and one varint byte each.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, utcTimestamp_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, remainingRetries_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * The parseFrom overloads throw InvalidProtocolBufferException for malformed bytes; the
     * initialization check always passes for this type.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes; null is returned when the stream is
     * already at its end.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * newBuilder(prototype) and toBuilder copy only the fields present in the given message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * <pre>
     * Retry State, number of remaining retries and a timestamp in UTC
     * </pre>
     *
     * Protobuf type {@code com.brametor.services.api.adapter.transaction.RetryState}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState, Builder>
        implements com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryStateOrBuilder {
      // Construct using com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.newBuilder()
      private Builder() {
        // The called hook is empty, so both fields start at 0 with no bits set.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        Builder builder = new Builder();
        return builder;
      }

      /**
       * Zeroes both values and clears both bits, matching a newly created builder.
       */
      public Builder clear() {
        super.clear();
        utcTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        remainingRetries_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      /**
       * Builds a partial message and merges it into a new builder; with only scalar fields, the
       * two builders share nothing.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState getDefaultInstanceForType() {
        return com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.getDefaultInstance();
      }

      /**
       * Never throws, since RetryState's isInitialized has nothing to reject.
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState build() {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Bits copy one to one because this builder has no list ownership bit to translate, unlike
       * PlanSubscriptionError.
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState buildPartial() {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState result = new com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.utcTimestamp_ = utcTimestamp_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.remainingRetries_ = remainingRetries_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Each field set in other overwrites this builder's value and unset fields leave it alone;
       * merging remainingRetries 2 into a builder holding utcTimestamp 100 and remainingRetries 5
       * yields 100 and 2.
       */
      public Builder mergeFrom(com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState other) {
        if (other == com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.getDefaultInstance()) return this;
        if (other.hasUtcTimestamp()) {
          setUtcTimestamp(other.getUtcTimestamp());
        }
        if (other.hasRemainingRetries()) {
          setRemainingRetries(other.getRemainingRetries());
        }
        return this;
      }

      /**
       * No required or nested fields, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * A parse error still merges the fields read before it, through the finally block, before
       * the exception is rethrown.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message: 0x1 utcTimestamp, 0x2 remainingRetries.
       */
      private int bitField0_;

      private long utcTimestamp_ ;
      /**
       * <code>optional int64 utcTimestamp = 1;</code>
       */
      public boolean hasUtcTimestamp() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int64 utcTimestamp = 1;</code>
       */
      public long getUtcTimestamp() {
        return utcTimestamp_;
      }
      /**
       * <code>optional int64 utcTimestamp = 1;</code>
       */
      public Builder setUtcTimestamp(long value) {
        // Any long is accepted, including 0 and negatives; the bit makes an explicit 0 present and
        // written.
        bitField0_ |= 0x00000001;
        utcTimestamp_ = value;

        return this;
      }
      /**
       * <code>optional int64 utcTimestamp = 1;</code>
       */
      public Builder clearUtcTimestamp() {
        // Clearing both bit and value makes the builder match the unset default again.
        bitField0_ = (bitField0_ & ~0x00000001);
        utcTimestamp_ = 0L;

        return this;
      }

      private int remainingRetries_ ;
      /**
       * <code>optional int32 remainingRetries = 2;</code>
       */
      public boolean hasRemainingRetries() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int32 remainingRetries = 2;</code>
       */
      public int getRemainingRetries() {
        return remainingRetries_;
      }
      /**
       * <code>optional int32 remainingRetries = 2;</code>
       */
      public Builder setRemainingRetries(int value) {
        // No range check: 0 and negative values are accepted and the bit marks them present.
        bitField0_ |= 0x00000002;
        remainingRetries_ = value;

        return this;
      }
      /**
       * <code>optional int32 remainingRetries = 2;</code>
       */
      public Builder clearRemainingRetries() {
        // Removes the field from output and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000002);
        remainingRetries_ = 0;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:com.brametor.services.api.adapter.transaction.RetryState)
    }

    static {
      // Builds the shared default instance at class load, with both fields at 0.
      defaultInstance = new RetryState(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.brametor.services.api.adapter.transaction.RetryState)
  }

  /**
   * Read-only view implemented by both RetryState and its Builder.
   */
  public interface RetryStateOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    // optional int64 utcTimestamp = 1;
    /**
     * <code>optional int64 utcTimestamp = 1;</code>
     */
    boolean hasUtcTimestamp();
    /**
     * <code>optional int64 utcTimestamp = 1;</code>
     */
    long getUtcTimestamp();

    // optional int32 remainingRetries = 2;
    /**
     * <code>optional int32 remainingRetries = 2;</code>
     */
    boolean hasRemainingRetries();
    /**
     * <code>optional int32 remainingRetries = 2;</code>
     */
    int getRemainingRetries();
  }
  /**
   * Protobuf type {@code com.brametor.services.api.adapter.transaction.ServiceErrorHandlerRequest}
   */
  public static final class ServiceErrorHandlerRequest extends
      com.google.protobuf.GeneratedMessageLite
      implements ServiceErrorHandlerRequestOrBuilder {
    // Use ServiceErrorHandlerRequest.newBuilder() to construct.
    private ServiceErrorHandlerRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // Builder.buildPartial fills all ten fields and the presence word right after this returns.
      super(builder);

    }
    /**
     * Used only by the static block, which calls initFields on the new default instance itself.
     */
    private ServiceErrorHandlerRequest(boolean noInit) {}

    /**
     * Shared instance with all ten fields at their defaults and no bits set; Builder.mergeFrom
     * returns at once when given it.
     */
    private static final ServiceErrorHandlerRequest defaultInstance;
    public static ServiceErrorHandlerRequest getDefaultInstance() {
      return defaultInstance;
    }

    public ServiceErrorHandlerRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Recognises fields 1 to 10 by tag and skips any other; string fields keep the raw ByteString
     * from the wire and are decoded only when getRequestId or getPartnerId is first called.
     */
    private ServiceErrorHandlerRequest(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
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
              // Stored as a ByteString without checking UTF-8; the message getter decides later
              // whether to cache the decoded String.
              requestId_ = input.readBytes();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              utcTimestamp_ = input.readInt64();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              partnerId_ = input.readBytes();
              break;
            }
            case 32: {
              // When LogLevelType.valueOf gives null for the number read, the field stays unset
              // with its Error default and the number is discarded.
              int rawValue = input.readEnum();
              com.brametor.services.api.common.MetaData.LogLevelType value = com.brametor.services.api.common.MetaData.LogLevelType.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000008;
                logLevelType_ = value;
              }
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              // Tags 40 and 48 are fields 5 and 6 as varints; a repeated occurrence overwrites the
              // earlier value.
              retries_ = input.readInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              retryInterval_ = input.readInt32();
              break;
            }
            case 58: {
              com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.Builder subBuilder = null;
              // A repeated field 7 is merged into the RetryState read earlier, so the later
              // occurrence overwrites only the scalars it carries.
              if (((bitField0_ & 0x00000040) == 0x00000040)) {
                subBuilder = retryState_.toBuilder();
              }
              retryState_ = input.readMessage(RetryState.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(retryState_);
                retryState_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000040;
              break;
            }
            case 64: {
              int rawValue = input.readEnum();
              // Numbers outside 0 to 2 make ServiceErrorHandlerType.valueOf return null; a type of
              // 7 on the wire therefore leaves hasType false and getType at
              // ServiceErrorHandlerType_Unknown.
              com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType value = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000080;
                type_ = value;
              }
              break;
            }
            case 74: {
              com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.Builder subBuilder = null;
              // A repeated field 9 merges with the earlier value, so the failed allowance lists of
              // both occurrences end up joined in order.
              if (((bitField0_ & 0x00000100) == 0x00000100)) {
                subBuilder = planSubscriptionError_.toBuilder();
              }
              planSubscriptionError_ = input.readMessage(PlanSubscriptionError.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(planSubscriptionError_);
                planSubscriptionError_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000100;
              break;
            }
            case 82: {
              com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.Builder subBuilder = null;
              // A repeated field 10 merges its subscription into the one read earlier.
              if (((bitField0_ & 0x00000200) == 0x00000200)) {
                subBuilder = productSubscriptionError_.toBuilder();
              }
              productSubscriptionError_ = input.readMessage(ProductSubscriptionError.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(productSubscriptionError_);
                productSubscriptionError_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000200;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partial request travels with the exception so Builder.mergeFrom can still merge the
        // fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.makeExtensionsImmutable();
      }
    }

    /**
     * Shared parser behind every static parse method of ServiceErrorHandlerRequest; the inherited
     * parseFrom variants reject a result whose nested error messages fail isInitialized.
     */
    public static com.google.protobuf.Parser<ServiceErrorHandlerRequest> PARSER =
        new com.google.protobuf.AbstractParser<ServiceErrorHandlerRequest>() {
      public ServiceErrorHandlerRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ServiceErrorHandlerRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ServiceErrorHandlerRequest> getParserForType() {
      return PARSER;
    }

    /**
     * One bit per field in field-number order, from 0x1 for requestId to 0x200 for
     * productSubscriptionError; the Builder uses the same layout, so buildPartial copies bits one
     * to one.
     */
    private int bitField0_;
    public static final int REQUESTID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString: a parsed message starts with the bytes from the wire,
     * and each getter may swap in the other form once converted.
     */
    private java.lang.Object requestId_;
    /**
     * <pre>
     * Unique identifier for the request
     * </pre>
     *
     * <code>optional string requestId = 1;</code>
     */
    public boolean hasRequestId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * Unique identifier for the request
     * </pre>
     *
     * <code>optional string requestId = 1;</code>
     */
    public java.lang.String getRequestId() {
      // Decodes a ByteString as UTF-8, caching the String only when the bytes are valid UTF-8;
      // with invalid bytes each call decodes again and getRequestIdBytes keeps returning the
      // original bytes.
      java.lang.Object ref = requestId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          requestId_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     * Unique identifier for the request
     * </pre>
     *
     * <code>optional string requestId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getRequestIdBytes() {
      // Encodes a String as UTF-8 once and stores the ByteString in its place, so writeTo and
      // getSerializedSize reuse the same encoding.
      java.lang.Object ref = requestId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        requestId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int UTCTIMESTAMP_FIELD_NUMBER = 2;
    private long utcTimestamp_;
    /**
     * <pre>
     * Server time in UTC
     * </pre>
     *
     * <code>optional int64 utcTimestamp = 2;</code>
     */
    public boolean hasUtcTimestamp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * Server time in UTC
     * </pre>
     *
     * <code>optional int64 utcTimestamp = 2;</code>
     */
    public long getUtcTimestamp() {
      return utcTimestamp_;
    }

    public static final int PARTNERID_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString storage as requestId_, converted lazily by the two getters.
     */
    private java.lang.Object partnerId_;
    /**
     * <pre>
     * ID of the requesting Partner
     * </pre>
     *
     * <code>optional string partnerId = 3;</code>
     */
    public boolean hasPartnerId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * ID of the requesting Partner
     * </pre>
     *
     * <code>optional string partnerId = 3;</code>
     */
    public java.lang.String getPartnerId() {
      // Follows the same rule as getRequestId: the decoded String is cached only when the bytes
      // are valid UTF-8.
      java.lang.Object ref = partnerId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          partnerId_ = s;
        }
        return s;
      }
    }
    /**
     * <pre>
     * ID of the requesting Partner
     * </pre>
     *
     * <code>optional string partnerId = 3;</code>
     */
    public com.google.protobuf.ByteString
        getPartnerIdBytes() {
      // Caches the UTF-8 encoding so later serialization does not encode the String again.
      java.lang.Object ref = partnerId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        partnerId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int LOGLEVELTYPE_FIELD_NUMBER = 4;
    /**
     * initFields sets this to LogLevelType.Error, so getLogLevelType returns Error even when
     * hasLogLevelType is false and nothing is written.
     */
    private com.brametor.services.api.common.MetaData.LogLevelType logLevelType_;
    /**
     * <pre>
     * Sets the logging levels
     * </pre>
     *
     * <code>optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];</code>
     */
    public boolean hasLogLevelType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * Sets the logging levels
     * </pre>
     *
     * <code>optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];</code>
     */
    public com.brametor.services.api.common.MetaData.LogLevelType getLogLevelType() {
      return logLevelType_;
    }

    public static final int RETRIES_FIELD_NUMBER = 5;
    /**
     * 0 when unset; this class applies no range check, so any int32 is stored and written.
     */
    private int retries_;
    /**
     * <pre>
     * Number of retries
     * </pre>
     *
     * <code>optional int32 retries = 5;</code>
     */
    public boolean hasRetries() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * Number of retries
     * </pre>
     *
     * <code>optional int32 retries = 5;</code>
     */
    public int getRetries() {
      return retries_;
    }

    public static final int RETRYINTERVAL_FIELD_NUMBER = 6;
    /**
     * 0 when unset; hasRetryInterval is the only way to tell that apart from an explicit 0.
     */
    private int retryInterval_;
    /**
     * <pre>
     * interval between retries
     * </pre>
     *
     * <code>optional int32 retryInterval = 6;</code>
     */
    public boolean hasRetryInterval() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     * interval between retries
     * </pre>
     *
     * <code>optional int32 retryInterval = 6;</code>
     */
    public int getRetryInterval() {
      return retryInterval_;
    }

    public static final int RETRYSTATE_FIELD_NUMBER = 7;
    /**
     * Points to RetryState's default instance when absent, never to null.
     */
    private com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState retryState_;
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
     */
    public boolean hasRetryState() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
     */
    public com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState getRetryState() {
      return retryState_;
    }

    public static final int TYPE_FIELD_NUMBER = 8;
    /**
     * ServiceErrorHandlerType_Unknown (number 0) when absent or when the wire number was not
     * recognised.
     */
    private com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType type_;
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;</code>
     */
    public boolean hasType() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;</code>
     */
    public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType getType() {
      return type_;
    }

    public static final int PLANSUBSCRIPTIONERROR_FIELD_NUMBER = 9;
    /**
     * The PlanSubscriptionError default instance when absent; its failed allowance list is then
     * empty.
     */
    private com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError planSubscriptionError_;
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
     */
    public boolean hasPlanSubscriptionError() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
     */
    public com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError getPlanSubscriptionError() {
      return planSubscriptionError_;
    }

    public static final int PRODUCTSUBSCRIPTIONERROR_FIELD_NUMBER = 10;
    /**
     * Independent of planSubscriptionError_: both, one or neither may be set, and type_ is not
     * compared with either.
     */
    private com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError productSubscriptionError_;
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
     */
    public boolean hasProductSubscriptionError() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
     */
    public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError getProductSubscriptionError() {
      return productSubscriptionError_;
    }

    /**
     * Defaults match the builder's field initialisers and clear(), so an unset field reads the
     * same in a builder and in a message.
     */
    private void initFields() {
      requestId_ = "";
      utcTimestamp_ = 0L;
      partnerId_ = "";
      logLevelType_ = com.brametor.services.api.common.MetaData.LogLevelType.Error;
      retries_ = 0;
      retryInterval_ = 0;
      retryState_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.getDefaultInstance();
      type_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType.ServiceErrorHandlerType_Unknown;
      planSubscriptionError_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.getDefaultInstance();
      productSubscriptionError_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks only the two error sub-messages, each only when present; RetryState needs no check
     * since its isInitialized is always true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (hasPlanSubscriptionError()) {
        if (!getPlanSubscriptionError().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasProductSubscriptionError()) {
        if (!getProductSubscriptionError().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Caches nested sizes before writeMessage needs them for the length prefixes of fields 7, 9
      // and 10.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Writes UTF-8 bytes via getRequestIdBytes, which also caches the encoding; fields go out
        // in field-number order.
        output.writeBytes(1, getRequestIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, utcTimestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Only the enum's number is written, so a reader needs a LogLevelType with the same
        // numbering to decode it.
        output.writeEnum(4, logLevelType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, retries_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, retryInterval_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeMessage(7, retryState_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // Enums go out as varints; type PlanSubscriptionErrorType writes tag 64 = (8 << 3) | 0
        // followed by the value 1.
        output.writeEnum(8, type_.getNumber());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeMessage(9, planSubscriptionError_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeMessage(10, productSubscriptionError_);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A string field costs its tag, a varint length and the UTF-8 bytes; a requestId of "abc"
        // adds 1 + 1 + 3 = 5 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getRequestIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, utcTimestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, logLevelType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, retries_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, retryInterval_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, retryState_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(8, type_.getNumber());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(9, planSubscriptionError_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, productSubscriptionError_);
      }
      // Stored so that writeTo and any enclosing message reuse the total instead of walking all
      // ten fields again.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload throws InvalidProtocolBufferException on malformed bytes or when a
     * present nested error message is uninitialized.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes, returning null when the stream is
     * already at its end.
     */
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * newBuilder(prototype) and toBuilder copy only the fields present in the given request,
     * merging its nested messages.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code com.brametor.services.api.adapter.transaction.ServiceErrorHandlerRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest, Builder>
        implements com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequestOrBuilder {
      // Construct using com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest.newBuilder()
      private Builder() {
        // The called hook is empty, so a new builder starts with the field defaults in their
        // declarations and no bits set.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        Builder builder = new Builder();
        return builder;
      }

      /**
       * Resets each of the ten fields to the same defaults initFields uses, including logLevelType
       * back to Error, and clears each bit.
       */
      public Builder clear() {
        super.clear();
        requestId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        utcTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        partnerId_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        logLevelType_ = com.brametor.services.api.common.MetaData.LogLevelType.Error;
        bitField0_ = (bitField0_ & ~0x00000008);
        retries_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        retryInterval_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        retryState_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000040);
        type_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType.ServiceErrorHandlerType_Unknown;
        bitField0_ = (bitField0_ & ~0x00000080);
        planSubscriptionError_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000100);
        productSubscriptionError_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      /**
       * Builds a partial request and merges it into a new builder; the values shared between them
       * are strings, byte strings, enums and built messages, none of which change.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest getDefaultInstanceForType() {
        return com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException when a present planSubscriptionError or
       * productSubscriptionError fails its own isInitialized check.
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest build() {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all ten values and maps each builder bit to the same message bit; values are copied
       * even when their bit is clear, so unset fields carry their defaults.
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest buildPartial() {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest result = new com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The stored String-or-ByteString object moves across as is, so whichever form the builder
        // holds is the form the message starts with.
        result.requestId_ = requestId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.utcTimestamp_ = utcTimestamp_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.partnerId_ = partnerId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.logLevelType_ = logLevelType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.retries_ = retries_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.retryInterval_ = retryInterval_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.retryState_ = retryState_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.planSubscriptionError_ = planSubscriptionError_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.productSubscriptionError_ = productSubscriptionError_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Returns at once for the default instance; otherwise strings copy their stored object,
       * scalars and enums overwrite, and the three sub-messages merge through their merge methods.
       */
      public Builder mergeFrom(com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest other) {
        if (other == com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest.getDefaultInstance()) return this;
        if (other.hasRequestId()) {
          // Assigning the stored object directly accepts either form and avoids a UTF-8
          // conversion; setRequestId only takes a String.
          bitField0_ |= 0x00000001;
          requestId_ = other.requestId_;

        }
        if (other.hasUtcTimestamp()) {
          setUtcTimestamp(other.getUtcTimestamp());
        }
        if (other.hasPartnerId()) {
          // Same direct copy as for requestId, with bit 0x4 for partnerId.
          bitField0_ |= 0x00000004;
          partnerId_ = other.partnerId_;

        }
        if (other.hasLogLevelType()) {
          setLogLevelType(other.getLogLevelType());
        }
        if (other.hasRetries()) {
          setRetries(other.getRetries());
        }
        if (other.hasRetryInterval()) {
          setRetryInterval(other.getRetryInterval());
        }
        if (other.hasRetryState()) {
          // The three sub-messages merge recursively when this builder already holds a non-default
          // value; otherwise other's value is taken as is.
          mergeRetryState(other.getRetryState());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasPlanSubscriptionError()) {
          mergePlanSubscriptionError(other.getPlanSubscriptionError());
        }
        if (other.hasProductSubscriptionError()) {
          mergeProductSubscriptionError(other.getProductSubscriptionError());
        }
        return this;
      }

      /**
       * Not cached, since the two nested error messages can still be replaced before build is
       * called.
       */
      public final boolean isInitialized() {
        if (hasPlanSubscriptionError()) {
          if (!getPlanSubscriptionError().isInitialized()) {
            
            return false;
          }
        }
        if (hasProductSubscriptionError()) {
          if (!getProductSubscriptionError().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * A parse error still merges the fields read before it through the finally block, then the
       * exception is rethrown.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message, 0x1 through 0x200 in field-number order.
       */
      private int bitField0_;

      /**
       * Starts as the empty String; setRequestIdBytes or a merge may put a ByteString here
       * instead.
       */
      private java.lang.Object requestId_ = "";
      /**
       * <pre>
       * Unique identifier for the request
       * </pre>
       *
       * <code>optional string requestId = 1;</code>
       */
      public boolean hasRequestId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <pre>
       * Unique identifier for the request
       * </pre>
       *
       * <code>optional string requestId = 1;</code>
       */
      public java.lang.String getRequestId() {
        // Unlike the message getter, this caches the decoded String without checking UTF-8, so
        // afterwards getRequestIdBytes encodes that String rather than returning the bytes first
        // stored.
        java.lang.Object ref = requestId_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          requestId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <pre>
       * Unique identifier for the request
       * </pre>
       *
       * <code>optional string requestId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getRequestIdBytes() {
        // Encodes a String as UTF-8 and keeps the ByteString in its place for later calls.
        java.lang.Object ref = requestId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          requestId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       * Unique identifier for the request
       * </pre>
       *
       * <code>optional string requestId = 1;</code>
       */
      public Builder setRequestId(
          java.lang.String value) {
        // Null is rejected; clearRequestId is the way back to the unset state.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        requestId_ = value;

        return this;
      }
      /**
       * <pre>
       * Unique identifier for the request
       * </pre>
       *
       * <code>optional string requestId = 1;</code>
       */
      public Builder clearRequestId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Takes the value from the default instance, which initFields set to the empty String.
        requestId_ = getDefaultInstance().getRequestId();

        return this;
      }
      /**
       * <pre>
       * Unique identifier for the request
       * </pre>
       *
       * <code>optional string requestId = 1;</code>
       */
      public Builder setRequestIdBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes as given, without a UTF-8 check; they are decoded only when
        // getRequestId is called.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        requestId_ = value;

        return this;
      }

      private long utcTimestamp_ ;
      /**
       * <pre>
       * Server time in UTC
       * </pre>
       *
       * <code>optional int64 utcTimestamp = 2;</code>
       */
      public boolean hasUtcTimestamp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <pre>
       * Server time in UTC
       * </pre>
       *
       * <code>optional int64 utcTimestamp = 2;</code>
       */
      public long getUtcTimestamp() {
        return utcTimestamp_;
      }
      /**
       * <pre>
       * Server time in UTC
       * </pre>
       *
       * <code>optional int64 utcTimestamp = 2;</code>
       */
      public Builder setUtcTimestamp(long value) {
        // Any long is accepted; the bit marks even 0 as present so it is written.
        bitField0_ |= 0x00000002;
        utcTimestamp_ = value;

        return this;
      }
      /**
       * <pre>
       * Server time in UTC
       * </pre>
       *
       * <code>optional int64 utcTimestamp = 2;</code>
       */
      public Builder clearUtcTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000002);
        utcTimestamp_ = 0L;

        return this;
      }

      /**
       * Starts as the empty String; setPartnerIdBytes or a merge may store a ByteString instead.
       */
      private java.lang.Object partnerId_ = "";
      /**
       * <pre>
       * ID of the requesting Partner
       * </pre>
       *
       * <code>optional string partnerId = 3;</code>
       */
      public boolean hasPartnerId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <pre>
       * ID of the requesting Partner
       * </pre>
       *
       * <code>optional string partnerId = 3;</code>
       */
      public java.lang.String getPartnerId() {
        // Caches the decoded String without a UTF-8 check, as getRequestId does in this builder.
        java.lang.Object ref = partnerId_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          partnerId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <pre>
       * ID of the requesting Partner
       * </pre>
       *
       * <code>optional string partnerId = 3;</code>
       */
      public com.google.protobuf.ByteString
          getPartnerIdBytes() {
        // Encodes a String once and keeps the ByteString for later calls.
        java.lang.Object ref = partnerId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          partnerId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       * ID of the requesting Partner
       * </pre>
       *
       * <code>optional string partnerId = 3;</code>
       */
      public Builder setPartnerId(
          java.lang.String value) {
        // Null is rejected; clearPartnerId removes the value instead.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        partnerId_ = value;

        return this;
      }
      /**
       * <pre>
       * ID of the requesting Partner
       * </pre>
       *
       * <code>optional string partnerId = 3;</code>
       */
      public Builder clearPartnerId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Resets to the default instance's partnerId, the empty String.
        partnerId_ = getDefaultInstance().getPartnerId();

        return this;
      }
      /**
       * <pre>
       * ID of the requesting Partner
       * </pre>
       *
       * <code>optional string partnerId = 3;</code>
       */
      public Builder setPartnerIdBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes as given without a UTF-8 check; decoding waits until getPartnerId is
        // called.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        partnerId_ = value;

        return this;
      }

      /**
       * Defaults to LogLevelType.Error while the bit is clear, matching the message's initFields.
       */
      private com.brametor.services.api.common.MetaData.LogLevelType logLevelType_ = com.brametor.services.api.common.MetaData.LogLevelType.Error;
      /**
       * <pre>
       * Sets the logging levels
       * </pre>
       *
       * <code>optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];</code>
       */
      public boolean hasLogLevelType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <pre>
       * Sets the logging levels
       * </pre>
       *
       * <code>optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];</code>
       */
      public com.brametor.services.api.common.MetaData.LogLevelType getLogLevelType() {
        return logLevelType_;
      }
      /**
       * <pre>
       * Sets the logging levels
       * </pre>
       *
       * <code>optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];</code>
       */
      public Builder setLogLevelType(com.brametor.services.api.common.MetaData.LogLevelType value) {
        // Null is rejected; setting Error explicitly sets the bit, so field 4 is then written even
        // though its value equals the default.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        logLevelType_ = value;

        return this;
      }
      /**
       * <pre>
       * Sets the logging levels
       * </pre>
       *
       * <code>optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];</code>
       */
      public Builder clearLogLevelType() {
        // Clears the bit and returns the value to Error, so the field is no longer written.
        bitField0_ = (bitField0_ & ~0x00000008);
        logLevelType_ = com.brametor.services.api.common.MetaData.LogLevelType.Error;

        return this;
      }

      /**
       * 0 until setRetries is called; bit 0x10 records whether it was set.
       */
      private int retries_ ;
      /**
       * <pre>
       * Number of retries
       * </pre>
       *
       * <code>optional int32 retries = 5;</code>
       */
      public boolean hasRetries() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <pre>
       * Number of retries
       * </pre>
       *
       * <code>optional int32 retries = 5;</code>
       */
      public int getRetries() {
        return retries_;
      }
      /**
       * <pre>
       * Number of retries
       * </pre>
       *
       * <code>optional int32 retries = 5;</code>
       */
      public Builder setRetries(int value) {
        // Any int32 is accepted, including 0 and negatives; the bit makes an explicit value
        // present.
        bitField0_ |= 0x00000010;
        retries_ = value;

        return this;
      }
      /**
       * <pre>
       * Number of retries
       * </pre>
       *
       * <code>optional int32 retries = 5;</code>
       */
      public Builder clearRetries() {
        // Removes field 5 from output and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000010);
        retries_ = 0;

        return this;
      }

      /**
       * 0 until setRetryInterval is called; bit 0x20 records whether it was set.
       */
      private int retryInterval_ ;
      /**
       * <pre>
       * interval between retries
       * </pre>
       *
       * <code>optional int32 retryInterval = 6;</code>
       */
      public boolean hasRetryInterval() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <pre>
       * interval between retries
       * </pre>
       *
       * <code>optional int32 retryInterval = 6;</code>
       */
      public int getRetryInterval() {
        return retryInterval_;
      }
      /**
       * <pre>
       * interval between retries
       * </pre>
       *
       * <code>optional int32 retryInterval = 6;</code>
       */
      public Builder setRetryInterval(int value) {
        // Accepts any int32 without a range check and marks field 6 present.
        bitField0_ |= 0x00000020;
        retryInterval_ = value;

        return this;
      }
      /**
       * <pre>
       * interval between retries
       * </pre>
       *
       * <code>optional int32 retryInterval = 6;</code>
       */
      public Builder clearRetryInterval() {
        // Removes field 6 from output and resets the value to 0.
        bitField0_ = (bitField0_ & ~0x00000020);
        retryInterval_ = 0;

        return this;
      }

      /**
       * Starts as RetryState's default instance, never null.
       */
      private com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState retryState_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.getDefaultInstance();
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
       */
      public boolean hasRetryState() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState getRetryState() {
        return retryState_;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
       */
      public Builder setRetryState(com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState value) {
        // Null is rejected; clearRetryState is the way back to the unset default.
        if (value == null) {
          throw new NullPointerException();
        }
        retryState_ = value;

        bitField0_ |= 0x00000040;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
       */
      public Builder setRetryState(
          com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.Builder builderForValue) {
        // RetryState.Builder.build cannot fail its initialization check, since RetryState's
        // isInitialized always returns true.
        retryState_ = builderForValue.build();

        bitField0_ |= 0x00000040;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
       */
      public Builder mergeRetryState(com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState value) {
        // Merges into the current value only when one is set and not the default instance; current
        // utcTimestamp 100 merged with remainingRetries 2 gives both fields set.
        if (((bitField0_ & 0x00000040) == 0x00000040) &&
            retryState_ != com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.getDefaultInstance()) {
          retryState_ =
            com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.newBuilder(retryState_).mergeFrom(value).buildPartial();
        } else {
          retryState_ = value;
        }

        bitField0_ |= 0x00000040;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
       */
      public Builder clearRetryState() {
        // Back to the default instance with bit 0x40 clear, so field 7 is neither reported nor
        // written.
        retryState_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      /**
       * ServiceErrorHandlerType_Unknown until setType is called.
       */
      private com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType type_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType.ServiceErrorHandlerType_Unknown;
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;</code>
       */
      public boolean hasType() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;</code>
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType getType() {
        return type_;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;</code>
       */
      public Builder setType(com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType value) {
        // Null is rejected; setting ServiceErrorHandlerType_Unknown explicitly still sets the bit
        // and writes field 8 with value 0.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        type_ = value;

        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;</code>
       */
      public Builder clearType() {
        // Clears the bit and returns the value to ServiceErrorHandlerType_Unknown.
        bitField0_ = (bitField0_ & ~0x00000080);
        type_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType.ServiceErrorHandlerType_Unknown;

        return this;
      }

      /**
       * Starts as PlanSubscriptionError's default instance, never null.
       */
      private com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError planSubscriptionError_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.getDefaultInstance();
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
       */
      public boolean hasPlanSubscriptionError() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError getPlanSubscriptionError() {
        return planSubscriptionError_;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
       */
      public Builder setPlanSubscriptionError(com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError value) {
        // Null is rejected; clearPlanSubscriptionError removes the value instead.
        if (value == null) {
          throw new NullPointerException();
        }
        planSubscriptionError_ = value;

        bitField0_ |= 0x00000100;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
       */
      public Builder setPlanSubscriptionError(
          com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.Builder builderForValue) {
        // build() throws when the nested subscription or any failed allowance of the given builder
        // is uninitialized, leaving this builder unchanged.
        planSubscriptionError_ = builderForValue.build();

        bitField0_ |= 0x00000100;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
       */
      public Builder mergePlanSubscriptionError(com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError value) {
        // When both sides are set, PlanSubscriptionError.Builder.mergeFrom appends value's failed
        // allowances after the existing ones and merges the two subscriptions.
        if (((bitField0_ & 0x00000100) == 0x00000100) &&
            planSubscriptionError_ != com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.getDefaultInstance()) {
          planSubscriptionError_ =
            com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.newBuilder(planSubscriptionError_).mergeFrom(value).buildPartial();
        } else {
          planSubscriptionError_ = value;
        }

        bitField0_ |= 0x00000100;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
       */
      public Builder clearPlanSubscriptionError() {
        // Back to the default instance with bit 0x100 clear.
        planSubscriptionError_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      /**
       * Starts as ProductSubscriptionError's default instance, never null.
       */
      private com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError productSubscriptionError_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.getDefaultInstance();
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
       */
      public boolean hasProductSubscriptionError() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
       */
      public com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError getProductSubscriptionError() {
        return productSubscriptionError_;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
       */
      public Builder setProductSubscriptionError(com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError value) {
        // Null is rejected; clearProductSubscriptionError removes the value instead.
        if (value == null) {
          throw new NullPointerException();
        }
        productSubscriptionError_ = value;

        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
       */
      public Builder setProductSubscriptionError(
          com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.Builder builderForValue) {
        // build() throws when the given builder's subscription is uninitialized, leaving this
        // builder unchanged.
        productSubscriptionError_ = builderForValue.build();

        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
       */
      public Builder mergeProductSubscriptionError(com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError value) {
        // Merges only when a non-default value is already held; otherwise value replaces the field
        // outright.
        if (((bitField0_ & 0x00000200) == 0x00000200) &&
            productSubscriptionError_ != com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.getDefaultInstance()) {
          productSubscriptionError_ =
            com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.newBuilder(productSubscriptionError_).mergeFrom(value).buildPartial();
        } else {
          productSubscriptionError_ = value;
        }

        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
       */
      public Builder clearProductSubscriptionError() {
        // Back to the default instance with bit 0x200 clear.
        productSubscriptionError_ = com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:com.brametor.services.api.adapter.transaction.ServiceErrorHandlerRequest)
    }

    static {
      // Builds the shared default request once at class load, giving all ten fields their
      // defaults.
      defaultInstance = new ServiceErrorHandlerRequest(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.brametor.services.api.adapter.transaction.ServiceErrorHandlerRequest)
  }

  /**
   * Read-only view implemented by both ServiceErrorHandlerRequest and its Builder, so callers can
   * read either without building.
   */
  public interface ServiceErrorHandlerRequestOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    // optional string requestId = 1;
    /**
     * <pre>
     * Unique identifier for the request
     * </pre>
     *
     * <code>optional string requestId = 1;</code>
     */
    boolean hasRequestId();
    /**
     * <pre>
     * Unique identifier for the request
     * </pre>
     *
     * <code>optional string requestId = 1;</code>
     */
    java.lang.String getRequestId();
    /**
     * <pre>
     * Unique identifier for the request
     * </pre>
     *
     * <code>optional string requestId = 1;</code>
     */
    com.google.protobuf.ByteString
        getRequestIdBytes();

    // optional int64 utcTimestamp = 2;
    /**
     * <pre>
     * Server time in UTC
     * </pre>
     *
     * <code>optional int64 utcTimestamp = 2;</code>
     */
    boolean hasUtcTimestamp();
    /**
     * <pre>
     * Server time in UTC
     * </pre>
     *
     * <code>optional int64 utcTimestamp = 2;</code>
     */
    long getUtcTimestamp();

    // optional string partnerId = 3;
    /**
     * <pre>
     * ID of the requesting Partner
     * </pre>
     *
     * <code>optional string partnerId = 3;</code>
     */
    boolean hasPartnerId();
    /**
     * <pre>
     * ID of the requesting Partner
     * </pre>
     *
     * <code>optional string partnerId = 3;</code>
     */
    java.lang.String getPartnerId();
    /**
     * <pre>
     * ID of the requesting Partner
     * </pre>
     *
     * <code>optional string partnerId = 3;</code>
     */
    com.google.protobuf.ByteString
        getPartnerIdBytes();

    // optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];
    /**
     * <pre>
     * Sets the logging levels
     * </pre>
     *
     * <code>optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];</code>
     */
    boolean hasLogLevelType();
    /**
     * <pre>
     * Sets the logging levels
     * </pre>
     *
     * <code>optional .com.brametor.services.api.common.LogLevelType logLevelType = 4 [default = Error];</code>
     */
    com.brametor.services.api.common.MetaData.LogLevelType getLogLevelType();

    // optional int32 retries = 5;
    /**
     * <pre>
     * Number of retries
     * </pre>
     *
     * <code>optional int32 retries = 5;</code>
     */
    boolean hasRetries();
    /**
     * <pre>
     * Number of retries
     * </pre>
     *
     * <code>optional int32 retries = 5;</code>
     */
    int getRetries();

    // optional int32 retryInterval = 6;
    /**
     * <pre>
     * interval between retries
     * </pre>
     *
     * <code>optional int32 retryInterval = 6;</code>
     */
    boolean hasRetryInterval();
    /**
     * <pre>
     * interval between retries
     * </pre>
     *
     * <code>optional int32 retryInterval = 6;</code>
     */
    int getRetryInterval();

    // optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
     */
    boolean hasRetryState();
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.RetryState retryState = 7;</code>
     */
    com.brametor.services.api.adapter.transaction.ServiceErrorModel.RetryState getRetryState();

    // optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;</code>
     */
    boolean hasType();
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.ServiceErrorHandlerType type = 8;</code>
     */
    com.brametor.services.api.adapter.transaction.ServiceErrorModel.ServiceErrorHandlerType getType();

    // optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
     */
    boolean hasPlanSubscriptionError();
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.PlanSubscriptionError planSubscriptionError = 9;</code>
     */
    com.brametor.services.api.adapter.transaction.ServiceErrorModel.PlanSubscriptionError getPlanSubscriptionError();

    // optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
     */
    boolean hasProductSubscriptionError();
    /**
     * <code>optional .com.brametor.services.api.adapter.transaction.ProductSubscriptionError productSubscriptionError = 10;</code>
     */
    com.brametor.services.api.adapter.transaction.ServiceErrorModel.ProductSubscriptionError getProductSubscriptionError();
  }
}
