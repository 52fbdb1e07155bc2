/*
 * Holds a stored plan product as an immutable protocol-buffer message, Product, with 32 scalar,
 * string and enum fields, and a mutable Builder that assembles one. Bytes come in through the
 * static parseFrom helpers, which pass a CodedInputStream to PARSER. PARSER runs the tag loop in
 * the private constructor, which fills the fields and sets one presence bit per field in
 * bitField0_. Output goes the other way: getSerializedSize and writeTo cover only the fields whose
 * bit is set. A Builder collects values through setters or mergeFrom and yields a Product through
 * buildPartial, or through build, which also requires id, partner_id and external_id.
 * ProductOrBuilder is the read view that both types share.
 */
package com.brametor.services.api.partner.plan.storage;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.brametor.services.api.common.MetaData;
import com.brametor.services.api.partner.PartnerModel;
import com.brametor.services.api.partner.plan.PlanModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Serves only as a namespace for the nested types. The private constructor below keeps it from
 * being instantiated.
 */
public final class PlanStorageModel {

  private PlanStorageModel() { }

  /**
   * Read-only contract shared by Product and Product.Builder, so code that only reads can accept
   * either one. Each getX returns the stored value, or the field's default when unset. The
   * matching hasX tells those two cases apart. For example, getAutoAllocate returns true on an
   * empty message while hasAutoAllocate returns false.
   */
  public static interface ProductOrBuilder extends MessageLiteOrBuilder {

    boolean getAutoAllocate();

    boolean getAutoShareOnJoin();

    int getBillingPeriodCycleLength();

    PlanModel.Product.PlanBillingPeriodCycleUnitType getBillingPeriodCycleUnit();

    /**
     * Each string field has a String getter and a ByteString getter. The implementations convert
     * between the two forms and cache whichever was asked for last, so both getters report the
     * same field.
     */
    String getCreatedBy();

    ByteString getCreatedByBytes();

    long getCreatedUtcTimestamp();

    long getEndingTimestamp();

    String getExternalId();

    ByteString getExternalIdBytes();

    String getId();

    ByteString getIdBytes();

    boolean getInactive();

    boolean getIsExternalFulfillment();

    boolean getIsFinal();

    boolean getIsRecurring();

    boolean getIsRenewable();

    boolean getIsRepurchasable();

    String getLastUpdateBy();

    ByteString getLastUpdateByBytes();

    int getMaxBillingCycles();

    int getMinBillingCycles();

    String getName();

    ByteString getNameBytes();

    String getPartnerId();

    ByteString getPartnerIdBytes();

    MetaData.ProductSubType getProductSubType();

    MetaData.ProductType getProductType();

    /**
     * Prices are plain doubles, both in memory and on the wire, so no rounding to currency units
     * happens anywhere in these types.
     */
    double getRetailPrice();

    double getSalePrice();

    String getSdpId();

    ByteString getSdpIdBytes();

    PlanModel.Product.ShareSchema getShareSchema();

    PlanModel.Product.ShareType getShareType();

    long getStartingTimestamp();

    String getTaxCode();

    ByteString getTaxCodeBytes();

    PlanModel.Product.UsageDisplay getUsageDisplay();

    long getUtcTimestamp();

    PartnerModel.ApplicationVisibility getVisibility();

    boolean hasAutoAllocate();

    boolean hasAutoShareOnJoin();

    boolean hasBillingPeriodCycleLength();

    boolean hasBillingPeriodCycleUnit();

    boolean hasCreatedBy();

    boolean hasCreatedUtcTimestamp();

    boolean hasEndingTimestamp();

    boolean hasExternalId();

    boolean hasId();

    boolean hasInactive();

    boolean hasIsExternalFulfillment();

    boolean hasIsFinal();

    boolean hasIsRecurring();

    boolean hasIsRenewable();

    boolean hasIsRepurchasable();

    boolean hasLastUpdateBy();

    boolean hasMaxBillingCycles();

    boolean hasMinBillingCycles();

    boolean hasName();

    boolean hasPartnerId();

    boolean hasProductSubType();

    boolean hasProductType();

    boolean hasRetailPrice();

    boolean hasSalePrice();

    boolean hasSdpId();

    boolean hasShareSchema();

    boolean hasShareType();

    boolean hasStartingTimestamp();

    boolean hasTaxCode();

    boolean hasUsageDisplay();

    boolean hasUtcTimestamp();

    boolean hasVisibility();
  }

  /**
   * Field values never change after construction. The only internal changes are the swap between
   * the String and ByteString forms of a string field, and the memoized size and initialization
   * flags. A new value always means going through a Builder.
   */
  public static final class Product extends
          GeneratedMessageLite implements
          ProductOrBuilder {
    // Use Product.newBuilder() to construct.
    private Product(GeneratedMessageLite.Builder builder) {
      // Only the builder reference goes to the superclass here. buildPartial copies every field
      // value and the presence bits into the new instance right after this constructor returns.
      super(builder);

    }
    /**
     * Leaves every field at its Java default of null, 0 or false. The static block then calls
     * initFields, so the default instance reads as empty strings and enum defaults rather than
     * nulls.
     */
    private Product(boolean noInit) {}

    /**
     * Shared empty message with no presence bits set. Builder.mergeFrom recognises it by identity
     * and skips it. The clearX methods for string fields copy their empty defaults from it.
     */
    private static final Product defaultInstance;
    public static Product getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance form of getDefaultInstance, used through the generic message interface. It returns
     * the same shared object.
     */
    public Product getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads fields until the input ends. Each tag is the field number shifted left by three,
     * combined with the wire type. Tag 10 is field 1 (1<<3 = 8) with type 2, length-delimited. Tag
     * 65 is field 8 (64) with type 1, a fixed 64-bit double. Tag 80 is field 10 with type 0, a
     * varint. A field that appears twice keeps the last value read.
     */
    private Product(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Sets non-null defaults before reading. Fields absent from the input then still yield empty
      // strings and enum defaults, and the getters rely on string fields never being null.
      initFields();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, which ends the loop through the case 0
          // branch.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Tags with no case of their own go to parseUnknownField. One example is 176, the
              // unused field number 22. This class stores nothing from them, and writeTo writes
              // only the fields declared here, so they are absent from any re-serialized output. A
              // false return ends the loop.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Presence bits follow declaration order, not field number. id is bit 0 (0x1),
              // partner_id is bit 1 (0x2), and so on up to is_external_fulfillment at bit 31.
              bitField0_ |= 0x00000001;
              // Keeps the raw bytes rather than a String. UTF-8 decoding waits until getId is
              // first called, and invalid UTF-8 is accepted at this point.
              id_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              partnerId_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              externalId_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              name_ = input.readBytes();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              // Tag 40 is 5<<3 with varint type 0. The int64 is a plain varint, so any negative
              // timestamp takes ten bytes on the wire.
              startingTimestamp_ = input.readInt64();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              endingTimestamp_ = input.readInt64();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              taxCode_ = input.readBytes();
              break;
            }
            case 65: {
              bitField0_ |= 0x00000080;
              // Tag 65 is (8<<3)|1. A double arrives as eight fixed bytes, not as a varint.
              retailPrice_ = input.readDouble();
              break;
            }
            case 73: {
              bitField0_ |= 0x00000100;
              salePrice_ = input.readDouble();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              isRepurchasable_ = input.readBool();
              break;
            }
            case 88: {
              bitField0_ |= 0x00000400;
              isRecurring_ = input.readBool();
              break;
            }
            case 96: {
              bitField0_ |= 0x00000800;
              isRenewable_ = input.readBool();
              break;
            }
            case 104: {
              bitField0_ |= 0x00001000;
              // Tag 104 is 13<<3, varint. The value is not range-checked, so zero and negative
              // cycle counts are stored as they arrive.
              minBillingCycles_ = input.readInt32();
              break;
            }
            case 112: {
              bitField0_ |= 0x00002000;
              billingPeriodCycleLength_ = input.readInt32();
              break;
            }
            case 120: {
              // Unknown enum numbers are dropped.
              PlanModel.Product.PlanBillingPeriodCycleUnitType value =
                      PlanModel.Product.PlanBillingPeriodCycleUnitType.valueOf(input.readEnum());
              // When valueOf finds no constant for the number, the presence bit stays clear.
              // billingPeriodCycleUnit_ then keeps UNKNOWN from initFields, and the message reads
              // as though the field were never sent.
              if (value != null) {
                bitField0_ |= 0x00004000;
                billingPeriodCycleUnit_ = value;
              }
              break;
            }
            case 128: {
              bitField0_ |= 0x00008000;
              // Tag 128 is 16<<3. From field 16 on, a tag needs two varint bytes on the wire,
              // although readTag hides that here.
              isFinal_ = input.readBool();
              break;
            }
            case 136: {
              bitField0_ |= 0x00010000;
              maxBillingCycles_ = input.readInt32();
              break;
            }
            case 144: {
              PartnerModel.ApplicationVisibility value =
                      PartnerModel.ApplicationVisibility.valueOf(input.readEnum());
              // An unmatched number leaves visibility_ at FOREGROUND, its initFields default, and
              // hasVisibility stays false.
              if (value != null) {
                bitField0_ |= 0x00020000;
                visibility_ = value;
              }
              break;
            }
            case 152: {
              PlanModel.Product.ShareType value =
                      PlanModel.Product.ShareType.valueOf(input.readEnum());
              // Same handling for share type. An unmatched number leaves UNKNOWN_SHARE_TYPE in
              // place and bit 18 (0x00040000) clear.
              if (value != null) {
                bitField0_ |= 0x00040000;
                shareType_ = value;
              }
              break;
            }
            case 160: {
              MetaData.ProductType value =
                      MetaData.ProductType.valueOf(input.readEnum());
              // Tag 160 is 20<<3. An unmatched product type number leaves UNKNOWN_PRODUCT_TYPE and
              // bit 19 clear.
              if (value != null) {
                bitField0_ |= 0x00080000;
                productType_ = value;
              }
              break;
            }
            case 170: {
              bitField0_ |= 0x00100000;
              // Tag 170 is (21<<3)|2 = 168 + 2. created_by takes bit 20 (0x00100000) even though
              // its field number is 21, because bits count declared fields in order.
              createdBy_ = input.readBytes();
              break;
            }
            case 184: {
              bitField0_ |= 0x00200000;
              // Tag 184 is 23<<3. No field 22 exists, so created_utc_timestamp takes bit 21
              // (0x00200000), right after created_by.
              createdUtcTimestamp_ = input.readInt64();
              break;
            }
            case 192: {
              bitField0_ |= 0x00400000;
              utcTimestamp_ = input.readInt64();
              break;
            }
            case 200: {
              PlanModel.Product.UsageDisplay value =
                      PlanModel.Product.UsageDisplay.valueOf(input.readEnum());
              // Tag 200 is 25<<3. An unmatched usage display number leaves NONE in place with its
              // bit clear.
              if (value != null) {
                bitField0_ |= 0x00800000;
                usageDisplay_ = value;
              }
              break;
            }
            case 208: {
              bitField0_ |= 0x01000000;
              inactive_ = input.readBool();
              break;
            }
            case 218: {
              bitField0_ |= 0x02000000;
              lastUpdateBy_ = input.readBytes();
              break;
            }
            case 224: {
              MetaData.ProductSubType value =
                      MetaData.ProductSubType.valueOf(input.readEnum());
              // Tag 224 is 28<<3. An unmatched subtype number leaves UNKNOWN_PRODUCT_SUBTYPE and
              // bit 26 clear.
              if (value != null) {
                bitField0_ |= 0x04000000;
                productSubType_ = value;
              }
              break;
            }
            case 234: {
              bitField0_ |= 0x08000000;
              sdpId_ = input.readBytes();
              break;
            }
            case 240: {
              bitField0_ |= 0x10000000;
              // initFields already set auto_allocate to true. Only an explicit false on the wire
              // turns it off.
              autoAllocate_ = input.readBool();
              break;
            }
            case 248: {
              bitField0_ |= 0x20000000;
              autoShareOnJoin_ = input.readBool();
              break;
            }
            case 256: {
              PlanModel.Product.ShareSchema value =
                      PlanModel.Product.ShareSchema.valueOf(input.readEnum());
              // Tag 256 is 32<<3. An unmatched share schema number leaves SHARE_SCHEMA_UNKNOWN and
              // bit 30 clear.
              if (value != null) {
                bitField0_ |= 0x40000000;
                shareSchema_ = value;
              }
              break;
            }
            case 264: {
              // Tag 264 is 33<<3. Bit 31 is the int's sign bit, so bitField0_ turns negative once
              // this field is present. The has-checks compare the masked value with the same
              // negative constant, so they still hold. With all 32 bits in use, any further field
              // would need a second bit-field int.
              bitField0_ |= 0x80000000;
              isExternalFulfillment_ = input.readBool();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception. Callers such as Builder.mergeFrom
        // can then recover the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is rewrapped so callers see a single exception type, again
        // carrying the partial message.
        throw new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs whether the loop finishes or throws, so this step happens on every path out of the
        // constructor.
        makeExtensionsImmutable();
      }
    }

