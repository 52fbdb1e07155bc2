/*
 * Defines two protocol-buffer lite message types, an onboarding request (OnboardPartner) and its
 * response (OnboardPartnerResponse), together with the read interfaces each shares with its
 * Builder. A Builder collects field values and presence bits, buildPartial copies them into a new
 * immutable message, and build also rejects a request that lacks its required tenant id or partner
 * data. Parsing runs the other way, through each class's static PARSER, which calls a private
 * constructor that reads tagged fields until the input ends. Each object tracks the presence of
 * all of its fields in one int bitmask. Serialization first memoizes the total size and then
 * writes only the fields whose bit is set, in ascending field number.
 */
package com.brametor.services.api.onboard;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.brametor.services.api.partner.PartnerModel;
import com.brametor.services.api.security.SecurityModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder for the two nested message types and their interfaces; the private constructor means it
 * is never instantiated.
 */
public final class OnBoardModel {
  private OnBoardModel() {}
  /**
   * Has an empty body because neither message declares extensions, so nothing is added to the
   * registry; callers can still invoke it without special cases.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view that both the immutable OnboardPartner and its Builder implement, so code that
   * only inspects fields can accept either. Each string field has a decoded String getter and a
   * raw ByteString getter. The has methods report presence separately from the value, because an
   * unset string still reads as the empty string.
   */
  public interface OnboardPartnerOrBuilder extends
      MessageLiteOrBuilder {

    
    /**
     * Field 1; the message counts as initialized only if this is present.
     */
    boolean hasTenantId();
    
    String getTenantId();
    
    ByteString
        getTenantIdBytes();

    
    /**
     * Field 2, optional; when present, its own isInitialized result also decides whether the outer
     * message is initialized.
     */
    boolean hasAdminAccount();
    
    SecurityModel.AdminAccount getAdminAccount();

    
    boolean hasExistingAdminAccountId();
    
    String getExistingAdminAccountId();
    
    ByteString
        getExistingAdminAccountIdBytes();

    
    /**
     * Field 4; must be present and itself initialized for build to succeed.
     */
    boolean hasPartnerData();
    
    PartnerModel.PartnerData getPartnerData();

    
    boolean hasModelFromPartnerId();
    
    String getModelFromPartnerId();
    
    ByteString
        getModelFromPartnerIdBytes();

    
    boolean hasModelFromTenantId();
    
    String getModelFromTenantId();
    
    ByteString
        getModelFromTenantIdBytes();
  }
  
  /**
   * Immutable request message with six fields: four strings and two embedded messages from the
   * security and partner models. Instances come from Builder.buildPartial, from the parsing
   * constructor, or from the shared default instance. Getters return defaults rather than null
   * when a field is absent, so callers should check the matching has method whenever absence
   * matters.
   */
  public static final class OnboardPartner extends
      GeneratedMessageLite implements
      OnboardPartnerOrBuilder {
    private static final long serialVersionUID = 0L;
    
    /**
     * Used by Builder.buildPartial, which then assigns every field and the presence mask directly
     * on the new instance.
     */
    private OnboardPartner(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Used only to create the default instance; it skips field setup so that the static block can
     * call initFields afterwards.
     */
    private OnboardPartner(boolean noInit) {}
    
    /**
     * Shared empty message with every field at its default and no presence bits. Builder.mergeFrom
     * compares against it by identity as a shortcut, and the clear methods read their default
     * values from it.
     */
    private static final OnboardPartner defaultInstance;
    public static OnboardPartner getDefaultInstance() {
      return defaultInstance;
    }
    
    public OnboardPartner getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads one tag at a time until readTag returns 0 at end of input. A tag packs the field
     * number and wire type as (number << 3) | type, so 10 means field 1 with length-delimited type
     * 2, and 34 means field 4. A string field that appears twice is overwritten, so the last value
     * wins.
     */
    private OnboardPartner(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults must be in place before reading, because any field missing from the input keeps
      // this value.
      initFields();
      boolean done = false;
      try {
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 = (1 << 3) | 2. The bytes are stored raw and decoded only when getTenantId is
            // first called.
            case 10: {
              bitField0_ |= 0x00000001;
              tenantId_ = input.readBytes();
              break;
            }
            // Tag 18 = (2 << 3) | 2, the admin account sub-message. If field 2 was already read
            // earlier in the same input, the new occurrence is merged into the earlier one instead
            // of replacing it, which is how the wire format treats repeated embedded messages.
            case 18: {
              SecurityModel.AdminAccount.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = adminAccount_.toBuilder();
              }
              adminAccount_ = input.readMessage(SecurityModel.AdminAccount.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(adminAccount_);
                adminAccount_ = subBuilder.buildPartial();
              }
              // The bit is set only after readMessage returns. If that read fails on the first
              // occurrence, field 2 stays marked absent in the unfinished message attached to the
              // exception.
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26 = (3 << 3) | 2; raw bytes for the existing admin account id.
            case 26: {
              bitField0_ |= 0x00000004;
              existingAdminAccountId_ = input.readBytes();
              break;
            }
            // Tag 34 = (4 << 3) | 2; partner data is merged across repeated occurrences in the
            // same way as field 2.
            case 34: {
              PartnerModel.PartnerData.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = partnerData_.toBuilder();
              }
              partnerData_ = input.readMessage(PartnerModel.PartnerData.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(partnerData_);
                partnerData_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            // Tags 42 and 50 carry fields 5 and 6. Both are length-delimited strings and are kept
            // as raw bytes until they are read.
            case 42: {
              bitField0_ |= 0x00000010;
              modelFromPartnerId_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              modelFromTenantId_ = input.readBytes();
              break;
            }
            // Any other tag, including a field number this class does not define, goes to
            // parseUnknownField, which skips its value. A false return, for example on an
            // end-group tag, also ends the loop.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so that callers such as Builder.mergeFrom can keep
        // the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Wraps plain I/O failures so that the constructor throws only one checked exception type,
        // again with the partial message attached.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on every exit path, whether parsing succeeded or failed.
        makeExtensionsImmutable();
      }
    }

    /**
     * Presence mask in which bit n-1 marks field n, so 0x01 is tenantId and 0x20 is
     * modelFromTenantId. It is set only by the parsing constructor and by Builder.buildPartial.
     */
    private int bitField0_;
    public static final int TENANTID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the two getters below switch it between these forms
     * and cache the result.
     */
    private Object tenantId_;
    
    public boolean hasTenantId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    
    /**
     * Decodes on first access. The decoded String replaces the stored bytes only when they are
     * valid UTF-8. Otherwise the bytes stay in place, so serialization writes back exactly what
     * was parsed, and each later call decodes them again.
     */
    public String getTenantId() {
      Object ref = tenantId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          tenantId_ = s;
        }
        return s;
      }
    }
    
    /**
     * Encodes a cached String as UTF-8 and stores the bytes in its place, so repeated
     * serialization does not encode it again. For example, "abc" becomes a 3-byte value that
     * getSerializedSize counts as its payload.
     */
    public ByteString
        getTenantIdBytes() {
      Object ref = tenantId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        tenantId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ADMINACCOUNT_FIELD_NUMBER = 2;
    /**
     * Starts as the sub-message's default instance, which getAdminAccount returns when field 2 is
     * absent; use hasAdminAccount to tell that case apart from a real value.
     */
    private SecurityModel.AdminAccount adminAccount_;
    
    public boolean hasAdminAccount() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    
    public SecurityModel.AdminAccount getAdminAccount() {
      return adminAccount_;
    }

    public static final int EXISTINGADMINACCOUNTID_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString storage as tenantId_, for field 3.
     */
    private Object existingAdminAccountId_;
    
    public boolean hasExistingAdminAccountId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    
    /**
     * Follows the same decode-and-cache rule as getTenantId: invalid UTF-8 bytes are kept and
     * decoded again on each call.
     */
    public String getExistingAdminAccountId() {
      Object ref = existingAdminAccountId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          existingAdminAccountId_ = s;
        }
        return s;
      }
    }
    
