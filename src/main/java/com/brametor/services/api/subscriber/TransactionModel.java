/*
 * TransactionModel groups two protocol-buffer lite message types and their builders.
 * TransactionProtoIndex is an envelope with an optional retry count and up to three optional
 * nested messages: a VAS transaction request, a VAS transaction response and a
 * TransactionTimeoutRequest. TransactionTimeoutRequest carries a single required string id. Data
 * enters a message either through its PARSER, which runs the private stream constructor, or
 * through its Builder, whose buildPartial copies the builder's values and presence bits into a new
 * instance. One bit per field in bitField0_ records presence, and those bits decide what
 * isInitialized checks, what getSerializedSize counts and what writeTo emits.
 */
package com.brametor.services.api.subscriber;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.brametor.services.api.adapter.vas.VASTransactionModel;

import java.io.InputStream;

/**
 * Holder for the message types only; the private constructor keeps it from being instantiated.
 */
public final class TransactionModel {

  private TransactionModel() {}

  /**
   * None of these types declares extensions, so the registry is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {}

  /**
   * Read-only view that both the message and its Builder implement, so code can accept either one.
   */
  public interface TransactionProtoIndexOrBuilder extends MessageLiteOrBuilder {

    boolean hasRetries();

    int getRetries();

    boolean hasVasTransactionRequest();

    VASTransactionModel.VASTransactionRequest getVasTransactionRequest();

    boolean hasVasTransactionResponse();

    VASTransactionModel.VASTransactionResponse getVasTransactionResponse();

    boolean hasTransactionTimeoutRequest();

    TransactionTimeoutRequest getTransactionTimeoutRequest();
  }

  /**
   * Immutable after construction: retries is field 1 and the nested messages are fields 100, 101
   * and 102. Every getter returns a stored value, so presence must be checked with the matching
   * has-method.
   */
  public static final class TransactionProtoIndex extends GeneratedMessageLite
      implements TransactionProtoIndexOrBuilder {

    /**
     * Every static parseFrom overload and Builder.mergeFrom(CodedInputStream, ...) go through this
     * parser. parsePartialFrom does not check required fields; AbstractParser's parseFrom methods
     * do that check afterwards and throw when it fails.
     */
    public static Parser<TransactionProtoIndex> PARSER = new AbstractParser<TransactionProtoIndex>() {
      public TransactionProtoIndex parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new TransactionProtoIndex(input, extensionRegistry);
      }
    };

    private static final long serialVersionUID = 0L;
    /**
     * Built with the no-init constructor, so its fields start as Java defaults; the static block
     * below fills them in. Because static initialisers run in textual order, this declaration must
     * come before that block.
     */
    private static final TransactionProtoIndex defaultInstance = new TransactionProtoIndex(true);

    /**
     * Field numbers; each is shifted left by three and combined with a wire type to form the tags
     * matched in the parsing constructor.
     */
    public static final int RETRIES_FIELD_NUMBER = 1;

    public static final int VASTRANSACTIONREQUEST_FIELD_NUMBER = 100;

    public static final int VASTRANSACTIONRESPONSE_FIELD_NUMBER = 101;

    public static final int TRANSACTIONTIMEOUTREQUEST_FIELD_NUMBER = 102;

    /**
     * Presence bits: 0x1 retries, 0x2 VAS request, 0x4 VAS response, 0x8 timeout request.
     */
    private int bitField0_;
    /**
     * -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; the cached value stays correct because the fields do not change
     * after construction.
     */
    private int memoizedSerializedSize = -1;

    private int retries_;
    private VASTransactionModel.VASTransactionRequest vasTransactionRequest_;
    private VASTransactionModel.VASTransactionResponse vasTransactionResponse_;
    private TransactionTimeoutRequest transactionTimeoutRequest_;

    static {
      defaultInstance.initFields();
    }