    /**
     * Every parse path ends in parsePartialFrom below. The AbstractParser base builds parseFrom
     * and parseDelimitedFrom on top of it. parseFrom also checks isInitialized on the result and
     * throws when a required field is missing.
     */
    public static Parser<Product> PARSER =
            new AbstractParser<Product>() {
              public Product parsePartialFrom(
                      CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry)
                      throws InvalidProtocolBufferException {
                // No required-field check happens here, so a message without id is still returned
                // by this method.
                return new Product(input, extensionRegistry);
              }
            };

    public Parser<Product> getParserForType() {
      return PARSER;
    }

    /**
     * Holds one presence bit per field and is set only by the parsing constructor and
     * buildPartial. An unset bit means the getter returns the default and writeTo skips the field.
     */
    private int bitField0_;
    // required string id = 1;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. The getters below swap the form in place so repeated
     * calls avoid converting again. Every string field in the message uses the same pattern.
     */
    private Object id_;
    /**
     * <code>required string id = 1;</code>
     */
    public boolean hasId() {
      // Tests presence only. A field set explicitly to an empty string reports true. An absent one
      // reports false, even though getId returns the same empty string in both cases.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string id = 1;</code>
     */
    public String getId() {
      // Decodes on the first call. After parsing, id_ holds bytes; getId decodes them and, when
      // they are valid UTF-8, replaces id_ with the String so later calls return it directly.
      Object ref = id_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        // Invalid UTF-8 is not cached. The bytes stay in id_, so getIdBytes and writeTo still
        // return them unchanged, and each getId call decodes them again.
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string id = 1;</code>
     */
    public ByteString
    getIdBytes() {
      Object ref = id_;
      if (ref instanceof String) {
        // Encodes the cached String and keeps the resulting ByteString, which getSerializedSize
        // and writeTo then reuse. Calling getId and getIdBytes alternately flips the cached form
        // each time.
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        id_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string partner_id = 2;
    public static final int PARTNERID_FIELD_NUMBER = 2;
    /**
     * Required, like id. isInitialized returns false, and build and parseFrom fail, while this
     * field's bit is clear.
     */
    private Object partnerId_;
    /**
     * <code>required string partner_id = 2;</code>
     */
    public boolean hasPartnerId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required string partner_id = 2;</code>
     */
    public String getPartnerId() {
      Object ref = partnerId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          partnerId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string partner_id = 2;</code>
     */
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

    // required string external_id = 3;
    public static final int EXTERNALID_FIELD_NUMBER = 3;
    /**
     * The third and last required field. The same isInitialized rule applies as for id and
     * partnerId_.
     */
    private Object externalId_;
    /**
     * <code>required string external_id = 3;</code>
     */
    public boolean hasExternalId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required string external_id = 3;</code>
     */
    public String getExternalId() {
      Object ref = externalId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          externalId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string external_id = 3;</code>
     */
    public ByteString
    getExternalIdBytes() {
      Object ref = externalId_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        externalId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string name = 4;
    public static final int NAME_FIELD_NUMBER = 4;
    /**
     * Optional. Leaving it unset never affects isInitialized, and getName then returns the empty
     * string.
     */
    private Object name_;
    /**
     * <code>optional string name = 4;</code>
     */
    public boolean hasName() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string name = 4;</code>
     */
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string name = 4;</code>
     */
    public ByteString
    getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional int64 starting_timestamp = 5;
    public static final int STARTINGTIMESTAMP_FIELD_NUMBER = 5;
    /**
     * Stored as a raw long. Nothing in this class assigns it a unit or zone, or compares it with
     * endingTimestamp_.
     */
    private long startingTimestamp_;
    /**
     * <code>optional int64 starting_timestamp = 5;</code>
     */
    public boolean hasStartingTimestamp() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int64 starting_timestamp = 5;</code>
     */
    public long getStartingTimestamp() {
      return startingTimestamp_;
    }

    // optional int64 ending_timestamp = 6;
    public static final int ENDINGTIMESTAMP_FIELD_NUMBER = 6;
    private long endingTimestamp_;
    /**
     * <code>optional int64 ending_timestamp = 6;</code>
     */
    public boolean hasEndingTimestamp() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional int64 ending_timestamp = 6;</code>
     */
    public long getEndingTimestamp() {
      return endingTimestamp_;
    }

    // optional string tax_code = 7;
    public static final int TAXCODE_FIELD_NUMBER = 7;
    private Object taxCode_;
    /**
     * <code>optional string tax_code = 7;</code>
     */
    public boolean hasTaxCode() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional string tax_code = 7;</code>
     */
    public String getTaxCode() {
      Object ref = taxCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          taxCode_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string tax_code = 7;</code>
     */
    public ByteString
    getTaxCodeBytes() {
      Object ref = taxCode_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        taxCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional double retail_price = 8;
    public static final int RETAILPRICE_FIELD_NUMBER = 8;
    /**
     * Reads 0.0 when unset. hasRetailPrice is the only way to tell an explicit 0.0 from an absent
     * price.
     */
    private double retailPrice_;
    /**
     * <code>optional double retail_price = 8;</code>
     */
    public boolean hasRetailPrice() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional double retail_price = 8;</code>
     */
    public double getRetailPrice() {
      return retailPrice_;
    }

    // optional double sale_price = 9;
    public static final int SALEPRICE_FIELD_NUMBER = 9;
    /**
     * No relation to retailPrice_ is enforced. Either price may be present without the other.
     */
    private double salePrice_;
    /**
     * <code>optional double sale_price = 9;</code>
     */
    public boolean hasSalePrice() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional double sale_price = 9;</code>
     */
    public double getSalePrice() {
      return salePrice_;
    }

    // optional bool is_repurchasable = 10;
    public static final int ISREPURCHASABLE_FIELD_NUMBER = 10;
    private boolean isRepurchasable_;
    /**
     * <code>optional bool is_repurchasable = 10;</code>
     */
    public boolean hasIsRepurchasable() {
      // The has/get pair gives three states for each boolean: absent, explicit false and explicit
      // true. Only the last two are written out.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional bool is_repurchasable = 10;</code>
     */
    public boolean getIsRepurchasable() {
      return isRepurchasable_;
    }

    // optional bool is_recurring = 11;
    public static final int ISRECURRING_FIELD_NUMBER = 11;
    private boolean isRecurring_;
    /**
     * <code>optional bool is_recurring = 11;</code>
     */
    public boolean hasIsRecurring() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional bool is_recurring = 11;</code>
     */
    public boolean getIsRecurring() {
      return isRecurring_;
    }

    // optional bool is_renewable = 12;
    public static final int ISRENEWABLE_FIELD_NUMBER = 12;
    private boolean isRenewable_;
    /**
     * <code>optional bool is_renewable = 12;</code>
     */
    public boolean hasIsRenewable() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional bool is_renewable = 12;</code>
     */
    public boolean getIsRenewable() {
      return isRenewable_;
    }

    // optional int32 min_billing_cycles = 13;
    public static final int MINBILLINGCYCLES_FIELD_NUMBER = 13;
    /**
     * Independent of maxBillingCycles_. No check keeps the minimum at or below the maximum, or
     * rejects negative values.
     */
    private int minBillingCycles_;
    /**
     * <code>optional int32 min_billing_cycles = 13;</code>
     */
    public boolean hasMinBillingCycles() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional int32 min_billing_cycles = 13;</code>
     */
    public int getMinBillingCycles() {
      return minBillingCycles_;
    }

    // optional int32 billing_period_cycle_length = 14;
    public static final int BILLINGPERIODCYCLELENGTH_FIELD_NUMBER = 14;
    private int billingPeriodCycleLength_;
    /**
     * <code>optional int32 billing_period_cycle_length = 14;</code>
     */
    public boolean hasBillingPeriodCycleLength() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional int32 billing_period_cycle_length = 14;</code>
     */
    public int getBillingPeriodCycleLength() {
      return billingPeriodCycleLength_;
    }

    // optional .protobuf.partner.plan.Product.PlanBillingPeriodCycleUnitType billing_period_cycle_unit = 15;
    public static final int BILLINGPERIODCYCLEUNIT_FIELD_NUMBER = 15;
    /**
     * Never null. It starts at UNKNOWN, the parse loop assigns only values valueOf found, and the
     * builder setter rejects null. writeTo can therefore call getNumber without a check.
     */
    private PlanModel.Product.PlanBillingPeriodCycleUnitType billingPeriodCycleUnit_;
    /**
     * <code>optional .protobuf.partner.plan.Product.PlanBillingPeriodCycleUnitType billing_period_cycle_unit = 15;</code>
     */
    public boolean hasBillingPeriodCycleUnit() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    /**
     * <code>optional .protobuf.partner.plan.Product.PlanBillingPeriodCycleUnitType billing_period_cycle_unit = 15;</code>
     */
    public PlanModel.Product.PlanBillingPeriodCycleUnitType getBillingPeriodCycleUnit() {
      return billingPeriodCycleUnit_;
    }

    // optional bool is_final = 16;
    public static final int ISFINAL_FIELD_NUMBER = 16;
    private boolean isFinal_;
    /**
     * <code>optional bool is_final = 16;</code>
     */
    public boolean hasIsFinal() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    /**
     * <code>optional bool is_final = 16;</code>
     */
    public boolean getIsFinal() {
      return isFinal_;
    }

    // optional int32 max_billing_cycles = 17;
    public static final int MAXBILLINGCYCLES_FIELD_NUMBER = 17;
    private int maxBillingCycles_;
    /**
     * <code>optional int32 max_billing_cycles = 17;</code>
     */
    public boolean hasMaxBillingCycles() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    /**
     * <code>optional int32 max_billing_cycles = 17;</code>
     */
    public int getMaxBillingCycles() {
      return maxBillingCycles_;
    }

    // optional .protobuf.partner.ApplicationVisibility visibility = 18;
    public static final int VISIBILITY_FIELD_NUMBER = 18;
    /**
     * Defaults to FOREGROUND rather than an unknown value. An empty message returns FOREGROUND
     * here while hasVisibility is false.
     */
    private PartnerModel.ApplicationVisibility visibility_;
    /**
     * <code>optional .protobuf.partner.ApplicationVisibility visibility = 18;</code>
     */
    public boolean hasVisibility() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    /**
     * <code>optional .protobuf.partner.ApplicationVisibility visibility = 18;</code>
     */
    public PartnerModel.ApplicationVisibility getVisibility() {
      return visibility_;
    }

    // optional .protobuf.partner.plan.Product.ShareType share_type = 19;
    public static final int SHARETYPE_FIELD_NUMBER = 19;
    private PlanModel.Product.ShareType shareType_;
    /**
     * <code>optional .protobuf.partner.plan.Product.ShareType share_type = 19;</code>
     */
    public boolean hasShareType() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    /**
     * <code>optional .protobuf.partner.plan.Product.ShareType share_type = 19;</code>
     */
    public PlanModel.Product.ShareType getShareType() {
      return shareType_;
    }

    // optional ProductType product_type = 20;
    public static final int PRODUCTTYPE_FIELD_NUMBER = 20;
    private MetaData.ProductType productType_;
    /**
     * <code>optional ProductType product_type = 20;</code>
     */
    public boolean hasProductType() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    /**
     * <code>optional ProductType product_type = 20;</code>
     */
    public MetaData.ProductType getProductType() {
      return productType_;
    }

    // optional string created_by = 21;
    public static final int CREATEDBY_FIELD_NUMBER = 21;
    /**
     * Occupies bit 20 (0x00100000). Like the other string fields, it holds a String or a
     * ByteString depending on which getter ran last.
     */
    private Object createdBy_;
    /**
     * <code>optional string created_by = 21;</code>
     */
    public boolean hasCreatedBy() {
      return ((bitField0_ & 0x00100000) == 0x00100000);
    }
    /**
     * <code>optional string created_by = 21;</code>
     */
    public String getCreatedBy() {
      Object ref = createdBy_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          createdBy_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string created_by = 21;</code>
     */
    public ByteString
    getCreatedByBytes() {
      Object ref = createdBy_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        createdBy_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional int64 created_utc_timestamp = 23;
    public static final int CREATEDUTCTIMESTAMP_FIELD_NUMBER = 23;
    /**
     * Field number 23 but bit 21. The gap at number 22 does not leave a gap in bitField0_.
     */
    private long createdUtcTimestamp_;
    /**
     * <code>optional int64 created_utc_timestamp = 23;</code>
     */
    public boolean hasCreatedUtcTimestamp() {
      return ((bitField0_ & 0x00200000) == 0x00200000);
    }
    /**
     * <code>optional int64 created_utc_timestamp = 23;</code>
     */
    public long getCreatedUtcTimestamp() {
      return createdUtcTimestamp_;
    }

    // optional int64 utc_timestamp = 24;
    public static final int UTCTIMESTAMP_FIELD_NUMBER = 24;
    private long utcTimestamp_;
    /**
     * <code>optional int64 utc_timestamp = 24;</code>
     */
    public boolean hasUtcTimestamp() {
      return ((bitField0_ & 0x00400000) == 0x00400000);
    }
    /**
     * <code>optional int64 utc_timestamp = 24;</code>
     */
    public long getUtcTimestamp() {
      return utcTimestamp_;
    }

    // optional .protobuf.partner.plan.Product.UsageDisplay usage_display = 25;
    public static final int USAGEDISPLAY_FIELD_NUMBER = 25;
    private PlanModel.Product.UsageDisplay usageDisplay_;
    /**
     * <code>optional .protobuf.partner.plan.Product.UsageDisplay usage_display = 25;</code>
     */
    public boolean hasUsageDisplay() {
      return ((bitField0_ & 0x00800000) == 0x00800000);
    }
    /**
     * <code>optional .protobuf.partner.plan.Product.UsageDisplay usage_display = 25;</code>
     */
    public PlanModel.Product.UsageDisplay getUsageDisplay() {
      return usageDisplay_;
    }

    // optional bool inactive = 26;
    public static final int INACTIVE_FIELD_NUMBER = 26;
    /**
     * Plain flag with a false default. A message that never set it reads as active through
     * getInactive.
     */
    private boolean inactive_;
    /**
     * <code>optional bool inactive = 26;</code>
     */
    public boolean hasInactive() {
      return ((bitField0_ & 0x01000000) == 0x01000000);
    }
    /**
     * <code>optional bool inactive = 26;</code>
     */
    public boolean getInactive() {
      return inactive_;
    }

    // optional string last_update_by = 27;
    public static final int LASTUPDATEBY_FIELD_NUMBER = 27;
    private Object lastUpdateBy_;
    /**
     * <code>optional string last_update_by = 27;</code>
     */
    public boolean hasLastUpdateBy() {
      return ((bitField0_ & 0x02000000) == 0x02000000);
    }
    /**
     * <code>optional string last_update_by = 27;</code>
     */
    public String getLastUpdateBy() {
      Object ref = lastUpdateBy_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          lastUpdateBy_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string last_update_by = 27;</code>
     */
    public ByteString
    getLastUpdateByBytes() {
      Object ref = lastUpdateBy_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        lastUpdateBy_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional ProductSubType product_sub_type = 28;
    public static final int PRODUCTSUBTYPE_FIELD_NUMBER = 28;
    private MetaData.ProductSubType productSubType_;
    /**
     * <code>optional ProductSubType product_sub_type = 28;</code>
     */
    public boolean hasProductSubType() {
      return ((bitField0_ & 0x04000000) == 0x04000000);
    }
    /**
     * <code>optional ProductSubType product_sub_type = 28;</code>
     */
    public MetaData.ProductSubType getProductSubType() {
      return productSubType_;
    }

    // optional string sdp_id = 29;
    public static final int SDPID_FIELD_NUMBER = 29;
    private Object sdpId_;
    /**
     * <code>optional string sdp_id = 29;</code>
     */
    public boolean hasSdpId() {
      return ((bitField0_ & 0x08000000) == 0x08000000);
    }
    /**
     * <code>optional string sdp_id = 29;</code>
     */
    public String getSdpId() {
      Object ref = sdpId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          sdpId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string sdp_id = 29;</code>
     */
    public ByteString
    getSdpIdBytes() {
      Object ref = sdpId_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8((String) ref);
        sdpId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional bool auto_allocate = 30;
    public static final int AUTOALLOCATE_FIELD_NUMBER = 30;
    /**
     * Defaults to true, unlike most booleans here. getAutoAllocate on a message without the field
     * returns true.
     */
    private boolean autoAllocate_;
    /**
     * <code>optional bool auto_allocate = 30;</code>
     */
    public boolean hasAutoAllocate() {
      return ((bitField0_ & 0x10000000) == 0x10000000);
    }
    /**
     * <code>optional bool auto_allocate = 30;</code>
     */
    public boolean getAutoAllocate() {
      return autoAllocate_;
    }

    // optional bool auto_share_on_join = 31;
    public static final int AUTOSHAREONJOIN_FIELD_NUMBER = 31;
    /**
     * The second field with a true default. An absent value reads as true, and only an explicit
     * false turns it off.
     */
    private boolean autoShareOnJoin_;
    /**
     * <code>optional bool auto_share_on_join = 31;</code>
     */
    public boolean hasAutoShareOnJoin() {
      return ((bitField0_ & 0x20000000) == 0x20000000);
    }
    /**
     * <code>optional bool auto_share_on_join = 31;</code>
     */
    public boolean getAutoShareOnJoin() {
      return autoShareOnJoin_;
    }

    // optional .protobuf.partner.plan.Product.ShareSchema share_schema = 32;
    public static final int SHARESCHEMA_FIELD_NUMBER = 32;
    private PlanModel.Product.ShareSchema shareSchema_;
    /**
     * <code>optional .protobuf.partner.plan.Product.ShareSchema share_schema = 32;</code>
     */
    public boolean hasShareSchema() {
      return ((bitField0_ & 0x40000000) == 0x40000000);
    }
    /**
     * <code>optional .protobuf.partner.plan.Product.ShareSchema share_schema = 32;</code>
     */
    public PlanModel.Product.ShareSchema getShareSchema() {
      return shareSchema_;
    }

    // optional bool is_external_fulfillment = 33;
    public static final int ISEXTERNALFULFILLMENT_FIELD_NUMBER = 33;
    /**
     * Bit 31, the sign bit. Whenever this field is present, bitField0_ is negative.
     */
    private boolean isExternalFulfillment_;
    /**
     * <code>optional bool is_external_fulfillment = 33;</code>
     */
    public boolean hasIsExternalFulfillment() {
      return ((bitField0_ & 0x80000000) == 0x80000000);
    }
    /**
     * <code>optional bool is_external_fulfillment = 33;</code>
     */
    public boolean getIsExternalFulfillment() {
      return isExternalFulfillment_;
    }

    /**
     * Replaces the null Java defaults with empty strings and enum defaults. The parsing
     * constructor and the static block call it; buildPartial does not need it because it
     * overwrites every field. These values must stay equal to the Builder field initializers and
     * clear(), or a cleared builder and an empty message would disagree.
     */
    private void initFields() {
      id_ = "";
      partnerId_ = "";
      externalId_ = "";
      name_ = "";
      startingTimestamp_ = 0L;
      endingTimestamp_ = 0L;
      taxCode_ = "";
      retailPrice_ = 0D;
      salePrice_ = 0D;
      isRepurchasable_ = false;
      isRecurring_ = false;
      isRenewable_ = false;
      minBillingCycles_ = 0;
      billingPeriodCycleLength_ = 0;
      billingPeriodCycleUnit_ = PlanModel.Product.PlanBillingPeriodCycleUnitType.UNKNOWN;
      isFinal_ = false;
      maxBillingCycles_ = 0;
      visibility_ = PartnerModel.ApplicationVisibility.FOREGROUND;
      shareType_ = PlanModel.Product.ShareType.UNKNOWN_SHARE_TYPE;
      productType_ = MetaData.ProductType.UNKNOWN_PRODUCT_TYPE;
      createdBy_ = "";
      createdUtcTimestamp_ = 0L;
      utcTimestamp_ = 0L;
      usageDisplay_ = PlanModel.Product.UsageDisplay.NONE;
      inactive_ = false;
      lastUpdateBy_ = "";
      productSubType_ = MetaData.ProductSubType.UNKNOWN_PRODUCT_SUBTYPE;
      sdpId_ = "";
      // The only two fields whose default is true. Every other boolean starts false.
      autoAllocate_ = true;
      autoShareOnJoin_ = true;
      shareSchema_ = PlanModel.Product.ShareSchema.SHARE_SCHEMA_UNKNOWN;
      isExternalFulfillment_ = false;
    }
    /**
     * -1 means not yet computed, 0 means a required field is missing and 1 means complete. The
     * cache holds because presence bits never change after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Only the three required fields are checked. Optional fields and value ranges are never
      // inspected.
      if (!hasId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPartnerId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasExternalId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Emits each present field as tag plus value, in field-number order. An empty message writes
     * zero bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      // Computes and caches the size first. That pass also leaves each string field in ByteString
      // form through the Bytes getters, so the writes below reuse those bytes without encoding
      // again.
      getSerializedSize();
      // getIdBytes may swap id_ to its ByteString form. The message's visible value does not
      // change.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getExternalIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getNameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt64(5, startingTimestamp_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt64(6, endingTimestamp_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getTaxCodeBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeDouble(8, retailPrice_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeDouble(9, salePrice_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBool(10, isRepurchasable_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBool(11, isRecurring_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBool(12, isRenewable_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeInt32(13, minBillingCycles_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeInt32(14, billingPeriodCycleLength_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        // Enums go out as their numbers through getNumber. A value dropped during parsing is never
        // written back.
        output.writeEnum(15, billingPeriodCycleUnit_.getNumber());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeBool(16, isFinal_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeInt32(17, maxBillingCycles_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeEnum(18, visibility_.getNumber());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeEnum(19, shareType_.getNumber());
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        output.writeEnum(20, productType_.getNumber());
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        output.writeBytes(21, getCreatedByBytes());
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        // Field 23 follows field 21 directly, so no field 22 is ever written.
        output.writeInt64(23, createdUtcTimestamp_);
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        output.writeInt64(24, utcTimestamp_);
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        output.writeEnum(25, usageDisplay_.getNumber());
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        output.writeBool(26, inactive_);
      }
      if (((bitField0_ & 0x02000000) == 0x02000000)) {
        output.writeBytes(27, getLastUpdateByBytes());
      }
      if (((bitField0_ & 0x04000000) == 0x04000000)) {
        output.writeEnum(28, productSubType_.getNumber());
      }
      if (((bitField0_ & 0x08000000) == 0x08000000)) {
        output.writeBytes(29, getSdpIdBytes());
      }
      if (((bitField0_ & 0x10000000) == 0x10000000)) {
        output.writeBool(30, autoAllocate_);
      }
      if (((bitField0_ & 0x20000000) == 0x20000000)) {
        output.writeBool(31, autoShareOnJoin_);
      }
      if (((bitField0_ & 0x40000000) == 0x40000000)) {
        output.writeEnum(32, shareSchema_.getNumber());
      }
      if (((bitField0_ & 0x80000000) == 0x80000000)) {
        output.writeBool(33, isExternalFulfillment_);
      }
    }

    /**
     * Stays -1 until the first getSerializedSize call. The cache holds because the fields are
     * fixed after construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Adds the encoded size of each present field. For a message with only id "ab", that is one
      // tag byte, one length byte and two data bytes, for a total of 4.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
                .computeBytesSize(1, getIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
                .computeBytesSize(2, getPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
                .computeBytesSize(3, getExternalIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
                .computeBytesSize(4, getNameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // int64 sizes vary with the value. A timestamp of 1000 takes a one-byte tag plus 2 varint
        // bytes; any negative value takes 10 varint bytes.
        size += CodedOutputStream
                .computeInt64Size(5, startingTimestamp_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
                .computeInt64Size(6, endingTimestamp_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
                .computeBytesSize(7, getTaxCodeBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        // A double always costs its tag plus 8 bytes, so 1 + 8 = 9 for retail_price.
        size += CodedOutputStream
                .computeDoubleSize(8, retailPrice_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
                .computeDoubleSize(9, salePrice_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        // A bool costs its tag plus one byte. That is 2 bytes for field 10, and 3 for fields 16
        // and up, whose tags take two bytes.
        size += CodedOutputStream
                .computeBoolSize(10, isRepurchasable_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
                .computeBoolSize(11, isRecurring_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
                .computeBoolSize(12, isRenewable_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        // A negative int32 is sign-extended on the wire and counted as 10 bytes, the same as an
        // int64.
        size += CodedOutputStream
                .computeInt32Size(13, minBillingCycles_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += CodedOutputStream
                .computeInt32Size(14, billingPeriodCycleLength_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += CodedOutputStream
                .computeEnumSize(15, billingPeriodCycleUnit_.getNumber());
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += CodedOutputStream
                .computeBoolSize(16, isFinal_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += CodedOutputStream
                .computeInt32Size(17, maxBillingCycles_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += CodedOutputStream
                .computeEnumSize(18, visibility_.getNumber());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += CodedOutputStream
                .computeEnumSize(19, shareType_.getNumber());
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        size += CodedOutputStream
                .computeEnumSize(20, productType_.getNumber());
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        size += CodedOutputStream
                .computeBytesSize(21, getCreatedByBytes());
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        size += CodedOutputStream
                .computeInt64Size(23, createdUtcTimestamp_);
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        size += CodedOutputStream
                .computeInt64Size(24, utcTimestamp_);
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        size += CodedOutputStream
                .computeEnumSize(25, usageDisplay_.getNumber());
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        size += CodedOutputStream
                .computeBoolSize(26, inactive_);
      }
      if (((bitField0_ & 0x02000000) == 0x02000000)) {
        size += CodedOutputStream
                .computeBytesSize(27, getLastUpdateByBytes());
      }
      if (((bitField0_ & 0x04000000) == 0x04000000)) {
        size += CodedOutputStream
                .computeEnumSize(28, productSubType_.getNumber());
      }
      if (((bitField0_ & 0x08000000) == 0x08000000)) {
        size += CodedOutputStream
                .computeBytesSize(29, getSdpIdBytes());
      }
      if (((bitField0_ & 0x10000000) == 0x10000000)) {
        size += CodedOutputStream
                .computeBoolSize(30, autoAllocate_);
      }
      if (((bitField0_ & 0x20000000) == 0x20000000)) {
        size += CodedOutputStream
                .computeBoolSize(31, autoShareOnJoin_);
      }
      if (((bitField0_ & 0x40000000) == 0x40000000)) {
        size += CodedOutputStream
                .computeEnumSize(32, shareSchema_.getNumber());
      }
      if (((bitField0_ & 0x80000000) == 0x80000000)) {
        // Tag 264 needs two varint bytes, so this bool adds 3 bytes in total.
        size += CodedOutputStream
                .computeBoolSize(33, isExternalFulfillment_);
      }
      // Cached only after every field is summed, so a partial total is never stored.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization hands its replacement step to the superclass. These fields are not
     * written by default Java field serialization.
     */
    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * All parseFrom overloads share PARSER. Through the AbstractParser base, they throw
     * InvalidProtocolBufferException when id, partner_id or external_id is missing;
     * Builder.mergeFrom does not.
     */
    public static Product parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    /**
     * The registry is passed through to the parse loop. Product declares no extensions, so it has
     * nothing to resolve here.
     */
    public static Product parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Product parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Product parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message. To read several messages from one stream, use
     * parseDelimitedFrom.
     */
    public static Product parseFrom(InputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Product parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Expects a varint byte-count prefix before the message, as written by writeDelimitedTo.
     * Reading stops after that many bytes, so further messages can follow.
     */
    public static Product parseDelimitedFrom(InputStream input)
            throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Product parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Consumes tags from the given stream until it ends or a zero tag appears.
     */
    public static Product parseFrom(
            CodedInputStream input)
            throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Product parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * A fresh builder holds the same defaults as initFields and no presence bits.
     */
    public static Builder newBuilder() { return Builder.create(); }
    /**
     * Ignores this message's contents. Use toBuilder to start from them.
     */
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields present in prototype. The builder's other fields keep their defaults
     * and stay unset.
     */
    public static Builder newBuilder(Product prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Starts a builder preloaded with this message's present fields. Changes to the builder never
     * affect this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of Product, with its own copy of every field and its own presence bits.
     * Setters mark a field present, and clearX unmarks it and restores its default. build or
     * buildPartial copies the current state into a new Product and leaves the builder usable. No
     * method here is synchronized.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Product, Builder>
            implements ProductOrBuilder {
      // Construct using Product.newBuilder()
      private Builder() {
        // The method it calls has an empty body, so construction only runs the field initializers.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every field to the default initFields uses and clears its bit. A cleared builder
       * then builds a message whose contents equal the default instance's. Returns this for
       * chaining.
       */
      public Builder clear() {
        super.clear();
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        partnerId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        externalId_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        name_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        startingTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        endingTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        taxCode_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        retailPrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000080);
        salePrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000100);
        isRepurchasable_ = false;
        bitField0_ = (bitField0_ & ~0x00000200);
        isRecurring_ = false;
        bitField0_ = (bitField0_ & ~0x00000400);
        isRenewable_ = false;
        bitField0_ = (bitField0_ & ~0x00000800);
        minBillingCycles_ = 0;
        bitField0_ = (bitField0_ & ~0x00001000);
        billingPeriodCycleLength_ = 0;
        bitField0_ = (bitField0_ & ~0x00002000);
        billingPeriodCycleUnit_ = PlanModel.Product.PlanBillingPeriodCycleUnitType.UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00004000);
        isFinal_ = false;
        bitField0_ = (bitField0_ & ~0x00008000);
        maxBillingCycles_ = 0;
        bitField0_ = (bitField0_ & ~0x00010000);
        visibility_ = PartnerModel.ApplicationVisibility.FOREGROUND;
        bitField0_ = (bitField0_ & ~0x00020000);
        shareType_ = PlanModel.Product.ShareType.UNKNOWN_SHARE_TYPE;
        bitField0_ = (bitField0_ & ~0x00040000);
        productType_ = MetaData.ProductType.UNKNOWN_PRODUCT_TYPE;
        bitField0_ = (bitField0_ & ~0x00080000);
        createdBy_ = "";
        bitField0_ = (bitField0_ & ~0x00100000);
        createdUtcTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00200000);
        utcTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00400000);
        usageDisplay_ = PlanModel.Product.UsageDisplay.NONE;
        bitField0_ = (bitField0_ & ~0x00800000);
        inactive_ = false;
        bitField0_ = (bitField0_ & ~0x01000000);
        lastUpdateBy_ = "";
        bitField0_ = (bitField0_ & ~0x02000000);
        productSubType_ = MetaData.ProductSubType.UNKNOWN_PRODUCT_SUBTYPE;
        bitField0_ = (bitField0_ & ~0x04000000);
        sdpId_ = "";
        bitField0_ = (bitField0_ & ~0x08000000);
        // Restored to true, matching initFields, rather than to false.
        autoAllocate_ = true;
        bitField0_ = (bitField0_ & ~0x10000000);
        autoShareOnJoin_ = true;
        bitField0_ = (bitField0_ & ~0x20000000);
        shareSchema_ = PlanModel.Product.ShareSchema.SHARE_SCHEMA_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x40000000);
        isExternalFulfillment_ = false;
        bitField0_ = (bitField0_ & ~0x80000000);
        return this;
      }

      /**
       * Copies through buildPartial, so it works even while required fields are missing. Later
       * changes to either builder do not affect the other.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Product getDefaultInstanceForType() {
        return Product.getDefaultInstance();
      }

      /**
       * Throws when id, partner_id or external_id has never been set. An empty string passed to
       * setId still counts as set.
       */
      public Product build() {
        Product result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value whether or not its bit is set, then rebuilds the bit mask one bit at a
       * time. For example, after only setId, from_bitField0_ is 0x1 and to_bitField0_ ends as 0x1.
       * result.getName then returns the builder's empty default, and hasName is false.
       */
      public Product buildPartial() {
        Product result = new Product(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.partnerId_ = partnerId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.externalId_ = externalId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.name_ = name_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.startingTimestamp_ = startingTimestamp_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.endingTimestamp_ = endingTimestamp_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.taxCode_ = taxCode_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.retailPrice_ = retailPrice_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.salePrice_ = salePrice_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.isRepurchasable_ = isRepurchasable_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.isRecurring_ = isRecurring_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.isRenewable_ = isRenewable_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.minBillingCycles_ = minBillingCycles_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.billingPeriodCycleLength_ = billingPeriodCycleLength_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.billingPeriodCycleUnit_ = billingPeriodCycleUnit_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.isFinal_ = isFinal_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.maxBillingCycles_ = maxBillingCycles_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.visibility_ = visibility_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.shareType_ = shareType_;
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00080000;
        }
        result.productType_ = productType_;
        if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
          to_bitField0_ |= 0x00100000;
        }
        result.createdBy_ = createdBy_;
        if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
          to_bitField0_ |= 0x00200000;
        }
        result.createdUtcTimestamp_ = createdUtcTimestamp_;
        if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
          to_bitField0_ |= 0x00400000;
        }
        result.utcTimestamp_ = utcTimestamp_;
        if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
          to_bitField0_ |= 0x00800000;
        }
        result.usageDisplay_ = usageDisplay_;
        if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
          to_bitField0_ |= 0x01000000;
        }
        result.inactive_ = inactive_;
        if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
          to_bitField0_ |= 0x02000000;
        }
        result.lastUpdateBy_ = lastUpdateBy_;
        if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
          to_bitField0_ |= 0x04000000;
        }
        result.productSubType_ = productSubType_;
        if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
          to_bitField0_ |= 0x08000000;
        }
        result.sdpId_ = sdpId_;
        if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
          to_bitField0_ |= 0x10000000;
        }
        result.autoAllocate_ = autoAllocate_;
        if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
          to_bitField0_ |= 0x20000000;
        }
        result.autoShareOnJoin_ = autoShareOnJoin_;
        if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
          to_bitField0_ |= 0x40000000;
        }
        result.shareSchema_ = shareSchema_;
        if (((from_bitField0_ & 0x80000000) == 0x80000000)) {
          to_bitField0_ |= 0x80000000;
        }
        result.isExternalFulfillment_ = isExternalFulfillment_;
        // Assigned after every value is in place. The result's memoized size and initialization
        // flags start unset and are computed from these values on first use.
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Overwrites only the fields that other has set, so a field set in other replaces this
       * builder's value and an unset one never erases it. If this builder has name "a" and other
       * has id "b" but no name, the result keeps name "a" and takes id "b".
       */
      public Builder mergeFrom(Product other) {
        // Compares by identity with the shared default instance, which has no fields set. A
        // different empty message still runs every check below, with the same result.
        if (other == Product.getDefaultInstance()) return this;
        if (other.hasId()) {
          bitField0_ |= 0x00000001;
          // Copies the stored object as is, String or ByteString, without decoding. Merging a
          // string field therefore never fails on invalid UTF-8 and costs no conversion.
          id_ = other.id_;

        }
        if (other.hasPartnerId()) {
          bitField0_ |= 0x00000002;
          partnerId_ = other.partnerId_;

        }
        if (other.hasExternalId()) {
          bitField0_ |= 0x00000004;
          externalId_ = other.externalId_;

        }
        if (other.hasName()) {
          bitField0_ |= 0x00000008;
          name_ = other.name_;

        }
        if (other.hasStartingTimestamp()) {
          // Scalars and enums go through the public setters, which set the same bit. Enum values
          // from a Product are never null, so the setter's null check does not fire here.
          setStartingTimestamp(other.getStartingTimestamp());
        }
        if (other.hasEndingTimestamp()) {
          setEndingTimestamp(other.getEndingTimestamp());
        }
        if (other.hasTaxCode()) {
          bitField0_ |= 0x00000040;
          taxCode_ = other.taxCode_;

        }
        if (other.hasRetailPrice()) {
          setRetailPrice(other.getRetailPrice());
        }
        if (other.hasSalePrice()) {
          setSalePrice(other.getSalePrice());
        }
        if (other.hasIsRepurchasable()) {
          setIsRepurchasable(other.getIsRepurchasable());
        }
        if (other.hasIsRecurring()) {
          setIsRecurring(other.getIsRecurring());
        }
        if (other.hasIsRenewable()) {
          setIsRenewable(other.getIsRenewable());
        }
        if (other.hasMinBillingCycles()) {
          setMinBillingCycles(other.getMinBillingCycles());
        }
        if (other.hasBillingPeriodCycleLength()) {
          setBillingPeriodCycleLength(other.getBillingPeriodCycleLength());
        }
        if (other.hasBillingPeriodCycleUnit()) {
          setBillingPeriodCycleUnit(other.getBillingPeriodCycleUnit());
        }
        if (other.hasIsFinal()) {
          setIsFinal(other.getIsFinal());
        }
        if (other.hasMaxBillingCycles()) {
          setMaxBillingCycles(other.getMaxBillingCycles());
        }
        if (other.hasVisibility()) {
          setVisibility(other.getVisibility());
        }
        if (other.hasShareType()) {
          setShareType(other.getShareType());
        }
        if (other.hasProductType()) {
          setProductType(other.getProductType());
        }
        if (other.hasCreatedBy()) {
          bitField0_ |= 0x00100000;
          createdBy_ = other.createdBy_;

        }
        if (other.hasCreatedUtcTimestamp()) {
          setCreatedUtcTimestamp(other.getCreatedUtcTimestamp());
        }
        if (other.hasUtcTimestamp()) {
          setUtcTimestamp(other.getUtcTimestamp());
        }
        if (other.hasUsageDisplay()) {
          setUsageDisplay(other.getUsageDisplay());
        }
        if (other.hasInactive()) {
          setInactive(other.getInactive());
        }
        if (other.hasLastUpdateBy()) {
          bitField0_ |= 0x02000000;
          lastUpdateBy_ = other.lastUpdateBy_;

        }
        if (other.hasProductSubType()) {
          setProductSubType(other.getProductSubType());
        }
        if (other.hasSdpId()) {
          bitField0_ |= 0x08000000;
          sdpId_ = other.sdpId_;

        }
        if (other.hasAutoAllocate()) {
          setAutoAllocate(other.getAutoAllocate());
        }
        if (other.hasAutoShareOnJoin()) {
          setAutoShareOnJoin(other.getAutoShareOnJoin());
        }
        if (other.hasShareSchema()) {
          setShareSchema(other.getShareSchema());
        }
        if (other.hasIsExternalFulfillment()) {
          setIsExternalFulfillment(other.getIsExternalFulfillment());
        }
        return this;
      }

      /**
       * Not memoized, because setters and clearX can change the answer at any time. It checks the
       * same three required fields as Product.isInitialized.
       */
      public final boolean isInitialized() {
        if (!hasId()) {

          return false;
        }
        if (!hasPartnerId()) {

          return false;
        }
        if (!hasExternalId()) {

          return false;
        }
        return true;
      }

      /**
       * Parses a whole message, then merges it field by field. Values in the stream overwrite
       * those already in the builder, and absent ones leave them alone. Required fields are not
       * checked here.
       */
      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        Product parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error the partial message comes from the exception. The finally block still
          // merges it before the exception propagates, so the builder keeps whatever fields were
          // read before the failure.
          parsedMessage = (Product) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder-side presence bits, separate from those of any built Product. Bit positions match
       * the message's, which lets buildPartial copy them one for one.
       */
      private int bitField0_;

      // required string id = 1;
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
        // Unlike Product.getId, this caches the decoded String without a UTF-8 validity check.
        // After a call, id_ always holds a String.
        Object ref = id_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          id_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>required string id = 1;</code>
       */
      public ByteString
      getIdBytes() {
        Object ref = id_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String) ref);
          id_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>required string id = 1;</code>
       */
      public Builder setId(
              String value) {
        // Null is rejected rather than treated as clearing; clearId does that. The empty string is
        // accepted and marks the field present.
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
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Takes the default from the shared default instance, which is the empty string set by
        // initFields.
        id_ = getDefaultInstance().getId();

        return this;
      }
      /**
       * <code>required string id = 1;</code>
       */
      public Builder setIdBytes(
              ByteString value) {
        // Stores the bytes as given. No UTF-8 check happens here or in build.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        id_ = value;

        return this;
      }

      // required string partner_id = 2;
      private Object partnerId_ = "";
      /**
       * <code>required string partner_id = 2;</code>
       */
      public boolean hasPartnerId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required string partner_id = 2;</code>
       */
      public String getPartnerId() {
        Object ref = partnerId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          partnerId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>required string partner_id = 2;</code>
       */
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
      /**
       * <code>required string partner_id = 2;</code>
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
       * <code>required string partner_id = 2;</code>
       */
      public Builder clearPartnerId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        partnerId_ = getDefaultInstance().getPartnerId();

        return this;
      }
      /**
       * <code>required string partner_id = 2;</code>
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

      // required string external_id = 3;
      private Object externalId_ = "";
      /**
       * <code>required string external_id = 3;</code>
       */
      public boolean hasExternalId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required string external_id = 3;</code>
       */
      public String getExternalId() {
        Object ref = externalId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          externalId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>required string external_id = 3;</code>
       */
      public ByteString
      getExternalIdBytes() {
        Object ref = externalId_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String) ref);
          externalId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>required string external_id = 3;</code>
       */
      public Builder setExternalId(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        externalId_ = value;

        return this;
      }
      /**
       * <code>required string external_id = 3;</code>
       */
      public Builder clearExternalId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // After clearing, build throws until external_id is set again, because it is required.
        externalId_ = getDefaultInstance().getExternalId();

        return this;
      }
      /**
       * <code>required string external_id = 3;</code>
       */
      public Builder setExternalIdBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        externalId_ = value;

        return this;
      }

      // optional string name = 4;
      private Object name_ = "";
      /**
       * <code>optional string name = 4;</code>
       */
      public boolean hasName() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string name = 4;</code>
       */
      public String getName() {
        Object ref = name_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          name_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string name = 4;</code>
       */
      public ByteString
      getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String) ref);
          name_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string name = 4;</code>
       */
      public Builder setName(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        name_ = value;

        return this;
      }
      /**
       * <code>optional string name = 4;</code>
       */
      public Builder clearName() {
        bitField0_ = (bitField0_ & ~0x00000008);
        name_ = getDefaultInstance().getName();

        return this;
      }
      /**
       * <code>optional string name = 4;</code>
       */
      public Builder setNameBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        name_ = value;

        return this;
      }