    /**
     * Caches the UTF-8 encoding in place of the String, as getTenantIdBytes does.
     */
    public ByteString
        getExistingAdminAccountIdBytes() {
      Object ref = existingAdminAccountId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        existingAdminAccountId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PARTNERDATA_FIELD_NUMBER = 4;
    /**
     * Starts as PartnerData's default instance. Because field 4 is required, isInitialized checks
     * hasPartnerData before it looks inside this value.
     */
    private PartnerModel.PartnerData partnerData_;
    
    public boolean hasPartnerData() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    
    public PartnerModel.PartnerData getPartnerData() {
      return partnerData_;
    }

    public static final int MODELFROMPARTNERID_FIELD_NUMBER = 5;
    /**
     * Field 5, stored as String or ByteString like the other string fields.
     */
    private Object modelFromPartnerId_;
    
    public boolean hasModelFromPartnerId() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    
    /**
     * Decodes and caches only valid UTF-8, as the other string getters do.
     */
    public String getModelFromPartnerId() {
      Object ref = modelFromPartnerId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          modelFromPartnerId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getModelFromPartnerIdBytes() {
      Object ref = modelFromPartnerId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        modelFromPartnerId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MODELFROMTENANTID_FIELD_NUMBER = 6;
    /**
     * Field 6; same storage scheme, with presence bit 0x20.
     */
    private Object modelFromTenantId_;
    
    public boolean hasModelFromTenantId() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    
    /**
     * Same lazy decoding as getModelFromPartnerId, but for field 6.
     */
    public String getModelFromTenantId() {
      Object ref = modelFromTenantId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          modelFromTenantId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getModelFromTenantIdBytes() {
      Object ref = modelFromTenantId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        modelFromTenantId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Sets every field to its default: empty strings and the two sub-messages' default instances.
     * It is called by the parsing constructor and by the static block. It does not touch
     * bitField0_, so all fields stay marked absent.
     */
    private void initFields() {
      tenantId_ = "";
      adminAccount_ = SecurityModel.AdminAccount.getDefaultInstance();
      existingAdminAccountId_ = "";
      partnerData_ = PartnerModel.PartnerData.getDefaultInstance();
      modelFromPartnerId_ = "";
      modelFromTenantId_ = "";
    }
    /**
     * -1 means not yet computed, 0 means false and 1 means true. Caching the result works because
     * a built message's contents do not change.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Requires fields 1 and 4 to be present and the partner data to be initialized; the admin
     * account is checked only when present. For example, a message with a tenant id and partner
     * data but no admin account passes, while one that also carries an incomplete admin account
     * fails.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Each failing branch stores 0 before returning, so later calls return false immediately.
      if (!hasTenantId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPartnerData()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // An absent admin account holds the default instance, so checking it is skipped; only a
      // present value can make the message incomplete.
      if (hasAdminAccount()) {
        if (!getAdminAccount().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // Reached only after hasPartnerData succeeded, so this inspects the parsed or assigned value
      // rather than the default instance.
      if (!getPartnerData().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field with its tag, in ascending field number; absent fields write
     * nothing, so a message with no bits set produces zero bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called for its side effect. It memoizes this message's size and, through
      // computeMessageSize, the sizes of the nested messages, which writeMessage needs for their
      // length prefixes.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Goes through the bytes getter, which may switch tenantId_ to its ByteString form as a
        // side effect.
        output.writeBytes(1, getTenantIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Writes the sub-message as a length-delimited field: tag, length, then its own encoded
        // fields.
        output.writeMessage(2, adminAccount_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getExistingAdminAccountIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, partnerData_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getModelFromPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getModelFromTenantIdBytes());
      }
    }

    /**
     * -1 until the first getSerializedSize call; after that it holds the byte count, which stays
     * valid because the content is fixed.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds the tag, the length prefix and the payload for each present field. For example, tenant
     * id "abc" alone gives computeBytesSize(1, ...) = 1 tag byte + 1 length byte + 3 payload bytes
     * = 5.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getTenantIdBytes());
      }
      // For a sub-message this counts its own serialized size plus the tag and length prefix, so
      // nested sizes are computed here and memoized inside those messages.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeMessageSize(2, adminAccount_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getExistingAdminAccountIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeMessageSize(4, partnerData_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getModelFromPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getModelFromTenantIdBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Passes Java serialization on to the base class's replacement object.
     */
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload delegates to PARSER. Through AbstractParser, these methods reject a
     * parsed message whose required fields are missing by throwing InvalidProtocolBufferException.
     */
    public static OnboardPartner parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OnboardPartner parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Parses the whole array as one message; trailing bytes that form valid fields are read as
     * part of it.
     */
    public static OnboardPartner parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OnboardPartner parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the stream until it ends, treating everything as one message.
     */
    public static OnboardPartner parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static OnboardPartner parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow each other in one stream. It returns null when the stream is already at its end.
     */
    public static OnboardPartner parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static OnboardPartner parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Reads from the stream's current position until a 0 tag or the stream's limit, so the stream
     * must be limited to this message's bytes if more data follows.
     */
    public static OnboardPartner parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static OnboardPartner parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Each call returns a fresh builder. newBuilder(prototype) and toBuilder copy the present
     * fields by merging, which shares the stored string and sub-message references.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(OnboardPartner prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    
    /**
     * Mutable companion used to assemble an OnboardPartner. Setters update a value and set its bit
     * in the builder's own mask, and clear methods reset both. buildPartial copies the current
     * state into a new message, so the builder can keep being changed afterwards without affecting
     * messages already built.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          OnboardPartner, Builder>
        implements OnboardPartnerOrBuilder {
      
      /**
       * maybeForceBuilderInitialization has an empty body, so construction only sets the field
       * initializers below.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Runs the base class clear, then resets each field to its default and clears its bit,
       * leaving the builder as if it were new.
       */
      public Builder clear() {
        super.clear();
        tenantId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        adminAccount_ = SecurityModel.AdminAccount.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        existingAdminAccountId_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        partnerData_ = PartnerModel.PartnerData.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        modelFromPartnerId_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        modelFromTenantId_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      /**
       * Copies through buildPartial, so the clone starts with the same values and mask, and later
       * setter calls on either builder do not affect the other.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public OnboardPartner getDefaultInstanceForType() {
        return OnboardPartner.getDefaultInstance();
      }

      /**
       * Returns the same message as buildPartial, but throws an uninitialized-message exception
       * instead when tenant id or partner data is missing or a present sub-message is incomplete.
       */
      public OnboardPartner build() {
        OnboardPartner result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every field value whether or not it is present, so absent fields carry the
       * builder's defaults, then rebuilds the mask bit by bit. For example, with only tenant id
       * and partner data set, from_bitField0_ is 0x09 and to_bitField0_ ends as 0x09. It does not
       * check required fields.
       */
      public OnboardPartner buildPartial() {
        OnboardPartner result = new OnboardPartner(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Assigned unconditionally; whether it is serialized depends on the presence bit above,
        // not on the value.
        result.tenantId_ = tenantId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.adminAccount_ = adminAccount_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.existingAdminAccountId_ = existingAdminAccountId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.partnerData_ = partnerData_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.modelFromPartnerId_ = modelFromPartnerId_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.modelFromTenantId_ = modelFromTenantId_;
        // The mask is stored last, after all values have been copied into the new message.
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Overwrites each string field that is present in other and merges the two sub-messages
       * field by field, leaving fields absent from other unchanged. Strings are copied in whatever
       * form other holds them, String or ByteString.
       */
      public Builder mergeFrom(OnboardPartner other) {
        // The default instance has no fields set, so merging it would change nothing.
        if (other == OnboardPartner.getDefaultInstance()) return this;
        if (other.hasTenantId()) {
          bitField0_ |= 0x00000001;
          tenantId_ = other.tenantId_;
        }
        if (other.hasAdminAccount()) {
          // Uses mergeAdminAccount rather than a plain assignment, so an admin account already set
          // in this builder is combined with the incoming one.
          mergeAdminAccount(other.getAdminAccount());
        }
        if (other.hasExistingAdminAccountId()) {
          bitField0_ |= 0x00000004;
          existingAdminAccountId_ = other.existingAdminAccountId_;
        }
        if (other.hasPartnerData()) {
          mergePartnerData(other.getPartnerData());
        }
        if (other.hasModelFromPartnerId()) {
          bitField0_ |= 0x00000010;
          modelFromPartnerId_ = other.modelFromPartnerId_;
        }
        if (other.hasModelFromTenantId()) {
          bitField0_ |= 0x00000020;
          modelFromTenantId_ = other.modelFromTenantId_;
        }
        return this;
      }

      /**
       * Applies the same rules as the message's check, but without memoizing, because builder
       * fields can still change between calls.
       */
      public final boolean isInitialized() {
        if (!hasTenantId()) {
          
          return false;
        }
        if (!hasPartnerData()) {
          
          return false;
        }
        if (hasAdminAccount()) {
          if (!getAdminAccount().isInitialized()) {
            
            return false;
          }
        }
        if (!getPartnerData().isInitialized()) {
          
          return false;
        }
        return true;
      }

      /**
       * Parses a whole message from input and merges it in. On a parse error, the partial message
       * carried by the exception is merged before the exception is rethrown, so the builder keeps
       * every field read before the failure.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        OnboardPartner parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (OnboardPartner) e.getUnfinishedMessage();
          throw e;
        } finally {
          // The finally block covers both outcomes; parsedMessage is null only when the exception
          // carried no partial message.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Uses the same bit layout as the message's mask; buildPartial copies it across.
       */
      private int bitField0_;

      
      /**
       * Starts as the empty string, matching the default instance, so the getters do not return
       * null before a setter is called.
       */
      private Object tenantId_ = "";
      
      public boolean hasTenantId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      /**
       * Decodes stored bytes and caches the resulting String in every case, unlike the message
       * getter, which keeps bytes that are not valid UTF-8.
       */
      public String getTenantId() {
        Object ref = tenantId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          tenantId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Encodes and caches the bytes, so a later build and serialize reuses them.
       */
      public ByteString
          getTenantIdBytes() {
        Object ref = tenantId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          tenantId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Throws NullPointerException for null before any state changes, so a failed call leaves the
       * builder as it was. An empty string still sets the bit, so an explicit "" is written on
       * serialization.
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
       * Clears the bit and restores the default instance's value, which is the empty string.
       */
      public Builder clearTenantId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        tenantId_ = getDefaultInstance().getTenantId();
        return this;
      }
      
      /**
       * Stores the bytes as given, without checking UTF-8; they are decoded only when a String
       * getter is called.
       */
      public Builder setTenantIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        tenantId_ = value;

        return this;
      }

      /**
       * Starts at the sub-message's default instance; mergeAdminAccount checks for identity with
       * that instance to decide whether to merge or replace.
       */
      private SecurityModel.AdminAccount adminAccount_ = SecurityModel.AdminAccount.getDefaultInstance();
      
      public boolean hasAdminAccount() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      public SecurityModel.AdminAccount getAdminAccount() {
        return adminAccount_;
      }
      
      /**
       * Replaces any current admin account outright, unlike mergeAdminAccount; null is rejected
       * before the field changes.
       */
      public Builder setAdminAccount(SecurityModel.AdminAccount value) {
        if (value == null) {
    throw new NullPointerException();
  }
  adminAccount_ = value;

        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Calls build on the given builder, so any exception it throws propagates and field 2 of
       * this builder stays unchanged.
       */
      public Builder setAdminAccount(
          SecurityModel.AdminAccount.Builder builderForValue) {
        adminAccount_ = builderForValue.build();

        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Merges value into the current admin account only when field 2 is already set to something
       * other than the default instance; otherwise value simply replaces it. Either way, field 2
       * ends up marked present.
       */
      public Builder mergeAdminAccount(SecurityModel.AdminAccount value) {
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            adminAccount_ != SecurityModel.AdminAccount.getDefaultInstance()) {
          // buildPartial lets two incomplete accounts be combined without throwing here;
          // completeness is checked when the outer message is built.
          adminAccount_ =
            SecurityModel.AdminAccount.newBuilder(adminAccount_).mergeFrom(value).buildPartial();
        } else {
          adminAccount_ = value;
        }

        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Restores the default instance and clears bit 0x02, so buildPartial carries the default and
       * writeTo omits field 2.
       */
      public Builder clearAdminAccount() {
        adminAccount_ = SecurityModel.AdminAccount.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      
      /**
       * Field 3's builder storage; it starts as the empty string and uses bit 0x04.
       */
      private Object existingAdminAccountId_ = "";
      
      public boolean hasExistingAdminAccountId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      /**
       * Decodes and caches a String from stored bytes in every case, as the builder's getTenantId
       * does.
       */
      public String getExistingAdminAccountId() {
        Object ref = existingAdminAccountId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          existingAdminAccountId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getExistingAdminAccountIdBytes() {
        Object ref = existingAdminAccountId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          existingAdminAccountId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Rejects null; otherwise it sets bit 0x04 and stores the String, which is encoded only when
       * bytes are requested.
       */
      public Builder setExistingAdminAccountId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        existingAdminAccountId_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x04 and restores the empty default taken from the default instance.
       */
      public Builder clearExistingAdminAccountId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        existingAdminAccountId_ = getDefaultInstance().getExistingAdminAccountId();
        return this;
      }
      
      /**
       * Stores raw bytes for field 3 without validating them as UTF-8.
       */
      public Builder setExistingAdminAccountIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        existingAdminAccountId_ = value;

        return this;
      }

      /**
       * Starts at PartnerData's default instance; build still fails until a value is set and bit
       * 0x08 is on, because field 4 is required.
       */
      private PartnerModel.PartnerData partnerData_ = PartnerModel.PartnerData.getDefaultInstance();
      
      public boolean hasPartnerData() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      
      public PartnerModel.PartnerData getPartnerData() {
        return partnerData_;
      }
      
      /**
       * Replaces the partner data outright and marks it present; null is rejected before the field
       * changes.
       */
      public Builder setPartnerData(PartnerModel.PartnerData value) {
        if (value == null) {
    throw new NullPointerException();
  }
  partnerData_ = value;

        bitField0_ |= 0x00000008;
        return this;
      }
      
      /**
       * Builds the given builder first, so an exception from it leaves field 4 untouched.
       */
      public Builder setPartnerData(
          PartnerModel.PartnerData.Builder builderForValue) {
        partnerData_ = builderForValue.build();

        bitField0_ |= 0x00000008;
        return this;
      }
      
      /**
       * Combines value with existing partner data when field 4 is already set to a non-default
       * instance, and assigns it otherwise. It uses buildPartial, so incomplete data is accepted
       * here and rejected only by build.
       */
      public Builder mergePartnerData(PartnerModel.PartnerData value) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            partnerData_ != PartnerModel.PartnerData.getDefaultInstance()) {
          partnerData_ =
            PartnerModel.PartnerData.newBuilder(partnerData_).mergeFrom(value).buildPartial();
        } else {
          partnerData_ = value;
        }

        bitField0_ |= 0x00000008;
        return this;
      }
      
      /**
       * Resets to the default instance and clears bit 0x08, which makes build fail until partner
       * data is set again.
       */
      public Builder clearPartnerData() {
        partnerData_ = PartnerModel.PartnerData.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      
      /**
       * Field 5's builder storage, with presence bit 0x10.
       */
      private Object modelFromPartnerId_ = "";
      
      public boolean hasModelFromPartnerId() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      
      /**
       * Decodes and caches a String from stored bytes in every case, as the builder's getTenantId
       * does.
       */
      public String getModelFromPartnerId() {
        Object ref = modelFromPartnerId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          modelFromPartnerId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getModelFromPartnerIdBytes() {
        Object ref = modelFromPartnerId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          modelFromPartnerId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Rejects null, then sets bit 0x10 and stores the String.
       */
      public Builder setModelFromPartnerId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        modelFromPartnerId_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x10 and restores the empty default.
       */
      public Builder clearModelFromPartnerId() {
        bitField0_ = (bitField0_ & ~0x00000010);
        modelFromPartnerId_ = getDefaultInstance().getModelFromPartnerId();
        return this;
      }
      
      /**
       * Stores raw bytes for field 5 without validating them as UTF-8.
       */
      public Builder setModelFromPartnerIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        modelFromPartnerId_ = value;

        return this;
      }

      
      /**
       * Field 6's builder storage, with presence bit 0x20, the highest bit this builder uses.
       */
      private Object modelFromTenantId_ = "";
      
      public boolean hasModelFromTenantId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      
      /**
       * Decodes and caches a String from stored bytes in every case, as the builder's getTenantId
       * does.
       */
      public String getModelFromTenantId() {
        Object ref = modelFromTenantId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          modelFromTenantId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getModelFromTenantIdBytes() {
        Object ref = modelFromTenantId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          modelFromTenantId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Rejects null, then sets bit 0x20 and stores the String.
       */
      public Builder setModelFromTenantId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        modelFromTenantId_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x20 and restores the empty default.
       */
      public Builder clearModelFromTenantId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        modelFromTenantId_ = getDefaultInstance().getModelFromTenantId();
        return this;
      }
      
      /**
       * Stores raw bytes for field 6 without validating them as UTF-8.
       */
      public Builder setModelFromTenantIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        modelFromTenantId_ = value;

        return this;
      }

      
    }

    static {
      // Static initializers run in textual order, so the default instance exists before PARSER is
      // assigned. It receives its field defaults here because its constructor skips initFields.
      defaultInstance = new OnboardPartner(true);
      defaultInstance.initFields();
    }
    
    /**
     * Every parse entry point of this class and its Builder goes through this parser.
     * parsePartialFrom only runs the parsing constructor and does no required-field check;
     * AbstractParser's parseFrom methods add that check.
     */
    public static Parser<OnboardPartner> PARSER =
        new AbstractParser<OnboardPartner>() {
      public OnboardPartner parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new OnboardPartner(input, extensionRegistry);
      }
    };
    
    /**
     * Returns the same shared parser as the static field.
     */
    public Parser<OnboardPartner> getParserForType() {
      return PARSER;
    }

    
  }

  /**
   * Read-only view shared by OnboardPartnerResponse and its Builder. It covers 21 fields in three
   * kinds: string identifiers, int32 counts and boolean statuses. None of them is required, so
   * every has method can be false on a valid message.
   */
  public interface OnboardPartnerResponseOrBuilder extends
      MessageLiteOrBuilder {

    
    boolean hasTenantId();
    
    String getTenantId();
    
    ByteString
        getTenantIdBytes();

    
    boolean hasPartnerId();
    
    String getPartnerId();
    
    ByteString
        getPartnerIdBytes();

    
    boolean hasModelFromPartnerId();
    
    String getModelFromPartnerId();
    
    ByteString
        getModelFromPartnerIdBytes();

    
    boolean hasAdminAccountId();
    
    String getAdminAccountId();
    
    ByteString
        getAdminAccountIdBytes();

    
    /**
     * Count fields read as 0 when absent; hasSettingCount distinguishes that from an explicit 0.
     */
    boolean hasSettingCount();
    
    int getSettingCount();

    
    boolean hasCarrierPlanMappingsCount();
    
    int getCarrierPlanMappingsCount();

    
    boolean hasPriorityPoliciesCount();
    
    int getPriorityPoliciesCount();

    
    boolean hasNetworkGroupsCount();
    
    int getNetworkGroupsCount();

    
    boolean hasWorkerPoolConfigsCount();
    
    int getWorkerPoolConfigsCount();

    
    boolean hasAppCertificatesCount();
    
    int getAppCertificatesCount();

    
    boolean hasModelFromTenantId();
    
    String getModelFromTenantId();
    
    ByteString
        getModelFromTenantIdBytes();

    
    /**
     * Status fields read as false when absent; their has methods distinguish that from an explicit
     * false.
     */
    boolean hasSettingsStatus();
    
    boolean getSettingsStatus();

    
    boolean hasCarrierPlanMappingsStatus();
    
    boolean getCarrierPlanMappingsStatus();

    
    boolean hasPriorityPoliciesStatus();
    
    boolean getPriorityPoliciesStatus();

    
    boolean hasNetworkGroupsStatus();
    
    boolean getNetworkGroupsStatus();

    
    boolean hasWorkerPoolConfigsStatus();
    
    boolean getWorkerPoolConfigsStatus();

    
    boolean hasAppCertificatesStatus();
    
    boolean getAppCertificatesStatus();

    
    boolean hasDynamicRolePartnersCount();
    
    int getDynamicRolePartnersCount();

    
    boolean hasSgnIP2NetworkGroupMappingsCount();
    
    int getSgnIP2NetworkGroupMappingsCount();

    
    boolean hasDynamicRolePartnersStatus();
    
    boolean getDynamicRolePartnersStatus();

    
    boolean hasSgnIP2NetworkGroupMappingsStatus();
    
    boolean getSgnIP2NetworkGroupMappingsStatus();
  }
  
  /**
   * Immutable response message whose fields are all optional scalars or strings, with no embedded
   * messages. It is built, parsed and serialized in the same way as OnboardPartner, but it has a
   * 21-bit presence mask and no required-field rules.
   */
  public static final class OnboardPartnerResponse extends
      GeneratedMessageLite implements
      OnboardPartnerResponseOrBuilder {
    private static final long serialVersionUID = 0L;
    
    /**
     * Used by Builder.buildPartial, which then fills every field and the mask directly.
     */
    private OnboardPartnerResponse(GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Used only for the default instance, whose defaults the static block sets through initFields.
     */
    private OnboardPartnerResponse(boolean noInit) {}
    
    /**
     * Empty response with no bits set; Builder.mergeFrom compares against it by identity to skip
     * work.
     */
    private static final OnboardPartnerResponse defaultInstance;
    public static OnboardPartnerResponse getDefaultInstance() {
      return defaultInstance;
    }
    
    public OnboardPartnerResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Uses the same tag loop as the request's parser, over three kinds of field: length-delimited
     * strings (wire type 2), and int32 and bool values as varints (wire type 0). For example, tag
     * 40 = (5 << 3) | 0 is settingCount, and tag 90 = (11 << 3) | 2 is modelFromTenantId.
     */
    private OnboardPartnerResponse(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets all 21 defaults first, so fields missing from the input read as "", 0 or false.
      initFields();
      boolean done = false;
      try {
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tags 10 through 34 are fields 1 to 4, all length-delimited strings stored as raw
            // bytes.
            case 10: {
              bitField0_ |= 0x00000001;
              tenantId_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              partnerId_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              modelFromPartnerId_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              adminAccountId_ = input.readBytes();
              break;
            }
            // Tags 40 through 80 step by 8 because each is the next field number shifted left by
            // three with wire type 0.
            case 40: {
              bitField0_ |= 0x00000010;
              // readInt32 reads a varint and keeps its low 32 bits, so negative counts encoded as
              // ten-byte varints come back as the original int.
              settingCount_ = input.readInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              carrierPlanMappingsCount_ = input.readInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              priorityPoliciesCount_ = input.readInt32();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              networkGroupsCount_ = input.readInt32();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              workerPoolConfigsCount_ = input.readInt32();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              appCertificatesCount_ = input.readInt32();
              break;
            }
            // Field 11 is the only string among fields 5 to 21, which is why its tag has wire type
            // 2.
            case 90: {
              bitField0_ |= 0x00000400;
              modelFromTenantId_ = input.readBytes();
              break;
            }
            case 96: {
              bitField0_ |= 0x00000800;
              // readBool treats any nonzero varint as true.
              settingsStatus_ = input.readBool();
              break;
            }
            case 104: {
              bitField0_ |= 0x00001000;
              carrierPlanMappingsStatus_ = input.readBool();
              break;
            }
            case 112: {
              bitField0_ |= 0x00002000;
              priorityPoliciesStatus_ = input.readBool();
              break;
            }
            case 120: {
              bitField0_ |= 0x00004000;
              networkGroupsStatus_ = input.readBool();
              break;
            }
            // From field 16 on, the tag value is 128 or more and takes two varint bytes on the
            // wire.
            case 128: {
              bitField0_ |= 0x00008000;
              workerPoolConfigsStatus_ = input.readBool();
              break;
            }
            case 136: {
              bitField0_ |= 0x00010000;
              appCertificatesStatus_ = input.readBool();
              break;
            }
            // Counts 18 and 19 come after the status fields 12 to 17, so field numbers do not keep
            // counts and statuses in separate blocks.
            case 144: {
              bitField0_ |= 0x00020000;
              dynamicRolePartnersCount_ = input.readInt32();
              break;
            }
            case 152: {
              bitField0_ |= 0x00040000;
              sgnIP2NetworkGroupMappingsCount_ = input.readInt32();
              break;
            }
            case 160: {
              bitField0_ |= 0x00080000;
              dynamicRolePartnersStatus_ = input.readBool();
              break;
            }
            case 168: {
              bitField0_ |= 0x00100000;
              sgnIP2NetworkGroupMappingsStatus_ = input.readBool();
              break;
            }
            // Unknown tags are skipped; a false return from parseUnknownField, for example on an
            // end-group tag, ends the loop.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly read response travels with the exception so that Builder.mergeFrom can keep
        // the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    /**
     * Bits 0x01 to 0x100000 cover fields 1 to 21, with bit n-1 marking field n; for example, field
     * 12 is 1 << 11 = 0x800.
     */
    private int bitField0_;
    public static final int TENANTID_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString, switched and cached by the two getters that follow.
     */
    private Object tenantId_;
    
    public boolean hasTenantId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    
    /**
     * Decodes on first access and caches the String only when the bytes are valid UTF-8, keeping
     * invalid bytes for exact re-serialization.
     */
    public String getTenantId() {
      Object ref = tenantId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          tenantId_ = s;
        }
        return s;
      }
    }
    
    /**
     * Encodes a String once and keeps the bytes for later size and write calls.
     */
    public ByteString
        getTenantIdBytes() {
      Object ref = tenantId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        tenantId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PARTNERID_FIELD_NUMBER = 2;
    private Object partnerId_;
    
    public boolean hasPartnerId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    
    /**
     * Same decode-and-cache rule as getTenantId, for field 2.
     */
    public String getPartnerId() {
      Object ref = partnerId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          partnerId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getPartnerIdBytes() {
      Object ref = partnerId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        partnerId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MODELFROMPARTNERID_FIELD_NUMBER = 3;
    private Object modelFromPartnerId_;
    
    public boolean hasModelFromPartnerId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    
    /**
     * Same lazy decoding as the other string getters, for field 3.
     */
    public String getModelFromPartnerId() {
      Object ref = modelFromPartnerId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          modelFromPartnerId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getModelFromPartnerIdBytes() {
      Object ref = modelFromPartnerId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        modelFromPartnerId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ADMINACCOUNTID_FIELD_NUMBER = 4;
    private Object adminAccountId_;
    
    public boolean hasAdminAccountId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    
    /**
     * Same lazy decoding, for field 4.
     */
    public String getAdminAccountId() {
      Object ref = adminAccountId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          adminAccountId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getAdminAccountIdBytes() {
      Object ref = adminAccountId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        adminAccountId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SETTINGCOUNT_FIELD_NUMBER = 5;
    /**
     * Plain int, 0 until parsed or copied in by buildPartial.
     */
    private int settingCount_;
    
    public boolean hasSettingCount() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    
    public int getSettingCount() {
      return settingCount_;
    }

    public static final int CARRIERPLANMAPPINGSCOUNT_FIELD_NUMBER = 6;
    private int carrierPlanMappingsCount_;
    
    public boolean hasCarrierPlanMappingsCount() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    
    public int getCarrierPlanMappingsCount() {
      return carrierPlanMappingsCount_;
    }

    public static final int PRIORITYPOLICIESCOUNT_FIELD_NUMBER = 7;
    private int priorityPoliciesCount_;
    
    public boolean hasPriorityPoliciesCount() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    
    public int getPriorityPoliciesCount() {
      return priorityPoliciesCount_;
    }

    public static final int NETWORKGROUPSCOUNT_FIELD_NUMBER = 8;
    private int networkGroupsCount_;
    
    public boolean hasNetworkGroupsCount() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    
    public int getNetworkGroupsCount() {
      return networkGroupsCount_;
    }

    public static final int WORKERPOOLCONFIGSCOUNT_FIELD_NUMBER = 9;
    private int workerPoolConfigsCount_;
    
    public boolean hasWorkerPoolConfigsCount() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    
    public int getWorkerPoolConfigsCount() {
      return workerPoolConfigsCount_;
    }

    public static final int APPCERTIFICATESCOUNT_FIELD_NUMBER = 10;
    private int appCertificatesCount_;
    
    public boolean hasAppCertificatesCount() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    
    public int getAppCertificatesCount() {
      return appCertificatesCount_;
    }

    public static final int MODELFROMTENANTID_FIELD_NUMBER = 11;
    /**
     * Field 11, stored as String or ByteString like fields 1 to 4 and marked by bit 0x400.
     */
    private Object modelFromTenantId_;
    
    public boolean hasModelFromTenantId() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    
    /**
     * Same lazy decoding, for field 11.
     */
    public String getModelFromTenantId() {
      Object ref = modelFromTenantId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          modelFromTenantId_ = s;
        }
        return s;
      }
    }
    
    public ByteString
        getModelFromTenantIdBytes() {
      Object ref = modelFromTenantId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        modelFromTenantId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SETTINGSSTATUS_FIELD_NUMBER = 12;
    /**
     * Reads false both when absent and when explicitly set to false; only hasSettingsStatus tells
     * the two apart.
     */
    private boolean settingsStatus_;
    
    public boolean hasSettingsStatus() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    
    public boolean getSettingsStatus() {
      return settingsStatus_;
    }

    public static final int CARRIERPLANMAPPINGSSTATUS_FIELD_NUMBER = 13;
    private boolean carrierPlanMappingsStatus_;
    
    public boolean hasCarrierPlanMappingsStatus() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    
    public boolean getCarrierPlanMappingsStatus() {
      return carrierPlanMappingsStatus_;
    }

    public static final int PRIORITYPOLICIESSTATUS_FIELD_NUMBER = 14;
    private boolean priorityPoliciesStatus_;
    
    public boolean hasPriorityPoliciesStatus() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    
    public boolean getPriorityPoliciesStatus() {
      return priorityPoliciesStatus_;
    }

    public static final int NETWORKGROUPSSTATUS_FIELD_NUMBER = 15;
    private boolean networkGroupsStatus_;
    
    public boolean hasNetworkGroupsStatus() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    
    public boolean getNetworkGroupsStatus() {
      return networkGroupsStatus_;
    }

    public static final int WORKERPOOLCONFIGSSTATUS_FIELD_NUMBER = 16;
    private boolean workerPoolConfigsStatus_;
    
    public boolean hasWorkerPoolConfigsStatus() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    
    public boolean getWorkerPoolConfigsStatus() {
      return workerPoolConfigsStatus_;
    }

    public static final int APPCERTIFICATESSTATUS_FIELD_NUMBER = 17;
    private boolean appCertificatesStatus_;
    
    public boolean hasAppCertificatesStatus() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    
    public boolean getAppCertificatesStatus() {
      return appCertificatesStatus_;
    }

    public static final int DYNAMICROLEPARTNERSCOUNT_FIELD_NUMBER = 18;
    /**
     * Field 18 count; its bit 0x20000 sits above all the status bits because bits follow field
     * numbers.
     */
    private int dynamicRolePartnersCount_;
    
    public boolean hasDynamicRolePartnersCount() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    
    public int getDynamicRolePartnersCount() {
      return dynamicRolePartnersCount_;
    }

    public static final int SGNIP2NETWORKGROUPMAPPINGSCOUNT_FIELD_NUMBER = 19;
    private int sgnIP2NetworkGroupMappingsCount_;
    
    public boolean hasSgnIP2NetworkGroupMappingsCount() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    
    public int getSgnIP2NetworkGroupMappingsCount() {
      return sgnIP2NetworkGroupMappingsCount_;
    }

    public static final int DYNAMICROLEPARTNERSSTATUS_FIELD_NUMBER = 20;
    private boolean dynamicRolePartnersStatus_;
    
    public boolean hasDynamicRolePartnersStatus() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    
    public boolean getDynamicRolePartnersStatus() {
      return dynamicRolePartnersStatus_;
    }

    public static final int SGNIP2NETWORKGROUPMAPPINGSSTATUS_FIELD_NUMBER = 21;
    /**
     * Field 21, the last field; bit 0x100000 is the highest bit the mask uses.
     */
    private boolean sgnIP2NetworkGroupMappingsStatus_;
    
    public boolean hasSgnIP2NetworkGroupMappingsStatus() {
      return ((bitField0_ & 0x00100000) == 0x00100000);
    }
    
    public boolean getSgnIP2NetworkGroupMappingsStatus() {
      return sgnIP2NetworkGroupMappingsStatus_;
    }

    /**
     * Assigns the defaults for all 21 fields without touching the mask, so nothing counts as
     * present.
     */
    private void initFields() {
      tenantId_ = "";
      partnerId_ = "";
      modelFromPartnerId_ = "";
      adminAccountId_ = "";
      settingCount_ = 0;
      carrierPlanMappingsCount_ = 0;
      priorityPoliciesCount_ = 0;
      networkGroupsCount_ = 0;
      workerPoolConfigsCount_ = 0;
      appCertificatesCount_ = 0;
      modelFromTenantId_ = "";
      settingsStatus_ = false;
      carrierPlanMappingsStatus_ = false;
      priorityPoliciesStatus_ = false;
      networkGroupsStatus_ = false;
      workerPoolConfigsStatus_ = false;
      appCertificatesStatus_ = false;
      dynamicRolePartnersCount_ = 0;
      sgnIP2NetworkGroupMappingsCount_ = 0;
      dynamicRolePartnersStatus_ = false;
      sgnIP2NetworkGroupMappingsStatus_ = false;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * With no required fields and no sub-messages, this always returns true; the memo is still set
     * on the first call.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field in field-number order; a response with no bits set writes nothing.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Memoizes the size before writing, as the request's writeTo does.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getTenantIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getModelFromPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getAdminAccountIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // writeInt32 sign-extends negative values to 64 bits, so a negative count takes ten bytes
        // on the wire.
        output.writeInt32(5, settingCount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, carrierPlanMappingsCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, priorityPoliciesCount_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(8, networkGroupsCount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(9, workerPoolConfigsCount_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(10, appCertificatesCount_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getModelFromTenantIdBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        // A bool is written as a single varint byte, 0 or 1, after its tag.
        output.writeBool(12, settingsStatus_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBool(13, carrierPlanMappingsStatus_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBool(14, priorityPoliciesStatus_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeBool(15, networkGroupsStatus_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeBool(16, workerPoolConfigsStatus_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeBool(17, appCertificatesStatus_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeInt32(18, dynamicRolePartnersCount_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeInt32(19, sgnIP2NetworkGroupMappingsCount_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        output.writeBool(20, dynamicRolePartnersStatus_);
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        output.writeBool(21, sgnIP2NetworkGroupMappingsStatus_);
      }
    }

    private int memoizedSerializedSize = -1;
    /**
     * Adds the tag and the value size for each present field. For example, settingCount 300 adds
     * computeInt32Size(5, 300) = 1 tag byte + 2 varint bytes = 3, and settingsStatus true adds 1 +
     * 1 = 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getTenantIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getModelFromPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getAdminAccountIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeInt32Size(5, settingCount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeInt32Size(6, carrierPlanMappingsCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeInt32Size(7, priorityPoliciesCount_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeInt32Size(8, networkGroupsCount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeInt32Size(9, workerPoolConfigsCount_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeInt32Size(10, appCertificatesCount_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeBytesSize(11, getModelFromTenantIdBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
          .computeBoolSize(12, settingsStatus_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream
          .computeBoolSize(13, carrierPlanMappingsStatus_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += CodedOutputStream
          .computeBoolSize(14, priorityPoliciesStatus_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += CodedOutputStream
          .computeBoolSize(15, networkGroupsStatus_);
      }
      // Field 16's tag needs two bytes, so a present bool here adds 3 rather than 2.
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += CodedOutputStream
          .computeBoolSize(16, workerPoolConfigsStatus_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += CodedOutputStream
          .computeBoolSize(17, appCertificatesStatus_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += CodedOutputStream
          .computeInt32Size(18, dynamicRolePartnersCount_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += CodedOutputStream
          .computeInt32Size(19, sgnIP2NetworkGroupMappingsCount_);
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        size += CodedOutputStream
          .computeBoolSize(20, dynamicRolePartnersStatus_);
      }
      // Field 21's tag, 168, also takes two bytes, so this adds 3 bytes.
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        size += CodedOutputStream
          .computeBoolSize(21, sgnIP2NetworkGroupMappingsStatus_);
      }
      // Cached so that writeTo's call and any later calls reuse the sum.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Passes Java serialization on to the base class's replacement object.
     */
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Delegates to PARSER; the required-field check these overloads make never fails here, because
     * isInitialized is always true.
     */
    public static OnboardPartnerResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OnboardPartnerResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OnboardPartnerResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OnboardPartnerResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OnboardPartnerResponse parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static OnboardPartnerResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes, returning null when the stream is
     * already at its end.
     */
    public static OnboardPartnerResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static OnboardPartnerResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static OnboardPartnerResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static OnboardPartnerResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Fresh builders; newBuilder(prototype) and toBuilder copy the present fields by merging.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(OnboardPartnerResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    
    /**
     * Mutable companion for OnboardPartnerResponse. Setters set a value and its bit, clear methods
     * reset both, and buildPartial copies the state into a new response. Because nothing is
     * required, build and buildPartial give equal results.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          OnboardPartnerResponse, Builder>
        implements OnboardPartnerResponseOrBuilder {
      
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets all 21 fields and their bits after the base class clear.
       */
      public Builder clear() {
        super.clear();
        tenantId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        partnerId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        modelFromPartnerId_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        adminAccountId_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        settingCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        carrierPlanMappingsCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        priorityPoliciesCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        networkGroupsCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        workerPoolConfigsCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000100);
        appCertificatesCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        modelFromTenantId_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        settingsStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00000800);
        carrierPlanMappingsStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00001000);
        priorityPoliciesStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00002000);
        networkGroupsStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00004000);
        workerPoolConfigsStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00008000);
        appCertificatesStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00010000);
        dynamicRolePartnersCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00020000);
        sgnIP2NetworkGroupMappingsCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00040000);
        dynamicRolePartnersStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00080000);
        sgnIP2NetworkGroupMappingsStatus_ = false;
        bitField0_ = (bitField0_ & ~0x00100000);
        return this;
      }

      /**
       * Copies through buildPartial, so the two builders change independently afterwards.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public OnboardPartnerResponse getDefaultInstanceForType() {
        return OnboardPartnerResponse.getDefaultInstance();
      }

      /**
       * Never throws for missing fields, because isInitialized is always true.
       */
      public OnboardPartnerResponse build() {
        OnboardPartnerResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value and rebuilds the mask bit by bit. For example, with only settingCount
       * and settingsStatus set, the mask 0x10 | 0x800 = 0x810 is carried across unchanged.
       */
      public OnboardPartnerResponse buildPartial() {
        OnboardPartnerResponse result = new OnboardPartnerResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Copied whether or not it is present; the bit decides serialization.
        result.tenantId_ = tenantId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.partnerId_ = partnerId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.modelFromPartnerId_ = modelFromPartnerId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.adminAccountId_ = adminAccountId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.settingCount_ = settingCount_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.carrierPlanMappingsCount_ = carrierPlanMappingsCount_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.priorityPoliciesCount_ = priorityPoliciesCount_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.networkGroupsCount_ = networkGroupsCount_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.workerPoolConfigsCount_ = workerPoolConfigsCount_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.appCertificatesCount_ = appCertificatesCount_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.modelFromTenantId_ = modelFromTenantId_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.settingsStatus_ = settingsStatus_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.carrierPlanMappingsStatus_ = carrierPlanMappingsStatus_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.priorityPoliciesStatus_ = priorityPoliciesStatus_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.networkGroupsStatus_ = networkGroupsStatus_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.workerPoolConfigsStatus_ = workerPoolConfigsStatus_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.appCertificatesStatus_ = appCertificatesStatus_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.dynamicRolePartnersCount_ = dynamicRolePartnersCount_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.sgnIP2NetworkGroupMappingsCount_ = sgnIP2NetworkGroupMappingsCount_;
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00080000;
        }
        result.dynamicRolePartnersStatus_ = dynamicRolePartnersStatus_;
        if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
          to_bitField0_ |= 0x00100000;
        }
        result.sgnIP2NetworkGroupMappingsStatus_ = sgnIP2NetworkGroupMappingsStatus_;
        // Stored after all values have been copied.
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * String fields copy other's stored form and set their bit directly, while int and bool
       * fields go through their setters, which set the same bits. In both cases a field present in
       * other overwrites this builder's value, even when that value is 0 or false.
       */
      public Builder mergeFrom(OnboardPartnerResponse other) {
        // The default instance has no bits set, so merging it would change nothing.
        if (other == OnboardPartnerResponse.getDefaultInstance()) return this;
        if (other.hasTenantId()) {
          bitField0_ |= 0x00000001;
          tenantId_ = other.tenantId_;
        }
        if (other.hasPartnerId()) {
          bitField0_ |= 0x00000002;
          partnerId_ = other.partnerId_;
        }
        if (other.hasModelFromPartnerId()) {
          bitField0_ |= 0x00000004;
          modelFromPartnerId_ = other.modelFromPartnerId_;
        }
        if (other.hasAdminAccountId()) {
          bitField0_ |= 0x00000008;
          adminAccountId_ = other.adminAccountId_;
        }
        // Uses the setter so the presence bit and the value change together.
        if (other.hasSettingCount()) {
          setSettingCount(other.getSettingCount());
        }
        if (other.hasCarrierPlanMappingsCount()) {
          setCarrierPlanMappingsCount(other.getCarrierPlanMappingsCount());
        }
        if (other.hasPriorityPoliciesCount()) {
          setPriorityPoliciesCount(other.getPriorityPoliciesCount());
        }
        if (other.hasNetworkGroupsCount()) {
          setNetworkGroupsCount(other.getNetworkGroupsCount());
        }
        if (other.hasWorkerPoolConfigsCount()) {
          setWorkerPoolConfigsCount(other.getWorkerPoolConfigsCount());
        }
        if (other.hasAppCertificatesCount()) {
          setAppCertificatesCount(other.getAppCertificatesCount());
        }
        if (other.hasModelFromTenantId()) {
          bitField0_ |= 0x00000400;
          modelFromTenantId_ = other.modelFromTenantId_;
        }
        if (other.hasSettingsStatus()) {
          setSettingsStatus(other.getSettingsStatus());
        }
        if (other.hasCarrierPlanMappingsStatus()) {
          setCarrierPlanMappingsStatus(other.getCarrierPlanMappingsStatus());
        }
        if (other.hasPriorityPoliciesStatus()) {
          setPriorityPoliciesStatus(other.getPriorityPoliciesStatus());
        }
        if (other.hasNetworkGroupsStatus()) {
          setNetworkGroupsStatus(other.getNetworkGroupsStatus());
        }
        if (other.hasWorkerPoolConfigsStatus()) {
          setWorkerPoolConfigsStatus(other.getWorkerPoolConfigsStatus());
        }
        if (other.hasAppCertificatesStatus()) {
          setAppCertificatesStatus(other.getAppCertificatesStatus());
        }
        if (other.hasDynamicRolePartnersCount()) {
          setDynamicRolePartnersCount(other.getDynamicRolePartnersCount());
        }
        if (other.hasSgnIP2NetworkGroupMappingsCount()) {
          setSgnIP2NetworkGroupMappingsCount(other.getSgnIP2NetworkGroupMappingsCount());
        }
        if (other.hasDynamicRolePartnersStatus()) {
          setDynamicRolePartnersStatus(other.getDynamicRolePartnersStatus());
        }
        if (other.hasSgnIP2NetworkGroupMappingsStatus()) {
          setSgnIP2NetworkGroupMappingsStatus(other.getSgnIP2NetworkGroupMappingsStatus());
        }
        return this;
      }

      /**
       * Always true, since the response defines no required fields.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses and merges; on error, merges the partial response from the exception before
       * rethrowing it, so fields read before the failure stay in the builder.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        OnboardPartnerResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (OnboardPartnerResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's mask; buildPartial copies it across.
       */
      private int bitField0_;

      
      /**
       * Empty string by default, so the getters return "" rather than null before a set.
       */
      private Object tenantId_ = "";
      
      public boolean hasTenantId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      /**
       * Decodes and caches a String from stored bytes in every case.
       */
      public String getTenantId() {
        Object ref = tenantId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          tenantId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getTenantIdBytes() {
        Object ref = tenantId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          tenantId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Rejects null without changing state; otherwise it sets bit 0x01, even for an empty string.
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
       * Clears bit 0x01 and restores the empty default.
       */
      public Builder clearTenantId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        tenantId_ = getDefaultInstance().getTenantId();
        return this;
      }
      
      /**
       * Stores bytes for field 1 without checking UTF-8.
       */
      public Builder setTenantIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        tenantId_ = value;

        return this;
      }

      
      private Object partnerId_ = "";
      
      public boolean hasPartnerId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      public String getPartnerId() {
        Object ref = partnerId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          partnerId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getPartnerIdBytes() {
        Object ref = partnerId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          partnerId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Rejects null; otherwise it sets bit 0x02 and stores the partner id.
       */
      public Builder setPartnerId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        partnerId_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x02 and restores the empty default.
       */
      public Builder clearPartnerId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        partnerId_ = getDefaultInstance().getPartnerId();
        return this;
      }
      
      /**
       * Stores raw bytes for field 2 without validating them.
       */
      public Builder setPartnerIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        partnerId_ = value;

        return this;
      }

      
      private Object modelFromPartnerId_ = "";
      
      public boolean hasModelFromPartnerId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      public String getModelFromPartnerId() {
        Object ref = modelFromPartnerId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          modelFromPartnerId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getModelFromPartnerIdBytes() {
        Object ref = modelFromPartnerId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          modelFromPartnerId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Rejects null; otherwise it sets bit 0x04 for field 3.
       */
      public Builder setModelFromPartnerId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        modelFromPartnerId_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x04 and restores the empty default.
       */
      public Builder clearModelFromPartnerId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        modelFromPartnerId_ = getDefaultInstance().getModelFromPartnerId();
        return this;
      }
      
      public Builder setModelFromPartnerIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        modelFromPartnerId_ = value;

        return this;
      }

      
      private Object adminAccountId_ = "";
      
      public boolean hasAdminAccountId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      
      public String getAdminAccountId() {
        Object ref = adminAccountId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          adminAccountId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getAdminAccountIdBytes() {
        Object ref = adminAccountId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          adminAccountId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Rejects null; otherwise it sets bit 0x08 for field 4.
       */
      public Builder setAdminAccountId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        adminAccountId_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x08 and restores the empty default.
       */
      public Builder clearAdminAccountId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        adminAccountId_ = getDefaultInstance().getAdminAccountId();
        return this;
      }
      
      public Builder setAdminAccountIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        adminAccountId_ = value;

        return this;
      }

      
      /**
       * No initializer is needed: Java sets int fields to 0, which matches the default instance.
       */
      private int settingCount_ ;
      
      public boolean hasSettingCount() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      
      public int getSettingCount() {
        return settingCount_;
      }
      
      /**
       * Accepts any int, including zero and negatives; an explicit 0 still sets the bit and is
       * serialized.
       */
      public Builder setSettingCount(int value) {
        bitField0_ |= 0x00000010;
        settingCount_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x10 and sets the value back to 0, so buildPartial copies a 0 that writeTo then
       * omits.
       */
      public Builder clearSettingCount() {
        bitField0_ = (bitField0_ & ~0x00000010);
        settingCount_ = 0;
        return this;
      }

      
      private int carrierPlanMappingsCount_ ;
      
      public boolean hasCarrierPlanMappingsCount() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      
      public int getCarrierPlanMappingsCount() {
        return carrierPlanMappingsCount_;
      }
      
      /**
       * Sets bit 0x20 for field 6, including when the value is 0.
       */
      public Builder setCarrierPlanMappingsCount(int value) {
        bitField0_ |= 0x00000020;
        carrierPlanMappingsCount_ = value;

        return this;
      }
      
      public Builder clearCarrierPlanMappingsCount() {
        bitField0_ = (bitField0_ & ~0x00000020);
        carrierPlanMappingsCount_ = 0;
        return this;
      }

      
      private int priorityPoliciesCount_ ;
      
      public boolean hasPriorityPoliciesCount() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      
      public int getPriorityPoliciesCount() {
        return priorityPoliciesCount_;
      }
      
      /**
       * Sets bit 0x40 for field 7; negative values cost ten bytes when written.
       */
      public Builder setPriorityPoliciesCount(int value) {
        bitField0_ |= 0x00000040;
        priorityPoliciesCount_ = value;

        return this;
      }
      
      public Builder clearPriorityPoliciesCount() {
        bitField0_ = (bitField0_ & ~0x00000040);
        priorityPoliciesCount_ = 0;
        return this;
      }

      
      private int networkGroupsCount_ ;
      
      public boolean hasNetworkGroupsCount() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      
      public int getNetworkGroupsCount() {
        return networkGroupsCount_;
      }
      
      /**
       * Sets bit 0x80 for field 8.
       */
      public Builder setNetworkGroupsCount(int value) {
        bitField0_ |= 0x00000080;
        networkGroupsCount_ = value;

        return this;
      }
      
      public Builder clearNetworkGroupsCount() {
        bitField0_ = (bitField0_ & ~0x00000080);
        networkGroupsCount_ = 0;
        return this;
      }

      
      private int workerPoolConfigsCount_ ;
      
      public boolean hasWorkerPoolConfigsCount() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      
      public int getWorkerPoolConfigsCount() {
        return workerPoolConfigsCount_;
      }
      
      /**
       * Sets bit 0x100 for field 9.
       */
      public Builder setWorkerPoolConfigsCount(int value) {
        bitField0_ |= 0x00000100;
        workerPoolConfigsCount_ = value;

        return this;
      }
      
      public Builder clearWorkerPoolConfigsCount() {
        bitField0_ = (bitField0_ & ~0x00000100);
        workerPoolConfigsCount_ = 0;
        return this;
      }

      
      private int appCertificatesCount_ ;
      
      public boolean hasAppCertificatesCount() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      
      public int getAppCertificatesCount() {
        return appCertificatesCount_;
      }
      
      /**
       * Sets bit 0x200 for field 10, the last count before the string field 11.
       */
      public Builder setAppCertificatesCount(int value) {
        bitField0_ |= 0x00000200;
        appCertificatesCount_ = value;

        return this;
      }
      
      public Builder clearAppCertificatesCount() {
        bitField0_ = (bitField0_ & ~0x00000200);
        appCertificatesCount_ = 0;
        return this;
      }

      
      private Object modelFromTenantId_ = "";
      
      public boolean hasModelFromTenantId() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      
      public String getModelFromTenantId() {
        Object ref = modelFromTenantId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref)
              .toStringUtf8();
          modelFromTenantId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public ByteString
          getModelFromTenantIdBytes() {
        Object ref = modelFromTenantId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          modelFromTenantId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      
      /**
       * Rejects null; otherwise it sets bit 0x400 for field 11.
       */
      public Builder setModelFromTenantId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        modelFromTenantId_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x400 and restores the empty default.
       */
      public Builder clearModelFromTenantId() {
        bitField0_ = (bitField0_ & ~0x00000400);
        modelFromTenantId_ = getDefaultInstance().getModelFromTenantId();
        return this;
      }
      
      public Builder setModelFromTenantIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        modelFromTenantId_ = value;

        return this;
      }

      
      /**
       * Java's default of false matches the default instance.
       */
      private boolean settingsStatus_ ;
      
      public boolean hasSettingsStatus() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      
      public boolean getSettingsStatus() {
        return settingsStatus_;
      }
      
      /**
       * Sets bit 0x800 even for false, so an explicit false is still written as one byte after the
       * tag.
       */
      public Builder setSettingsStatus(boolean value) {
        bitField0_ |= 0x00000800;
        settingsStatus_ = value;

        return this;
      }
      
      /**
       * Clears bit 0x800 and resets the value to false.
       */
      public Builder clearSettingsStatus() {
        bitField0_ = (bitField0_ & ~0x00000800);
        settingsStatus_ = false;
        return this;
      }

      
      private boolean carrierPlanMappingsStatus_ ;
      
      public boolean hasCarrierPlanMappingsStatus() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      
      public boolean getCarrierPlanMappingsStatus() {
        return carrierPlanMappingsStatus_;
      }
      
      /**
       * Sets bit 0x1000 for field 13.
       */
      public Builder setCarrierPlanMappingsStatus(boolean value) {
        bitField0_ |= 0x00001000;
        carrierPlanMappingsStatus_ = value;

        return this;
      }
      
      public Builder clearCarrierPlanMappingsStatus() {
        bitField0_ = (bitField0_ & ~0x00001000);
        carrierPlanMappingsStatus_ = false;
        return this;
      }

      
      private boolean priorityPoliciesStatus_ ;
      
      public boolean hasPriorityPoliciesStatus() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      
      public boolean getPriorityPoliciesStatus() {
        return priorityPoliciesStatus_;
      }
      
      /**
       * Sets bit 0x2000 for field 14.
       */
      public Builder setPriorityPoliciesStatus(boolean value) {
        bitField0_ |= 0x00002000;
        priorityPoliciesStatus_ = value;

        return this;
      }
      
      public Builder clearPriorityPoliciesStatus() {
        bitField0_ = (bitField0_ & ~0x00002000);
        priorityPoliciesStatus_ = false;
        return this;
      }

      
      private boolean networkGroupsStatus_ ;
      
      public boolean hasNetworkGroupsStatus() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      
      public boolean getNetworkGroupsStatus() {
        return networkGroupsStatus_;
      }
      
      /**
       * Sets bit 0x4000 for field 15, the last field whose tag fits in one byte.
       */
      public Builder setNetworkGroupsStatus(boolean value) {
        bitField0_ |= 0x00004000;
        networkGroupsStatus_ = value;

        return this;
      }
      
      public Builder clearNetworkGroupsStatus() {
        bitField0_ = (bitField0_ & ~0x00004000);
        networkGroupsStatus_ = false;
        return this;
      }

      
      private boolean workerPoolConfigsStatus_ ;
      
      public boolean hasWorkerPoolConfigsStatus() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      
      public boolean getWorkerPoolConfigsStatus() {
        return workerPoolConfigsStatus_;
      }
      
      /**
       * Sets bit 0x8000 for field 16, whose tag takes two bytes on the wire.
       */
      public Builder setWorkerPoolConfigsStatus(boolean value) {
        bitField0_ |= 0x00008000;
        workerPoolConfigsStatus_ = value;

        return this;
      }
      
      public Builder clearWorkerPoolConfigsStatus() {
        bitField0_ = (bitField0_ & ~0x00008000);
        workerPoolConfigsStatus_ = false;
        return this;
      }

      
      private boolean appCertificatesStatus_ ;
      
      public boolean hasAppCertificatesStatus() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      
      public boolean getAppCertificatesStatus() {
        return appCertificatesStatus_;
      }
      
      /**
       * Sets bit 0x10000 for field 17.
       */
      public Builder setAppCertificatesStatus(boolean value) {
        bitField0_ |= 0x00010000;
        appCertificatesStatus_ = value;

        return this;
      }
      
      public Builder clearAppCertificatesStatus() {
        bitField0_ = (bitField0_ & ~0x00010000);
        appCertificatesStatus_ = false;
        return this;
      }

      
      private int dynamicRolePartnersCount_ ;
      
      public boolean hasDynamicRolePartnersCount() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
      }
      
      public int getDynamicRolePartnersCount() {
        return dynamicRolePartnersCount_;
      }
      
      /**
       * Sets bit 0x20000 for field 18, a count that follows the status fields.
       */
      public Builder setDynamicRolePartnersCount(int value) {
        bitField0_ |= 0x00020000;
        dynamicRolePartnersCount_ = value;

        return this;
      }
      
      public Builder clearDynamicRolePartnersCount() {
        bitField0_ = (bitField0_ & ~0x00020000);
        dynamicRolePartnersCount_ = 0;
        return this;
      }

      
      private int sgnIP2NetworkGroupMappingsCount_ ;
      
      public boolean hasSgnIP2NetworkGroupMappingsCount() {
        return ((bitField0_ & 0x00040000) == 0x00040000);
      }
      
      public int getSgnIP2NetworkGroupMappingsCount() {
        return sgnIP2NetworkGroupMappingsCount_;
      }
      
      /**
       * Sets bit 0x40000 for field 19.
       */
      public Builder setSgnIP2NetworkGroupMappingsCount(int value) {
        bitField0_ |= 0x00040000;
        sgnIP2NetworkGroupMappingsCount_ = value;

        return this;
      }
      
      public Builder clearSgnIP2NetworkGroupMappingsCount() {
        bitField0_ = (bitField0_ & ~0x00040000);
        sgnIP2NetworkGroupMappingsCount_ = 0;
        return this;
      }

      
      private boolean dynamicRolePartnersStatus_ ;
      
      public boolean hasDynamicRolePartnersStatus() {
        return ((bitField0_ & 0x00080000) == 0x00080000);
      }
      
      public boolean getDynamicRolePartnersStatus() {
        return dynamicRolePartnersStatus_;
      }
      
      /**
       * Sets bit 0x80000 for field 20.
       */
      public Builder setDynamicRolePartnersStatus(boolean value) {
        bitField0_ |= 0x00080000;
        dynamicRolePartnersStatus_ = value;

        return this;
      }
      
      public Builder clearDynamicRolePartnersStatus() {
        bitField0_ = (bitField0_ & ~0x00080000);
        dynamicRolePartnersStatus_ = false;
        return this;
      }

      
      private boolean sgnIP2NetworkGroupMappingsStatus_ ;
      
      public boolean hasSgnIP2NetworkGroupMappingsStatus() {
        return ((bitField0_ & 0x00100000) == 0x00100000);
      }
      
      public boolean getSgnIP2NetworkGroupMappingsStatus() {
        return sgnIP2NetworkGroupMappingsStatus_;
      }
      
      /**
       * Sets bit 0x100000 for field 21, the highest bit in use.
       */
      public Builder setSgnIP2NetworkGroupMappingsStatus(boolean value) {
        bitField0_ |= 0x00100000;
        sgnIP2NetworkGroupMappingsStatus_ = value;

        return this;
      }
      
      /**
       * Clears the highest bit in use and resets the value to false.
       */
      public Builder clearSgnIP2NetworkGroupMappingsStatus() {
        bitField0_ = (bitField0_ & ~0x00100000);
        sgnIP2NetworkGroupMappingsStatus_ = false;
        return this;
      }

      
    }

    static {
      // Runs before PARSER is assigned, since static initializers execute in textual order; the
      // default instance gets its defaults here because its constructor skips initFields.
      defaultInstance = new OnboardPartnerResponse(true);
      defaultInstance.initFields();
    }
    
    /**
     * Every parse path of the response and its Builder goes through this parser. parsePartialFrom
     * only runs the parsing constructor, and the required-field check that parseFrom adds always
     * passes.
     */
    public static Parser<OnboardPartnerResponse> PARSER =
        new AbstractParser<OnboardPartnerResponse>() {
      public OnboardPartnerResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new OnboardPartnerResponse(input, extensionRegistry);
      }
    };
    
    /**
     * Returns the same shared parser as the static field.
     */
    public Parser<OnboardPartnerResponse> getParserForType() {
      return PARSER;
    }

    
  }

  
}