    /**
     * Used only by Builder.buildPartial, which assigns the fields and bits on the new instance
     * after this returns.
     */
    private TransactionProtoIndex(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Leaves every field unset; only the default instance is made this way, and initFields is run
     * on it afterwards.
     */
    private TransactionProtoIndex(boolean noInit) {}

    public static TransactionProtoIndex getDefaultInstance() {
      return defaultInstance;
    }

    public TransactionProtoIndex getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads tags until readTag returns 0 at end of input or parseUnknownField returns false. Each
     * tag is (field number << 3) | wire type. Fields start from initFields, so absent fields read
     * back as defaults.
     */
    private TransactionProtoIndex(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      initFields();
      boolean done = false;
      try {
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0: {
              done = true;
              break;
            }
            // 8 = (1 << 3) | 0, so this is field 1 with varint encoding.
            case 8: {
              bitField0_ |= 0x00000001;
              retries_ = input.readInt32();
              break;
            }
            // 802 = (100 << 3) | 2 = 800 + 2, so this is field 100, length-delimited. If the field
            // already appeared earlier in the same input, the new copy is merged into the earlier
            // one through its builder instead of replacing it.
            case 802: {
              VASTransactionModel.VASTransactionRequest.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = vasTransactionRequest_.toBuilder();
              }
              vasTransactionRequest_ = input.readMessage(VASTransactionModel.VASTransactionRequest.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(vasTransactionRequest_);
                vasTransactionRequest_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // 810 = (101 << 3) | 2 = 808 + 2, field 101; it uses the same merge-on-repeat rule as
            // field 100.
            case 810: {
              VASTransactionModel.VASTransactionResponse.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = vasTransactionResponse_.toBuilder();
              }
              vasTransactionResponse_ = input.readMessage(VASTransactionModel.VASTransactionResponse.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(vasTransactionResponse_);
                vasTransactionResponse_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            // 818 = (102 << 3) | 2 = 816 + 2, field 102; it uses the same merge-on-repeat rule.
            case 818: {
              TransactionTimeoutRequest.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = transactionTimeoutRequest_.toBuilder();
              }
              transactionTimeoutRequest_ = input.readMessage(TransactionTimeoutRequest.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(transactionTimeoutRequest_);
                transactionTimeoutRequest_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            // Any other tag is handed to parseUnknownField. A false return ends the loop without
            // an error.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message, so Builder.mergeFrom can still merge the fields read
        // before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Wraps other I/O failures in the same exception type so that callers see one failure
        // type.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on both the success and failure paths.
        makeExtensionsImmutable();
      }
    }

    public Parser<TransactionProtoIndex> getParserForType() {
      return PARSER;
    }

    public boolean hasRetries() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Returns 0 when the field is absent, so use hasRetries to tell an explicit 0 from no value.
     */
    public int getRetries() {
      return retries_;
    }

    public boolean hasVasTransactionRequest() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * When the field is absent, this holds the request type's default instance unless it was
     * replaced through the builder.
     */
    public VASTransactionModel.VASTransactionRequest getVasTransactionRequest() {
      return vasTransactionRequest_;
    }

    public boolean hasVasTransactionResponse() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public VASTransactionModel.VASTransactionResponse getVasTransactionResponse() {
      return vasTransactionResponse_;
    }

    public boolean hasTransactionTimeoutRequest() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public TransactionTimeoutRequest getTransactionTimeoutRequest() {
      return transactionTimeoutRequest_;
    }

    /**
     * Gives absent fields their defaults: 0 for retries and each nested type's default instance.
     */
    private void initFields() {
      retries_ = 0;
      vasTransactionRequest_ = VASTransactionModel.VASTransactionRequest.getDefaultInstance();
      vasTransactionResponse_ = VASTransactionModel.VASTransactionResponse.getDefaultInstance();
      transactionTimeoutRequest_ = TransactionTimeoutRequest.getDefaultInstance();
    }

    /**
     * This type has no required fields of its own. It fails only if a nested message that is
     * present fails its own check. The result is memoized on the first call.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      if (hasVasTransactionRequest()) {
        if (!getVasTransactionRequest().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasVasTransactionResponse()) {
        if (!getVasTransactionResponse().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasTransactionTimeoutRequest()) {
        if (!getTransactionTimeoutRequest().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * getSerializedSize is called first so that this size and the nested sizes are cached before
     * writeMessage writes length prefixes. Fields are written in ascending number order, and
     * absent fields are skipped.
     */
    public void writeTo(CodedOutputStream output) throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, retries_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(100, vasTransactionRequest_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(101, vasTransactionResponse_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(102, transactionTimeoutRequest_);
      }
    }

    /**
     * Sums the tag and value size of each present field. Example: with only retries = 3 set,
     * computeInt32Size(1, 3) gives 1 tag byte plus 1 varint byte, so the size is 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, retries_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeMessageSize(100, vasTransactionRequest_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeMessageSize(101, vasTransactionResponse_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeMessageSize(102, transactionTimeoutRequest_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Hands Java serialization to the superclass's replacement object.
     */
    protected Object writeReplace() throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * All parseFrom overloads delegate to PARSER and throw if a nested message that is present
     * lacks required fields, for example a timeout request without an id.
     */
    public static TransactionProtoIndex parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TransactionProtoIndex parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TransactionProtoIndex parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TransactionProtoIndex parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TransactionProtoIndex parseFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static TransactionProtoIndex parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * The delimited forms first read a varint length prefix and then parse exactly that many
     * bytes, so several messages can share one stream.
     */
    public static TransactionProtoIndex parseDelimitedFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static TransactionProtoIndex parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static TransactionProtoIndex parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static TransactionProtoIndex parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from an empty builder and merges the prototype into it; toBuilder uses this to copy
     * an existing message.
     */
    public static Builder newBuilder(TransactionProtoIndex prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of the message; it keeps its own bitField0_ with the same bit layout.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          TransactionProtoIndex, Builder>
        implements TransactionProtoIndexOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets each value together with its presence bit, so the builder matches a fresh one.
       */
      public Builder clear() {
        super.clear();
        retries_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        vasTransactionRequest_ = VASTransactionModel.VASTransactionRequest.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        vasTransactionResponse_ = VASTransactionModel.VASTransactionResponse.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000004);
        transactionTimeoutRequest_ = TransactionTimeoutRequest.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      /**
       * Goes through buildPartial, so a builder that is missing required nested fields can still
       * be cloned.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public TransactionProtoIndex getDefaultInstanceForType() {
        return TransactionProtoIndex.getDefaultInstance();
      }

      /**
       * Throws when a nested message that is present is uninitialized, for example a
       * TransactionTimeoutRequest that was merged in without an id.
       */
      public TransactionProtoIndex build() {
        TransactionProtoIndex result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all four values whatever their bits are, then carries over only the bits that are
       * set. Unset fields in the builder hold defaults, because every clear path resets the value
       * together with its bit.
       */
      public TransactionProtoIndex buildPartial() {
        TransactionProtoIndex result = new TransactionProtoIndex(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.retries_ = retries_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.vasTransactionRequest_ = vasTransactionRequest_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.vasTransactionResponse_ = vasTransactionResponse_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.transactionTimeoutRequest_ = transactionTimeoutRequest_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Scalars from other overwrite the builder's values, while nested messages are merged field
       * by field. Identity with the shared default instance returns early, because that instance
       * has no bits set.
       */
      public Builder mergeFrom(TransactionProtoIndex other) {
        if (other == TransactionProtoIndex.getDefaultInstance()) return this;
        if (other.hasRetries()) {
          setRetries(other.getRetries());
        }
        if (other.hasVasTransactionRequest()) {
          mergeVasTransactionRequest(other.getVasTransactionRequest());
        }
        if (other.hasVasTransactionResponse()) {
          mergeVasTransactionResponse(other.getVasTransactionResponse());
        }
        if (other.hasTransactionTimeoutRequest()) {
          mergeTransactionTimeoutRequest(other.getTransactionTimeoutRequest());
        }
        return this;
      }

      /**
       * Applies the same rule as the message's check, but without memoizing, because builder
       * fields keep changing.
       */
      public final boolean isInitialized() {
        if (hasVasTransactionRequest()) {
          if (!getVasTransactionRequest().isInitialized()) {
            return false;
          }
        }
        if (hasVasTransactionResponse()) {
          if (!getVasTransactionResponse().isInitialized()) {
            return false;
          }
        }
        if (hasTransactionTimeoutRequest()) {
          if (!getTransactionTimeoutRequest().isInitialized()) {
            return false;
          }
        }
        return true;
      }

      /**
       * If parsing fails, the fields read so far are still merged in the finally block before the
       * exception propagates, so the builder is left partly updated.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        TransactionProtoIndex parsedMessage = null;
        try {
          parsedMessage = TransactionProtoIndex.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (TransactionProtoIndex) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits for this builder, separate from those of any message it builds.
       */
      private int bitField0_;

      private int retries_ ;
      public boolean hasRetries() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getRetries() {
        return retries_;
      }
      /**
       * Sets the bit even for 0, so an explicit 0 is serialized and hasRetries reports true.
       */
      public Builder setRetries(int value) {
        bitField0_ |= 0x00000001;
        retries_ = value;
        return this;
      }
      /**
       * Clears the bit and restores 0, which keeps the rule that an unset field holds its default.
       */
      public Builder clearRetries() {
        bitField0_ = (bitField0_ & ~0x00000001);
        retries_ = 0;
        return this;
      }

      private VASTransactionModel.VASTransactionRequest vasTransactionRequest_ = VASTransactionModel.VASTransactionRequest.getDefaultInstance();
      public boolean hasVasTransactionRequest() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public VASTransactionModel.VASTransactionRequest getVasTransactionRequest() {
        return vasTransactionRequest_;
      }
      /**
       * Rejects null with NullPointerException before storing anything, so the bit is not touched
       * on failure.
       */
      public Builder setVasTransactionRequest(VASTransactionModel.VASTransactionRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        vasTransactionRequest_ = value;

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Stores the result of builderForValue.build() rather than the builder itself.
       */
      public Builder setVasTransactionRequest(
          VASTransactionModel.VASTransactionRequest.Builder builderForValue) {
        vasTransactionRequest_ = builderForValue.build();

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * If a non-default request is already present, value is merged into it through a new
       * builder. Otherwise value replaces it. Example: when nothing is set yet, value is stored
       * unchanged and bit 0x2 is turned on.
       */
      public Builder mergeVasTransactionRequest(VASTransactionModel.VASTransactionRequest value) {
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            vasTransactionRequest_ != VASTransactionModel.VASTransactionRequest.getDefaultInstance()) {
          vasTransactionRequest_ =
            VASTransactionModel.VASTransactionRequest.newBuilder(vasTransactionRequest_).mergeFrom(value).buildPartial();
        } else {
          vasTransactionRequest_ = value;
        }

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * Puts back the default instance and clears bit 0x2, so the field is left out of the
       * serialized output.
       */
      public Builder clearVasTransactionRequest() {
        vasTransactionRequest_ = VASTransactionModel.VASTransactionRequest.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      private VASTransactionModel.VASTransactionResponse vasTransactionResponse_ = VASTransactionModel.VASTransactionResponse.getDefaultInstance();
      public boolean hasVasTransactionResponse() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public VASTransactionModel.VASTransactionResponse getVasTransactionResponse() {
        return vasTransactionResponse_;
      }
      /**
       * Same null rule as the request setter, but for bit 0x4.
       */
      public Builder setVasTransactionResponse(VASTransactionModel.VASTransactionResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        vasTransactionResponse_ = value;

        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder setVasTransactionResponse(
          VASTransactionModel.VASTransactionResponse.Builder builderForValue) {
        vasTransactionResponse_ = builderForValue.build();

        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * Merges into an existing non-default response; otherwise it stores value. Either way it
       * sets bit 0x4.
       */
      public Builder mergeVasTransactionResponse(VASTransactionModel.VASTransactionResponse value) {
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            vasTransactionResponse_ != VASTransactionModel.VASTransactionResponse.getDefaultInstance()) {
          vasTransactionResponse_ =
            VASTransactionModel.VASTransactionResponse.newBuilder(vasTransactionResponse_).mergeFrom(value).buildPartial();
        } else {
          vasTransactionResponse_ = value;
        }

        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder clearVasTransactionResponse() {
        vasTransactionResponse_ = VASTransactionModel.VASTransactionResponse.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      private TransactionTimeoutRequest transactionTimeoutRequest_ = TransactionTimeoutRequest.getDefaultInstance();
      public boolean hasTransactionTimeoutRequest() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public TransactionTimeoutRequest getTransactionTimeoutRequest() {
        return transactionTimeoutRequest_;
      }
      /**
       * Same null rule as the other setters, but for bit 0x8.
       */
      public Builder setTransactionTimeoutRequest(TransactionTimeoutRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        transactionTimeoutRequest_ = value;

        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * Calls build() on the given builder, which throws if that builder has no id set.
       */
      public Builder setTransactionTimeoutRequest(
          TransactionTimeoutRequest.Builder builderForValue) {
        transactionTimeoutRequest_ = builderForValue.build();

        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * Merges into an existing non-default timeout request, where a present id in value replaces
       * the current one. Otherwise value is stored. Either way bit 0x8 is set.
       */
      public Builder mergeTransactionTimeoutRequest(TransactionTimeoutRequest value) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            transactionTimeoutRequest_ != TransactionTimeoutRequest.getDefaultInstance()) {
          transactionTimeoutRequest_ =
            TransactionTimeoutRequest.newBuilder(transactionTimeoutRequest_).mergeFrom(value).buildPartial();
        } else {
          transactionTimeoutRequest_ = value;
        }

        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * Restores the default instance and clears bit 0x8.
       */
      public Builder clearTransactionTimeoutRequest() {
        transactionTimeoutRequest_ = TransactionTimeoutRequest.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
    }
  }

  /**
   * Read-only view of the timeout request, shared by the message and its builder.
   */
  public interface TransactionTimeoutRequestOrBuilder extends MessageLiteOrBuilder {

    boolean hasId();

    String getId();

    ByteString
        getIdBytes();
  }

  /**
   * Single-field message whose id (field 1) is required: isInitialized fails without it.
   */
  public static final class TransactionTimeoutRequest extends GeneratedMessageLite
      implements TransactionTimeoutRequestOrBuilder {

    /**
     * Used by the static parse methods and by Builder.mergeFrom; it creates messages through the
     * parsing constructor.
     */
    public static Parser<TransactionTimeoutRequest> PARSER = new AbstractParser<TransactionTimeoutRequest>() {
      public TransactionTimeoutRequest parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new TransactionTimeoutRequest(input, extensionRegistry);
      }
    };

    private static final long serialVersionUID = 0L;
    /**
     * Made with the no-init constructor; the static block below then sets id_ through initFields.
     */
    private static final TransactionTimeoutRequest defaultInstance = new TransactionTimeoutRequest(true);

    public static final int ID_FIELD_NUMBER = 1;

    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * Holds either a String or a ByteString; getId and getIdBytes switch between the two forms on
     * demand.
     */
    private Object id_;

    static {
      defaultInstance.initFields();
    }

    private TransactionTimeoutRequest(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private TransactionTimeoutRequest(boolean noInit) {}

    public static TransactionTimeoutRequest getDefaultInstance() {
      return defaultInstance;
    }

    public TransactionTimeoutRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Uses the same loop as the envelope's parser: it stops at tag 0 or when parseUnknownField
     * returns false.
     */
    private TransactionTimeoutRequest(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      initFields();
      boolean done = false;
      try {
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0: {
              done = true;
              break;
            }
            // 10 = (1 << 3) | 2, field 1, length-delimited. It is kept as raw bytes, and decoding
            // waits until getId is called.
            case 10: {
              bitField0_ |= 0x00000001;
              id_ = input.readBytes();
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
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    public Parser<TransactionTimeoutRequest> getParserForType() {
      return PARSER;
    }

    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Decodes the bytes as UTF-8. The decoded String is cached only when the bytes are valid
     * UTF-8, so invalid input keeps its original bytes for getIdBytes and writeTo and is decoded
     * again on each call.
     */
    public String getId() {
      Object ref = id_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes a String form to UTF-8 and caches the bytes. After the first serialization, id_
     * therefore holds a ByteString.
     */
    public ByteString
        getIdBytes() {
      Object ref = id_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        id_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Sets the default id that an absent field reads back as.
     */
    private void initFields() {
      id_ = "";
    }

    /**
     * Fails whenever the presence bit is unset. Example: parsing empty input leaves the bit unset,
     * so parseFrom throws and build() throws as well.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      if (!hasId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Caches the size first, then writes the id as field 1 only if it is present.
     */
    public void writeTo(CodedOutputStream output) throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getIdBytes());
      }
    }

    /**
     * Example: an id of "abc" costs 1 tag byte, 1 length byte and 3 data bytes, for a total of 5.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getIdBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }

    protected Object writeReplace() throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static TransactionTimeoutRequest parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TransactionTimeoutRequest parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TransactionTimeoutRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TransactionTimeoutRequest parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TransactionTimeoutRequest parseFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static TransactionTimeoutRequest parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static TransactionTimeoutRequest parseDelimitedFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static TransactionTimeoutRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static TransactionTimeoutRequest parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static TransactionTimeoutRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Builder factories; newBuilder(prototype) copies the prototype's fields through mergeFrom.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(TransactionTimeoutRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of the message; its id_ uses the same String-or-ByteString scheme.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          TransactionTimeoutRequest, Builder>
        implements TransactionTimeoutRequestOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets the id and clears its bit.
       */
      public Builder clear() {
        super.clear();
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public TransactionTimeoutRequest getDefaultInstanceForType() {
        return TransactionTimeoutRequest.getDefaultInstance();
      }

      /**
       * Throws when no id has been set.
       */
      public TransactionTimeoutRequest build() {
        TransactionTimeoutRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies id_ in whatever form it currently has, so no encoding or decoding happens here.
       */
      public TransactionTimeoutRequest buildPartial() {
        TransactionTimeoutRequest result = new TransactionTimeoutRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.id_ = id_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Copies other.id_ directly, String or ByteString, so the bytes are not decoded during a
       * merge.
       */
      public Builder mergeFrom(TransactionTimeoutRequest other) {
        if (other == TransactionTimeoutRequest.getDefaultInstance()) return this;
        if (other.hasId()) {
          bitField0_ |= 0x00000001;
          id_ = other.id_;
        }
        return this;
      }

      /**
       * Requires the id, which matches the message's own check.
       */
      public final boolean isInitialized() {
        if (!hasId()) {
          return false;
        }
        return true;
      }

      /**
       * If parsing fails, the fields read so far are merged into this builder before the exception
       * is rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        TransactionTimeoutRequest parsedMessage = null;
        try {
          parsedMessage = TransactionTimeoutRequest.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (TransactionTimeoutRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Caches the decoded String whether or not the bytes are valid UTF-8. This differs from the
       * message's getId.
       */
      public String getId() {
        Object ref = id_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          id_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getIdBytes() {
        Object ref = id_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          id_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null; otherwise it sets the bit and stores the String.
       */
      public Builder setId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        id_ = value;

        return this;
      }
      /**
       * Clears the bit and takes the default instance's id, which is the same value initFields
       * sets.
       */
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = TransactionTimeoutRequest.getDefaultInstance().getId();
        return this;
      }
      /**
       * Stores the bytes unchanged, with no UTF-8 check at this point.
       */
      public Builder setIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        id_ = value;

        return this;
      }
    }
  }

}
