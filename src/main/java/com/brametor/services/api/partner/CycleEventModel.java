/*
 * Defines protocol buffer lite enums and messages for cycle events. CycleEventProtoIndex wraps an
 * event type, a CycleEvent, a page index and request metadata. CycleEvent holds account and
 * subscription ids, timestamps, a list of CycleEventSubscriptionDetail and an optional
 * WalletDetail, and CycleLogEvent records an owner, a log event type, a timestamp and subscription
 * ids. Each message is either assembled by its nested Builder or read by its private stream
 * constructor, which PARSER runs for every parseFrom overload. One presence bit per field in
 * bitField0_ decides what writeTo emits, what getSerializedSize counts and what mergeFrom copies,
 * and isInitialized, which build() relies on, enforces each message's required fields down through
 * the nested messages.
 */
package com.brametor.services.api.partner;

/**
 * Holder for nested types only; every useful member is a static nested enum, message, builder or
 * read-only interface reached through this name.
 */
public final class CycleEventModel {
  /**
   * Private, so the holder cannot be instantiated from outside; all of its members are static.
   */
  private CycleEventModel() {}
  /**
   * Makes no change to the registry passed in; the parse paths below only hand their registry on,
   * unchanged, to nested readMessage calls and to parseUnknownField.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code CycleEventType}
   */
  public enum CycleEventType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>EVENT_UNKNOWN = 0;</code>
     */
    EVENT_UNKNOWN(0, 0),
    /**
     * <code>SUBSCRIPTIONCYCLE = 1;</code>
     */
    SUBSCRIPTIONCYCLE(1, 1),
    /**
     * <code>SUBSCRIPTIONINVOICE = 2;</code>
     */
    SUBSCRIPTIONINVOICE(2, 2),
    /**
     * <code>ACCOUNTCYCLE = 3;</code>
     */
    ACCOUNTCYCLE(3, 3),
    /**
     * <code>SUBSCRIPTION_EXPIRATION_NOTIFICATION = 4;</code>
     */
    SUBSCRIPTION_EXPIRATION_NOTIFICATION(4, 4),
    /**
     * <code>ACCOUNTCYCLE_INVOICE = 5;</code>
     */
    ACCOUNTCYCLE_INVOICE(5, 5),
    /**
     * <code>FEECYCLE = 6;</code>
     */
    FEECYCLE(6, 6),
    /**
     * <code>MRC_UPDATE = 7;</code>
     */
    MRC_UPDATE(7, 7),
    /**
     * <code>CHECKPOINT = 8;</code>
     */
    CHECKPOINT(8, 8),
    /**
     * <pre>
     * Product related event types
     * </pre>
     *
     * <code>PRODUCT_SUBSCRIPTIONCYCLE = 9;</code>
     */
    PRODUCT_SUBSCRIPTIONCYCLE(9, 9),
    /**
     * <code>PRODUCT_ACCOUNTCYCLE = 10;</code>
     */
    PRODUCT_ACCOUNTCYCLE(10, 10),
    /**
     * <code>TRIGGER_BENEFIT_EVENT = 11;</code>
     */
    TRIGGER_BENEFIT_EVENT(11, 11),
    /**
     * <code>CONSUME_BENEFITEVENT_PLAN = 12;</code>
     */
    CONSUME_BENEFITEVENT_PLAN(12, 12),
    /**
     * <pre>
     * Create invoice for the usage based costs(MRC) 
     * </pre>
     *
     * <code>CREATE_INVOICE = 13;</code>
     */
    CREATE_INVOICE(13, 13),
    /**
     * <pre>
     * Event used to resume suspended subscriptions
     * </pre>
     *
     * <code>RESUME_SUBSCRITPIONS = 14;</code>
     */
    RESUME_SUBSCRITPIONS(14, 14),
    /**
     * <pre>
     * Event used to terminate suspended subscription
     * </pre>
     *
     * <code>TERMINATE_SUSPENDED_SUBSCRIPTION = 15;</code>
     */
    TERMINATE_SUSPENDED_SUBSCRIPTION(15, 15),
    /**
     * Each constant is built from (index, value), and the value is the number written on the wire;
     * the *_VALUE ints that follow repeat those numbers as compile-time constants usable in switch
     * labels.
     */
    ;
    /**
     * <code>EVENT_UNKNOWN = 0;</code>
     */
    public static final int EVENT_UNKNOWN_VALUE = 0;
    /**
     * <code>SUBSCRIPTIONCYCLE = 1;</code>
     */
    public static final int SUBSCRIPTIONCYCLE_VALUE = 1;
    /**
     * <code>SUBSCRIPTIONINVOICE = 2;</code>
     */
    public static final int SUBSCRIPTIONINVOICE_VALUE = 2;
    /**
     * <code>ACCOUNTCYCLE = 3;</code>
     */
    public static final int ACCOUNTCYCLE_VALUE = 3;
    /**
     * <code>SUBSCRIPTION_EXPIRATION_NOTIFICATION = 4;</code>
     */
    public static final int SUBSCRIPTION_EXPIRATION_NOTIFICATION_VALUE = 4;
    /**
     * <code>ACCOUNTCYCLE_INVOICE = 5;</code>
     */
    public static final int ACCOUNTCYCLE_INVOICE_VALUE = 5;
    /**
     * <code>FEECYCLE = 6;</code>
     */
    public static final int FEECYCLE_VALUE = 6;
    /**
     * <code>MRC_UPDATE = 7;</code>
     */
    public static final int MRC_UPDATE_VALUE = 7;
    /**
     * <code>CHECKPOINT = 8;</code>
     */
    public static final int CHECKPOINT_VALUE = 8;
    /**
     * <pre>
     * Product related event types
     * </pre>
     *
     * <code>PRODUCT_SUBSCRIPTIONCYCLE = 9;</code>
     */
    public static final int PRODUCT_SUBSCRIPTIONCYCLE_VALUE = 9;
    /**
     * <code>PRODUCT_ACCOUNTCYCLE = 10;</code>
     */
    public static final int PRODUCT_ACCOUNTCYCLE_VALUE = 10;
    /**
     * <code>TRIGGER_BENEFIT_EVENT = 11;</code>
     */
    public static final int TRIGGER_BENEFIT_EVENT_VALUE = 11;
    /**
     * <code>CONSUME_BENEFITEVENT_PLAN = 12;</code>
     */
    public static final int CONSUME_BENEFITEVENT_PLAN_VALUE = 12;
    /**
     * <pre>
     * Create invoice for the usage based costs(MRC) 
     * </pre>
     *
     * <code>CREATE_INVOICE = 13;</code>
     */
    public static final int CREATE_INVOICE_VALUE = 13;
    /**
     * <pre>
     * Event used to resume suspended subscriptions
     * </pre>
     *
     * <code>RESUME_SUBSCRITPIONS = 14;</code>
     */
    public static final int RESUME_SUBSCRITPIONS_VALUE = 14;
    /**
     * <pre>
     * Event used to terminate suspended subscription
     * </pre>
     *
     * <code>TERMINATE_SUSPENDED_SUBSCRIPTION = 15;</code>
     */
    public static final int TERMINATE_SUSPENDED_SUBSCRIPTION_VALUE = 15;
    
    
    /**
     * Returns the wire number stored by the constructor, for example 13 for CREATE_INVOICE;
     * CycleEventProtoIndex writes and sizes its event field from exactly this number.
     */
    public final int getNumber() { return value; }
    /**
     * Maps a wire number back to its constant, as the CycleEventProtoIndex parser does for tag 8;
     * the cases cover exactly 0 through 15, each returning the constant built with that number.
     */
    public static CycleEventType valueOf(int value) {
      switch (value) {
        case 0: return EVENT_UNKNOWN;
        case 1: return SUBSCRIPTIONCYCLE;
        case 2: return SUBSCRIPTIONINVOICE;
        case 3: return ACCOUNTCYCLE;
        case 4: return SUBSCRIPTION_EXPIRATION_NOTIFICATION;
        case 5: return ACCOUNTCYCLE_INVOICE;
        case 6: return FEECYCLE;
        case 7: return MRC_UPDATE;
        case 8: return CHECKPOINT;
        case 9: return PRODUCT_SUBSCRIPTIONCYCLE;
        case 10: return PRODUCT_ACCOUNTCYCLE;
        case 11: return TRIGGER_BENEFIT_EVENT;
        case 12: return CONSUME_BENEFITEVENT_PLAN;
        case 13: return CREATE_INVOICE;
        case 14: return RESUME_SUBSCRITPIONS;
        case 15: return TERMINATE_SUSPENDED_SUBSCRIPTION;
        // Any other number, such as 16 or -1, yields null; the message parser treats null as a
        // value to drop, so the event field stays unset and at its default EVENT_UNKNOWN.
        default: return null;
      }
    }
    /**
     * Exposes the number-to-constant lookup through the library's EnumLiteMap interface, for code
     * that handles lite enums generically rather than through valueOf.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<CycleEventType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One shared lookup object; findValueByNumber just calls valueOf, so it returns null for the
     * same unknown numbers.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<CycleEventType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CycleEventType>() {
            public CycleEventType findValueByNumber(int number) {
              return CycleEventType.valueOf(number);
            }
          };
    /**
     * Wire number of the constant; final, so it is fixed for the life of the constant.
     */
    private final int value;
    /**
     * The first argument is the constant's position in the list; only the second, the wire number,
     * is kept.
     */
    private CycleEventType(int index, int value) {
      this.value = value;
    }
    // @@protoc_insertion_point(enum_scope:CycleEventType)
  }

  /**
   * Protobuf enum {@code CycleEventSubType}
   */
  public enum CycleEventSubType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>EVENT_SUBTYPE_UNKNOWN = 0;</code>
     */
    EVENT_SUBTYPE_UNKNOWN(0, 0),
    /**
     * <code>FIRST_USAGE_BENEFIT = 1;</code>
     */
    FIRST_USAGE_BENEFIT(1, 1),
    /**
     * <code>TOPUP_BENEFIT = 2;</code>
     */
    TOPUP_BENEFIT(2, 2),
    /**
     * Three constants numbered 0 to 2; EVENT_SUBTYPE_UNKNOWN (0) is also what CycleEventProtoIndex
     * reports for eventSubType when that field is absent.
     */
    ;
    /**
     * <code>EVENT_SUBTYPE_UNKNOWN = 0;</code>
     */
    public static final int EVENT_SUBTYPE_UNKNOWN_VALUE = 0;
    /**
     * <code>FIRST_USAGE_BENEFIT = 1;</code>
     */
    public static final int FIRST_USAGE_BENEFIT_VALUE = 1;
    /**
     * <code>TOPUP_BENEFIT = 2;</code>
     */
    public static final int TOPUP_BENEFIT_VALUE = 2;
    
    
    /**
     * Wire number written when CycleEventProtoIndex emits field 7; for example TOPUP_BENEFIT goes
     * out as 2.
     */
    public final int getNumber() { return value; }
    /**
     * Used by the CycleEventProtoIndex parser for tag 56; it returns a constant only for 0, 1 or
     * 2.
     */
    public static CycleEventSubType valueOf(int value) {
      switch (value) {
        case 0: return EVENT_SUBTYPE_UNKNOWN;
        case 1: return FIRST_USAGE_BENEFIT;
        case 2: return TOPUP_BENEFIT;
        // A number such as 3 gives null, and the parser then leaves eventSubType unset instead of
        // storing an unknown value.
        default: return null;
      }
    }
    /**
     * Same lookup as valueOf, offered as an EnumLiteMap for generic callers.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<CycleEventSubType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Shared lookup object delegating to valueOf, so unknown numbers again produce null.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<CycleEventSubType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<CycleEventSubType>() {
            public CycleEventSubType findValueByNumber(int number) {
              return CycleEventSubType.valueOf(number);
            }
          };
    /**
     * Wire number of this constant, fixed at construction.
     */
    private final int value;
    private CycleEventSubType(int index, int value) {
      this.value = value;
    }
    // @@protoc_insertion_point(enum_scope:CycleEventSubType)
  }

  /**
   * Protobuf enum {@code ResumeEventSource}
   */
  public enum ResumeEventSource
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>RESUME_EVENT_UNKNOWN = 0;</code>
     */
    RESUME_EVENT_UNKNOWN(0, 0),
    /**
     * <code>AUTO_PAY = 1;</code>
     */
    AUTO_PAY(1, 1),
    /**
     * <code>EXTERNAL_TOPUP = 2;</code>
     */
    EXTERNAL_TOPUP(2, 2),
    /**
     * <code>CART_OP = 3;</code>
     */
    CART_OP(3, 3),
    /**
     * Four constants numbered 0 to 3; RESUME_EVENT_UNKNOWN (0) is what CycleEvent returns for
     * resumeEventSource when field 14 was never set or carried an unknown number.
     */
    ;
    /**
     * <code>RESUME_EVENT_UNKNOWN = 0;</code>
     */
    public static final int RESUME_EVENT_UNKNOWN_VALUE = 0;
    /**
     * <code>AUTO_PAY = 1;</code>
     */
    public static final int AUTO_PAY_VALUE = 1;
    /**
     * <code>EXTERNAL_TOPUP = 2;</code>
     */
    public static final int EXTERNAL_TOPUP_VALUE = 2;
    /**
     * <code>CART_OP = 3;</code>
     */
    public static final int CART_OP_VALUE = 3;
    
    
    /**
     * Wire number written by CycleEvent for field 14; for example EXTERNAL_TOPUP goes out as 2.
     */
    public final int getNumber() { return value; }
    /**
     * Used by the CycleEvent parser for tag 112 to turn the read varint into a constant.
     */
    public static ResumeEventSource valueOf(int value) {
      switch (value) {
        case 0: return RESUME_EVENT_UNKNOWN;
        case 1: return AUTO_PAY;
        case 2: return EXTERNAL_TOPUP;
        case 3: return CART_OP;
        // Any number outside 0 to 3 returns null, which the parser drops, leaving the field
        // absent.
        default: return null;
      }
    }
    /**
     * EnumLiteMap form of valueOf for code that works with lite enums generically.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ResumeEventSource>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Shared lookup that simply forwards to valueOf.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<ResumeEventSource>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ResumeEventSource>() {
            public ResumeEventSource findValueByNumber(int number) {
              return ResumeEventSource.valueOf(number);
            }
          };
    /**
     * Wire number of this constant; final and set once in the constructor.
     */
    private final int value;
    private ResumeEventSource(int index, int value) {
      this.value = value;
    }
    // @@protoc_insertion_point(enum_scope:ResumeEventSource)
  }

  /**
   * Protobuf type {@code WalletDetail}
   *
   * <pre>
   * This message is used  to Store Wallet API request and response details.
   * Number in Message shows Field number
   * </pre>
   */
  public  static final class WalletDetail extends
      com.google.protobuf.GeneratedMessageLite
      implements WalletDetailOrBuilder {
    /**
     * Fixed version number for Java serialization of this class.
     */
    private static final long serialVersionUID = 0L;
    // Use WalletDetail.newBuilder() to construct.
    private WalletDetail(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // Used only by Builder.buildPartial, which fills the fields and bitField0_ of the new
      // instance directly after this call returns.
      super(builder);
      
    }
    /**
     * Creates an instance with every field null and no presence bits; the static block below uses
     * it and then runs initFields to make the shared default instance.
     */
    private WalletDetail(boolean noInit) {}
    
    /**
     * Shared empty message with no presence bits and every field at its default; builders compare
     * against it by identity to skip merges that would add nothing.
     */
    private static final WalletDetail defaultInstance;
    public static WalletDetail getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Instance-side route to the same shared default, so code holding any WalletDetail can reach
     * it without naming the class.
     */
    public WalletDetail getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private WalletDetail(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every field is reset to its default before reading, so a field missing from the input
      // reads back as the empty string or a default instance, never as null.
      initFields();
      try {
        boolean done = false;
        // One tag is handled per pass until the input ends or an end-group tag stops it; a
        // singular scalar field that appears twice is read both times and the later value wins.
        while (!done) {
          // A tag packs field number and wire type as (number << 3) | type; readTag returns 0 at
          // the end of the input, which the case 0 branch treats as the end of the message.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Any tag not listed below, such as a field this schema does not declare, goes to
              // parseUnknownField, which skips it; a false result, as for an end-group tag, ends
              // the loop.
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: field 1, transactionRequestId, length-delimited.
            case 10: {
              bitField0_ |= 0x00000001;
              // The raw bytes are kept as a ByteString; decoding to a String waits until
              // getTransactionRequestId is first called.
              transactionRequestId_ = input.readBytes();
              break;
            }
            // Tag 18 = (2 << 3) | 2: field 2, the embedded transactionResponse message.
            case 18: {
              com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.Builder subBuilder = null;
              // If field 2 was already read earlier in this same input, its value is loaded into a
              // builder so the new occurrence is merged into it instead of replacing it.
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = transactionResponse_.toBuilder();
              }
              // Reads a length-prefixed WalletTransactionResponse with that type's own PARSER,
              // passing on the same extension registry.
              transactionResponse_ = input.readMessage(com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.PARSER, extensionRegistry);
              if (subBuilder != null) {
                // Merging the newer occurrence into the earlier one follows the protobuf rule that
                // repeated occurrences of a singular message field combine; buildPartial avoids a
                // required-field check on the nested message.
                subBuilder.mergeFrom(transactionResponse_);
                transactionResponse_ = subBuilder.buildPartial();
              }
              // The bit is set only after the read, so the check above sees earlier occurrences of
              // field 2 and not the current one.
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26 = (3 << 3) | 2: field 3, invoiceDetail, handled exactly like field 2 but with
            // bit 0x4.
            case 26: {
              com.brametor.services.api.wallet.WalletModel.InvoiceDetail.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = invoiceDetail_.toBuilder();
              }
              invoiceDetail_ = input.readMessage(com.brametor.services.api.wallet.WalletModel.InvoiceDetail.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(invoiceDetail_);
                invoiceDetail_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partly filled message is attached to the exception so Builder.mergeFrom can still
        // merge whatever was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O errors are rethrown as InvalidProtocolBufferException with the same text and
        // the partial message attached, so callers deal with a single exception type.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs whether parsing succeeded or failed, so a partial message attached to an exception
        // is finished the same way as a complete one.
        makeExtensionsImmutable();
      }
    }
    /**
     * Single parser behind every parseFrom and parseDelimitedFrom overload; parsePartialFrom only
     * runs the stream constructor, while the library's parseFrom paths then reject a result whose
     * isInitialized is false.
     */
    public static com.google.protobuf.Parser<WalletDetail> PARSER =
        new com.google.protobuf.AbstractParser<WalletDetail>() {
      public WalletDetail parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new WalletDetail(input, extensionRegistry);
      }
    };
    
    /**
     * Returns the same shared PARSER, for generic code that holds only an instance.
     */
    public com.google.protobuf.Parser<WalletDetail> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence bits: 0x1 transactionRequestId, 0x2 transactionResponse, 0x4 invoiceDetail. A field
     * counts as set only when its bit is on, whatever value the field holds.
     */
    private int bitField0_;
    public static final int TRANSACTIONREQUESTID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the two getters below convert between them on demand
     * and keep the converted form for the next call.
     */
    private java.lang.Object transactionRequestId_;
    /**
     * <code>optional string transactionRequestId = 1;</code>
     */
    public boolean hasTransactionRequestId() {
      // True only when field 1 was read from input or set on the builder, even if its value is the
      // empty string.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string transactionRequestId = 1;</code>
     */
    public java.lang.String getTransactionRequestId() {
      // When the field already holds a String it is returned as is, with no decoding.
      java.lang.Object ref = transactionRequestId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        // The decoded String replaces the bytes only when they are valid UTF-8; otherwise the
        // original bytes stay in place, so serializing again writes them unchanged, while the
        // caller still receives the decoded String.
        if (bs.isValidUtf8()) {
          transactionRequestId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string transactionRequestId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getTransactionRequestIdBytes() {
      // Reverse conversion: a String is encoded to UTF-8 once and the ByteString is cached, so
      // writeTo and getSerializedSize, which both call this, do not encode it twice.
      java.lang.Object ref = transactionRequestId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        transactionRequestId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int TRANSACTIONRESPONSE_FIELD_NUMBER = 2;
    private com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse transactionResponse_;
    /**
     * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
     */
    public boolean hasTransactionResponse() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
     */
    public com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse getTransactionResponse() {
      // Not null on a parsed or built message: when field 2 is absent this is
      // WalletTransactionResponse's default instance, so hasTransactionResponse is what tells
      // absent from empty.
      return transactionResponse_;
    }
    
    public static final int INVOICEDETAIL_FIELD_NUMBER = 3;
    private com.brametor.services.api.wallet.WalletModel.InvoiceDetail invoiceDetail_;
    /**
     * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
     */
    public boolean hasInvoiceDetail() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
     */
    public com.brametor.services.api.wallet.WalletModel.InvoiceDetail getInvoiceDetail() {
      // Likewise returns InvoiceDetail's default instance when field 3 is absent.
      return invoiceDetail_;
    }
    
    /**
     * Default values for every field; called before parsing and once on the shared default
     * instance.
     */
    private void initFields() {
      transactionRequestId_ = "";
      transactionResponse_ = com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.getDefaultInstance();
      invoiceDetail_ = com.brametor.services.api.wallet.WalletModel.InvoiceDetail.getDefaultInstance();
    }
    /**
     * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true. Caching holds because
     * the message does not change after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // transactionRequestId must be present; an empty string still counts, so a message with the
      // field set to "" passes and one without the field fails.
      if (!hasTransactionRequestId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // A present transactionResponse must pass its own check as well; invoiceDetail is not
      // checked here.
      if (hasTransactionResponse()) {
        if (!getTransactionResponse().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computed first so the sizes are cached before anything is written; writeMessage writes
      // each nested message's length prefix from that message's getSerializedSize.
      getSerializedSize();
      // Fields are written in field-number order and only when their bit is set, so unset fields
      // take no bytes at all.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getTransactionRequestIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, transactionResponse_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, invoiceDetail_);
      }
    }
    
    /**
     * -1 means not yet computed; the first call stores the total for all later calls, which is
     * sound only because the message is not changed after construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Costs a tag byte, a length varint and the UTF-8 bytes: a 3-byte id gives 1 + 1 + 3 = 5
        // bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getTransactionRequestIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // An embedded message costs its tag, a length varint and the nested message's own
        // serialized size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, transactionResponse_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, invoiceDetail_);
      }
      // The total is stored so writeTo's leading call and later calls reuse it.
      memoizedSerializedSize = size;
      return size;
    }
    
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Java serialization is handed to the base class's replacement object instead of writing
      // these fields directly.
      return super.writeReplace();
    }
    
    /**
     * The parseFrom overloads differ only in input type and whether an extension registry is
     * given; each delegates to PARSER, which throws InvalidProtocolBufferException when the result
     * is missing transactionRequestId.
     */
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Delimited forms read a varint length first and then parse exactly that many bytes, so
     * several messages can be read one after another from one stream.
     */
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.WalletDetail parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * A new builder starts with every field at its default and no presence bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields into a fresh builder through mergeFrom; fields the
     * prototype lacks stay unset.
     */
    public static Builder newBuilder(com.brametor.services.api.partner.CycleEventModel.WalletDetail prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder seeded from this message; later changes replace references inside the builder and
     * leave this message as it was.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Protobuf type {@code WalletDetail}
     *
     * <pre>
     * This message is used  to Store Wallet API request and response details.
     * Number in Message shows Field number
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.partner.CycleEventModel.WalletDetail, Builder>
        implements com.brametor.services.api.partner.CycleEventModel.WalletDetailOrBuilder {
      // Construct using com.brametor.services.api.partner.CycleEventModel.WalletDetail.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Puts every field back to its default and clears each presence bit, so a reused builder
       * behaves like a new one.
       */
      public Builder clear() {
        super.clear();
        transactionRequestId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        transactionResponse_ = com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        invoiceDetail_ = com.brametor.services.api.wallet.WalletModel.InvoiceDetail.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      /**
       * Copies the current state through buildPartial, so a builder still missing required fields
       * can be cloned without an exception.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.brametor.services.api.partner.CycleEventModel.WalletDetail getDefaultInstanceForType() {
        return com.brametor.services.api.partner.CycleEventModel.WalletDetail.getDefaultInstance();
      }
      
      /**
       * Throws the library's UninitializedMessageException when the result fails isInitialized,
       * for example when transactionRequestId was never set.
       */
      public com.brametor.services.api.partner.CycleEventModel.WalletDetail build() {
        com.brametor.services.api.partner.CycleEventModel.WalletDetail result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Creates the message and hands over field references and presence bits; no required-field
       * check happens here.
       */
      public com.brametor.services.api.partner.CycleEventModel.WalletDetail buildPartial() {
        com.brametor.services.api.partner.CycleEventModel.WalletDetail result = new com.brametor.services.api.partner.CycleEventModel.WalletDetail(this);
        // Builder and message share the same bit layout for this type, so each bit is copied
        // straight across.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Field values are copied whether or not their bit is set; an unset field simply carries
        // its default.
        result.transactionRequestId_ = transactionRequestId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.transactionResponse_ = transactionResponse_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.invoiceDetail_ = invoiceDetail_;
        // Presence on the result comes from these bits alone, so a default value copied above
        // stays unset.
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Copies only the fields the other message has set: the string field overwrites, the two
       * message fields merge.
       */
      public Builder mergeFrom(com.brametor.services.api.partner.CycleEventModel.WalletDetail other) {
        // Merging the shared default adds nothing, so it returns at once; the test is by identity,
        // so a distinct empty message goes through the checks below and likewise changes nothing.
        if (other == com.brametor.services.api.partner.CycleEventModel.WalletDetail.getDefaultInstance()) return this;
        if (other.hasTransactionRequestId()) {
          bitField0_ |= 0x00000001;
          // Copies the raw holder, String or ByteString, without converting it.
          transactionRequestId_ = other.transactionRequestId_;
        }
        if (other.hasTransactionResponse()) {
          // Combines with any transactionResponse already in this builder rather than replacing
          // it.
          mergeTransactionResponse(other.getTransactionResponse());
        }
        if (other.hasInvoiceDetail()) {
          mergeInvoiceDetail(other.getInvoiceDetail());
        }
        return this;
      }
      
      /**
       * Same rules as the message's check, but computed afresh each call because the builder can
       * change between calls.
       */
      public final boolean isInitialized() {
        if (!hasTransactionRequestId()) {
          
          return false;
        }
        if (hasTransactionResponse()) {
          if (!getTransactionResponse().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses one message from the stream and merges it into this builder.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.partner.CycleEventModel.WalletDetail parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // On a parse error the partly read message is taken from the exception, so the finally
          // block still merges what was read before rethrowing.
          parsedMessage = (com.brametor.services.api.partner.CycleEventModel.WalletDetail) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            // Runs on both paths; after a failure the builder keeps every field parsed before the
            // bad bytes.
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder's presence bits, in the same layout as the message's for this type.
       */
      private int bitField0_;
      
      /**
       * Starts as the empty string, matching the message default.
       */
      private java.lang.Object transactionRequestId_ = "";
      /**
       * <code>optional string transactionRequestId = 1;</code>
       */
      public boolean hasTransactionRequestId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string transactionRequestId = 1;</code>
       */
      public java.lang.String getTransactionRequestId() {
        // Unlike the message getter, the decoded String is always cached here, whether or not the
        // bytes were valid UTF-8.
        java.lang.Object ref = transactionRequestId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          transactionRequestId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string transactionRequestId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getTransactionRequestIdBytes() {
        // Encodes the String to UTF-8 once and caches the bytes, so repeated calls do not encode
        // again.
        java.lang.Object ref = transactionRequestId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          transactionRequestId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string transactionRequestId = 1;</code>
       */
      public Builder setTransactionRequestId(
          java.lang.String value) {
        // Null is rejected with NullPointerException; clearTransactionRequestId is the way to
        // remove the value.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        transactionRequestId_ = value;
        
        return this;
      }
      /**
       * <code>optional string transactionRequestId = 1;</code>
       */
      public Builder clearTransactionRequestId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Resets the holder to the default instance's value, the empty string; the bit cleared
        // just before makes the field count as absent.
        transactionRequestId_ = getDefaultInstance().getTransactionRequestId();
        return this;
      }
      /**
       * <code>optional string transactionRequestId = 1;</code>
       */
      public Builder setTransactionRequestIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        // Stores the ByteString as given; it is decoded only when getTransactionRequestId is
        // called.
        transactionRequestId_ = value;
        
        return this;
      }
      
      /**
       * Field 2 starts as the default instance rather than null, so getTransactionResponse never
       * returns null.
       */
      private com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse transactionResponse_ = com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.getDefaultInstance();
      /**
       * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
       */
      public boolean hasTransactionResponse() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
       */
      public com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse getTransactionResponse() {
        return transactionResponse_;
      }
      /**
       * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
       */
      public Builder setTransactionResponse(com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse value) {
        // Null is rejected; clearTransactionResponse is the way to return to the default.
        if (value == null) {
    throw new NullPointerException();
  }
  transactionResponse_ = value;
        
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
       */
      public Builder setTransactionResponse(
          com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.Builder builderForValue) {
        // The given builder is built right away, so its later changes do not reach this field;
        // build() throws if that builder's message lacks its own required fields.
        transactionResponse_ = builderForValue.build();
        
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
       */
      public Builder mergeTransactionResponse(com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse value) {
        // Merges only when a non-default value is already present; a set field that holds the
        // shared default is simply replaced, which gives the same result as merging.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            transactionResponse_ != com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.getDefaultInstance()) {
          transactionResponse_ =
            com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.newBuilder(transactionResponse_).mergeFrom(value).buildPartial();
        } else {
          // With nothing to merge into, the incoming message is stored as given.
          transactionResponse_ = value;
        }
        
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
       */
      public Builder clearTransactionResponse() {
        // Restores the default instance and clears bit 0x2, so the field is absent again.
        transactionResponse_ = com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      /**
       * Field 3 also starts as its default instance, so its getter never returns null.
       */
      private com.brametor.services.api.wallet.WalletModel.InvoiceDetail invoiceDetail_ = com.brametor.services.api.wallet.WalletModel.InvoiceDetail.getDefaultInstance();
      /**
       * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
       */
      public boolean hasInvoiceDetail() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
       */
      public com.brametor.services.api.wallet.WalletModel.InvoiceDetail getInvoiceDetail() {
        return invoiceDetail_;
      }
      /**
       * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
       */
      public Builder setInvoiceDetail(com.brametor.services.api.wallet.WalletModel.InvoiceDetail value) {
        if (value == null) {
    throw new NullPointerException();
  }
  invoiceDetail_ = value;
        
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
       */
      public Builder setInvoiceDetail(
          com.brametor.services.api.wallet.WalletModel.InvoiceDetail.Builder builderForValue) {
        invoiceDetail_ = builderForValue.build();
        
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
       */
      public Builder mergeInvoiceDetail(com.brametor.services.api.wallet.WalletModel.InvoiceDetail value) {
        // Same merge rule as mergeTransactionResponse, applied to invoiceDetail with bit 0x4.
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            invoiceDetail_ != com.brametor.services.api.wallet.WalletModel.InvoiceDetail.getDefaultInstance()) {
          invoiceDetail_ =
            com.brametor.services.api.wallet.WalletModel.InvoiceDetail.newBuilder(invoiceDetail_).mergeFrom(value).buildPartial();
        } else {
          invoiceDetail_ = value;
        }
        
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
       */
      public Builder clearInvoiceDetail() {
        invoiceDetail_ = com.brametor.services.api.wallet.WalletModel.InvoiceDetail.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:WalletDetail)
    }
    
    static {
      // Builds the shared default once when the class loads; the noInit constructor leaves fields
      // null, so initFields must run before anything reads the instance.
      defaultInstance = new WalletDetail(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:WalletDetail)
  }

  /**
   * Read-only view shared by WalletDetail and its Builder, so code can read either through one
   * type.
   */
  public interface WalletDetailOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    // optional string transactionRequestId = 1;
    /**
     * <code>optional string transactionRequestId = 1;</code>
     */
    boolean hasTransactionRequestId();
    /**
     * <code>optional string transactionRequestId = 1;</code>
     */
    java.lang.String getTransactionRequestId();
    /**
     * <code>optional string transactionRequestId = 1;</code>
     */
    com.google.protobuf.ByteString
        getTransactionRequestIdBytes();
    
    // optional .WalletTransactionResponse transactionResponse = 2;
    /**
     * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
     */
    boolean hasTransactionResponse();
    /**
     * <code>optional .WalletTransactionResponse transactionResponse = 2;</code>
     */
    com.brametor.services.api.wallet.WalletModel.WalletTransactionResponse getTransactionResponse();
    
    // optional .InvoiceDetail invoiceDetail = 3;
    /**
     * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
     */
    boolean hasInvoiceDetail();
    /**
     * <code>optional .InvoiceDetail invoiceDetail = 3;</code>
     */
    com.brametor.services.api.wallet.WalletModel.InvoiceDetail getInvoiceDetail();
  }
  /**
   * Protobuf type {@code CycleEventSubscriptionDetail}
   *
   * <pre>
   * This message is used  to times of renewal/expiration status for a subscription in an account. Number in Message shows Field number
   * </pre>
   */
  public  static final class CycleEventSubscriptionDetail extends
      com.google.protobuf.GeneratedMessageLite
      implements CycleEventSubscriptionDetailOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use CycleEventSubscriptionDetail.newBuilder() to construct.
    private CycleEventSubscriptionDetail(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
      
    }
    /**
     * Creates an instance with null fields for the static block, which then calls initFields.
     */
    private CycleEventSubscriptionDetail(boolean noInit) {}
    
    /**
     * Shared empty instance; builders compare against it by identity in mergeFrom to skip no-op
     * merges.
     */
    private static final CycleEventSubscriptionDetail defaultInstance;
    public static CycleEventSubscriptionDetail getDefaultInstance() {
      return defaultInstance;
    }
    
    public CycleEventSubscriptionDetail getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private CycleEventSubscriptionDetail(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults first, so an absent renewed reads true and an absent subscriptionType reads PLAN,
      // not false or null.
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
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: field 1, subscriptionId, kept as raw bytes until first read
            // as a String.
            case 10: {
              bitField0_ |= 0x00000001;
              subscriptionId_ = input.readBytes();
              break;
            }
            // Tag 16 = (2 << 3) | 0: field 2, billingCycleId, a varint.
            case 16: {
              bitField0_ |= 0x00000002;
              // readInt32 accepts the ten-byte form used for negative values, so negative ids
              // survive a round trip.
              billingCycleId_ = input.readInt32();
              break;
            }
            // Tag 24: field 3, expired, a varint read as a boolean.
            case 24: {
              bitField0_ |= 0x00000004;
              expired_ = input.readBool();
              break;
            }
            // Tag 32: field 4, renewed; reading it sets bit 0x8 even when the value equals the
            // default true.
            case 32: {
              bitField0_ |= 0x00000008;
              renewed_ = input.readBool();
              break;
            }
            // Tag 40: field 5, subscriptionType, read as an enum number.
            case 40: {
              int rawValue = input.readEnum();
              com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType value = com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType.valueOf(rawValue);
              // Only numbers SubscriptionType knows, 0 or 1, are stored; for any other, such as 7,
              // valueOf gives null, the number is dropped and subscriptionType stays absent at
              // PLAN.
              if (value != null) {
                bitField0_ |= 0x00000010;
                subscriptionType_ = value;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Partial message is attached so a builder merging from this stream keeps what was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on every exit so the partial message handed to an exception is finished too.
        makeExtensionsImmutable();
      }
    }
    /**
     * Single parser used by every static parse method of this type and by CycleEvent when it reads
     * tag 74.
     */
    public static com.google.protobuf.Parser<CycleEventSubscriptionDetail> PARSER =
        new com.google.protobuf.AbstractParser<CycleEventSubscriptionDetail>() {
      public CycleEventSubscriptionDetail parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CycleEventSubscriptionDetail(input, extensionRegistry);
      }
    };
    
    public com.google.protobuf.Parser<CycleEventSubscriptionDetail> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence bits: 0x1 subscriptionId, 0x2 billingCycleId, 0x4 expired, 0x8 renewed, 0x10
     * subscriptionType.
     */
    private int bitField0_;
    public static final int SUBSCRIPTIONID_FIELD_NUMBER = 1;
    private java.lang.Object subscriptionId_;
    /**
     * <code>optional string subscriptionId = 1;</code>
     */
    public boolean hasSubscriptionId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string subscriptionId = 1;</code>
     */
    public java.lang.String getSubscriptionId() {
      java.lang.Object ref = subscriptionId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subscriptionId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string subscriptionId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getSubscriptionIdBytes() {
      java.lang.Object ref = subscriptionId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        subscriptionId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int BILLINGCYCLEID_FIELD_NUMBER = 2;
    /**
     * Plain int; 0 both when absent and when set to 0, so presence lives only in bit 0x2.
     */
    private int billingCycleId_;
    /**
     * <code>optional int32 billingCycleId = 2;</code>
     */
    public boolean hasBillingCycleId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 billingCycleId = 2;</code>
     */
    public int getBillingCycleId() {
      // Returns 0 when field 2 is absent; hasBillingCycleId separates an absent field from an
      // explicit 0.
      return billingCycleId_;
    }
    
    public static final int EXPIRED_FIELD_NUMBER = 3;
    private boolean expired_;
    /**
     * <code>optional bool expired = 3;</code>
     */
    public boolean hasExpired() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional bool expired = 3;</code>
     */
    public boolean getExpired() {
      // false when field 3 is absent, the same as an explicit false; hasExpired tells them apart.
      return expired_;
    }
    
    public static final int RENEWED_FIELD_NUMBER = 4;
    private boolean renewed_;
    /**
     * <code>optional bool renewed = 4 [default = true];</code>
     */
    public boolean hasRenewed() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional bool renewed = 4 [default = true];</code>
     */
    public boolean getRenewed() {
      // When field 4 is absent this returns true, the declared default, not false; hasRenewed
      // separates the two cases.
      return renewed_;
    }
    
    public static final int SUBSCRIPTIONTYPE_FIELD_NUMBER = 5;
    private com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType subscriptionType_;
    /**
     * <code>optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];</code>
     */
    public boolean hasSubscriptionType() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType getSubscriptionType() {
      // PLAN when field 5 is absent or when the number read was not a known constant.
      return subscriptionType_;
    }
    
    /**
     * Defaults used before parsing and for the shared default instance: empty id, cycle 0, expired
     * false, renewed true, type PLAN.
     */
    private void initFields() {
      subscriptionId_ = "";
      billingCycleId_ = 0;
      expired_ = false;
      renewed_ = true;
      subscriptionType_ = com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType.PLAN;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Both subscriptionId and billingCycleId must be present; expired, renewed and
      // subscriptionType may be absent.
      if (!hasSubscriptionId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Presence, not value, is tested: billingCycleId set to 0 passes, never set fails.
      if (!hasBillingCycleId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Sizes are computed and cached before writing, as writeTo for every message here does.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getSubscriptionIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // int32 goes out as a varint: 5 takes one byte after the tag, while a negative value is
        // sign-extended and takes ten.
        output.writeInt32(2, billingCycleId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // A present bool is written even when false, because presence comes from the bit and not
        // the value.
        output.writeBool(3, expired_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(4, renewed_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Enum fields are written as their number, for example PRODUCT as 1.
        output.writeEnum(5, subscriptionType_.getNumber());
      }
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getSubscriptionIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // For example billingCycleId = 5 counts 1 tag byte + 1 value byte = 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, billingCycleId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Each present bool costs 2 bytes, a tag plus one value byte.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(3, expired_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // renewed is counted whenever bit 0x8 is set, even if it holds the default true.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(4, renewed_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Enum size is computed from the number, so PLAN (0) and PRODUCT (1) each cost 2 bytes
        // with the tag.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, subscriptionType_.getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * All parse overloads go through PARSER, which rejects results lacking subscriptionId or
     * billingCycleId.
     */
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * Builders start with renewed true and subscriptionType PLAN, both unset.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Protobuf type {@code CycleEventSubscriptionDetail}
     *
     * <pre>
     * This message is used  to times of renewal/expiration status for a subscription in an account. Number in Message shows Field number
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail, Builder>
        implements com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetailOrBuilder {
      // Construct using com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Every field returns to its default with its bit cleared; renewed goes back to true and
       * subscriptionType to PLAN, matching the message defaults.
       */
      public Builder clear() {
        super.clear();
        subscriptionId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        billingCycleId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        expired_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        renewed_ = true;
        bitField0_ = (bitField0_ & ~0x00000008);
        subscriptionType_ = com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType.PLAN;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * Clones via buildPartial, so an incomplete builder can still be copied.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail getDefaultInstanceForType() {
        return com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.getDefaultInstance();
      }
      
      /**
       * Throws when subscriptionId or billingCycleId was never set; buildPartial returns the same
       * message without that check.
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail build() {
        com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies every field reference and maps bits 0x1 through 0x10 one to one, as builder and
       * message share the layout.
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail buildPartial() {
        com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail result = new com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.subscriptionId_ = subscriptionId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.billingCycleId_ = billingCycleId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.expired_ = expired_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.renewed_ = renewed_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.subscriptionType_ = subscriptionType_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Other's present fields overwrite this builder's, absent ones leave it alone: merging
       * {billingCycleId 7} into {subscriptionId "s", billingCycleId 3} gives subscriptionId "s"
       * and billingCycleId 7.
       */
      public Builder mergeFrom(com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail other) {
        if (other == com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.getDefaultInstance()) return this;
        if (other.hasSubscriptionId()) {
          bitField0_ |= 0x00000001;
          // Copies the raw String or ByteString holder without decoding.
          subscriptionId_ = other.subscriptionId_;
        }
        if (other.hasBillingCycleId()) {
          // Scalar and enum fields go through their setters, which also set the matching bit.
          setBillingCycleId(other.getBillingCycleId());
        }
        if (other.hasExpired()) {
          setExpired(other.getExpired());
        }
        if (other.hasRenewed()) {
          setRenewed(other.getRenewed());
        }
        if (other.hasSubscriptionType()) {
          setSubscriptionType(other.getSubscriptionType());
        }
        return this;
      }
      
      /**
       * Rechecked on every call, since the builder may change between calls.
       */
      public final boolean isInitialized() {
        if (!hasSubscriptionId()) {
          
          return false;
        }
        if (!hasBillingCycleId()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Stream merge; on failure the fields read so far are merged before the exception
       * propagates.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Partial message recovered from the exception so the finally block can merge it.
          parsedMessage = (com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder's presence bits, in the same layout as the message's.
       */
      private int bitField0_;
      
      private java.lang.Object subscriptionId_ = "";
      /**
       * <code>optional string subscriptionId = 1;</code>
       */
      public boolean hasSubscriptionId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string subscriptionId = 1;</code>
       */
      public java.lang.String getSubscriptionId() {
        java.lang.Object ref = subscriptionId_;
        // Any ByteString held here is decoded and the String cached, whatever the bytes contain.
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          subscriptionId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string subscriptionId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getSubscriptionIdBytes() {
        java.lang.Object ref = subscriptionId_;
        // Encodes and caches the UTF-8 bytes so repeated calls do not redo it.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          subscriptionId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string subscriptionId = 1;</code>
       */
      public Builder setSubscriptionId(
          java.lang.String value) {
        // Null is rejected; clearSubscriptionId removes the value.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        subscriptionId_ = value;
        
        return this;
      }
      /**
       * <code>optional string subscriptionId = 1;</code>
       */
      public Builder clearSubscriptionId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Takes the default instance's value, the empty string, while the cleared bit marks the
        // field absent.
        subscriptionId_ = getDefaultInstance().getSubscriptionId();
        return this;
      }
      /**
       * <code>optional string subscriptionId = 1;</code>
       */
      public Builder setSubscriptionIdBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes as given; decoding happens only when the String getter runs.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        subscriptionId_ = value;
        
        return this;
      }
      
      /**
       * Starts at 0, the field default.
       */
      private int billingCycleId_ ;
      /**
       * <code>optional int32 billingCycleId = 2;</code>
       */
      public boolean hasBillingCycleId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int32 billingCycleId = 2;</code>
       */
      public int getBillingCycleId() {
        return billingCycleId_;
      }
      /**
       * <code>optional int32 billingCycleId = 2;</code>
       */
      public Builder setBillingCycleId(int value) {
        // Any int is accepted, including 0 and negatives; setting 0 still marks the field present,
        // which is all isInitialized checks.
        bitField0_ |= 0x00000002;
        billingCycleId_ = value;
        
        return this;
      }
      /**
       * <code>optional int32 billingCycleId = 2;</code>
       */
      public Builder clearBillingCycleId() {
        // Clears the bit and returns the value to 0, so build() will fail until it is set again.
        bitField0_ = (bitField0_ & ~0x00000002);
        billingCycleId_ = 0;
        return this;
      }
      
      private boolean expired_ ;
      /**
       * <code>optional bool expired = 3;</code>
       */
      public boolean hasExpired() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional bool expired = 3;</code>
       */
      public boolean getExpired() {
        return expired_;
      }
      /**
       * <code>optional bool expired = 3;</code>
       */
      public Builder setExpired(boolean value) {
        // Sets bit 0x4 even for false, so the field is written on output.
        bitField0_ |= 0x00000004;
        expired_ = value;
        
        return this;
      }
      /**
       * <code>optional bool expired = 3;</code>
       */
      public Builder clearExpired() {
        bitField0_ = (bitField0_ & ~0x00000004);
        expired_ = false;
        return this;
      }
      
      /**
       * Starts true, matching the declared default of field 4.
       */
      private boolean renewed_ = true;
      /**
       * <code>optional bool renewed = 4 [default = true];</code>
       */
      public boolean hasRenewed() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional bool renewed = 4 [default = true];</code>
       */
      public boolean getRenewed() {
        return renewed_;
      }
      /**
       * <code>optional bool renewed = 4 [default = true];</code>
       */
      public Builder setRenewed(boolean value) {
        // Setting true still marks the field present, so it is written out even though it equals
        // the default.
        bitField0_ |= 0x00000008;
        renewed_ = value;
        
        return this;
      }
      /**
       * <code>optional bool renewed = 4 [default = true];</code>
       */
      public Builder clearRenewed() {
        bitField0_ = (bitField0_ & ~0x00000008);
        // Back to true, the default, not to false.
        renewed_ = true;
        return this;
      }
      
      /**
       * Starts at PLAN, the declared default of field 5.
       */
      private com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType subscriptionType_ = com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType.PLAN;
      /**
       * <code>optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];</code>
       */
      public boolean hasSubscriptionType() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];</code>
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType getSubscriptionType() {
        return subscriptionType_;
      }
      /**
       * <code>optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];</code>
       */
      public Builder setSubscriptionType(com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType value) {
        // Null is rejected; clearSubscriptionType returns to PLAN.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        subscriptionType_ = value;
        
        return this;
      }
      /**
       * <code>optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];</code>
       */
      public Builder clearSubscriptionType() {
        bitField0_ = (bitField0_ & ~0x00000010);
        // Back to PLAN with bit 0x10 cleared, so the field is not written.
        subscriptionType_ = com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType.PLAN;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CycleEventSubscriptionDetail)
    }
    
    static {
      // Builds the shared default once at class load; initFields must follow the noInit
      // constructor before the instance is read.
      defaultInstance = new CycleEventSubscriptionDetail(true);
      defaultInstance.initFields();
    }
    
    /**
     * Protobuf enum {@code CycleEventSubscriptionDetail.SubscriptionType}
     */
    public enum SubscriptionType
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>PLAN = 0;</code>
       */
      PLAN(0, 0),
      /**
       * <code>PRODUCT = 1;</code>
       */
      PRODUCT(1, 1),
      /**
       * Two constants: PLAN (0), the default for subscriptionType, and PRODUCT (1).
       */
      ;
      /**
       * <code>PLAN = 0;</code>
       */
      public static final int PLAN_VALUE = 0;
      /**
       * <code>PRODUCT = 1;</code>
       */
      public static final int PRODUCT_VALUE = 1;
      
      
      /**
       * Wire number written for field 5 of CycleEventSubscriptionDetail.
       */
      public final int getNumber() { return value; }
      /**
       * Covers only 0 and 1.
       */
      public static SubscriptionType valueOf(int value) {
        switch (value) {
          case 0: return PLAN;
          case 1: return PRODUCT;
          // Any other number yields null, which the parser drops instead of storing.
          default: return null;
        }
      }
      public static com.google.protobuf.Internal.EnumLiteMap<SubscriptionType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<SubscriptionType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<SubscriptionType>() {
              public SubscriptionType findValueByNumber(int number) {
                return SubscriptionType.valueOf(number);
              }
            };
      private final int value;
      private SubscriptionType(int index, int value) {
        this.value = value;
      }
      // @@protoc_insertion_point(enum_scope:CycleEventSubscriptionDetail.SubscriptionType)
    }
    
    // @@protoc_insertion_point(class_scope:CycleEventSubscriptionDetail)
  }

  /**
   * Read-only view shared by CycleEventSubscriptionDetail and its Builder.
   */
  public interface CycleEventSubscriptionDetailOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    // optional string subscriptionId = 1;
    /**
     * <code>optional string subscriptionId = 1;</code>
     */
    boolean hasSubscriptionId();
    /**
     * <code>optional string subscriptionId = 1;</code>
     */
    java.lang.String getSubscriptionId();
    /**
     * <code>optional string subscriptionId = 1;</code>
     */
    com.google.protobuf.ByteString
        getSubscriptionIdBytes();
    
    // optional int32 billingCycleId = 2;
    /**
     * <code>optional int32 billingCycleId = 2;</code>
     */
    boolean hasBillingCycleId();
    /**
     * <code>optional int32 billingCycleId = 2;</code>
     */
    int getBillingCycleId();
    
    // optional bool expired = 3;
    /**
     * <code>optional bool expired = 3;</code>
     */
    boolean hasExpired();
    /**
     * <code>optional bool expired = 3;</code>
     */
    boolean getExpired();
    
    // optional bool renewed = 4 [default = true];
    /**
     * <code>optional bool renewed = 4 [default = true];</code>
     */
    boolean hasRenewed();
    /**
     * <code>optional bool renewed = 4 [default = true];</code>
     */
    boolean getRenewed();
    
    // optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];
    /**
     * <code>optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];</code>
     */
    boolean hasSubscriptionType();
    /**
     * <code>optional .CycleEventSubscriptionDetail.SubscriptionType subscriptionType = 5 [default = PLAN];</code>
     */
    com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.SubscriptionType getSubscriptionType();
  }
  /**
   * Protobuf type {@code CycleEvent}
   */
  public  static final class CycleEvent extends
      com.google.protobuf.GeneratedMessageLite
      implements CycleEventOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use CycleEvent.newBuilder() to construct.
    private CycleEvent(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
      
    }
    /**
     * Creates an instance with null fields; only the static block uses it, followed by initFields.
     */
    private CycleEvent(boolean noInit) {}
    
    /**
     * Shared empty event; its subscriptionDetails is the immutable empty list and walletDetail the
     * WalletDetail default.
     */
    private static final CycleEvent defaultInstance;
    public static CycleEvent getDefaultInstance() {
      return defaultInstance;
    }
    
    public CycleEvent getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private CycleEvent(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults first, so subscriptionDetails starts as the shared empty list and walletDetail as
      // its default instance.
      initFields();
      // Local flag word used only while parsing: bit 0x40 records that the subscriptionDetails
      // list has been created and must be wrapped read-only when parsing ends.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10: field 1, accountId, kept as bytes until first read as a String.
            case 10: {
              bitField0_ |= 0x00000001;
              accountId_ = input.readBytes();
              break;
            }
            // Tag 18: field 2, subscriptionId, a plain string here rather than an embedded
            // message.
            case 18: {
              bitField0_ |= 0x00000002;
              subscriptionId_ = input.readBytes();
              break;
            }
            // Tag 24 = (3 << 3) | 0: field 3, createdTimestamp, a 64-bit varint.
            case 24: {
              bitField0_ |= 0x00000004;
              // Stored as read, a signed long, with no unit conversion.
              createdTimestamp_ = input.readInt64();
              break;
            }
            // Tag 32: field 4, scheduledTimestamp, another 64-bit varint.
            case 32: {
              bitField0_ |= 0x00000008;
              scheduledTimestamp_ = input.readInt64();
              break;
            }
            // Tag 40: field 5, retryCount, a 32-bit varint.
            case 40: {
              bitField0_ |= 0x00000010;
              retryCount_ = input.readInt32();
              break;
            }
            // Tag 48: field 6, cycleEndTimestamp, a 64-bit varint.
            case 48: {
              bitField0_ |= 0x00000020;
              cycleEndTimestamp_ = input.readInt64();
              break;
            }
            // Tag 74 = (9 << 3) | 2: one element of the repeated subscriptionDetails field; each
            // occurrence adds one element in input order.
            case 74: {
              // Creates a fresh ArrayList on the first element, replacing the shared empty list
              // from initFields, which cannot be added to.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                subscriptionDetails_ = new java.util.ArrayList<com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail>();
                mutable_bitField0_ |= 0x00000040;
              }
              // Each element is parsed partially; its required fields are checked later through
              // this event's isInitialized.
              subscriptionDetails_.add(input.readMessage(com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.PARSER, extensionRegistry));
              break;
            }
            // Tag 82: field 10, partnerId; it uses bit 0x40 in the message, since the repeated
            // field has no presence bit.
            case 82: {
              bitField0_ |= 0x00000040;
              partnerId_ = input.readBytes();
              break;
            }
            // Tag 90: field 11, pcpuId, bit 0x80.
            case 90: {
              bitField0_ |= 0x00000080;
              pcpuId_ = input.readBytes();
              break;
            }
            // Tag 98: field 12, the embedded walletDetail message.
            case 98: {
              com.brametor.services.api.partner.CycleEventModel.WalletDetail.Builder subBuilder = null;
              // A second walletDetail in the same input is merged into the first, not substituted
              // for it.
              if (((bitField0_ & 0x00000100) == 0x00000100)) {
                subBuilder = walletDetail_.toBuilder();
              }
              // Nested parse with WalletDetail's own parser and the same registry.
              walletDetail_ = input.readMessage(com.brametor.services.api.partner.CycleEventModel.WalletDetail.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(walletDetail_);
                walletDetail_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000100;
              break;
            }
            // Tag 106: field 13, subscriberNetworkId, bit 0x200.
            case 106: {
              bitField0_ |= 0x00000200;
              subscriberNetworkId_ = input.readBytes();
              break;
            }
            // Tag 112 = (14 << 3) | 0: field 14, resumeEventSource, an enum number.
            case 112: {
              int rawValue = input.readEnum();
              com.brametor.services.api.partner.CycleEventModel.ResumeEventSource value = com.brametor.services.api.partner.CycleEventModel.ResumeEventSource.valueOf(rawValue);
              // Only 0 to 3 are kept; other numbers are dropped and the field stays absent at
              // RESUME_EVENT_UNKNOWN.
              if (value != null) {
                bitField0_ |= 0x00000400;
                resumeEventSource_ = value;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // The list is wrapped even when parsing failed, so neither the finished message nor a
        // partial one attached to an exception exposes a list that can be changed through it.
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          subscriptionDetails_ = java.util.Collections.unmodifiableList(subscriptionDetails_);
        }
        // Finishes the message on every exit path, after the list has been wrapped.
        makeExtensionsImmutable();
      }
    }
    /**
     * Parser behind every static parse method here and behind CycleEventProtoIndex's reading of
     * tag 18.
     */
    public static com.google.protobuf.Parser<CycleEvent> PARSER =
        new com.google.protobuf.AbstractParser<CycleEvent>() {
      public CycleEvent parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CycleEvent(input, extensionRegistry);
      }
    };
    
    public com.google.protobuf.Parser<CycleEvent> getParserForType() {
      return PARSER;
    }
    
    /**
     * Message presence bits: 0x1 accountId, 0x2 subscriptionId, 0x4 createdTimestamp, 0x8
     * scheduledTimestamp, 0x10 retryCount, 0x20 cycleEndTimestamp, 0x40 partnerId, 0x80 pcpuId,
     * 0x100 walletDetail, 0x200 subscriberNetworkId, 0x400 resumeEventSource.
     */
    private int bitField0_;
    public static final int ACCOUNTID_FIELD_NUMBER = 1;
    /**
     * String or ByteString holder, converted on demand by the two getters below.
     */
    private java.lang.Object accountId_;
    /**
     * <code>optional string accountId = 1;</code>
     */
    public boolean hasAccountId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string accountId = 1;</code>
     */
    public java.lang.String getAccountId() {
      java.lang.Object ref = accountId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        // The decoded String replaces the bytes only when they are valid UTF-8; otherwise the
        // bytes are kept so they round-trip unchanged.
        if (bs.isValidUtf8()) {
          accountId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string accountId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getAccountIdBytes() {
      java.lang.Object ref = accountId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        accountId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int SUBSCRIPTIONID_FIELD_NUMBER = 2;
    private java.lang.Object subscriptionId_;
    /**
     * <code>optional string subscriptionId = 2;</code>
     */
    public boolean hasSubscriptionId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string subscriptionId = 2;</code>
     */
    public java.lang.String getSubscriptionId() {
      java.lang.Object ref = subscriptionId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subscriptionId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string subscriptionId = 2;</code>
     */
    public com.google.protobuf.ByteString
        getSubscriptionIdBytes() {
      java.lang.Object ref = subscriptionId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        subscriptionId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int CREATEDTIMESTAMP_FIELD_NUMBER = 3;
    private long createdTimestamp_;
    /**
     * <code>optional int64 createdTimestamp = 3;</code>
     */
    public boolean hasCreatedTimestamp() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int64 createdTimestamp = 3;</code>
     */
    public long getCreatedTimestamp() {
      // 0 when field 3 is absent; hasCreatedTimestamp tells that apart from an explicit 0.
      return createdTimestamp_;
    }
    
    public static final int SCHEDULEDTIMESTAMP_FIELD_NUMBER = 4;
    private long scheduledTimestamp_;
    /**
     * <code>optional int64 scheduledTimestamp = 4;</code>
     */
    public boolean hasScheduledTimestamp() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int64 scheduledTimestamp = 4;</code>
     */
    public long getScheduledTimestamp() {
      // 0 when field 4 is absent; check hasScheduledTimestamp before trusting a 0.
      return scheduledTimestamp_;
    }
    
    public static final int RETRYCOUNT_FIELD_NUMBER = 5;
    private int retryCount_;
    /**
     * <code>optional int32 retryCount = 5;</code>
     */
    public boolean hasRetryCount() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional int32 retryCount = 5;</code>
     */
    public int getRetryCount() {
      // 0 both when field 5 is absent and when it was set to 0.
      return retryCount_;
    }
    
    public static final int CYCLEENDTIMESTAMP_FIELD_NUMBER = 6;
    private long cycleEndTimestamp_;
    /**
     * <code>optional int64 cycleEndTimestamp = 6;</code>
     */
    public boolean hasCycleEndTimestamp() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional int64 cycleEndTimestamp = 6;</code>
     */
    public long getCycleEndTimestamp() {
      // 0 when field 6 is absent; presence is carried only by bit 0x20.
      return cycleEndTimestamp_;
    }
    
    public static final int SUBSCRIPTIONDETAILS_FIELD_NUMBER = 9;
    /**
     * Repeated field 9; not null, since initFields puts in the empty list and parsing or
     * buildPartial store a list this message does not change.
     */
    private java.util.List<com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail> subscriptionDetails_;
    /**
     * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
     */
    public java.util.List<com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail> getSubscriptionDetailsList() {
      // Returned as held, without copying or wrapping again.
      return subscriptionDetails_;
    }
    /**
     * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
     */
    public java.util.List<? extends com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetailOrBuilder> 
        getSubscriptionDetailsOrBuilderList() {
      // Same list, typed as read-only elements for callers that accept either messages or
      // builders.
      return subscriptionDetails_;
    }
    /**
     * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
     */
    public int getSubscriptionDetailsCount() {
      // 0 for an event with no elements; the repeated field has no presence bit, so absent and
      // empty look the same.
      return subscriptionDetails_.size();
    }
    /**
     * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail getSubscriptionDetails(int index) {
      // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
      return subscriptionDetails_.get(index);
    }
    /**
     * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetailOrBuilder getSubscriptionDetailsOrBuilder(
        int index) {
      return subscriptionDetails_.get(index);
    }
    
    public static final int PARTNERID_FIELD_NUMBER = 10;
    private java.lang.Object partnerId_;
    /**
     * <code>optional string partnerId = 10;</code>
     */
    public boolean hasPartnerId() {
      // partnerId's message bit is 0x40, one position lower than its builder bit 0x80.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional string partnerId = 10;</code>
     */
    public java.lang.String getPartnerId() {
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
     * <code>optional string partnerId = 10;</code>
     */
    public com.google.protobuf.ByteString
        getPartnerIdBytes() {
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
    
    public static final int PCPUID_FIELD_NUMBER = 11;
    private java.lang.Object pcpuId_;
    /**
     * <code>optional string pcpuId = 11;</code>
     */
    public boolean hasPcpuId() {
      // pcpuId uses message bit 0x80.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string pcpuId = 11;</code>
     */
    public java.lang.String getPcpuId() {
      java.lang.Object ref = pcpuId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          pcpuId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string pcpuId = 11;</code>
     */
    public com.google.protobuf.ByteString
        getPcpuIdBytes() {
      java.lang.Object ref = pcpuId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        pcpuId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int WALLETDETAIL_FIELD_NUMBER = 12;
    private com.brametor.services.api.partner.CycleEventModel.WalletDetail walletDetail_;
    /**
     * <code>optional .WalletDetail walletDetail = 12;</code>
     */
    public boolean hasWalletDetail() {
      // walletDetail uses message bit 0x100.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional .WalletDetail walletDetail = 12;</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.WalletDetail getWalletDetail() {
      // WalletDetail's default instance, not null, when field 12 is absent.
      return walletDetail_;
    }
    
    public static final int SUBSCRIBERNETWORKID_FIELD_NUMBER = 13;
    private java.lang.Object subscriberNetworkId_;
    /**
     * <code>optional string subscriberNetworkId = 13;</code>
     */
    public boolean hasSubscriberNetworkId() {
      // subscriberNetworkId uses message bit 0x200.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional string subscriberNetworkId = 13;</code>
     */
    public java.lang.String getSubscriberNetworkId() {
      java.lang.Object ref = subscriberNetworkId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subscriberNetworkId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string subscriberNetworkId = 13;</code>
     */
    public com.google.protobuf.ByteString
        getSubscriberNetworkIdBytes() {
      java.lang.Object ref = subscriberNetworkId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        subscriberNetworkId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int RESUMEEVENTSOURCE_FIELD_NUMBER = 14;
    private com.brametor.services.api.partner.CycleEventModel.ResumeEventSource resumeEventSource_;
    /**
     * <code>optional .ResumeEventSource resumeEventSource = 14;</code>
     */
    public boolean hasResumeEventSource() {
      // resumeEventSource uses message bit 0x400, the highest bit in this message.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional .ResumeEventSource resumeEventSource = 14;</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.ResumeEventSource getResumeEventSource() {
      // RESUME_EVENT_UNKNOWN when field 14 is absent or carried an unknown number.
      return resumeEventSource_;
    }
    
    /**
     * Defaults applied before parsing and to the shared default instance.
     */
    private void initFields() {
      accountId_ = "";
      subscriptionId_ = "";
      createdTimestamp_ = 0L;
      scheduledTimestamp_ = 0L;
      retryCount_ = 0;
      cycleEndTimestamp_ = 0L;
      // The shared immutable empty list; the parser replaces it before adding the first element.
      subscriptionDetails_ = java.util.Collections.emptyList();
      partnerId_ = "";
      pcpuId_ = "";
      walletDetail_ = com.brametor.services.api.partner.CycleEventModel.WalletDetail.getDefaultInstance();
      subscriberNetworkId_ = "";
      resumeEventSource_ = com.brametor.services.api.partner.CycleEventModel.ResumeEventSource.RESUME_EVENT_UNKNOWN;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // accountId is the only field at this level that must be present.
      if (!hasAccountId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Every element must pass its own check, so one detail missing billingCycleId makes the
      // whole event fail; an empty list passes.
      for (int i = 0; i < getSubscriptionDetailsCount(); i++) {
        if (!getSubscriptionDetails(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // walletDetail is checked only when present, and then it must carry transactionRequestId.
      if (hasWalletDetail()) {
        if (!getWalletDetail().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Sizes are cached first, including each detail's, before any length prefix is written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getAccountIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getSubscriptionIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // int64 varint; a negative timestamp takes ten bytes.
        output.writeInt64(3, createdTimestamp_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, scheduledTimestamp_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, retryCount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt64(6, cycleEndTimestamp_);
      }
      // Every element is written with tag 9, one length-delimited record each, in list order; no
      // presence bit applies.
      for (int i = 0; i < subscriptionDetails_.size(); i++) {
        output.writeMessage(9, subscriptionDetails_.get(i));
      }
      // partnerId is written after the list because fields go out in field-number order.
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(10, getPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(11, getPcpuIdBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeMessage(12, walletDetail_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(13, getSubscriberNetworkIdBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        // Written as the enum number, for example CART_OP as 3.
        output.writeEnum(14, resumeEventSource_.getNumber());
      }
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getAccountIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getSubscriptionIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // For example createdTimestamp = 300 costs 1 tag byte + 2 varint bytes = 3.
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(3, createdTimestamp_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, scheduledTimestamp_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, retryCount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(6, cycleEndTimestamp_);
      }
      // Each element adds its tag byte, length varint and own size: two details of 10 and 12 bytes
      // add (1+1+10) + (1+1+12) = 26.
      for (int i = 0; i < subscriptionDetails_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(9, subscriptionDetails_.get(i));
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getPartnerIdBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(11, getPcpuIdBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(12, walletDetail_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(13, getSubscriberNetworkIdBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(14, resumeEventSource_.getNumber());
      }
      // Cached total, reused by writeTo's leading call.
      memoizedSerializedSize = size;
      return size;
    }
    
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * All parse overloads go through PARSER, which rejects an event lacking accountId or holding
     * an incomplete detail or walletDetail.
     */
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEvent parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * New builders hold the shared empty list and no presence bits.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.brametor.services.api.partner.CycleEventModel.CycleEvent prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Protobuf type {@code CycleEvent}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.partner.CycleEventModel.CycleEvent, Builder>
        implements com.brametor.services.api.partner.CycleEventModel.CycleEventOrBuilder {
      // Construct using com.brametor.services.api.partner.CycleEventModel.CycleEvent.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * The builder's bit layout differs from the message's from 0x40 upward: 0x40 marks the
       * subscriptionDetails list as owned by this builder, and partnerId through resumeEventSource
       * use 0x80 through 0x800.
       */
      public Builder clear() {
        super.clear();
        accountId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        subscriptionId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        createdTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        scheduledTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        retryCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        cycleEndTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        // Back to the shared empty list; clearing 0x40 makes the next change copy into a new list.
        subscriptionDetails_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        partnerId_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        pcpuId_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        walletDetail_ = com.brametor.services.api.partner.CycleEventModel.WalletDetail.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000200);
        subscriberNetworkId_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        resumeEventSource_ = com.brametor.services.api.partner.CycleEventModel.ResumeEventSource.RESUME_EVENT_UNKNOWN;
        // Clearing 0x800 removes resumeEventSource's presence; this bit exists only in the builder
        // layout.
        bitField0_ = (bitField0_ & ~0x00000800);
        return this;
      }
      
      public Builder clone() {
        // Clone goes through buildPartial, which freezes the list, so clone and original then copy
        // before changing it.
        return create().mergeFrom(buildPartial());
      }
      
      public com.brametor.services.api.partner.CycleEventModel.CycleEvent getDefaultInstanceForType() {
        return com.brametor.services.api.partner.CycleEventModel.CycleEvent.getDefaultInstance();
      }
      
      /**
       * Throws when accountId is missing or any nested detail or walletDetail is incomplete.
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEvent build() {
        com.brametor.services.api.partner.CycleEventModel.CycleEvent result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Creates the message and hands over references, remapping builder bits to message bits as
       * shown below.
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEvent buildPartial() {
        com.brametor.services.api.partner.CycleEventModel.CycleEvent result = new com.brametor.services.api.partner.CycleEventModel.CycleEvent(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Field values pass across whatever their bits say; only the bits decide presence.
        result.accountId_ = accountId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.subscriptionId_ = subscriptionId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.createdTimestamp_ = createdTimestamp_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.scheduledTimestamp_ = scheduledTimestamp_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.retryCount_ = retryCount_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.cycleEndTimestamp_ = cycleEndTimestamp_;
        // Freezes the builder's own list and clears 0x40, so built message and builder can share
        // it; the builder's next change copies into a new list and leaves the message untouched.
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          subscriptionDetails_ = java.util.Collections.unmodifiableList(subscriptionDetails_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.subscriptionDetails_ = subscriptionDetails_;
        // From here builder bits sit one position higher than message bits: builder 0x80
        // (partnerId) becomes message 0x40. A builder with partnerId and resumeEventSource set
        // holds 0x880 and yields 0x440 on the message.
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000040;
        }
        result.partnerId_ = partnerId_;
        // Builder 0x100 (pcpuId) becomes message 0x80.
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000080;
        }
        result.pcpuId_ = pcpuId_;
        // Builder 0x200 (walletDetail) becomes message 0x100.
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000100;
        }
        result.walletDetail_ = walletDetail_;
        // Builder 0x400 (subscriberNetworkId) becomes message 0x200.
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000200;
        }
        result.subscriberNetworkId_ = subscriberNetworkId_;
        // Builder 0x800 (resumeEventSource) becomes message 0x400.
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000400;
        }
        result.resumeEventSource_ = resumeEventSource_;
        // The remapped bits decide what the message reports and writes.
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Set scalars and strings overwrite, the list appends, and walletDetail merges.
       */
      public Builder mergeFrom(com.brametor.services.api.partner.CycleEventModel.CycleEvent other) {
        if (other == com.brametor.services.api.partner.CycleEventModel.CycleEvent.getDefaultInstance()) return this;
        if (other.hasAccountId()) {
          bitField0_ |= 0x00000001;
          accountId_ = other.accountId_;
        }
        if (other.hasSubscriptionId()) {
          bitField0_ |= 0x00000002;
          subscriptionId_ = other.subscriptionId_;
        }
        if (other.hasCreatedTimestamp()) {
          setCreatedTimestamp(other.getCreatedTimestamp());
        }
        if (other.hasScheduledTimestamp()) {
          setScheduledTimestamp(other.getScheduledTimestamp());
        }
        if (other.hasRetryCount()) {
          setRetryCount(other.getRetryCount());
        }
        if (other.hasCycleEndTimestamp()) {
          setCycleEndTimestamp(other.getCycleEndTimestamp());
        }
        // The list is appended to, never replaced; an empty list on other changes nothing.
        if (!other.subscriptionDetails_.isEmpty()) {
          // With nothing here yet, other's list is shared as is, since the message will not change
          // it, and 0x40 is cleared so any later change here copies first.
          if (subscriptionDetails_.isEmpty()) {
            subscriptionDetails_ = other.subscriptionDetails_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            // Otherwise this builder secures its own copy, if it lacks one, and other's elements
            // go after the existing ones: [a] merged with [b, c] gives [a, b, c].
            ensureSubscriptionDetailsIsMutable();
            subscriptionDetails_.addAll(other.subscriptionDetails_);
          }
          
        }
        if (other.hasPartnerId()) {
          // Message bit 0x40 for partnerId corresponds to builder bit 0x80 here.
          bitField0_ |= 0x00000080;
          partnerId_ = other.partnerId_;
        }
        if (other.hasPcpuId()) {
          bitField0_ |= 0x00000100;
          pcpuId_ = other.pcpuId_;
        }
        if (other.hasWalletDetail()) {
          // walletDetail merges field by field into any value already set.
          mergeWalletDetail(other.getWalletDetail());
        }
        if (other.hasSubscriberNetworkId()) {
          bitField0_ |= 0x00000400;
          subscriberNetworkId_ = other.subscriberNetworkId_;
        }
        if (other.hasResumeEventSource()) {
          // Setter call also sets builder bit 0x800.
          setResumeEventSource(other.getResumeEventSource());
        }
        return this;
      }
      
      /**
       * Same rules as the message's check, computed afresh each call.
       */
      public final boolean isInitialized() {
        if (!hasAccountId()) {
          
          return false;
        }
        for (int i = 0; i < getSubscriptionDetailsCount(); i++) {
          if (!getSubscriptionDetails(i).isInitialized()) {
            
            return false;
          }
        }
        if (hasWalletDetail()) {
          if (!getWalletDetail().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.partner.CycleEventModel.CycleEvent parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Recovered partial event is merged in the finally block before the exception is
          // rethrown.
          parsedMessage = (com.brametor.services.api.partner.CycleEventModel.CycleEvent) e.getUnfinishedMessage();
          throw e;
        } finally {
          // Merge runs on success and failure alike.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bit word in its own layout, with 0x40 reserved for list ownership.
       */
      private int bitField0_;
      
      private java.lang.Object accountId_ = "";
      /**
       * <code>optional string accountId = 1;</code>
       */
      public boolean hasAccountId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string accountId = 1;</code>
       */
      public java.lang.String getAccountId() {
        java.lang.Object ref = accountId_;
        // Decodes any held bytes and caches the String, whatever their validity.
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          accountId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string accountId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getAccountIdBytes() {
        java.lang.Object ref = accountId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          accountId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string accountId = 1;</code>
       */
      public Builder setAccountId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        accountId_ = value;
        
        return this;
      }
      /**
       * <code>optional string accountId = 1;</code>
       */
      public Builder clearAccountId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Returns to the empty string; the cleared bit marks accountId absent, so build() will
        // fail.
        accountId_ = getDefaultInstance().getAccountId();
        return this;
      }
      /**
       * <code>optional string accountId = 1;</code>
       */
      public Builder setAccountIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        accountId_ = value;
        
        return this;
      }
      
      private java.lang.Object subscriptionId_ = "";
      /**
       * <code>optional string subscriptionId = 2;</code>
       */
      public boolean hasSubscriptionId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string subscriptionId = 2;</code>
       */
      public java.lang.String getSubscriptionId() {
        java.lang.Object ref = subscriptionId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          subscriptionId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string subscriptionId = 2;</code>
       */
      public com.google.protobuf.ByteString
          getSubscriptionIdBytes() {
        java.lang.Object ref = subscriptionId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          subscriptionId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string subscriptionId = 2;</code>
       */
      public Builder setSubscriptionId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        subscriptionId_ = value;
        
        return this;
      }
      /**
       * <code>optional string subscriptionId = 2;</code>
       */
      public Builder clearSubscriptionId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        subscriptionId_ = getDefaultInstance().getSubscriptionId();
        return this;
      }
      /**
       * <code>optional string subscriptionId = 2;</code>
       */
      public Builder setSubscriptionIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        subscriptionId_ = value;
        
        return this;
      }
      
      private long createdTimestamp_ ;
      /**
       * <code>optional int64 createdTimestamp = 3;</code>
       */
      public boolean hasCreatedTimestamp() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int64 createdTimestamp = 3;</code>
       */
      public long getCreatedTimestamp() {
        return createdTimestamp_;
      }
      /**
       * <code>optional int64 createdTimestamp = 3;</code>
       */
      public Builder setCreatedTimestamp(long value) {
        // Sets bit 0x4 even for 0, so an explicit 0 is written out.
        bitField0_ |= 0x00000004;
        createdTimestamp_ = value;
        
        return this;
      }
      /**
       * <code>optional int64 createdTimestamp = 3;</code>
       */
      public Builder clearCreatedTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000004);
        createdTimestamp_ = 0L;
        return this;
      }
      
      private long scheduledTimestamp_ ;
      /**
       * <code>optional int64 scheduledTimestamp = 4;</code>
       */
      public boolean hasScheduledTimestamp() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional int64 scheduledTimestamp = 4;</code>
       */
      public long getScheduledTimestamp() {
        return scheduledTimestamp_;
      }
      /**
       * <code>optional int64 scheduledTimestamp = 4;</code>
       */
      public Builder setScheduledTimestamp(long value) {
        bitField0_ |= 0x00000008;
        scheduledTimestamp_ = value;
        
        return this;
      }
      /**
       * <code>optional int64 scheduledTimestamp = 4;</code>
       */
      public Builder clearScheduledTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000008);
        scheduledTimestamp_ = 0L;
        return this;
      }
      
      private int retryCount_ ;
      /**
       * <code>optional int32 retryCount = 5;</code>
       */
      public boolean hasRetryCount() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional int32 retryCount = 5;</code>
       */
      public int getRetryCount() {
        return retryCount_;
      }
      /**
       * <code>optional int32 retryCount = 5;</code>
       */
      public Builder setRetryCount(int value) {
        bitField0_ |= 0x00000010;
        // Any int, negatives included, is accepted and marked present.
        retryCount_ = value;
        
        return this;
      }
      /**
       * <code>optional int32 retryCount = 5;</code>
       */
      public Builder clearRetryCount() {
        bitField0_ = (bitField0_ & ~0x00000010);
        retryCount_ = 0;
        return this;
      }
      
      private long cycleEndTimestamp_ ;
      /**
       * <code>optional int64 cycleEndTimestamp = 6;</code>
       */
      public boolean hasCycleEndTimestamp() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional int64 cycleEndTimestamp = 6;</code>
       */
      public long getCycleEndTimestamp() {
        return cycleEndTimestamp_;
      }
      /**
       * <code>optional int64 cycleEndTimestamp = 6;</code>
       */
      public Builder setCycleEndTimestamp(long value) {
        bitField0_ |= 0x00000020;
        cycleEndTimestamp_ = value;
        
        return this;
      }
      /**
       * <code>optional int64 cycleEndTimestamp = 6;</code>
       */
      public Builder clearCycleEndTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000020);
        cycleEndTimestamp_ = 0L;
        return this;
      }
      
      /**
       * Starts as the shared immutable empty list; ensureSubscriptionDetailsIsMutable replaces it
       * before any change.
       */
      private java.util.List<com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail> subscriptionDetails_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: while bit 0x40 is clear the current list may be shared, with the empty
       * list, another message or a built message, so it is copied into a new ArrayList this
       * builder owns and the bit is set.
       */
      private void ensureSubscriptionDetailsIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          subscriptionDetails_ = new java.util.ArrayList<com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail>(subscriptionDetails_);
          bitField0_ |= 0x00000040;
         }
      }
      
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public java.util.List<com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail> getSubscriptionDetailsList() {
        // Read-only view of the builder's current list; later changes show through it only until
        // the builder switches to a new copy.
        return java.util.Collections.unmodifiableList(subscriptionDetails_);
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public int getSubscriptionDetailsCount() {
        return subscriptionDetails_.size();
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail getSubscriptionDetails(int index) {
        return subscriptionDetails_.get(index);
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder setSubscriptionDetails(
          int index, com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail value) {
        // Null elements are rejected before the list is touched.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSubscriptionDetailsIsMutable();
        // Replaces the element at index; an index outside the list throws from List.set.
        subscriptionDetails_.set(index, value);
        
        return this;
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder setSubscriptionDetails(
          int index, com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.Builder builderForValue) {
        ensureSubscriptionDetailsIsMutable();
        // The element builder is built now and throws if that detail lacks subscriptionId or
        // billingCycleId.
        subscriptionDetails_.set(index, builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder addSubscriptionDetails(com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSubscriptionDetailsIsMutable();
        // Appends at the end of the builder's own list.
        subscriptionDetails_.add(value);
        
        return this;
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder addSubscriptionDetails(
          int index, com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSubscriptionDetailsIsMutable();
        // Inserts at index and shifts later elements; index may equal the current count, which
        // appends.
        subscriptionDetails_.add(index, value);
        
        return this;
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder addSubscriptionDetails(
          com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.Builder builderForValue) {
        ensureSubscriptionDetailsIsMutable();
        // Builds the element now, so later changes to the passed builder do not reach the list.
        subscriptionDetails_.add(builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder addSubscriptionDetails(
          int index, com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail.Builder builderForValue) {
        ensureSubscriptionDetailsIsMutable();
        subscriptionDetails_.add(index, builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder addAllSubscriptionDetails(
          java.lang.Iterable<? extends com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail> values) {
        // Appends every given element to this builder's own copy of the list.
        ensureSubscriptionDetailsIsMutable();
        super.addAll(values, subscriptionDetails_);
        
        return this;
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder clearSubscriptionDetails() {
        // Points back at the shared empty list instead of clearing in place, since the current
        // list may be shared with a built message.
        subscriptionDetails_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        
        return this;
      }
      /**
       * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
       */
      public Builder removeSubscriptionDetails(int index) {
        ensureSubscriptionDetailsIsMutable();
        // Removes after securing a private copy, so a built message holding the old list keeps its
        // element.
        subscriptionDetails_.remove(index);
        
        return this;
      }
      
      private java.lang.Object partnerId_ = "";
      /**
       * <code>optional string partnerId = 10;</code>
       */
      public boolean hasPartnerId() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string partnerId = 10;</code>
       */
      public java.lang.String getPartnerId() {
        java.lang.Object ref = partnerId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          partnerId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string partnerId = 10;</code>
       */
      public com.google.protobuf.ByteString
          getPartnerIdBytes() {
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
       * <code>optional string partnerId = 10;</code>
       */
      public Builder setPartnerId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Builder bit 0x80 is partnerId; buildPartial turns it into message bit 0x40.
  bitField0_ |= 0x00000080;
        partnerId_ = value;
        
        return this;
      }
      /**
       * <code>optional string partnerId = 10;</code>
       */
      public Builder clearPartnerId() {
        bitField0_ = (bitField0_ & ~0x00000080);
        partnerId_ = getDefaultInstance().getPartnerId();
        return this;
      }
      /**
       * <code>optional string partnerId = 10;</code>
       */
      public Builder setPartnerIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        partnerId_ = value;
        
        return this;
      }
      
      private java.lang.Object pcpuId_ = "";
      /**
       * <code>optional string pcpuId = 11;</code>
       */
      public boolean hasPcpuId() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional string pcpuId = 11;</code>
       */
      public java.lang.String getPcpuId() {
        java.lang.Object ref = pcpuId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          pcpuId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string pcpuId = 11;</code>
       */
      public com.google.protobuf.ByteString
          getPcpuIdBytes() {
        java.lang.Object ref = pcpuId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          pcpuId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string pcpuId = 11;</code>
       */
      public Builder setPcpuId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Builder bit 0x100 is pcpuId; it becomes message bit 0x80.
  bitField0_ |= 0x00000100;
        pcpuId_ = value;
        
        return this;
      }
      /**
       * <code>optional string pcpuId = 11;</code>
       */
      public Builder clearPcpuId() {
        bitField0_ = (bitField0_ & ~0x00000100);
        pcpuId_ = getDefaultInstance().getPcpuId();
        return this;
      }
      /**
       * <code>optional string pcpuId = 11;</code>
       */
      public Builder setPcpuIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        pcpuId_ = value;
        
        return this;
      }
      
      private com.brametor.services.api.partner.CycleEventModel.WalletDetail walletDetail_ = com.brametor.services.api.partner.CycleEventModel.WalletDetail.getDefaultInstance();
      /**
       * <code>optional .WalletDetail walletDetail = 12;</code>
       */
      public boolean hasWalletDetail() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional .WalletDetail walletDetail = 12;</code>
       */
      public com.brametor.services.api.partner.CycleEventModel.WalletDetail getWalletDetail() {
        return walletDetail_;
      }
      /**
       * <code>optional .WalletDetail walletDetail = 12;</code>
       */
      public Builder setWalletDetail(com.brametor.services.api.partner.CycleEventModel.WalletDetail value) {
        if (value == null) {
    throw new NullPointerException();
  }
  walletDetail_ = value;
        
        // Builder bit 0x200 is walletDetail; it becomes message bit 0x100.
        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .WalletDetail walletDetail = 12;</code>
       */
      public Builder setWalletDetail(
          com.brametor.services.api.partner.CycleEventModel.WalletDetail.Builder builderForValue) {
        walletDetail_ = builderForValue.build();
        
        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .WalletDetail walletDetail = 12;</code>
       */
      public Builder mergeWalletDetail(com.brametor.services.api.partner.CycleEventModel.WalletDetail value) {
        // Merges only into a non-default value already present; otherwise the incoming
        // WalletDetail is stored as given.
        if (((bitField0_ & 0x00000200) == 0x00000200) &&
            walletDetail_ != com.brametor.services.api.partner.CycleEventModel.WalletDetail.getDefaultInstance()) {
          walletDetail_ =
            com.brametor.services.api.partner.CycleEventModel.WalletDetail.newBuilder(walletDetail_).mergeFrom(value).buildPartial();
        } else {
          // Nothing to merge into, so the value replaces the default.
          walletDetail_ = value;
        }
        
        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .WalletDetail walletDetail = 12;</code>
       */
      public Builder clearWalletDetail() {
        walletDetail_ = com.brametor.services.api.partner.CycleEventModel.WalletDetail.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }
      
      private java.lang.Object subscriberNetworkId_ = "";
      /**
       * <code>optional string subscriberNetworkId = 13;</code>
       */
      public boolean hasSubscriberNetworkId() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional string subscriberNetworkId = 13;</code>
       */
      public java.lang.String getSubscriberNetworkId() {
        java.lang.Object ref = subscriberNetworkId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          subscriberNetworkId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string subscriberNetworkId = 13;</code>
       */
      public com.google.protobuf.ByteString
          getSubscriberNetworkIdBytes() {
        java.lang.Object ref = subscriberNetworkId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          subscriberNetworkId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string subscriberNetworkId = 13;</code>
       */
      public Builder setSubscriberNetworkId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Builder bit 0x400 is subscriberNetworkId; it becomes message bit 0x200.
  bitField0_ |= 0x00000400;
        subscriberNetworkId_ = value;
        
        return this;
      }
      /**
       * <code>optional string subscriberNetworkId = 13;</code>
       */
      public Builder clearSubscriberNetworkId() {
        bitField0_ = (bitField0_ & ~0x00000400);
        subscriberNetworkId_ = getDefaultInstance().getSubscriberNetworkId();
        return this;
      }
      /**
       * <code>optional string subscriberNetworkId = 13;</code>
       */
      public Builder setSubscriberNetworkIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        subscriberNetworkId_ = value;
        
        return this;
      }
      
      private com.brametor.services.api.partner.CycleEventModel.ResumeEventSource resumeEventSource_ = com.brametor.services.api.partner.CycleEventModel.ResumeEventSource.RESUME_EVENT_UNKNOWN;
      /**
       * <code>optional .ResumeEventSource resumeEventSource = 14;</code>
       */
      public boolean hasResumeEventSource() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional .ResumeEventSource resumeEventSource = 14;</code>
       */
      public com.brametor.services.api.partner.CycleEventModel.ResumeEventSource getResumeEventSource() {
        return resumeEventSource_;
      }
      /**
       * <code>optional .ResumeEventSource resumeEventSource = 14;</code>
       */
      public Builder setResumeEventSource(com.brametor.services.api.partner.CycleEventModel.ResumeEventSource value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Builder bit 0x800 is resumeEventSource; it becomes message bit 0x400.
  bitField0_ |= 0x00000800;
        resumeEventSource_ = value;
        
        return this;
      }
      /**
       * <code>optional .ResumeEventSource resumeEventSource = 14;</code>
       */
      public Builder clearResumeEventSource() {
        bitField0_ = (bitField0_ & ~0x00000800);
        // Back to RESUME_EVENT_UNKNOWN with the bit cleared.
        resumeEventSource_ = com.brametor.services.api.partner.CycleEventModel.ResumeEventSource.RESUME_EVENT_UNKNOWN;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CycleEvent)
    }
    
    static {
      // Builds the shared default once at class load; initFields must run before anything reads
      // it.
      defaultInstance = new CycleEvent(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CycleEvent)
  }

  /**
   * Read-only view shared by CycleEvent and its Builder.
   */
  public interface CycleEventOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    // optional string accountId = 1;
    /**
     * <code>optional string accountId = 1;</code>
     */
    boolean hasAccountId();
    /**
     * <code>optional string accountId = 1;</code>
     */
    java.lang.String getAccountId();
    /**
     * <code>optional string accountId = 1;</code>
     */
    com.google.protobuf.ByteString
        getAccountIdBytes();
    
    // optional string subscriptionId = 2;
    /**
     * <code>optional string subscriptionId = 2;</code>
     */
    boolean hasSubscriptionId();
    /**
     * <code>optional string subscriptionId = 2;</code>
     */
    java.lang.String getSubscriptionId();
    /**
     * <code>optional string subscriptionId = 2;</code>
     */
    com.google.protobuf.ByteString
        getSubscriptionIdBytes();
    
    // optional int64 createdTimestamp = 3;
    /**
     * <code>optional int64 createdTimestamp = 3;</code>
     */
    boolean hasCreatedTimestamp();
    /**
     * <code>optional int64 createdTimestamp = 3;</code>
     */
    long getCreatedTimestamp();
    
    // optional int64 scheduledTimestamp = 4;
    /**
     * <code>optional int64 scheduledTimestamp = 4;</code>
     */
    boolean hasScheduledTimestamp();
    /**
     * <code>optional int64 scheduledTimestamp = 4;</code>
     */
    long getScheduledTimestamp();
    
    // optional int32 retryCount = 5;
    /**
     * <code>optional int32 retryCount = 5;</code>
     */
    boolean hasRetryCount();
    /**
     * <code>optional int32 retryCount = 5;</code>
     */
    int getRetryCount();
    
    // optional int64 cycleEndTimestamp = 6;
    /**
     * <code>optional int64 cycleEndTimestamp = 6;</code>
     */
    boolean hasCycleEndTimestamp();
    /**
     * <code>optional int64 cycleEndTimestamp = 6;</code>
     */
    long getCycleEndTimestamp();
    
    // repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;
    /**
     * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
     */
    java.util.List<com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail> 
        getSubscriptionDetailsList();
    /**
     * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
     */
    com.brametor.services.api.partner.CycleEventModel.CycleEventSubscriptionDetail getSubscriptionDetails(int index);
    /**
     * <code>repeated .CycleEventSubscriptionDetail subscriptionDetails = 9;</code>
     */
    int getSubscriptionDetailsCount();
    
    // optional string partnerId = 10;
    /**
     * <code>optional string partnerId = 10;</code>
     */
    boolean hasPartnerId();
    /**
     * <code>optional string partnerId = 10;</code>
     */
    java.lang.String getPartnerId();
    /**
     * <code>optional string partnerId = 10;</code>
     */
    com.google.protobuf.ByteString
        getPartnerIdBytes();
    
    // optional string pcpuId = 11;
    /**
     * <code>optional string pcpuId = 11;</code>
     */
    boolean hasPcpuId();
    /**
     * <code>optional string pcpuId = 11;</code>
     */
    java.lang.String getPcpuId();
    /**
     * <code>optional string pcpuId = 11;</code>
     */
    com.google.protobuf.ByteString
        getPcpuIdBytes();
    
    // optional .WalletDetail walletDetail = 12;
    /**
     * <code>optional .WalletDetail walletDetail = 12;</code>
     */
    boolean hasWalletDetail();
    /**
     * <code>optional .WalletDetail walletDetail = 12;</code>
     */
    com.brametor.services.api.partner.CycleEventModel.WalletDetail getWalletDetail();
    
    // optional string subscriberNetworkId = 13;
    /**
     * <code>optional string subscriberNetworkId = 13;</code>
     */
    boolean hasSubscriberNetworkId();
    /**
     * <code>optional string subscriberNetworkId = 13;</code>
     */
    java.lang.String getSubscriberNetworkId();
    /**
     * <code>optional string subscriberNetworkId = 13;</code>
     */
    com.google.protobuf.ByteString
        getSubscriberNetworkIdBytes();
    
    // optional .ResumeEventSource resumeEventSource = 14;
    /**
     * <code>optional .ResumeEventSource resumeEventSource = 14;</code>
     */
    boolean hasResumeEventSource();
    /**
     * <code>optional .ResumeEventSource resumeEventSource = 14;</code>
     */
    com.brametor.services.api.partner.CycleEventModel.ResumeEventSource getResumeEventSource();
  }
  /**
   * Protobuf type {@code CycleEventProtoIndex}
   */
  public  static final class CycleEventProtoIndex extends
      com.google.protobuf.GeneratedMessageLite
      implements CycleEventProtoIndexOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use CycleEventProtoIndex.newBuilder() to construct.
    private CycleEventProtoIndex(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
      
    }
    /**
     * Creates an instance with null fields; the static block then runs initFields on it.
     */
    private CycleEventProtoIndex(boolean noInit) {}
    
    private static final CycleEventProtoIndex defaultInstance;
    public static CycleEventProtoIndex getDefaultInstance() {
      return defaultInstance;
    }
    
    public CycleEventProtoIndex getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private CycleEventProtoIndex(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults first: event EVENT_UNKNOWN, logLevel Error, eventSubType EVENT_SUBTYPE_UNKNOWN,
      // both nested messages at their default instances.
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
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 = (1 << 3) | 0: field 1, the event type, read as an enum number.
            case 8: {
              int rawValue = input.readEnum();
              com.brametor.services.api.partner.CycleEventModel.CycleEventType value = com.brametor.services.api.partner.CycleEventModel.CycleEventType.valueOf(rawValue);
              // Numbers outside 0 to 15 give null and are dropped, so hasEvent stays false and
              // isInitialized fails when the only event value was unknown.
              if (value != null) {
                bitField0_ |= 0x00000001;
                event_ = value;
              }
              break;
            }
            // Tag 18: field 2, the embedded CycleEvent.
            case 18: {
              com.brametor.services.api.partner.CycleEventModel.CycleEvent.Builder subBuilder = null;
              // A second cycleEvent in one input is merged into the first: its set fields
              // overwrite, its details are appended.
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = cycleEvent_.toBuilder();
              }
              cycleEvent_ = input.readMessage(com.brametor.services.api.partner.CycleEventModel.CycleEvent.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(cycleEvent_);
                cycleEvent_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26: field 3, pageIndex, an embedded message of the common metadata type.
            case 26: {
              com.brametor.services.api.common.MetaData.PageIndex.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = pageIndex_.toBuilder();
              }
              pageIndex_ = input.readMessage(com.brametor.services.api.common.MetaData.PageIndex.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(pageIndex_);
                pageIndex_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            // Tag 34: field 4, requestId, kept as bytes until first read.
            case 34: {
              bitField0_ |= 0x00000008;
              requestId_ = input.readBytes();
              break;
            }
            // Tag 40: field 5, logLevel, an enum number.
            case 40: {
              int rawValue = input.readEnum();
              com.brametor.services.api.common.MetaData.LogLevelType value = com.brametor.services.api.common.MetaData.LogLevelType.valueOf(rawValue);
              // A number LogLevelType does not know is dropped, leaving logLevel absent at its
              // default Error.
              if (value != null) {
                bitField0_ |= 0x00000010;
                logLevel_ = value;
              }
              break;
            }
            // Tag 50: field 6, transactionId.
            case 50: {
              bitField0_ |= 0x00000020;
              transactionId_ = input.readBytes();
              break;
            }
            // Tag 56 = (7 << 3) | 0: field 7, eventSubType.
            case 56: {
              int rawValue = input.readEnum();
              com.brametor.services.api.partner.CycleEventModel.CycleEventSubType value = com.brametor.services.api.partner.CycleEventModel.CycleEventSubType.valueOf(rawValue);
              // Only 0 to 2 are kept; others leave eventSubType absent.
              if (value != null) {
                bitField0_ |= 0x00000040;
                eventSubType_ = value;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<CycleEventProtoIndex> PARSER =
        new com.google.protobuf.AbstractParser<CycleEventProtoIndex>() {
      public CycleEventProtoIndex parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CycleEventProtoIndex(input, extensionRegistry);
      }
    };
    
    public com.google.protobuf.Parser<CycleEventProtoIndex> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence bits: 0x1 event, 0x2 cycleEvent, 0x4 pageIndex, 0x8 requestId, 0x10 logLevel, 0x20
     * transactionId, 0x40 eventSubType.
     */
    private int bitField0_;
    public static final int EVENT_FIELD_NUMBER = 1;
    private com.brametor.services.api.partner.CycleEventModel.CycleEventType event_;
    /**
     * <code>optional .CycleEventType event = 1;</code>
     */
    public boolean hasEvent() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .CycleEventType event = 1;</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.CycleEventType getEvent() {
      // EVENT_UNKNOWN when field 1 is absent.
      return event_;
    }
    
    public static final int CYCLEEVENT_FIELD_NUMBER = 2;
    private com.brametor.services.api.partner.CycleEventModel.CycleEvent cycleEvent_;
    /**
     * <code>optional .CycleEvent cycleEvent = 2;</code>
     */
    public boolean hasCycleEvent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .CycleEvent cycleEvent = 2;</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.CycleEvent getCycleEvent() {
      // CycleEvent's default instance when field 2 is absent, never null.
      return cycleEvent_;
    }
    
    public static final int PAGEINDEX_FIELD_NUMBER = 3;
    private com.brametor.services.api.common.MetaData.PageIndex pageIndex_;
    /**
     * <code>optional .PageIndex pageIndex = 3;</code>
     */
    public boolean hasPageIndex() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional .PageIndex pageIndex = 3;</code>
     */
    public com.brametor.services.api.common.MetaData.PageIndex getPageIndex() {
      // PageIndex's default instance when field 3 is absent.
      return pageIndex_;
    }
    
    public static final int REQUESTID_FIELD_NUMBER = 4;
    private java.lang.Object requestId_;
    /**
     * <code>optional string requestId = 4;</code>
     */
    public boolean hasRequestId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string requestId = 4;</code>
     */
    public java.lang.String getRequestId() {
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
     * <code>optional string requestId = 4;</code>
     */
    public com.google.protobuf.ByteString
        getRequestIdBytes() {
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
    
    public static final int LOGLEVEL_FIELD_NUMBER = 5;
    private com.brametor.services.api.common.MetaData.LogLevelType logLevel_;
    /**
     * <code>optional .LogLevelType logLevel = 5 [default = Error];</code>
     *
     * <pre>
     * default Log Level
     * </pre>
     */
    public boolean hasLogLevel() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional .LogLevelType logLevel = 5 [default = Error];</code>
     *
     * <pre>
     * default Log Level
     * </pre>
     */
    public com.brametor.services.api.common.MetaData.LogLevelType getLogLevel() {
      // Error when field 5 is absent, the declared default.
      return logLevel_;
    }
    
    public static final int TRANSACTIONID_FIELD_NUMBER = 6;
    private java.lang.Object transactionId_;
    /**
     * <code>optional string transactionId = 6;</code>
     */
    public boolean hasTransactionId() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string transactionId = 6;</code>
     */
    public java.lang.String getTransactionId() {
      java.lang.Object ref = transactionId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          transactionId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string transactionId = 6;</code>
     */
    public com.google.protobuf.ByteString
        getTransactionIdBytes() {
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
    
    public static final int EVENTSUBTYPE_FIELD_NUMBER = 7;
    private com.brametor.services.api.partner.CycleEventModel.CycleEventSubType eventSubType_;
    /**
     * <code>optional .CycleEventSubType eventSubType = 7;</code>
     */
    public boolean hasEventSubType() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional .CycleEventSubType eventSubType = 7;</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.CycleEventSubType getEventSubType() {
      // EVENT_SUBTYPE_UNKNOWN when field 7 is absent or its number was unknown.
      return eventSubType_;
    }
    
    /**
     * Defaults used before parsing and for the shared default instance.
     */
    private void initFields() {
      event_ = com.brametor.services.api.partner.CycleEventModel.CycleEventType.EVENT_UNKNOWN;
      cycleEvent_ = com.brametor.services.api.partner.CycleEventModel.CycleEvent.getDefaultInstance();
      pageIndex_ = com.brametor.services.api.common.MetaData.PageIndex.getDefaultInstance();
      requestId_ = "";
      // logLevel defaults to Error, not to the first constant of its enum.
      logLevel_ = com.brametor.services.api.common.MetaData.LogLevelType.Error;
      transactionId_ = "";
      eventSubType_ = com.brametor.services.api.partner.CycleEventModel.CycleEventSubType.EVENT_SUBTYPE_UNKNOWN;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // event must be present; an explicit EVENT_UNKNOWN passes, because only the bit is tested.
      if (!hasEvent()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // cycleEvent must be present and not merely default-valued.
      if (!hasCycleEvent()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // The nested check reaches accountId, every subscription detail and any walletDetail;
      // pageIndex is not checked at all.
      if (!getCycleEvent().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Sizes cached first, including the nested CycleEvent's, so its length prefix is ready.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Written as the enum number, for example CHECKPOINT as 8.
        output.writeEnum(1, event_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, cycleEvent_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, pageIndex_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getRequestIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // logLevel is written only when set, even if the value equals the default Error.
        output.writeEnum(5, logLevel_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getTransactionIdBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeEnum(7, eventSubType_.getNumber());
      }
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example event CREATE_INVOICE (13) costs 1 tag byte + 1 value byte = 2.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, event_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, cycleEvent_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, pageIndex_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getRequestIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, logLevel_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getTransactionIdBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(7, eventSubType_.getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * All parse overloads use PARSER, which rejects results lacking event, lacking cycleEvent or
     * holding an incomplete cycleEvent.
     */
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * New builders start with no bits set and every field at its default.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Protobuf type {@code CycleEventProtoIndex}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex, Builder>
        implements com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndexOrBuilder {
      // Construct using com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Each field returns to its default with its bit cleared; logLevel goes back to Error and
       * event to EVENT_UNKNOWN.
       */
      public Builder clear() {
        super.clear();
        event_ = com.brametor.services.api.partner.CycleEventModel.CycleEventType.EVENT_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000001);
        cycleEvent_ = com.brametor.services.api.partner.CycleEventModel.CycleEvent.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        pageIndex_ = com.brametor.services.api.common.MetaData.PageIndex.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000004);
        requestId_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        logLevel_ = com.brametor.services.api.common.MetaData.LogLevelType.Error;
        bitField0_ = (bitField0_ & ~0x00000010);
        transactionId_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        eventSubType_ = com.brametor.services.api.partner.CycleEventModel.CycleEventSubType.EVENT_SUBTYPE_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      
      public Builder clone() {
        // Clone via buildPartial, so an incomplete builder can still be copied.
        return create().mergeFrom(buildPartial());
      }
      
      public com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex getDefaultInstanceForType() {
        return com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex.getDefaultInstance();
      }
      
      /**
       * Throws unless event and cycleEvent are set and cycleEvent is itself complete; buildPartial
       * skips that check.
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex build() {
        com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Bits map one to one here, 0x1 through 0x40, as builder and message share the layout.
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex buildPartial() {
        com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex result = new com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.event_ = event_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.cycleEvent_ = cycleEvent_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.pageIndex_ = pageIndex_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.requestId_ = requestId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.logLevel_ = logLevel_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.transactionId_ = transactionId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.eventSubType_ = eventSubType_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Set scalars, strings and enums overwrite; cycleEvent and pageIndex merge into values
       * already here.
       */
      public Builder mergeFrom(com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex other) {
        if (other == com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex.getDefaultInstance()) return this;
        // Enum setters also set the matching presence bit.
        if (other.hasEvent()) {
          setEvent(other.getEvent());
        }
        if (other.hasCycleEvent()) {
          // cycleEvent merges through CycleEvent.Builder rather than being replaced.
          mergeCycleEvent(other.getCycleEvent());
        }
        if (other.hasPageIndex()) {
          mergePageIndex(other.getPageIndex());
        }
        if (other.hasRequestId()) {
          // Raw String or ByteString holder copied without decoding.
          bitField0_ |= 0x00000008;
          requestId_ = other.requestId_;
        }
        if (other.hasLogLevel()) {
          setLogLevel(other.getLogLevel());
        }
        if (other.hasTransactionId()) {
          bitField0_ |= 0x00000020;
          transactionId_ = other.transactionId_;
        }
        if (other.hasEventSubType()) {
          setEventSubType(other.getEventSubType());
        }
        return this;
      }
      
      /**
       * Fresh check on each call, mirroring the message's rules.
       */
      public final boolean isInitialized() {
        if (!hasEvent()) {
          
          return false;
        }
        if (!hasCycleEvent()) {
          
          return false;
        }
        if (!getCycleEvent().isInitialized()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Stream merge that keeps fields read before a failure.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.brametor.services.api.partner.CycleEventModel.CycleEventProtoIndex) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits in the same layout as the message's.
       */
      private int bitField0_;
      
      /**
       * Starts at EVENT_UNKNOWN, unset.
       */
      private com.brametor.services.api.partner.CycleEventModel.CycleEventType event_ = com.brametor.services.api.partner.CycleEventModel.CycleEventType.EVENT_UNKNOWN;
      /**
       * <code>optional .CycleEventType event = 1;</code>
       */
      public boolean hasEvent() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional .CycleEventType event = 1;</code>
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEventType getEvent() {
        return event_;
      }
      /**
       * <code>optional .CycleEventType event = 1;</code>
       */
      public Builder setEvent(com.brametor.services.api.partner.CycleEventModel.CycleEventType value) {
        // Null is rejected; clearEvent returns to EVENT_UNKNOWN.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        event_ = value;
        
        return this;
      }
      /**
       * <code>optional .CycleEventType event = 1;</code>
       */
      public Builder clearEvent() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Back to EVENT_UNKNOWN with bit 0x1 cleared, so build() will fail until event is set
        // again.
        event_ = com.brametor.services.api.partner.CycleEventModel.CycleEventType.EVENT_UNKNOWN;
        return this;
      }
      
      private com.brametor.services.api.partner.CycleEventModel.CycleEvent cycleEvent_ = com.brametor.services.api.partner.CycleEventModel.CycleEvent.getDefaultInstance();
      /**
       * <code>optional .CycleEvent cycleEvent = 2;</code>
       */
      public boolean hasCycleEvent() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .CycleEvent cycleEvent = 2;</code>
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEvent getCycleEvent() {
        return cycleEvent_;
      }
      /**
       * <code>optional .CycleEvent cycleEvent = 2;</code>
       */
      public Builder setCycleEvent(com.brametor.services.api.partner.CycleEventModel.CycleEvent value) {
        if (value == null) {
    throw new NullPointerException();
  }
  cycleEvent_ = value;
        
        // Marks cycleEvent present; build() still requires the stored event to be complete.
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .CycleEvent cycleEvent = 2;</code>
       */
      public Builder setCycleEvent(
          com.brametor.services.api.partner.CycleEventModel.CycleEvent.Builder builderForValue) {
        // Builds the passed CycleEvent builder now, which throws if it lacks accountId or holds
        // incomplete nested parts.
        cycleEvent_ = builderForValue.build();
        
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .CycleEvent cycleEvent = 2;</code>
       */
      public Builder mergeCycleEvent(com.brametor.services.api.partner.CycleEventModel.CycleEvent value) {
        // When a non-default cycleEvent is already set, the two merge through CycleEvent.Builder:
        // set scalars overwrite, subscriptionDetails append, walletDetail merges.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            cycleEvent_ != com.brametor.services.api.partner.CycleEventModel.CycleEvent.getDefaultInstance()) {
          cycleEvent_ =
            com.brametor.services.api.partner.CycleEventModel.CycleEvent.newBuilder(cycleEvent_).mergeFrom(value).buildPartial();
        } else {
          // With nothing to merge into, the value is stored as given.
          cycleEvent_ = value;
        }
        
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional .CycleEvent cycleEvent = 2;</code>
       */
      public Builder clearCycleEvent() {
        cycleEvent_ = com.brametor.services.api.partner.CycleEventModel.CycleEvent.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      private com.brametor.services.api.common.MetaData.PageIndex pageIndex_ = com.brametor.services.api.common.MetaData.PageIndex.getDefaultInstance();
      /**
       * <code>optional .PageIndex pageIndex = 3;</code>
       */
      public boolean hasPageIndex() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional .PageIndex pageIndex = 3;</code>
       */
      public com.brametor.services.api.common.MetaData.PageIndex getPageIndex() {
        return pageIndex_;
      }
      /**
       * <code>optional .PageIndex pageIndex = 3;</code>
       */
      public Builder setPageIndex(com.brametor.services.api.common.MetaData.PageIndex value) {
        if (value == null) {
    throw new NullPointerException();
  }
  pageIndex_ = value;
        
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .PageIndex pageIndex = 3;</code>
       */
      public Builder setPageIndex(
          com.brametor.services.api.common.MetaData.PageIndex.Builder builderForValue) {
        pageIndex_ = builderForValue.build();
        
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .PageIndex pageIndex = 3;</code>
       */
      public Builder mergePageIndex(com.brametor.services.api.common.MetaData.PageIndex value) {
        // Same merge rule for pageIndex, using bit 0x4.
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            pageIndex_ != com.brametor.services.api.common.MetaData.PageIndex.getDefaultInstance()) {
          pageIndex_ =
            com.brametor.services.api.common.MetaData.PageIndex.newBuilder(pageIndex_).mergeFrom(value).buildPartial();
        } else {
          pageIndex_ = value;
        }
        
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>optional .PageIndex pageIndex = 3;</code>
       */
      public Builder clearPageIndex() {
        pageIndex_ = com.brametor.services.api.common.MetaData.PageIndex.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      private java.lang.Object requestId_ = "";
      /**
       * <code>optional string requestId = 4;</code>
       */
      public boolean hasRequestId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string requestId = 4;</code>
       */
      public java.lang.String getRequestId() {
        java.lang.Object ref = requestId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          requestId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string requestId = 4;</code>
       */
      public com.google.protobuf.ByteString
          getRequestIdBytes() {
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
       * <code>optional string requestId = 4;</code>
       */
      public Builder setRequestId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        requestId_ = value;
        
        return this;
      }
      /**
       * <code>optional string requestId = 4;</code>
       */
      public Builder clearRequestId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        // Back to the empty string with the bit cleared.
        requestId_ = getDefaultInstance().getRequestId();
        return this;
      }
      /**
       * <code>optional string requestId = 4;</code>
       */
      public Builder setRequestIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        requestId_ = value;
        
        return this;
      }
      
      /**
       * Starts at Error, the declared default.
       */
      private com.brametor.services.api.common.MetaData.LogLevelType logLevel_ = com.brametor.services.api.common.MetaData.LogLevelType.Error;
      /**
       * <code>optional .LogLevelType logLevel = 5 [default = Error];</code>
       *
       * <pre>
       * default Log Level
       * </pre>
       */
      public boolean hasLogLevel() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional .LogLevelType logLevel = 5 [default = Error];</code>
       *
       * <pre>
       * default Log Level
       * </pre>
       */
      public com.brametor.services.api.common.MetaData.LogLevelType getLogLevel() {
        return logLevel_;
      }
      /**
       * <code>optional .LogLevelType logLevel = 5 [default = Error];</code>
       *
       * <pre>
       * default Log Level
       * </pre>
       */
      public Builder setLogLevel(com.brametor.services.api.common.MetaData.LogLevelType value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Sets bit 0x10 even when the value is Error, so it is written out.
  bitField0_ |= 0x00000010;
        logLevel_ = value;
        
        return this;
      }
      /**
       * <code>optional .LogLevelType logLevel = 5 [default = Error];</code>
       *
       * <pre>
       * default Log Level
       * </pre>
       */
      public Builder clearLogLevel() {
        bitField0_ = (bitField0_ & ~0x00000010);
        // Back to Error with the bit cleared.
        logLevel_ = com.brametor.services.api.common.MetaData.LogLevelType.Error;
        return this;
      }
      
      private java.lang.Object transactionId_ = "";
      /**
       * <code>optional string transactionId = 6;</code>
       */
      public boolean hasTransactionId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string transactionId = 6;</code>
       */
      public java.lang.String getTransactionId() {
        java.lang.Object ref = transactionId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          transactionId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string transactionId = 6;</code>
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
       * <code>optional string transactionId = 6;</code>
       */
      public Builder setTransactionId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        transactionId_ = value;
        
        return this;
      }
      /**
       * <code>optional string transactionId = 6;</code>
       */
      public Builder clearTransactionId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        // Back to the empty string with bit 0x20 cleared.
        transactionId_ = getDefaultInstance().getTransactionId();
        return this;
      }
      /**
       * <code>optional string transactionId = 6;</code>
       */
      public Builder setTransactionIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        transactionId_ = value;
        
        return this;
      }
      
      /**
       * Starts at EVENT_SUBTYPE_UNKNOWN, unset.
       */
      private com.brametor.services.api.partner.CycleEventModel.CycleEventSubType eventSubType_ = com.brametor.services.api.partner.CycleEventModel.CycleEventSubType.EVENT_SUBTYPE_UNKNOWN;
      /**
       * <code>optional .CycleEventSubType eventSubType = 7;</code>
       */
      public boolean hasEventSubType() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional .CycleEventSubType eventSubType = 7;</code>
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleEventSubType getEventSubType() {
        return eventSubType_;
      }
      /**
       * <code>optional .CycleEventSubType eventSubType = 7;</code>
       */
      public Builder setEventSubType(com.brametor.services.api.partner.CycleEventModel.CycleEventSubType value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Sets bit 0x40 and stores the value.
  bitField0_ |= 0x00000040;
        eventSubType_ = value;
        
        return this;
      }
      /**
       * <code>optional .CycleEventSubType eventSubType = 7;</code>
       */
      public Builder clearEventSubType() {
        bitField0_ = (bitField0_ & ~0x00000040);
        eventSubType_ = com.brametor.services.api.partner.CycleEventModel.CycleEventSubType.EVENT_SUBTYPE_UNKNOWN;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CycleEventProtoIndex)
    }
    
    static {
      // Builds the shared default once at class load; initFields must follow the noInit
      // constructor.
      defaultInstance = new CycleEventProtoIndex(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CycleEventProtoIndex)
  }

  /**
   * Read-only view shared by CycleEventProtoIndex and its Builder.
   */
  public interface CycleEventProtoIndexOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    // optional .CycleEventType event = 1;
    /**
     * <code>optional .CycleEventType event = 1;</code>
     */
    boolean hasEvent();
    /**
     * <code>optional .CycleEventType event = 1;</code>
     */
    com.brametor.services.api.partner.CycleEventModel.CycleEventType getEvent();
    
    // optional .CycleEvent cycleEvent = 2;
    /**
     * <code>optional .CycleEvent cycleEvent = 2;</code>
     */
    boolean hasCycleEvent();
    /**
     * <code>optional .CycleEvent cycleEvent = 2;</code>
     */
    com.brametor.services.api.partner.CycleEventModel.CycleEvent getCycleEvent();
    
    // optional .PageIndex pageIndex = 3;
    /**
     * <code>optional .PageIndex pageIndex = 3;</code>
     */
    boolean hasPageIndex();
    /**
     * <code>optional .PageIndex pageIndex = 3;</code>
     */
    com.brametor.services.api.common.MetaData.PageIndex getPageIndex();
    
    // optional string requestId = 4;
    /**
     * <code>optional string requestId = 4;</code>
     */
    boolean hasRequestId();
    /**
     * <code>optional string requestId = 4;</code>
     */
    java.lang.String getRequestId();
    /**
     * <code>optional string requestId = 4;</code>
     */
    com.google.protobuf.ByteString
        getRequestIdBytes();
    
    // optional .LogLevelType logLevel = 5 [default = Error];
    /**
     * <code>optional .LogLevelType logLevel = 5 [default = Error];</code>
     *
     * <pre>
     * default Log Level
     * </pre>
     */
    boolean hasLogLevel();
    /**
     * <code>optional .LogLevelType logLevel = 5 [default = Error];</code>
     *
     * <pre>
     * default Log Level
     * </pre>
     */
    com.brametor.services.api.common.MetaData.LogLevelType getLogLevel();
    
    // optional string transactionId = 6;
    /**
     * <code>optional string transactionId = 6;</code>
     */
    boolean hasTransactionId();
    /**
     * <code>optional string transactionId = 6;</code>
     */
    java.lang.String getTransactionId();
    /**
     * <code>optional string transactionId = 6;</code>
     */
    com.google.protobuf.ByteString
        getTransactionIdBytes();
    
    // optional .CycleEventSubType eventSubType = 7;
    /**
     * <code>optional .CycleEventSubType eventSubType = 7;</code>
     */
    boolean hasEventSubType();
    /**
     * <code>optional .CycleEventSubType eventSubType = 7;</code>
     */
    com.brametor.services.api.partner.CycleEventModel.CycleEventSubType getEventSubType();
  }
  /**
   * Protobuf type {@code CycleLogEvent}
   */
  public  static final class CycleLogEvent extends
      com.google.protobuf.GeneratedMessageLite
      implements CycleLogEventOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use CycleLogEvent.newBuilder() to construct.
    private CycleLogEvent(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
      
    }
    /**
     * Creates an instance with null fields for the static block, which then runs initFields.
     */
    private CycleLogEvent(boolean noInit) {}
    
    private static final CycleLogEvent defaultInstance;
    public static CycleLogEvent getDefaultInstance() {
      return defaultInstance;
    }
    
    public CycleLogEvent getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    private CycleLogEvent(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults first: ownerId empty, event CYCLE_UNKNOWN_EVENT, timestamp 0, subscriptionIds the
      // shared EMPTY list.
      initFields();
      // Local flag: bit 0x8 records that subscriptionIds was replaced by a fresh list during this
      // parse and must be wrapped read-only at the end.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10: field 1, ownerId.
            case 10: {
              bitField0_ |= 0x00000001;
              ownerId_ = input.readBytes();
              break;
            }
            // Tag 16 = (2 << 3) | 0: field 2, the log event type.
            case 16: {
              int rawValue = input.readEnum();
              com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType value = com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType.valueOf(rawValue);
              // Only 0 and 1 are kept; other numbers are dropped and event stays absent.
              if (value != null) {
                bitField0_ |= 0x00000002;
                event_ = value;
              }
              break;
            }
            // Tag 24: field 3, utcTimestamp, a 64-bit varint.
            case 24: {
              bitField0_ |= 0x00000004;
              utcTimestamp_ = input.readInt64();
              break;
            }
            // Tag 34 = (4 << 3) | 2: one element of the repeated subscriptionIds field; each
            // occurrence adds one string in input order.
            case 34: {
              // The first element replaces the shared EMPTY list with a new LazyStringArrayList.
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                subscriptionIds_ = new com.google.protobuf.LazyStringArrayList();
                mutable_bitField0_ |= 0x00000008;
              }
              // Stores the raw bytes; the list decodes an element to a String when it is first
              // read as one.
              subscriptionIds_.add(input.readBytes());
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Wraps the list read-only on every exit, including after a parse error.
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          subscriptionIds_ = new com.google.protobuf.UnmodifiableLazyStringList(subscriptionIds_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Parser behind every static parse method of this type.
     */
    public static com.google.protobuf.Parser<CycleLogEvent> PARSER =
        new com.google.protobuf.AbstractParser<CycleLogEvent>() {
      public CycleLogEvent parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CycleLogEvent(input, extensionRegistry);
      }
    };
    
    public com.google.protobuf.Parser<CycleLogEvent> getParserForType() {
      return PARSER;
    }
    
    /**
     * Presence bits: 0x1 ownerId, 0x2 event, 0x4 utcTimestamp; the repeated field has none.
     */
    private int bitField0_;
    public static final int OWNERID_FIELD_NUMBER = 1;
    /**
     * String or ByteString holder, converted lazily by the getters.
     */
    private java.lang.Object ownerId_;
    /**
     * <code>optional string ownerId = 1;</code>
     */
    public boolean hasOwnerId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string ownerId = 1;</code>
     */
    public java.lang.String getOwnerId() {
      java.lang.Object ref = ownerId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          ownerId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ownerId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getOwnerIdBytes() {
      java.lang.Object ref = ownerId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        ownerId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int EVENT_FIELD_NUMBER = 2;
    private com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType event_;
    /**
     * <code>optional .CycleLogEvent.CycleLogEventType event = 2;</code>
     */
    public boolean hasEvent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional .CycleLogEvent.CycleLogEventType event = 2;</code>
     */
    public com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType getEvent() {
      // CYCLE_UNKNOWN_EVENT when field 2 is absent or its number was unknown.
      return event_;
    }
    
    public static final int UTCTIMESTAMP_FIELD_NUMBER = 3;
    private long utcTimestamp_;
    /**
     * <code>optional int64 utcTimestamp = 3;</code>
     */
    public boolean hasUtcTimestamp() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int64 utcTimestamp = 3;</code>
     */
    public long getUtcTimestamp() {
      // 0 when field 3 is absent; hasUtcTimestamp tells that apart from an explicit 0.
      return utcTimestamp_;
    }
    
    public static final int SUBSCRIPTIONIDS_FIELD_NUMBER = 4;
    private com.google.protobuf.LazyStringList subscriptionIds_;
    /**
     * <code>repeated string subscriptionIds = 4;</code>
     */
    public java.util.List<java.lang.String>
        getSubscriptionIdsList() {
      // Returned as held: the shared EMPTY list or a read-only wrapper set by parsing or building.
      return subscriptionIds_;
    }
    /**
     * <code>repeated string subscriptionIds = 4;</code>
     */
    public int getSubscriptionIdsCount() {
      // 0 when no ids were read or added; absent and empty are the same for a repeated field.
      return subscriptionIds_.size();
    }
    /**
     * <code>repeated string subscriptionIds = 4;</code>
     */
    public java.lang.String getSubscriptionIds(int index) {
      // Decodes the element to a String on first access.
      return subscriptionIds_.get(index);
    }
    /**
     * <code>repeated string subscriptionIds = 4;</code>
     */
    public com.google.protobuf.ByteString
        getSubscriptionIdsBytes(int index) {
      // The element as UTF-8 bytes, which writeTo and getSerializedSize use.
      return subscriptionIds_.getByteString(index);
    }
    
    /**
     * Defaults used before parsing and for the shared default instance.
     */
    private void initFields() {
      ownerId_ = "";
      event_ = com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType.CYCLE_UNKNOWN_EVENT;
      utcTimestamp_ = 0L;
      // Shared empty list; the parser and builder replace it rather than adding to it.
      subscriptionIds_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // ownerId and utcTimestamp must both be present; event and subscriptionIds may be absent or
      // empty.
      if (!hasOwnerId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasUtcTimestamp()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Size cached first, as in every writeTo here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getOwnerIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Written as the enum number, for example UMS_CALLBACK_FAILED_EVENT as 1.
        output.writeEnum(2, event_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // int64 varint; a negative timestamp takes ten bytes.
        output.writeInt64(3, utcTimestamp_);
      }
      // Each id is written as its own tag-4 record, in list order.
      for (int i = 0; i < subscriptionIds_.size(); i++) {
        output.writeBytes(4, subscriptionIds_.getByteString(i));
      }
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getOwnerIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, event_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(3, utcTimestamp_);
      }
      {
        // String sizes are summed without tags first, then one tag byte per element is added,
        // since tag 34 fits in one byte: ids "ab" and "xyz" give (1+2) + (1+3) = 7, plus 2 tag
        // bytes, 9.
        int dataSize = 0;
        for (int i = 0; i < subscriptionIds_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeBytesSizeNoTag(subscriptionIds_.getByteString(i));
        }
        size += dataSize;
        // One tag byte per element, counted from the list size.
        size += 1 * getSubscriptionIdsList().size();
      }
      // Cached so later calls and writeTo reuse it.
      memoizedSerializedSize = size;
      return size;
    }
    
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * All parse overloads use PARSER, which rejects results lacking ownerId or utcTimestamp.
     */
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * New builders start with the shared EMPTY list and no bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.brametor.services.api.partner.CycleEventModel.CycleLogEvent prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Protobuf type {@code CycleLogEvent}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.brametor.services.api.partner.CycleEventModel.CycleLogEvent, Builder>
        implements com.brametor.services.api.partner.CycleEventModel.CycleLogEventOrBuilder {
      // Construct using com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Every field returns to its default with its bit cleared, the list to the shared EMPTY
       * list.
       */
      public Builder clear() {
        super.clear();
        ownerId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        event_ = com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType.CYCLE_UNKNOWN_EVENT;
        bitField0_ = (bitField0_ & ~0x00000002);
        utcTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        // Clearing 0x8 here marks the list as not owned, so the next add copies.
        subscriptionIds_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      public Builder clone() {
        // Clone via buildPartial, which freezes the list, so both sides copy before changing it.
        return create().mergeFrom(buildPartial());
      }
      
      public com.brametor.services.api.partner.CycleEventModel.CycleLogEvent getDefaultInstanceForType() {
        return com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.getDefaultInstance();
      }
      
      /**
       * Throws when ownerId or utcTimestamp was never set.
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleLogEvent build() {
        com.brametor.services.api.partner.CycleEventModel.CycleLogEvent result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies references and maps bits 0x1 through 0x4 one to one.
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleLogEvent buildPartial() {
        com.brametor.services.api.partner.CycleEventModel.CycleLogEvent result = new com.brametor.services.api.partner.CycleEventModel.CycleLogEvent(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.ownerId_ = ownerId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.event_ = event_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.utcTimestamp_ = utcTimestamp_;
        // Wraps the builder's list read-only and clears the ownership bit, so the built message
        // keeps this list and the builder copies before its next change.
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          subscriptionIds_ = new com.google.protobuf.UnmodifiableLazyStringList(
              subscriptionIds_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        // The message and builder now share one read-only list.
        result.subscriptionIds_ = subscriptionIds_;
        // Bit 0x8 is the builder's ownership flag, not a presence bit, so it never reaches the
        // message.
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Set fields overwrite; ids are appended after any already here.
       */
      public Builder mergeFrom(com.brametor.services.api.partner.CycleEventModel.CycleLogEvent other) {
        if (other == com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.getDefaultInstance()) return this;
        if (other.hasOwnerId()) {
          bitField0_ |= 0x00000001;
          // Raw holder copied without decoding.
          ownerId_ = other.ownerId_;
        }
        if (other.hasEvent()) {
          setEvent(other.getEvent());
        }
        if (other.hasUtcTimestamp()) {
          setUtcTimestamp(other.getUtcTimestamp());
        }
        // The list is appended to, never replaced; an empty list on other changes nothing.
        if (!other.subscriptionIds_.isEmpty()) {
          if (subscriptionIds_.isEmpty()) {
            // With nothing here yet, other's read-only list is shared and 0x8 cleared, so a later
            // change copies first.
            subscriptionIds_ = other.subscriptionIds_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            // Otherwise secure a private copy and append: ["a"] merged with ["b"] gives ["a",
            // "b"].
            ensureSubscriptionIdsIsMutable();
            subscriptionIds_.addAll(other.subscriptionIds_);
          }
          
        }
        return this;
      }
      
      /**
       * Fresh check each call, same two required fields as the message.
       */
      public final boolean isInitialized() {
        if (!hasOwnerId()) {
          
          return false;
        }
        if (!hasUtcTimestamp()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Stream merge that keeps the fields read before a failure.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.brametor.services.api.partner.CycleEventModel.CycleLogEvent parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.brametor.services.api.partner.CycleEventModel.CycleLogEvent) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bits: 0x1 to 0x4 for presence, 0x8 for list ownership.
       */
      private int bitField0_;
      
      private java.lang.Object ownerId_ = "";
      /**
       * <code>optional string ownerId = 1;</code>
       */
      public boolean hasOwnerId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string ownerId = 1;</code>
       */
      public java.lang.String getOwnerId() {
        java.lang.Object ref = ownerId_;
        // Decodes any held bytes and caches the String, whatever their validity.
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          ownerId_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string ownerId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getOwnerIdBytes() {
        java.lang.Object ref = ownerId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          ownerId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string ownerId = 1;</code>
       */
      public Builder setOwnerId(
          java.lang.String value) {
        // Null is rejected before the bit is set.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        ownerId_ = value;
        
        return this;
      }
      /**
       * <code>optional string ownerId = 1;</code>
       */
      public Builder clearOwnerId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Back to the empty string with the bit cleared, so build() will fail.
        ownerId_ = getDefaultInstance().getOwnerId();
        return this;
      }
      /**
       * <code>optional string ownerId = 1;</code>
       */
      public Builder setOwnerIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        ownerId_ = value;
        
        return this;
      }
      
      /**
       * Starts at CYCLE_UNKNOWN_EVENT, unset.
       */
      private com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType event_ = com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType.CYCLE_UNKNOWN_EVENT;
      /**
       * <code>optional .CycleLogEvent.CycleLogEventType event = 2;</code>
       */
      public boolean hasEvent() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .CycleLogEvent.CycleLogEventType event = 2;</code>
       */
      public com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType getEvent() {
        return event_;
      }
      /**
       * <code>optional .CycleLogEvent.CycleLogEventType event = 2;</code>
       */
      public Builder setEvent(com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Sets bit 0x2 even for CYCLE_UNKNOWN_EVENT, so it is written out.
  bitField0_ |= 0x00000002;
        event_ = value;
        
        return this;
      }
      /**
       * <code>optional .CycleLogEvent.CycleLogEventType event = 2;</code>
       */
      public Builder clearEvent() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Back to CYCLE_UNKNOWN_EVENT with the bit cleared.
        event_ = com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType.CYCLE_UNKNOWN_EVENT;
        return this;
      }
      
      /**
       * Starts at 0, unset.
       */
      private long utcTimestamp_ ;
      /**
       * <code>optional int64 utcTimestamp = 3;</code>
       */
      public boolean hasUtcTimestamp() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int64 utcTimestamp = 3;</code>
       */
      public long getUtcTimestamp() {
        return utcTimestamp_;
      }
      /**
       * <code>optional int64 utcTimestamp = 3;</code>
       */
      public Builder setUtcTimestamp(long value) {
        // Any long is accepted; 0 still counts as present for isInitialized.
        bitField0_ |= 0x00000004;
        utcTimestamp_ = value;
        
        return this;
      }
      /**
       * <code>optional int64 utcTimestamp = 3;</code>
       */
      public Builder clearUtcTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Back to 0 with bit 0x4 cleared, so build() will fail until it is set again.
        utcTimestamp_ = 0L;
        return this;
      }
      
      /**
       * Starts as the shared EMPTY list, replaced before any change.
       */
      private com.google.protobuf.LazyStringList subscriptionIds_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      /**
       * Copy-on-write: while bit 0x8 is clear the list may be shared with EMPTY, another message
       * or a built message, so it is copied into a new LazyStringArrayList and the bit set.
       */
      private void ensureSubscriptionIdsIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          subscriptionIds_ = new com.google.protobuf.LazyStringArrayList(subscriptionIds_);
          bitField0_ |= 0x00000008;
         }
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public java.util.List<java.lang.String>
          getSubscriptionIdsList() {
        // Read-only view of the builder's current list; changes show through it until the builder
        // moves to a new copy.
        return java.util.Collections.unmodifiableList(subscriptionIds_);
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public int getSubscriptionIdsCount() {
        return subscriptionIds_.size();
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public java.lang.String getSubscriptionIds(int index) {
        // Decodes the element to a String on access.
        return subscriptionIds_.get(index);
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public com.google.protobuf.ByteString
          getSubscriptionIdsBytes(int index) {
        // The element as UTF-8 bytes.
        return subscriptionIds_.getByteString(index);
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public Builder setSubscriptionIds(
          int index, java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Private copy secured before the element is replaced.
  ensureSubscriptionIdsIsMutable();
        // Replaces the id at index; an index outside the list throws from List.set.
        subscriptionIds_.set(index, value);
        
        return this;
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public Builder addSubscriptionIds(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureSubscriptionIdsIsMutable();
        // Appends after securing a private copy.
        subscriptionIds_.add(value);
        
        return this;
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public Builder addAllSubscriptionIds(
          java.lang.Iterable<java.lang.String> values) {
        ensureSubscriptionIdsIsMutable();
        // Appends all given ids to this builder's own list.
        super.addAll(values, subscriptionIds_);
        
        return this;
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public Builder clearSubscriptionIds() {
        // Points back at the shared EMPTY list instead of clearing in place, since the current
        // list may be shared.
        subscriptionIds_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000008);
        
        return this;
      }
      /**
       * <code>repeated string subscriptionIds = 4;</code>
       */
      public Builder addSubscriptionIdsBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureSubscriptionIdsIsMutable();
        // Adds raw bytes; they are decoded only when read back as a String.
        subscriptionIds_.add(value);
        
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CycleLogEvent)
    }
    
    static {
      // Builds the shared default once at class load; initFields must follow the noInit
      // constructor.
      defaultInstance = new CycleLogEvent(true);
      defaultInstance.initFields();
    }
    
    /**
     * Protobuf enum {@code CycleLogEvent.CycleLogEventType}
     */
    public enum CycleLogEventType
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>CYCLE_UNKNOWN_EVENT = 0;</code>
       */
      CYCLE_UNKNOWN_EVENT(0, 0),
      /**
       * <code>UMS_CALLBACK_FAILED_EVENT = 1;</code>
       */
      UMS_CALLBACK_FAILED_EVENT(1, 1),
      /**
       * Two constants: CYCLE_UNKNOWN_EVENT (0), the default for CycleLogEvent.event, and
       * UMS_CALLBACK_FAILED_EVENT (1).
       */
      ;
      /**
       * <code>CYCLE_UNKNOWN_EVENT = 0;</code>
       */
      public static final int CYCLE_UNKNOWN_EVENT_VALUE = 0;
      /**
       * <code>UMS_CALLBACK_FAILED_EVENT = 1;</code>
       */
      public static final int UMS_CALLBACK_FAILED_EVENT_VALUE = 1;
      
      
      /**
       * Wire number written for field 2 of CycleLogEvent.
       */
      public final int getNumber() { return value; }
      /**
       * Covers only 0 and 1.
       */
      public static CycleLogEventType valueOf(int value) {
        switch (value) {
          case 0: return CYCLE_UNKNOWN_EVENT;
          case 1: return UMS_CALLBACK_FAILED_EVENT;
          // Any other number yields null, which the parser drops.
          default: return null;
        }
      }
      public static com.google.protobuf.Internal.EnumLiteMap<CycleLogEventType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<CycleLogEventType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<CycleLogEventType>() {
              public CycleLogEventType findValueByNumber(int number) {
                return CycleLogEventType.valueOf(number);
              }
            };
      private final int value;
      private CycleLogEventType(int index, int value) {
        this.value = value;
      }
      // @@protoc_insertion_point(enum_scope:CycleLogEvent.CycleLogEventType)
    }
    
    // @@protoc_insertion_point(class_scope:CycleLogEvent)
  }

  /**
   * Read-only view shared by CycleLogEvent and its Builder.
   */
  public interface CycleLogEventOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    // optional string ownerId = 1;
    /**
     * <code>optional string ownerId = 1;</code>
     */
    boolean hasOwnerId();
    /**
     * <code>optional string ownerId = 1;</code>
     */
    java.lang.String getOwnerId();
    /**
     * <code>optional string ownerId = 1;</code>
     */
    com.google.protobuf.ByteString
        getOwnerIdBytes();
    
    // optional .CycleLogEvent.CycleLogEventType event = 2;
    /**
     * <code>optional .CycleLogEvent.CycleLogEventType event = 2;</code>
     */
    boolean hasEvent();
    /**
     * <code>optional .CycleLogEvent.CycleLogEventType event = 2;</code>
     */
    com.brametor.services.api.partner.CycleEventModel.CycleLogEvent.CycleLogEventType getEvent();
    
    // optional int64 utcTimestamp = 3;
    /**
     * <code>optional int64 utcTimestamp = 3;</code>
     */
    boolean hasUtcTimestamp();
    /**
     * <code>optional int64 utcTimestamp = 3;</code>
     */
    long getUtcTimestamp();
    
    // repeated string subscriptionIds = 4;
    /**
     * <code>repeated string subscriptionIds = 4;</code>
     */
    java.util.List<java.lang.String>
        getSubscriptionIdsList();
    /**
     * <code>repeated string subscriptionIds = 4;</code>
     */
    int getSubscriptionIdsCount();
    /**
     * <code>repeated string subscriptionIds = 4;</code>
     */
    java.lang.String getSubscriptionIds(int index);
    /**
     * <code>repeated string subscriptionIds = 4;</code>
     */
    com.google.protobuf.ByteString
        getSubscriptionIdsBytes(int index);
  }
}
