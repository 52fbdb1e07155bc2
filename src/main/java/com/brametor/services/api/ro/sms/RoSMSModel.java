/*
 * Defines two lite protocol-buffer messages, an SMS request and its response, with a builder and a
 * read-only interface for each and the two enums they carry. Each message keeps an int of presence
 * bits beside its field values, and parsing, serialization, size computation and merging all
 * consult those bits, so only fields that were set reach the wire. A builder collects values, then
 * buildPartial copies them into a fresh message and build also rejects one missing a required
 * field. Parsing runs through each static PARSER, whose constructor reads tag by tag and attaches
 * any partial result to the exception so Builder.mergeFrom can keep what was read.
 */
package com.brametor.services.api.ro.sms;

/**
 * Holder for the nested types only; the private constructor keeps it from being instantiated.
 */
public final class RoSMSModel {
  private RoSMSModel() {}
  /**
   * No extensions are declared here, so the body is empty and calling it leaves the registry
   * unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Immutable response message with six fields numbered 1 to 6, whose presence bits 0x01 to 0x20
   * in bitField0_ follow the same order; isInitialized requires only responseType.
   */
  public static final class RoSMSResponse extends
      com.google.protobuf.GeneratedMessageLite
      implements RoSMSResponseOrBuilder {
    // Use RoSMSResponse.newBuilder() to construct.
    private RoSMSResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // Only passes the builder to the base class; every field and the presence bits are assigned
      // afterwards by Builder.buildPartial.
      super(builder);

    }
    /**
     * Leaves every field at its Java zero value (null references); the static block that uses it
     * calls initFields straight after, so the shared default instance never exposes nulls.
     */
    private RoSMSResponse(boolean noInit) {}

    /**
     * Shared instance with all fields at their defaults and no presence bits set;
     * Builder.mergeFrom compares against it by identity to skip merging an empty message.
     */
    private static final RoSMSResponse defaultInstance;
    public static RoSMSResponse getDefaultInstance() {
      return defaultInstance;
    }