      // optional int64 starting_timestamp = 5;
      private long startingTimestamp_ ;
      /**
       * <code>optional int64 starting_timestamp = 5;</code>
       */
      public boolean hasStartingTimestamp() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional int64 starting_timestamp = 5;</code>
       */
      public long getStartingTimestamp() {
        return startingTimestamp_;
      }
      /**
       * <code>optional int64 starting_timestamp = 5;</code>
       */
      public Builder setStartingTimestamp(long value) {
        // Accepts any long, including negative values. No comparison with endingTimestamp_ takes
        // place.
        bitField0_ |= 0x00000010;
        startingTimestamp_ = value;

        return this;
      }
      /**
       * <code>optional int64 starting_timestamp = 5;</code>
       */
      public Builder clearStartingTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000010);
        startingTimestamp_ = 0L;

        return this;
      }

      // optional int64 ending_timestamp = 6;
      private long endingTimestamp_ ;
      /**
       * <code>optional int64 ending_timestamp = 6;</code>
       */
      public boolean hasEndingTimestamp() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional int64 ending_timestamp = 6;</code>
       */
      public long getEndingTimestamp() {
        return endingTimestamp_;
      }
      /**
       * <code>optional int64 ending_timestamp = 6;</code>
       */
      public Builder setEndingTimestamp(long value) {
        bitField0_ |= 0x00000020;
        endingTimestamp_ = value;

        return this;
      }
      /**
       * <code>optional int64 ending_timestamp = 6;</code>
       */
      public Builder clearEndingTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000020);
        endingTimestamp_ = 0L;

        return this;
      }

      // optional string tax_code = 7;
      private Object taxCode_ = "";
      /**
       * <code>optional string tax_code = 7;</code>
       */
      public boolean hasTaxCode() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional string tax_code = 7;</code>
       */
      public String getTaxCode() {
        Object ref = taxCode_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          taxCode_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string tax_code = 7;</code>
       */
      public ByteString
      getTaxCodeBytes() {
        Object ref = taxCode_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String) ref);
          taxCode_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string tax_code = 7;</code>
       */
      public Builder setTaxCode(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        taxCode_ = value;

        return this;
      }
      /**
       * <code>optional string tax_code = 7;</code>
       */
      public Builder clearTaxCode() {
        bitField0_ = (bitField0_ & ~0x00000040);
        taxCode_ = getDefaultInstance().getTaxCode();

        return this;
      }
      /**
       * <code>optional string tax_code = 7;</code>
       */
      public Builder setTaxCodeBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        taxCode_ = value;

        return this;
      }

      // optional double retail_price = 8;
      private double retailPrice_ ;
      /**
       * <code>optional double retail_price = 8;</code>
       */
      public boolean hasRetailPrice() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional double retail_price = 8;</code>
       */
      public double getRetailPrice() {
        return retailPrice_;
      }
      /**
       * <code>optional double retail_price = 8;</code>
       */
      public Builder setRetailPrice(double value) {
        // Accepts any double, including NaN and negative values. Nothing compares it with
        // salePrice_.
        bitField0_ |= 0x00000080;
        retailPrice_ = value;

        return this;
      }
      /**
       * <code>optional double retail_price = 8;</code>
       */
      public Builder clearRetailPrice() {
        bitField0_ = (bitField0_ & ~0x00000080);
        retailPrice_ = 0D;

        return this;
      }

      // optional double sale_price = 9;
      private double salePrice_ ;
      /**
       * <code>optional double sale_price = 9;</code>
       */
      public boolean hasSalePrice() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional double sale_price = 9;</code>
       */
      public double getSalePrice() {
        return salePrice_;
      }
      /**
       * <code>optional double sale_price = 9;</code>
       */
      public Builder setSalePrice(double value) {
        bitField0_ |= 0x00000100;
        salePrice_ = value;

        return this;
      }
      /**
       * <code>optional double sale_price = 9;</code>
       */
      public Builder clearSalePrice() {
        bitField0_ = (bitField0_ & ~0x00000100);
        salePrice_ = 0D;

        return this;
      }

      // optional bool is_repurchasable = 10;
      private boolean isRepurchasable_ ;
      /**
       * <code>optional bool is_repurchasable = 10;</code>
       */
      public boolean hasIsRepurchasable() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional bool is_repurchasable = 10;</code>
       */
      public boolean getIsRepurchasable() {
        return isRepurchasable_;
      }
      /**
       * <code>optional bool is_repurchasable = 10;</code>
       */
      public Builder setIsRepurchasable(boolean value) {
        bitField0_ |= 0x00000200;
        // Setting false still marks the field present, so writeTo emits it. clearIsRepurchasable
        // is the way to leave it out.
        isRepurchasable_ = value;

        return this;
      }
      /**
       * <code>optional bool is_repurchasable = 10;</code>
       */
      public Builder clearIsRepurchasable() {
        bitField0_ = (bitField0_ & ~0x00000200);
        isRepurchasable_ = false;

        return this;
      }

      // optional bool is_recurring = 11;
      private boolean isRecurring_ ;
      /**
       * <code>optional bool is_recurring = 11;</code>
       */
      public boolean hasIsRecurring() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional bool is_recurring = 11;</code>
       */
      public boolean getIsRecurring() {
        return isRecurring_;
      }
      /**
       * <code>optional bool is_recurring = 11;</code>
       */
      public Builder setIsRecurring(boolean value) {
        bitField0_ |= 0x00000400;
        isRecurring_ = value;

        return this;
      }
      /**
       * <code>optional bool is_recurring = 11;</code>
       */
      public Builder clearIsRecurring() {
        bitField0_ = (bitField0_ & ~0x00000400);
        isRecurring_ = false;

        return this;
      }

      // optional bool is_renewable = 12;
      private boolean isRenewable_ ;
      /**
       * <code>optional bool is_renewable = 12;</code>
       */
      public boolean hasIsRenewable() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional bool is_renewable = 12;</code>
       */
      public boolean getIsRenewable() {
        return isRenewable_;
      }
      /**
       * <code>optional bool is_renewable = 12;</code>
       */
      public Builder setIsRenewable(boolean value) {
        bitField0_ |= 0x00000800;
        isRenewable_ = value;

        return this;
      }
      /**
       * <code>optional bool is_renewable = 12;</code>
       */
      public Builder clearIsRenewable() {
        bitField0_ = (bitField0_ & ~0x00000800);
        isRenewable_ = false;

        return this;
      }

      // optional int32 min_billing_cycles = 13;
      private int minBillingCycles_ ;
      /**
       * <code>optional int32 min_billing_cycles = 13;</code>
       */
      public boolean hasMinBillingCycles() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>optional int32 min_billing_cycles = 13;</code>
       */
      public int getMinBillingCycles() {
        return minBillingCycles_;
      }
      /**
       * <code>optional int32 min_billing_cycles = 13;</code>
       */
      public Builder setMinBillingCycles(int value) {
        // Accepts any int, including zero and negative values. maxBillingCycles_ is never
        // consulted.
        bitField0_ |= 0x00001000;
        minBillingCycles_ = value;

        return this;
      }
      /**
       * <code>optional int32 min_billing_cycles = 13;</code>
       */
      public Builder clearMinBillingCycles() {
        bitField0_ = (bitField0_ & ~0x00001000);
        minBillingCycles_ = 0;

        return this;
      }

      // optional int32 billing_period_cycle_length = 14;
      private int billingPeriodCycleLength_ ;
      /**
       * <code>optional int32 billing_period_cycle_length = 14;</code>
       */
      public boolean hasBillingPeriodCycleLength() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * <code>optional int32 billing_period_cycle_length = 14;</code>
       */
      public int getBillingPeriodCycleLength() {
        return billingPeriodCycleLength_;
      }
      /**
       * <code>optional int32 billing_period_cycle_length = 14;</code>
       */
      public Builder setBillingPeriodCycleLength(int value) {
        bitField0_ |= 0x00002000;
        billingPeriodCycleLength_ = value;

        return this;
      }
      /**
       * <code>optional int32 billing_period_cycle_length = 14;</code>
       */
      public Builder clearBillingPeriodCycleLength() {
        bitField0_ = (bitField0_ & ~0x00002000);
        billingPeriodCycleLength_ = 0;

        return this;
      }

      // optional .protobuf.partner.plan.Product.PlanBillingPeriodCycleUnitType billing_period_cycle_unit = 15;
      private PlanModel.Product.PlanBillingPeriodCycleUnitType billingPeriodCycleUnit_ = PlanModel.Product.PlanBillingPeriodCycleUnitType.UNKNOWN;
      /**
       * <code>optional .protobuf.partner.plan.Product.PlanBillingPeriodCycleUnitType billing_period_cycle_unit = 15;</code>
       */
      public boolean hasBillingPeriodCycleUnit() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.PlanBillingPeriodCycleUnitType billing_period_cycle_unit = 15;</code>
       */
      public PlanModel.Product.PlanBillingPeriodCycleUnitType getBillingPeriodCycleUnit() {
        return billingPeriodCycleUnit_;
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.PlanBillingPeriodCycleUnitType billing_period_cycle_unit = 15;</code>
       */
      public Builder setBillingPeriodCycleUnit(PlanModel.Product.PlanBillingPeriodCycleUnitType value) {
        // Null is rejected. clearBillingPeriodCycleUnit returns to UNKNOWN and clears the bit.
        // Setting UNKNOWN explicitly keeps the bit set, and writeTo then emits the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
        billingPeriodCycleUnit_ = value;

        return this;
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.PlanBillingPeriodCycleUnitType billing_period_cycle_unit = 15;</code>
       */
      public Builder clearBillingPeriodCycleUnit() {
        bitField0_ = (bitField0_ & ~0x00004000);
        billingPeriodCycleUnit_ = PlanModel.Product.PlanBillingPeriodCycleUnitType.UNKNOWN;

        return this;
      }

      // optional bool is_final = 16;
      private boolean isFinal_ ;
      /**
       * <code>optional bool is_final = 16;</code>
       */
      public boolean hasIsFinal() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      /**
       * <code>optional bool is_final = 16;</code>
       */
      public boolean getIsFinal() {
        return isFinal_;
      }
      /**
       * <code>optional bool is_final = 16;</code>
       */
      public Builder setIsFinal(boolean value) {
        bitField0_ |= 0x00008000;
        isFinal_ = value;

        return this;
      }
      /**
       * <code>optional bool is_final = 16;</code>
       */
      public Builder clearIsFinal() {
        bitField0_ = (bitField0_ & ~0x00008000);
        isFinal_ = false;

        return this;
      }

      // optional int32 max_billing_cycles = 17;
      private int maxBillingCycles_ ;
      /**
       * <code>optional int32 max_billing_cycles = 17;</code>
       */
      public boolean hasMaxBillingCycles() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      /**
       * <code>optional int32 max_billing_cycles = 17;</code>
       */
      public int getMaxBillingCycles() {
        return maxBillingCycles_;
      }
      /**
       * <code>optional int32 max_billing_cycles = 17;</code>
       */
      public Builder setMaxBillingCycles(int value) {
        bitField0_ |= 0x00010000;
        maxBillingCycles_ = value;

        return this;
      }
      /**
       * <code>optional int32 max_billing_cycles = 17;</code>
       */
      public Builder clearMaxBillingCycles() {
        bitField0_ = (bitField0_ & ~0x00010000);
        maxBillingCycles_ = 0;

        return this;
      }

      // optional .protobuf.partner.ApplicationVisibility visibility = 18;
      private PartnerModel.ApplicationVisibility visibility_ = PartnerModel.ApplicationVisibility.FOREGROUND;
      /**
       * <code>optional .protobuf.partner.ApplicationVisibility visibility = 18;</code>
       */
      public boolean hasVisibility() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
      }
      /**
       * <code>optional .protobuf.partner.ApplicationVisibility visibility = 18;</code>
       */
      public PartnerModel.ApplicationVisibility getVisibility() {
        return visibility_;
      }
      /**
       * <code>optional .protobuf.partner.ApplicationVisibility visibility = 18;</code>
       */
      public Builder setVisibility(PartnerModel.ApplicationVisibility value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00020000;
        visibility_ = value;

        return this;
      }
      /**
       * <code>optional .protobuf.partner.ApplicationVisibility visibility = 18;</code>
       */
      public Builder clearVisibility() {
        bitField0_ = (bitField0_ & ~0x00020000);
        // Resets to FOREGROUND, the field's declared default, and clears its bit.
        visibility_ = PartnerModel.ApplicationVisibility.FOREGROUND;

        return this;
      }

      // optional .protobuf.partner.plan.Product.ShareType share_type = 19;
      private PlanModel.Product.ShareType shareType_ = PlanModel.Product.ShareType.UNKNOWN_SHARE_TYPE;
      /**
       * <code>optional .protobuf.partner.plan.Product.ShareType share_type = 19;</code>
       */
      public boolean hasShareType() {
        return ((bitField0_ & 0x00040000) == 0x00040000);
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.ShareType share_type = 19;</code>
       */
      public PlanModel.Product.ShareType getShareType() {
        return shareType_;
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.ShareType share_type = 19;</code>
       */
      public Builder setShareType(PlanModel.Product.ShareType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00040000;
        shareType_ = value;

        return this;
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.ShareType share_type = 19;</code>
       */
      public Builder clearShareType() {
        bitField0_ = (bitField0_ & ~0x00040000);
        shareType_ = PlanModel.Product.ShareType.UNKNOWN_SHARE_TYPE;

        return this;
      }

      // optional ProductType product_type = 20;
      private MetaData.ProductType productType_ = MetaData.ProductType.UNKNOWN_PRODUCT_TYPE;
      /**
       * <code>optional ProductType product_type = 20;</code>
       */
      public boolean hasProductType() {
        return ((bitField0_ & 0x00080000) == 0x00080000);
      }
      /**
       * <code>optional ProductType product_type = 20;</code>
       */
      public MetaData.ProductType getProductType() {
        return productType_;
      }
      /**
       * <code>optional ProductType product_type = 20;</code>
       */
      public Builder setProductType(MetaData.ProductType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00080000;
        productType_ = value;

        return this;
      }
      /**
       * <code>optional ProductType product_type = 20;</code>
       */
      public Builder clearProductType() {
        bitField0_ = (bitField0_ & ~0x00080000);
        productType_ = MetaData.ProductType.UNKNOWN_PRODUCT_TYPE;

        return this;
      }

      // optional string created_by = 21;
      private Object createdBy_ = "";
      /**
       * <code>optional string created_by = 21;</code>
       */
      public boolean hasCreatedBy() {
        return ((bitField0_ & 0x00100000) == 0x00100000);
      }
      /**
       * <code>optional string created_by = 21;</code>
       */
      public String getCreatedBy() {
        Object ref = createdBy_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          createdBy_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string created_by = 21;</code>
       */
      public ByteString
      getCreatedByBytes() {
        Object ref = createdBy_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String) ref);
          createdBy_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string created_by = 21;</code>
       */
      public Builder setCreatedBy(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Marks created_by present at bit 20, the position the parse loop and writeTo also use for
        // this field.
        bitField0_ |= 0x00100000;
        createdBy_ = value;

        return this;
      }
      /**
       * <code>optional string created_by = 21;</code>
       */
      public Builder clearCreatedBy() {
        bitField0_ = (bitField0_ & ~0x00100000);
        createdBy_ = getDefaultInstance().getCreatedBy();

        return this;
      }
      /**
       * <code>optional string created_by = 21;</code>
       */
      public Builder setCreatedByBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00100000;
        createdBy_ = value;

        return this;
      }

      // optional int64 created_utc_timestamp = 23;
      private long createdUtcTimestamp_ ;
      /**
       * <code>optional int64 created_utc_timestamp = 23;</code>
       */
      public boolean hasCreatedUtcTimestamp() {
        return ((bitField0_ & 0x00200000) == 0x00200000);
      }
      /**
       * <code>optional int64 created_utc_timestamp = 23;</code>
       */
      public long getCreatedUtcTimestamp() {
        return createdUtcTimestamp_;
      }
      /**
       * <code>optional int64 created_utc_timestamp = 23;</code>
       */
      public Builder setCreatedUtcTimestamp(long value) {
        bitField0_ |= 0x00200000;
        // Any long is stored. The has bit, not a zero check, decides whether the field is written.
        createdUtcTimestamp_ = value;

        return this;
      }
      /**
       * <code>optional int64 created_utc_timestamp = 23;</code>
       */
      public Builder clearCreatedUtcTimestamp() {
        bitField0_ = (bitField0_ & ~0x00200000);
        createdUtcTimestamp_ = 0L;

        return this;
      }

      // optional int64 utc_timestamp = 24;
      private long utcTimestamp_ ;
      /**
       * <code>optional int64 utc_timestamp = 24;</code>
       */
      public boolean hasUtcTimestamp() {
        return ((bitField0_ & 0x00400000) == 0x00400000);
      }
      /**
       * <code>optional int64 utc_timestamp = 24;</code>
       */
      public long getUtcTimestamp() {
        return utcTimestamp_;
      }
      /**
       * <code>optional int64 utc_timestamp = 24;</code>
       */
      public Builder setUtcTimestamp(long value) {
        bitField0_ |= 0x00400000;
        utcTimestamp_ = value;

        return this;
      }
      /**
       * <code>optional int64 utc_timestamp = 24;</code>
       */
      public Builder clearUtcTimestamp() {
        bitField0_ = (bitField0_ & ~0x00400000);
        utcTimestamp_ = 0L;

        return this;
      }

      // optional .protobuf.partner.plan.Product.UsageDisplay usage_display = 25;
      private PlanModel.Product.UsageDisplay usageDisplay_ = PlanModel.Product.UsageDisplay.NONE;
      /**
       * <code>optional .protobuf.partner.plan.Product.UsageDisplay usage_display = 25;</code>
       */
      public boolean hasUsageDisplay() {
        return ((bitField0_ & 0x00800000) == 0x00800000);
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.UsageDisplay usage_display = 25;</code>
       */
      public PlanModel.Product.UsageDisplay getUsageDisplay() {
        return usageDisplay_;
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.UsageDisplay usage_display = 25;</code>
       */
      public Builder setUsageDisplay(PlanModel.Product.UsageDisplay value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00800000;
        usageDisplay_ = value;

        return this;
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.UsageDisplay usage_display = 25;</code>
       */
      public Builder clearUsageDisplay() {
        bitField0_ = (bitField0_ & ~0x00800000);
        usageDisplay_ = PlanModel.Product.UsageDisplay.NONE;

        return this;
      }

      // optional bool inactive = 26;
      private boolean inactive_ ;
      /**
       * <code>optional bool inactive = 26;</code>
       */
      public boolean hasInactive() {
        return ((bitField0_ & 0x01000000) == 0x01000000);
      }
      /**
       * <code>optional bool inactive = 26;</code>
       */
      public boolean getInactive() {
        return inactive_;
      }
      /**
       * <code>optional bool inactive = 26;</code>
       */
      public Builder setInactive(boolean value) {
        bitField0_ |= 0x01000000;
        inactive_ = value;

        return this;
      }
      /**
       * <code>optional bool inactive = 26;</code>
       */
      public Builder clearInactive() {
        bitField0_ = (bitField0_ & ~0x01000000);
        inactive_ = false;

        return this;
      }

      // optional string last_update_by = 27;
      private Object lastUpdateBy_ = "";
      /**
       * <code>optional string last_update_by = 27;</code>
       */
      public boolean hasLastUpdateBy() {
        return ((bitField0_ & 0x02000000) == 0x02000000);
      }
      /**
       * <code>optional string last_update_by = 27;</code>
       */
      public String getLastUpdateBy() {
        Object ref = lastUpdateBy_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          lastUpdateBy_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string last_update_by = 27;</code>
       */
      public ByteString
      getLastUpdateByBytes() {
        Object ref = lastUpdateBy_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String) ref);
          lastUpdateBy_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string last_update_by = 27;</code>
       */
      public Builder setLastUpdateBy(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x02000000;
        lastUpdateBy_ = value;

        return this;
      }
      /**
       * <code>optional string last_update_by = 27;</code>
       */
      public Builder clearLastUpdateBy() {
        bitField0_ = (bitField0_ & ~0x02000000);
        // Resets to the default instance's empty string and clears bit 25. lastUpdateBy_ then
        // holds a String.
        lastUpdateBy_ = getDefaultInstance().getLastUpdateBy();

        return this;
      }
      /**
       * <code>optional string last_update_by = 27;</code>
       */
      public Builder setLastUpdateByBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x02000000;
        lastUpdateBy_ = value;

        return this;
      }

      // optional ProductSubType product_sub_type = 28;
      private MetaData.ProductSubType productSubType_ = MetaData.ProductSubType.UNKNOWN_PRODUCT_SUBTYPE;
      /**
       * <code>optional ProductSubType product_sub_type = 28;</code>
       */
      public boolean hasProductSubType() {
        return ((bitField0_ & 0x04000000) == 0x04000000);
      }
      /**
       * <code>optional ProductSubType product_sub_type = 28;</code>
       */
      public MetaData.ProductSubType getProductSubType() {
        return productSubType_;
      }
      /**
       * <code>optional ProductSubType product_sub_type = 28;</code>
       */
      public Builder setProductSubType(MetaData.ProductSubType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x04000000;
        productSubType_ = value;

        return this;
      }
      /**
       * <code>optional ProductSubType product_sub_type = 28;</code>
       */
      public Builder clearProductSubType() {
        bitField0_ = (bitField0_ & ~0x04000000);
        productSubType_ = MetaData.ProductSubType.UNKNOWN_PRODUCT_SUBTYPE;

        return this;
      }

      // optional string sdp_id = 29;
      private Object sdpId_ = "";
      /**
       * <code>optional string sdp_id = 29;</code>
       */
      public boolean hasSdpId() {
        return ((bitField0_ & 0x08000000) == 0x08000000);
      }
      /**
       * <code>optional string sdp_id = 29;</code>
       */
      public String getSdpId() {
        Object ref = sdpId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          sdpId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string sdp_id = 29;</code>
       */
      public ByteString
      getSdpIdBytes() {
        Object ref = sdpId_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8((String) ref);
          sdpId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string sdp_id = 29;</code>
       */
      public Builder setSdpId(
              String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x08000000;
        sdpId_ = value;

        return this;
      }
      /**
       * <code>optional string sdp_id = 29;</code>
       */
      public Builder clearSdpId() {
        bitField0_ = (bitField0_ & ~0x08000000);
        sdpId_ = getDefaultInstance().getSdpId();

        return this;
      }
      /**
       * <code>optional string sdp_id = 29;</code>
       */
      public Builder setSdpIdBytes(
              ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x08000000;
        sdpId_ = value;

        return this;
      }

      // optional bool auto_allocate = 30;
      private boolean autoAllocate_ = true;
      /**
       * <code>optional bool auto_allocate = 30;</code>
       */
      public boolean hasAutoAllocate() {
        return ((bitField0_ & 0x10000000) == 0x10000000);
      }
      /**
       * <code>optional bool auto_allocate = 30;</code>
       */
      public boolean getAutoAllocate() {
        return autoAllocate_;
      }
      /**
       * <code>optional bool auto_allocate = 30;</code>
       */
      public Builder setAutoAllocate(boolean value) {
        // Marks the field present even when value is true, the default, so writeTo then emits it
        // explicitly.
        bitField0_ |= 0x10000000;
        autoAllocate_ = value;

        return this;
      }
      /**
       * <code>optional bool auto_allocate = 30;</code>
       */
      public Builder clearAutoAllocate() {
        bitField0_ = (bitField0_ & ~0x10000000);
        // Clearing restores true, not false. To store false, the caller must set it explicitly.
        autoAllocate_ = true;

        return this;
      }

      // optional bool auto_share_on_join = 31;
      private boolean autoShareOnJoin_ = true;
      /**
       * <code>optional bool auto_share_on_join = 31;</code>
       */
      public boolean hasAutoShareOnJoin() {
        return ((bitField0_ & 0x20000000) == 0x20000000);
      }
      /**
       * <code>optional bool auto_share_on_join = 31;</code>
       */
      public boolean getAutoShareOnJoin() {
        return autoShareOnJoin_;
      }
      /**
       * <code>optional bool auto_share_on_join = 31;</code>
       */
      public Builder setAutoShareOnJoin(boolean value) {
        bitField0_ |= 0x20000000;
        autoShareOnJoin_ = value;

        return this;
      }
      /**
       * <code>optional bool auto_share_on_join = 31;</code>
       */
      public Builder clearAutoShareOnJoin() {
        bitField0_ = (bitField0_ & ~0x20000000);
        autoShareOnJoin_ = true;

        return this;
      }

      // optional .protobuf.partner.plan.Product.ShareSchema share_schema = 32;
      private PlanModel.Product.ShareSchema shareSchema_ = PlanModel.Product.ShareSchema.SHARE_SCHEMA_UNKNOWN;
      /**
       * <code>optional .protobuf.partner.plan.Product.ShareSchema share_schema = 32;</code>
       */
      public boolean hasShareSchema() {
        return ((bitField0_ & 0x40000000) == 0x40000000);
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.ShareSchema share_schema = 32;</code>
       */
      public PlanModel.Product.ShareSchema getShareSchema() {
        return shareSchema_;
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.ShareSchema share_schema = 32;</code>
       */
      public Builder setShareSchema(PlanModel.Product.ShareSchema value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x40000000;
        shareSchema_ = value;

        return this;
      }
      /**
       * <code>optional .protobuf.partner.plan.Product.ShareSchema share_schema = 32;</code>
       */
      public Builder clearShareSchema() {
        bitField0_ = (bitField0_ & ~0x40000000);
        shareSchema_ = PlanModel.Product.ShareSchema.SHARE_SCHEMA_UNKNOWN;

        return this;
      }

      // optional bool is_external_fulfillment = 33;
      private boolean isExternalFulfillment_ ;
      /**
       * <code>optional bool is_external_fulfillment = 33;</code>
       */
      public boolean hasIsExternalFulfillment() {
        return ((bitField0_ & 0x80000000) == 0x80000000);
      }
      /**
       * <code>optional bool is_external_fulfillment = 33;</code>
       */
      public boolean getIsExternalFulfillment() {
        return isExternalFulfillment_;
      }
      /**
       * <code>optional bool is_external_fulfillment = 33;</code>
       */
      public Builder setIsExternalFulfillment(boolean value) {
        // Sets the sign bit of bitField0_. The has-checks compare against the same negative
        // constant, so a negative mask here is expected.
        bitField0_ |= 0x80000000;
        isExternalFulfillment_ = value;

        return this;
      }
      /**
       * <code>optional bool is_external_fulfillment = 33;</code>
       */
      public Builder clearIsExternalFulfillment() {
        bitField0_ = (bitField0_ & ~0x80000000);
        isExternalFulfillment_ = false;

        return this;
      }
    }

    static {
      // Built once at class load with the constructor that skips field setup, then given non-null
      // defaults. bitField0_ stays 0, so every hasX on it returns false.
      defaultInstance = new Product(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Registers nothing, because none of these types declares extensions.
   */
  public static void registerAllExtensions(
          ExtensionRegistryLite registry) {
  }
}