    public RoSMSResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads one message from the stream field by field until end of input; a field repeated on the
     * wire simply overwrites the earlier value, so the last occurrence wins.
     */
    private RoSMSResponse(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Sets defaults first so any field absent from the input reads back as its default rather
      // than null.
      initFields();
      boolean done = false;
      try {
        while (!done) {
          // A tag packs the field number and wire type as (field << 3) | type, which is why the
          // cases below are multiples of eight plus a small type code.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 signals end of input (or of the enclosing message), which ends the loop
            // normally.
            case 0:
              done = true;
              break;
            default: {
              // Tags not handled below go to the base class; a false return, which signals an
              // end-group tag, stops reading this message.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 (1 << 3) as a varint; for a number valueOf does not know, such as
            // 7, it returns null, the bit stays clear and getResponseType keeps
            // SUBSCRIBER_UNKNOWN.
            case 8: {
              // Unknown enum numbers are skipped
              RoSMSResponseType value = RoSMSResponseType.valueOf(input.readEnum());
              if (value != null) {
                bitField0_ |= 0x00000001;
                responseType_ = value;
              }
              break;
            }
            // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), a length-prefixed value; the raw
            // bytes are kept and only decoded to text when getSnid is first called.
            case 18: {
              bitField0_ |= 0x00000002;
              snid_ = input.readBytes();
              break;
            }
            // Tag 24 is field 3 as a varint read into a signed 64-bit value.
            case 24: {
              bitField0_ |= 0x00000004;
              messageQuota_ = input.readInt64();
              break;
            }
            // Tags 32 and 40 are fields 4 and 5 as varints, read as booleans where any nonzero
            // value counts as true.
            case 32: {
              bitField0_ |= 0x00000008;
              envRedirect_ = input.readBool();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              allowTraffic_ = input.readBool();
              break;
            }
            // Tag 48 is field 6; as with field 1, an unknown enum number is dropped and
            // requestedAction stays IMMEDIATE_CHARGING with its bit clear.
            case 48: {
              RequestedActionType value = RequestedActionType.valueOf(input.readEnum());
              if (value != null) {
                bitField0_ |= 0x00000020;
                requestedAction_ = value;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the half-filled message so a caller such as Builder.mergeFrom can still recover
        // the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is converted into the protocol-buffer exception type, again
        // carrying the partial message, so callers handle a single exception type.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partially parsed message is left in its
        // finished state.
        makeExtensionsImmutable();
      }
    }
    /**
     * Each parse builds a new message through the stream constructor; parsePartialFrom does no
     * required-field check, whereas the library's parseFrom variants layered on it reject a result
     * lacking responseType.
     */
    public static com.google.protobuf.Parser<RoSMSResponse> PARSER =
        new com.google.protobuf.AbstractParser<RoSMSResponse>() {
      public RoSMSResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RoSMSResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RoSMSResponse> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for this message: 0x01 responseType, 0x02 snid, 0x04 messageQuota, 0x08
     * envRedirect, 0x10 allowTraffic, 0x20 requestedAction. A field's value is serialized only
     * when its bit is set.
     */
    private int bitField0_;
    public static final int RESPONSETYPE_FIELD_NUMBER = 1;
    private RoSMSResponseType responseType_;
    /**
     * True only if field 1 was present in parsed input or set on the builder; a field explicitly
     * set to its default value still reports true.
     */
    public boolean hasResponseType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public RoSMSResponseType getResponseType() {
      return responseType_;
    }

    public static final int SNID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString; each getter below converts on demand and stores the
     * converted form so repeated calls of the same kind avoid re-encoding.
     */
    private java.lang.Object snid_;
    public boolean hasSnid() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * For stored bytes, decodes them as UTF-8 and keeps the String only when the bytes are valid
     * UTF-8; invalid bytes are decoded afresh each call but stay stored as bytes, so writeTo
     * re-emits exactly what was received.
     */
    public java.lang.String getSnid() {
      java.lang.Object ref = snid_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          snid_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a stored String to UTF-8 once and keeps the bytes, which writeTo and
     * getSerializedSize then reuse; alternating getSnid and getSnidBytes calls switch the stored
     * form back and forth.
     */
    public com.google.protobuf.ByteString
        getSnidBytes() {
      java.lang.Object ref = snid_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        snid_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MESSAGEQUOTA_FIELD_NUMBER = 3;
    private long messageQuota_;
    public boolean hasMessageQuota() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public long getMessageQuota() {
      return messageQuota_;
    }

    public static final int ENVREDIRECT_FIELD_NUMBER = 4;
    private boolean envRedirect_;
    /**
     * Field 4 is parsed, sized, written and merged like any other field; the Deprecated annotation
     * only marks the accessors for callers.
     */
    @java.lang.Deprecated public boolean hasEnvRedirect() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @java.lang.Deprecated public boolean getEnvRedirect() {
      return envRedirect_;
    }

    public static final int ALLOWTRAFFIC_FIELD_NUMBER = 5;
    private boolean allowTraffic_;
    @java.lang.Deprecated public boolean hasAllowTraffic() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @java.lang.Deprecated public boolean getAllowTraffic() {
      return allowTraffic_;
    }

    public static final int REQUESTEDACTION_FIELD_NUMBER = 6;
    private RequestedActionType requestedAction_;
    public boolean hasRequestedAction() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public RequestedActionType getRequestedAction() {
      return requestedAction_;
    }

    /**
     * Default values for every field, used by the parsing constructor before reading and by the
     * static default instance; presence bits are not touched here.
     */
    private void initFields() {
      responseType_ = RoSMSResponseType.SUBSCRIBER_UNKNOWN;
      snid_ = "";
      messageQuota_ = 0L;
      envRedirect_ = false;
      allowTraffic_ = false;
      requestedAction_ = RequestedActionType.IMMEDIATE_CHARGING;
    }
    /**
     * Caches the result of isInitialized: -1 means not yet computed, 0 false, 1 true; the message
     * does not change after construction, so the first answer stays valid.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // responseType is the only field whose absence makes the message incomplete; all other
      // fields may be missing.
      if (!hasResponseType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field in ascending field-number order; the set of fields and encodings
     * mirror getSerializedSize exactly, so the byte count written equals the size it reports.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the total size before any bytes are written, so size and output come
      // from the same field state.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, responseType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getSnidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(3, messageQuota_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(4, envRedirect_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, allowTraffic_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeEnum(6, requestedAction_.getNumber());
      }
    }

    /**
     * Caches the encoded size; -1 marks it as not yet computed, and since field values do not
     * change after construction the cached figure stays correct.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each compute call counts the tag byte plus the encoded value; responseType SUCCESS
        // (number 1) costs 1 + 1 = 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, responseType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getSnidBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // An int64 is a varint, so messageQuota 300 costs 1 tag byte + 2 value bytes = 3, while
        // any negative value takes the full 10-byte varint plus the tag.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(3, messageQuota_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // A boolean always takes 2 bytes, one for the tag and one for the value.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(4, envRedirect_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, allowTraffic_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(6, requestedAction_.getNumber());
      }
      // Stores the total so later calls, including the one writeTo makes first, return
      // immediately.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Delegates Java serialization to the base class's replacement object.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload delegates to PARSER with the input in its given form; the registry
     * overloads pass the registry on, which matters only where extensions are defined.
     */
    public static RoSMSResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoSMSResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RoSMSResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoSMSResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RoSMSResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RoSMSResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can follow one another on a single stream.
     */
    public static RoSMSResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RoSMSResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RoSMSResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RoSMSResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Every new builder starts with default values and no presence bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields the prototype marks as present; the others keep the builder's
     * defaults.
     */
    public static Builder newBuilder(RoSMSResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Returns a separate builder, so editing it leaves this immutable message unchanged.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of RoSMSResponse; it keeps its own presence bits, using the same layout
     * as the message, so buildPartial copies them without remapping.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RoSMSResponse, Builder>
        implements RoSMSResponseOrBuilder {
      // Construct using RoSMSResponse.newBuilder()
      private Builder() {
        // The called hook has an empty body, so construction only runs the field initializers.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every field to the same default initFields uses and clears each presence bit, so
       * the builder reads like a fresh one.
       */
      public Builder clear() {
        super.clear();
        responseType_ = RoSMSResponseType.SUBSCRIBER_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000001);
        snid_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        messageQuota_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        envRedirect_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        allowTraffic_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        requestedAction_ = RequestedActionType.IMMEDIATE_CHARGING;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      /**
       * Takes a partial snapshot (no required-field check) and merges it into a new builder; field
       * objects are shared, which is harmless because String, ByteString and enum values are
       * immutable.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public RoSMSResponse getDefaultInstanceForType() {
        return RoSMSResponse.getDefaultInstance();
      }

      /**
       * Throws when responseType was never set; use buildPartial to obtain an incomplete message
       * without the check.
       */
      public RoSMSResponse build() {
        RoSMSResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Values are copied unconditionally, but a presence bit is carried over only when set, so an
       * unset field arrives with the builder's current default and is not serialized.
       */
      public RoSMSResponse buildPartial() {
        RoSMSResponse result = new RoSMSResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.responseType_ = responseType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.snid_ = snid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.messageQuota_ = messageQuota_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.envRedirect_ = envRedirect_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.allowTraffic_ = allowTraffic_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.requestedAction_ = requestedAction_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Overwrites each field that other marks as present and leaves the rest alone; merging a
       * message with only messageQuota 5 into a builder holding snid and quota 2 keeps snid and
       * changes the quota to 5.
       */
      public Builder mergeFrom(RoSMSResponse other) {
        if (other == RoSMSResponse.getDefaultInstance()) return this;
        if (other.hasResponseType()) {
          setResponseType(other.getResponseType());
        }
        // Copies the stored object directly instead of calling setSnid, keeping whichever form
        // other holds and avoiding a decode.
        if (other.hasSnid()) {
          bitField0_ |= 0x00000002;
          snid_ = other.snid_;
        }
        if (other.hasMessageQuota()) {
          setMessageQuota(other.getMessageQuota());
        }
        if (other.hasEnvRedirect()) {
          setEnvRedirect(other.getEnvRedirect());
        }
        if (other.hasAllowTraffic()) {
          setAllowTraffic(other.getAllowTraffic());
        }
        if (other.hasRequestedAction()) {
          setRequestedAction(other.getRequestedAction());
        }
        return this;
      }

      /**
       * Not memoized, unlike the message version, because the builder's fields can change between
       * calls.
       */
      public final boolean isInitialized() {
        if (!hasResponseType()) {
          
          return false;
        }
        return true;
      }

      /**
       * Parses a whole message and merges it into this builder; fields read before a parse error
       * are merged as well, and the exception then propagates.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.ro.sms.RoSMSModel.RoSMSResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The exception carries the partial message set by the parsing constructor; it is
          // recovered so the finally block below can merge it before rethrowing.
          parsedMessage = (com.brametor.services.api.ro.sms.RoSMSModel.RoSMSResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's bitField0_, 0x01 through 0x20 for fields 1 through 6.
       */
      private int bitField0_;

      public boolean hasResponseType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public RoSMSResponseType getResponseType() {
        return responseType_;
      }
      /**
       * Null is refused because writeTo would otherwise fail on getNumber; a set value also sets
       * the presence bit.
       */
      public Builder setResponseType(RoSMSResponseType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        responseType_ = value;

        return this;
      }
      /**
       * Clearing restores SUBSCRIBER_UNKNOWN and drops the bit, so the field is left out of the
       * built message's output.
       */
      public Builder clearResponseType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        responseType_ = RoSMSResponseType.SUBSCRIBER_UNKNOWN;

        return this;
      }

      private RoSMSResponseType responseType_ = RoSMSResponseType.SUBSCRIBER_UNKNOWN;

      private java.lang.Object snid_ = "";
      public boolean hasSnid() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Unlike the message getter, this one stores the decoded String even when the bytes were not
       * valid UTF-8, so later encoding yields the decoded text's bytes, not the originals.
       */
      public java.lang.String getSnid() {
        java.lang.Object ref = snid_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          snid_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * Stores the encoded bytes in place of the String, exactly as the message version does.
       */
      public com.google.protobuf.ByteString
          getSnidBytes() {
        java.lang.Object ref = snid_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          snid_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * Null is rejected; the String is stored as given and encoded only when bytes are first
       * requested.
       */
      public Builder setSnid(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        snid_ = value;

        return this;
      }
      /**
       * Clears the bit and restores the default instance's snid value as a String.
       */
      public Builder clearSnid() {
        bitField0_ = (bitField0_ & ~0x00000002);
        snid_ = getDefaultInstance().getSnid();

        return this;
      }
      /**
       * Stores the bytes unchanged; they are not checked for valid UTF-8 here.
       */
      public Builder setSnidBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        snid_ = value;

        return this;
      }

      private long messageQuota_ ;
      public boolean hasMessageQuota() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public long getMessageQuota() {
        return messageQuota_;
      }
      /**
       * Accepts any long, including zero and negative values; setting it marks the field present
       * even when the value equals the default.
       */
      public Builder setMessageQuota(long value) {
        bitField0_ |= 0x00000004;
        messageQuota_ = value;

        return this;
      }
      public Builder clearMessageQuota() {
        bitField0_ = (bitField0_ & ~0x00000004);
        messageQuota_ = 0L;

        return this;
      }

      private boolean envRedirect_ ;
      @java.lang.Deprecated public boolean hasEnvRedirect() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      @java.lang.Deprecated public boolean getEnvRedirect() {
        return envRedirect_;
      }
      /**
       * The deprecated setters for fields 4 and 5 follow the same pattern: setting marks the bit,
       * clearing restores false and drops it.
       */
      @java.lang.Deprecated public Builder setEnvRedirect(boolean value) {
        bitField0_ |= 0x00000008;
        envRedirect_ = value;

        return this;
      }
      @java.lang.Deprecated public Builder clearEnvRedirect() {
        bitField0_ = (bitField0_ & ~0x00000008);
        envRedirect_ = false;

        return this;
      }

      private boolean allowTraffic_ ;
      @java.lang.Deprecated public boolean hasAllowTraffic() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      @java.lang.Deprecated public boolean getAllowTraffic() {
        return allowTraffic_;
      }
      @java.lang.Deprecated public Builder setAllowTraffic(boolean value) {
        bitField0_ |= 0x00000010;
        allowTraffic_ = value;

        return this;
      }
      @java.lang.Deprecated public Builder clearAllowTraffic() {
        bitField0_ = (bitField0_ & ~0x00000010);
        allowTraffic_ = false;

        return this;
      }

      private RequestedActionType requestedAction_ = RequestedActionType.IMMEDIATE_CHARGING;
      public boolean hasRequestedAction() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public RequestedActionType getRequestedAction() {
        return requestedAction_;
      }
      /**
       * Null is refused for the same reason as setResponseType; the default when unset is
       * IMMEDIATE_CHARGING.
       */
      public Builder setRequestedAction(RequestedActionType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        requestedAction_ = value;

        return this;
      }
      public Builder clearRequestedAction() {
        bitField0_ = (bitField0_ & ~0x00000020);
        requestedAction_ = RequestedActionType.IMMEDIATE_CHARGING;

        return this;
      }
    }

    static {
      // Creates the shared default with all fields at their initFields values and no presence
      // bits; it must exist before getDefaultInstance or mergeFrom's identity check is used.
      defaultInstance = new RoSMSResponse(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by RoSMSResponse and its Builder, so code that only reads fields can
   * accept either one.
   */
  public interface RoSMSResponseOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasResponseType();
    RoSMSResponseType getResponseType();

    boolean hasSnid();
    java.lang.String getSnid();
    com.google.protobuf.ByteString
        getSnidBytes();

    boolean hasMessageQuota();
    long getMessageQuota();

    @java.lang.Deprecated boolean hasEnvRedirect();
    @java.lang.Deprecated boolean getEnvRedirect();

    @java.lang.Deprecated boolean hasAllowTraffic();
    @java.lang.Deprecated boolean getAllowTraffic();

    boolean hasRequestedAction();
    RequestedActionType getRequestedAction();
  }
  /**
   * Immutable request message with ten fields; isInitialized requires requestedAction,
   * utcRequestTimestamp and phoneNumber, and the repeated recipients field has no presence bit.
   */
  public static final class RoSMSRequest extends
      com.google.protobuf.GeneratedMessageLite
      implements RoSMSRequestOrBuilder {
    // Use RoSMSRequest.newBuilder() to construct.
    private RoSMSRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // Only passes the builder to the base class; Builder.buildPartial assigns the fields and
      // remaps the presence bits.
      super(builder);

    }
    /**
     * Used only by the static block, which calls initFields straight after so recipients_ is the
     * empty list rather than null.
     */
    private RoSMSRequest(boolean noInit) {}

    /**
     * Shared instance with default values; Builder.mergeFrom compares against it by identity to
     * skip merging an empty message.
     */
    private static final RoSMSRequest defaultInstance;
    public static RoSMSRequest getDefaultInstance() {
      return defaultInstance;
    }

    public RoSMSRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads fields until end of input; scalar fields keep the last occurrence, while each
     * recipients entry is appended in wire order.
     */
    private RoSMSRequest(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults first, so absent fields read back as defaults and recipients_ starts as the
      // shared empty constant.
      initFields();
      // Records, with bit 0x80, whether this parse has replaced recipients_ with its own growable
      // list; it is separate from bitField0_, where 0x80 means allowTraffic.
      int mutable_bitField0_ = 0;
      boolean done = false;
      try {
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
            // Tag 8 is field 1 as a varint; an unknown enum number leaves the bit clear and
            // requestedAction at IMMEDIATE_CHARGING.
            case 8: {
              // Unknown enum numbers are skipped
              RequestedActionType value = RequestedActionType.valueOf(input.readEnum());
              if (value != null) {
                bitField0_ |= 0x00000001;
                requestedAction_ = value;
              }
              break;
            }
            // Tag 16 is field 2 (2 << 3) as a varint stored as a signed 64-bit value.
            case 16: {
              bitField0_ |= 0x00000002;
              utcRequestTimestamp_ = input.readInt64();
              break;
            }
            // Tags 26, 34 and 42 are fields 3, 4 and 5, each length-delimited (field << 3 | 2);
            // their bytes are kept raw until a String getter decodes them.
            case 26: {
              bitField0_ |= 0x00000004;
              phoneNumber_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              mccMnc_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              vlrId_ = input.readBytes();
              break;
            }
            // Tag 48 is field 6 as a varint.
            case 48: {
              bitField0_ |= 0x00000020;
              messageCount_ = input.readInt64();
              break;
            }
            // Tag 56 is field 7; unknown direction numbers are dropped, leaving the default
            // DirectionType.MO and the bit clear.
            case 56: {
              com.brametor.services.api.usage.UsageModel.DirectionType value =
                  com.brametor.services.api.usage.UsageModel.DirectionType.valueOf(input.readEnum());
              if (value != null) {
                bitField0_ |= 0x00000040;
                callDirection_ = value;
              }
              break;
            }
            // Tag 66 is field 8 (8 << 3 | 2); the first entry swaps the shared empty constant for
            // a fresh list, which must not be modified, and each entry appends one element, so
            // three tag-66 entries yield a three-element list in arrival order.
            case 66: {
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                recipients_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000080;
              }
              recipients_.add(input.readBytes());
              break;
            }
            // Tag 72 is field 9 as a varint boolean; its presence bit is 0x80 in this message.
            case 72: {
              bitField0_ |= 0x00000080;
              allowTraffic_ = input.readBool();
              break;
            }
            // Tag 82 is field 10, length-delimited, with presence bit 0x100.
            case 82: {
              bitField0_ |= 0x00000100;
              hardwareId_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partial message so fields already read, including recipients gathered so
        // far, can be recovered by the caller.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Freezes the list only when this parse allocated one; otherwise recipients_ is still the
        // shared empty constant. This runs on failure too, so a partial message also holds an
        // unmodifiable list.
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          recipients_ = new com.google.protobuf.UnmodifiableLazyStringList(recipients_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Builds a new message per parse; the library's parseFrom variants layered on it reject a
     * result lacking any of the three required fields.
     */
    public static com.google.protobuf.Parser<RoSMSRequest> PARSER =
        new com.google.protobuf.AbstractParser<RoSMSRequest>() {
      public RoSMSRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RoSMSRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RoSMSRequest> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for this message: 0x01 to 0x40 for fields 1 to 7, 0x80 for field 9 and 0x100
     * for field 10; recipients (field 8) has no bit and counts as present when non-empty. The
     * builder uses a different layout.
     */
    private int bitField0_;
    public static final int REQUESTEDACTION_FIELD_NUMBER = 1;
    private RequestedActionType requestedAction_;
    public boolean hasRequestedAction() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public RequestedActionType getRequestedAction() {
      return requestedAction_;
    }

    public static final int UTCREQUESTTIMESTAMP_FIELD_NUMBER = 2;
    private long utcRequestTimestamp_;
    public boolean hasUtcRequestTimestamp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getUtcRequestTimestamp() {
      return utcRequestTimestamp_;
    }

    public static final int PHONENUMBER_FIELD_NUMBER = 3;
    /**
     * Like snid in the response, phoneNumber_, mccMnc_, vlrId_ and hardwareId_ each hold a String
     * or a ByteString, converted on demand by the getters below.
     */
    private java.lang.Object phoneNumber_;
    public boolean hasPhoneNumber() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Bytes are decoded as UTF-8, and the String is kept only when the bytes are valid, so invalid
     * input is re-emitted byte for byte by writeTo.
     */
    public java.lang.String getPhoneNumber() {
      java.lang.Object ref = phoneNumber_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          phoneNumber_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a stored String once and keeps the bytes for writeTo and getSerializedSize to reuse.
     */
    public com.google.protobuf.ByteString
        getPhoneNumberBytes() {
      java.lang.Object ref = phoneNumber_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        phoneNumber_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MCCMNC_FIELD_NUMBER = 4;
    private java.lang.Object mccMnc_;
    public boolean hasMccMnc() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Same lazy conversion as getPhoneNumber; invalid UTF-8 stays stored as bytes.
     */
    public java.lang.String getMccMnc() {
      java.lang.Object ref = mccMnc_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          mccMnc_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getMccMncBytes() {
      java.lang.Object ref = mccMnc_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        mccMnc_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int VLRID_FIELD_NUMBER = 5;
    private java.lang.Object vlrId_;
    public boolean hasVlrId() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Same lazy conversion; only a valid UTF-8 decode replaces the stored bytes.
     */
    public java.lang.String getVlrId() {
      java.lang.Object ref = vlrId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          vlrId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getVlrIdBytes() {
      java.lang.Object ref = vlrId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        vlrId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MESSAGECOUNT_FIELD_NUMBER = 6;
    private long messageCount_;
    public boolean hasMessageCount() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public long getMessageCount() {
      return messageCount_;
    }

    public static final int CALLDIRECTION_FIELD_NUMBER = 7;
    private com.brametor.services.api.usage.UsageModel.DirectionType callDirection_;
    public boolean hasCallDirection() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public com.brametor.services.api.usage.UsageModel.DirectionType getCallDirection() {
      return callDirection_;
    }

    public static final int RECIPIENTS_FIELD_NUMBER = 8;
    private com.google.protobuf.LazyStringList recipients_;
    /**
     * Returns the stored list itself; in every path shown it is either the shared empty constant
     * or an unmodifiable wrapper, so callers cannot alter the message through it.
     */
    public java.util.List<java.lang.String>
        getRecipientsList() {
      return recipients_;
    }
    public int getRecipientsCount() {
      return recipients_.size();
    }
    /**
     * The index must lie in 0 to getRecipientsCount() - 1; entries received as bytes are decoded
     * when read.
     */
    public java.lang.String getRecipients(int index) {
      return recipients_.get(index);
    }
    /**
     * Returns the entry's UTF-8 bytes, which writeTo and getSerializedSize use for each element.
     */
    public com.google.protobuf.ByteString
        getRecipientsBytes(int index) {
      return recipients_.getByteString(index);
    }

    public static final int ALLOWTRAFFIC_FIELD_NUMBER = 9;
    private boolean allowTraffic_;
    public boolean hasAllowTraffic() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public boolean getAllowTraffic() {
      return allowTraffic_;
    }

    public static final int HARDWAREID_FIELD_NUMBER = 10;
    private java.lang.Object hardwareId_;
    public boolean hasHardwareId() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * Same lazy conversion as the other string fields of this message.
     */
    public java.lang.String getHardwareId() {
      java.lang.Object ref = hardwareId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          hardwareId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getHardwareIdBytes() {
      java.lang.Object ref = hardwareId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        hardwareId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Default values for every field; recipients_ gets the shared empty constant, so no list is
     * allocated for a request without recipients.
     */
    private void initFields() {
      requestedAction_ = RequestedActionType.IMMEDIATE_CHARGING;
      utcRequestTimestamp_ = 0L;
      phoneNumber_ = "";
      mccMnc_ = "";
      vlrId_ = "";
      messageCount_ = 0L;
      callDirection_ = com.brametor.services.api.usage.UsageModel.DirectionType.MO;
      recipients_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      allowTraffic_ = false;
      hardwareId_ = "";
    }
    /**
     * Caches isInitialized as -1 unknown, 0 false or 1 true; valid because fields do not change
     * after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // All three checks must pass; a request carrying requestedAction and phoneNumber but no
      // timestamp returns false, and Builder.build would throw for it.
      if (!hasRequestedAction()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasUtcRequestTimestamp()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPhoneNumber()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes present fields in ascending field-number order, matching getSerializedSize field for
     * field.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computes and caches the size before writing so the size and output rest on the same field
      // state.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, requestedAction_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, utcRequestTimestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getPhoneNumberBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getMccMncBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getVlrIdBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt64(6, messageCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeEnum(7, callDirection_.getNumber());
      }
      // Each recipient becomes its own field-8 record, written in list order; an empty list writes
      // nothing, since this field has no presence bit.
      for (int i = 0; i < recipients_.size(); i++) {
        output.writeBytes(8, recipients_.getByteString(i));
      }
      // In this message, bit 0x80 marks allowTraffic, not recipients.
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBool(9, allowTraffic_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(10, getHardwareIdBytes());
      }
    }

    /**
     * Caches the encoded size, with -1 meaning not yet computed.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, requestedAction_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, utcRequestTimestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getPhoneNumberBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getMccMncBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getVlrIdBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(6, messageCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(7, callDirection_.getNumber());
      }
      {
        // Sums each recipient's length prefix plus its bytes, without tags; the tags are added on
        // the next lines.
        int dataSize = 0;
        for (int i = 0; i < recipients_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(recipients_.getByteString(i));
        }
        size += dataSize;
        // Tag 66 fits in one varint byte, so each element adds exactly one tag byte: recipients
        // ["123", "45"] give data (1 + 3) + (1 + 2) = 7 plus 2 tag bytes, 9 in all.
        size += 1 * getRecipientsList().size();
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(9, allowTraffic_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getHardwareIdBytes());
      }
      // Stores the total so later calls, including the one writeTo makes, return it directly.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Delegates Java serialization to the base class's replacement object.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload delegates to PARSER with its input form; the registry overloads only
     * pass the registry on.
     */
    public static RoSMSRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoSMSRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RoSMSRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoSMSRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RoSMSRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RoSMSRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so consecutive requests can
     * share one stream.
     */
    public static RoSMSRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RoSMSRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RoSMSRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RoSMSRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's present fields and appends its recipients to the new builder's empty
     * list.
     */
    public static Builder newBuilder(RoSMSRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of RoSMSRequest. Its bit layout differs from the message: 0x80 marks
     * that recipients_ is a private, modifiable list, 0x100 is allowTraffic and 0x200 is
     * hardwareId, so buildPartial remaps those bits.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RoSMSRequest, Builder>
        implements RoSMSRequestOrBuilder {
      // Construct using RoSMSRequest.newBuilder()
      private Builder() {
        // The called hook has an empty body, so construction only runs the field initializers.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets each field to its default and clears each builder bit, using the builder layout for
       * bits 0x80 to 0x200.
       */
      public Builder clear() {
        super.clear();
        requestedAction_ = RequestedActionType.IMMEDIATE_CHARGING;
        bitField0_ = (bitField0_ & ~0x00000001);
        utcRequestTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        phoneNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        mccMnc_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        vlrId_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        messageCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        callDirection_ = com.brametor.services.api.usage.UsageModel.DirectionType.MO;
        bitField0_ = (bitField0_ & ~0x00000040);
        // Reverting to the shared empty constant and clearing 0x80 means the next add copies into
        // a fresh list instead of modifying the constant.
        recipients_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);
        allowTraffic_ = false;
        bitField0_ = (bitField0_ & ~0x00000100);
        hardwareId_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      /**
       * Snapshots through buildPartial, which freezes the recipients list, then merges it into a
       * new builder, so either builder's later edits copy first and leave the other untouched.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public RoSMSRequest getDefaultInstanceForType() {
        return RoSMSRequest.getDefaultInstance();
      }

      /**
       * Throws when any of requestedAction, utcRequestTimestamp or phoneNumber is unset.
       */
      public RoSMSRequest build() {
        RoSMSRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all values, carrying bits 0x01 to 0x40 as they are and remapping builder bits 0x100
       * and 0x200 to the message's 0x80 and 0x100.
       */
      public RoSMSRequest buildPartial() {
        RoSMSRequest result = new RoSMSRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.requestedAction_ = requestedAction_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.utcRequestTimestamp_ = utcRequestTimestamp_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.phoneNumber_ = phoneNumber_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.mccMnc_ = mccMnc_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.vlrId_ = vlrId_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.messageCount_ = messageCount_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.callDirection_ = callDirection_;
        // When the builder owns a modifiable list, it is frozen and the ownership bit cleared
        // before being shared with the result; the builder's next edit then copies, so the built
        // message's list never changes.
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          recipients_ = new com.google.protobuf.UnmodifiableLazyStringList(
              recipients_);
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.recipients_ = recipients_;
        // Builder bit 0x100 (allowTraffic) becomes message bit 0x80.
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000080;
        }
        result.allowTraffic_ = allowTraffic_;
        // Builder bit 0x200 (hardwareId) becomes message bit 0x100.
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000100;
        }
        result.hardwareId_ = hardwareId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Overwrites fields other marks as present, keeps the rest, and appends rather than replaces
       * recipients.
       */
      public Builder mergeFrom(RoSMSRequest other) {
        if (other == RoSMSRequest.getDefaultInstance()) return this;
        if (other.hasRequestedAction()) {
          setRequestedAction(other.getRequestedAction());
        }
        if (other.hasUtcRequestTimestamp()) {
          setUtcRequestTimestamp(other.getUtcRequestTimestamp());
        }
        // String fields are copied as stored objects, skipping setter null checks and any decode;
        // other's bits are read in the message layout, but these three fields share positions in
        // both layouts.
        if (other.hasPhoneNumber()) {
          bitField0_ |= 0x00000004;
          phoneNumber_ = other.phoneNumber_;
        }
        if (other.hasMccMnc()) {
          bitField0_ |= 0x00000008;
          mccMnc_ = other.mccMnc_;
        }
        if (other.hasVlrId()) {
          bitField0_ |= 0x00000010;
          vlrId_ = other.vlrId_;
        }
        if (other.hasMessageCount()) {
          setMessageCount(other.getMessageCount());
        }
        if (other.hasCallDirection()) {
          setCallDirection(other.getCallDirection());
        }
        // If this builder has no recipients, other's frozen list is adopted by reference and the
        // ownership bit cleared so a later edit copies; otherwise entries are appended, so [a]
        // merged with [b, c] gives [a, b, c].
        if (!other.recipients_.isEmpty()) {
          if (recipients_.isEmpty()) {
            recipients_ = other.recipients_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureRecipientsIsMutable();
            recipients_.addAll(other.recipients_);
          }
          
        }
        // setAllowTraffic sets builder bit 0x100, even though other reports the field through its
        // message bit 0x80.
        if (other.hasAllowTraffic()) {
          setAllowTraffic(other.getAllowTraffic());
        }
        if (other.hasHardwareId()) {
          // Builder bit 0x200 marks hardwareId, which other held under message bit 0x100.
          bitField0_ |= 0x00000200;
          hardwareId_ = other.hardwareId_;
        }
        return this;
      }

      /**
       * Checks the same three required fields as the message version, but without caching, because
       * the builder can change.
       */
      public final boolean isInitialized() {
        if (!hasRequestedAction()) {
          
          return false;
        }
        if (!hasUtcRequestTimestamp()) {
          
          return false;
        }
        if (!hasPhoneNumber()) {
          
          return false;
        }
        return true;
      }

      /**
       * Merges a parsed request into this builder; on a parse error the fields read so far are
       * merged before the exception propagates.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.ro.sms.RoSMSModel.RoSMSRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Recovers the partial message attached by the parsing constructor so the finally block
          // can merge it.
          parsedMessage = (com.brametor.services.api.ro.sms.RoSMSModel.RoSMSRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence bits: 0x01 to 0x40 for fields 1 to 7, 0x80 for a privately owned
       * recipients list, 0x100 allowTraffic, 0x200 hardwareId.
       */
      private int bitField0_;

      private RequestedActionType requestedAction_ = RequestedActionType.IMMEDIATE_CHARGING;
      public boolean hasRequestedAction() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public RequestedActionType getRequestedAction() {
        return requestedAction_;
      }
      /**
       * Null is refused since writeTo calls getNumber on the value; setting marks the field
       * present.
       */
      public Builder setRequestedAction(RequestedActionType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        requestedAction_ = value;

        return this;
      }
      public Builder clearRequestedAction() {
        bitField0_ = (bitField0_ & ~0x00000001);
        requestedAction_ = RequestedActionType.IMMEDIATE_CHARGING;

        return this;
      }

      private long utcRequestTimestamp_ ;
      public boolean hasUtcRequestTimestamp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public long getUtcRequestTimestamp() {
        return utcRequestTimestamp_;
      }
      /**
       * Accepts any long; nothing here checks its range or units.
       */
      public Builder setUtcRequestTimestamp(long value) {
        bitField0_ |= 0x00000002;
        utcRequestTimestamp_ = value;

        return this;
      }
      public Builder clearUtcRequestTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000002);
        utcRequestTimestamp_ = 0L;

        return this;
      }

      private java.lang.Object phoneNumber_ = "";
      public boolean hasPhoneNumber() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * Decodes stored bytes and keeps the String even when the bytes were not valid UTF-8.
       */
      public java.lang.String getPhoneNumber() {
        java.lang.Object ref = phoneNumber_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          phoneNumber_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * Encodes the stored String to UTF-8 once and keeps the bytes for later calls.
       */
      public com.google.protobuf.ByteString
          getPhoneNumberBytes() {
        java.lang.Object ref = phoneNumber_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          phoneNumber_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * Null is rejected; setting phoneNumber satisfies one of the three checks build makes.
       */
      public Builder setPhoneNumber(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        phoneNumber_ = value;

        return this;
      }
      /**
       * Clearing drops the bit, so build will throw until phoneNumber is set again.
       */
      public Builder clearPhoneNumber() {
        bitField0_ = (bitField0_ & ~0x00000004);
        phoneNumber_ = getDefaultInstance().getPhoneNumber();

        return this;
      }
      /**
       * Stores the bytes as given, without checking they are valid UTF-8.
       */
      public Builder setPhoneNumberBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        phoneNumber_ = value;

        return this;
      }

      private java.lang.Object mccMnc_ = "";
      public boolean hasMccMnc() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * Same conversion rule as the builder's getPhoneNumber: the decoded String replaces stored
       * bytes unconditionally.
       */
      public java.lang.String getMccMnc() {
        java.lang.Object ref = mccMnc_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          mccMnc_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getMccMncBytes() {
        java.lang.Object ref = mccMnc_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          mccMnc_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * Null is rejected; mccMnc is optional, so clearing it does not affect build.
       */
      public Builder setMccMnc(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        mccMnc_ = value;

        return this;
      }
      public Builder clearMccMnc() {
        bitField0_ = (bitField0_ & ~0x00000008);
        mccMnc_ = getDefaultInstance().getMccMnc();

        return this;
      }
      public Builder setMccMncBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        mccMnc_ = value;

        return this;
      }

      private java.lang.Object vlrId_ = "";
      public boolean hasVlrId() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * Same conversion rule as the other builder String getters.
       */
      public java.lang.String getVlrId() {
        java.lang.Object ref = vlrId_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          vlrId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getVlrIdBytes() {
        java.lang.Object ref = vlrId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          vlrId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * Null is rejected; the value is stored as given and encoded only on first byte access.
       */
      public Builder setVlrId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        vlrId_ = value;

        return this;
      }
      public Builder clearVlrId() {
        bitField0_ = (bitField0_ & ~0x00000010);
        vlrId_ = getDefaultInstance().getVlrId();

        return this;
      }
      public Builder setVlrIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        vlrId_ = value;

        return this;
      }

      private long messageCount_ ;
      public boolean hasMessageCount() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public long getMessageCount() {
        return messageCount_;
      }
      /**
       * Accepts any long, including zero and negative values.
       */
      public Builder setMessageCount(long value) {
        bitField0_ |= 0x00000020;
        messageCount_ = value;

        return this;
      }
      public Builder clearMessageCount() {
        bitField0_ = (bitField0_ & ~0x00000020);
        messageCount_ = 0L;

        return this;
      }

      /**
       * Unset direction reads as DirectionType.MO but is not serialized unless set.
       */
      private com.brametor.services.api.usage.UsageModel.DirectionType callDirection_ = com.brametor.services.api.usage.UsageModel.DirectionType.MO;
      public boolean hasCallDirection() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public com.brametor.services.api.usage.UsageModel.DirectionType getCallDirection() {
        return callDirection_;
      }
      /**
       * Null is refused because writeTo calls getNumber on the stored value.
       */
      public Builder setCallDirection(com.brametor.services.api.usage.UsageModel.DirectionType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        callDirection_ = value;

        return this;
      }
      public Builder clearCallDirection() {
        bitField0_ = (bitField0_ & ~0x00000040);
        callDirection_ = com.brametor.services.api.usage.UsageModel.DirectionType.MO;

        return this;
      }

      /**
       * Starts as the shared empty constant; it is never modified directly and is replaced by a
       * private copy before the first change.
       */
      private com.google.protobuf.LazyStringList recipients_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Copy-on-write guard: when bit 0x80 is clear, the current list (constant, frozen or
       * adopted) is copied into a new list the builder owns, and the bit records that ownership.
       */
      private void ensureRecipientsIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          recipients_ = new com.google.protobuf.LazyStringArrayList(recipients_);
          bitField0_ |= 0x00000080;
         }
      }
      /**
       * A read-only view of the list held at call time; if a later edit first copies the list,
       * this view keeps showing the older contents.
       */
      public java.util.List<java.lang.String>
          getRecipientsList() {
        return java.util.Collections.unmodifiableList(recipients_);
      }
      public int getRecipientsCount() {
        return recipients_.size();
      }
      public java.lang.String getRecipients(int index) {
        return recipients_.get(index);
      }
      public com.google.protobuf.ByteString
          getRecipientsBytes(int index) {
        return recipients_.getByteString(index);
      }
      /**
       * Copies first if needed, then replaces the entry; the index must already exist.
       */
      public Builder setRecipients(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureRecipientsIsMutable();
        recipients_.set(index, value);

        return this;
      }
      /**
       * Null is rejected before copying, so a failed call leaves the list untouched.
       */
      public Builder addRecipients(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureRecipientsIsMutable();
        recipients_.add(value);

        return this;
      }
      /**
       * Takes ownership of the list first, then lets the base class helper append each value.
       */
      public Builder addAllRecipients(
          java.lang.Iterable<java.lang.String> values) {
        ensureRecipientsIsMutable();
        super.addAll(values, recipients_);

        return this;
      }
      /**
       * Drops the owned list for the shared empty constant, so any previously built message keeps
       * its own frozen entries.
       */
      public Builder clearRecipients() {
        recipients_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);

        return this;
      }
      /**
       * Bytes are appended as they are and decoded only when read back as a String.
       */
      public Builder addRecipientsBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureRecipientsIsMutable();
        recipients_.add(value);

        return this;
      }

      private boolean allowTraffic_ ;
      public boolean hasAllowTraffic() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public boolean getAllowTraffic() {
        return allowTraffic_;
      }
      /**
       * Sets builder bit 0x100, which buildPartial maps to the message's 0x80.
       */
      public Builder setAllowTraffic(boolean value) {
        bitField0_ |= 0x00000100;
        allowTraffic_ = value;

        return this;
      }
      public Builder clearAllowTraffic() {
        bitField0_ = (bitField0_ & ~0x00000100);
        allowTraffic_ = false;

        return this;
      }

      private java.lang.Object hardwareId_ = "";
      /**
       * Builder bit 0x200 for hardwareId, mapped to message bit 0x100 by buildPartial.
       */
      public boolean hasHardwareId() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * Same conversion rule as the other builder String getters.
       */
      public java.lang.String getHardwareId() {
        java.lang.Object ref = hardwareId_;
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          hardwareId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getHardwareIdBytes() {
        java.lang.Object ref = hardwareId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          hardwareId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * Null is rejected; the String is stored and marked present with bit 0x200.
       */
      public Builder setHardwareId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        hardwareId_ = value;

        return this;
      }
      /**
       * Restores the default instance's hardwareId and clears bit 0x200.
       */
      public Builder clearHardwareId() {
        bitField0_ = (bitField0_ & ~0x00000200);
        hardwareId_ = getDefaultInstance().getHardwareId();

        return this;
      }
      /**
       * Stores the bytes unchecked and marks the field present.
       */
      public Builder setHardwareIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        hardwareId_ = value;

        return this;
      }
    }

    static {
      // Creates the shared default request with all defaults and an empty recipients constant; it
      // must exist before getDefaultInstance or mergeFrom's identity check is used.
      defaultInstance = new RoSMSRequest(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by RoSMSRequest and its Builder; note that getRecipientsList is the
   * stored list on the message but an unmodifiable view on the builder.
   */
  public interface RoSMSRequestOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasRequestedAction();
    RequestedActionType getRequestedAction();

    boolean hasUtcRequestTimestamp();
    long getUtcRequestTimestamp();

    boolean hasPhoneNumber();
    java.lang.String getPhoneNumber();
    com.google.protobuf.ByteString
        getPhoneNumberBytes();

    boolean hasMccMnc();
    java.lang.String getMccMnc();
    com.google.protobuf.ByteString
        getMccMncBytes();

    boolean hasVlrId();
    java.lang.String getVlrId();
    com.google.protobuf.ByteString
        getVlrIdBytes();

    boolean hasMessageCount();
    long getMessageCount();

    boolean hasCallDirection();
    com.brametor.services.api.usage.UsageModel.DirectionType getCallDirection();

    java.util.List<java.lang.String>
        getRecipientsList();
    int getRecipientsCount();
    java.lang.String getRecipients(int index);
    com.google.protobuf.ByteString
        getRecipientsBytes(int index);

    boolean hasAllowTraffic();
    boolean getAllowTraffic();

    boolean hasHardwareId();
    java.lang.String getHardwareId();
    com.google.protobuf.ByteString
        getHardwareIdBytes();
  }
  /**
   * Wire numbers for RoSMSResponse field 1; SUBSCRIBER_UNKNOWN is also the value an unset field
   * reads as.
   */
  public enum RoSMSResponseType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * Each constant takes an index and a wire number; only the wire number is kept, and getNumber
     * returns it.
     */
    SUBSCRIBER_UNKNOWN(0, 0),
    SUCCESS(1, 1),
    ERROR(2, 2),
    ;

    public static final int SUBSCRIBER_UNKNOWN_VALUE = 0;
    public static final int SUCCESS_VALUE = 1;
    public static final int ERROR_VALUE = 2;


    public final int getNumber() { return value; }

    /**
     * Maps a wire number back to a constant and returns null for any other number, such as 3; the
     * parsing constructors rely on that null to drop unknown values.
     */
    public static RoSMSResponseType valueOf(int value) {
      switch (value) {
        case 0: return SUBSCRIBER_UNKNOWN;
        case 1: return SUCCESS;
        case 2: return ERROR;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RoSMSResponseType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Number lookup exposed through the library interface, delegating to valueOf, so it also
     * yields null for unknown numbers.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<RoSMSResponseType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RoSMSResponseType>() {
            public RoSMSResponseType findValueByNumber(int number) {
              return RoSMSResponseType.valueOf(number);
            }
          };

    private final int value;

    /**
     * The index argument is ignored; only the wire number is stored.
     */
    private RoSMSResponseType(int index, int value) {
      this.value = value;
    }
  }

  /**
   * Wire numbers for the requestedAction field used by both messages; IMMEDIATE_CHARGING is also
   * the value an unset field reads as.
   */
  public enum RequestedActionType
      implements com.google.protobuf.Internal.EnumLite {
    IMMEDIATE_CHARGING(0, 0),
    REFUND_ACCOUNT(1, 1),
    CHECK_BALANCE(2, 2),
    PRICE_ENQUIRY(3, 3),
    ;

    public static final int IMMEDIATE_CHARGING_VALUE = 0;
    public static final int REFUND_ACCOUNT_VALUE = 1;
    public static final int CHECK_BALANCE_VALUE = 2;
    public static final int PRICE_ENQUIRY_VALUE = 3;


    public final int getNumber() { return value; }

    /**
     * Returns the constant for numbers 0 to 3 and null otherwise; parsing then leaves the field
     * unset.
     */
    public static RequestedActionType valueOf(int value) {
      switch (value) {
        case 0: return IMMEDIATE_CHARGING;
        case 1: return REFUND_ACCOUNT;
        case 2: return CHECK_BALANCE;
        case 3: return PRICE_ENQUIRY;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RequestedActionType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Library-facing lookup that delegates to valueOf, with the same null result for unknown
     * numbers.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<RequestedActionType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RequestedActionType>() {
            public RequestedActionType findValueByNumber(int number) {
              return RequestedActionType.valueOf(number);
            }
          };

    private final int value;

    /**
     * As in RoSMSResponseType, only the wire number is stored; the index is unused.
     */
    private RequestedActionType(int index, int value) {
      this.value = value;
    }
  }
}
