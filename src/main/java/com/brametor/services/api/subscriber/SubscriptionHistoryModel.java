/*
 * Defines protocol-buffer lite messages for subscription history results: plan and product
 * subscription history pages, a paged list of preferred-destination changes, one change record
 * with its subscriber, policy and change type, and the change itself with its old and new
 * destinations. Each message is read either by its PARSER, whose private stream constructor loops
 * over wire tags and fills fields, or assembled through its nested Builder, whose buildPartial
 * hands field references and translated presence bits to a new message. Presence of each optional
 * field is one bit in bitField0_, and the has, writeTo, getSerializedSize, merge and isInitialized
 * methods all read those same bits. Sizes and initialization results are memoized per message, and
 * a static default instance of each type serves as the empty value for unset nested fields.
 */
package com.brametor.services.api.subscriber;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.brametor.services.api.common.MetaData;
import com.brametor.services.api.entitlement.EntitlementModel;
import com.brametor.services.api.partner.PartnerModel;
import com.brametor.services.api.ums.UMSModel;

/**
 * Holds no state of its own; it only groups the message interfaces and classes below, and its
 * private constructor keeps it from being instantiated.
 */
public final class SubscriptionHistoryModel {
  private SubscriptionHistoryModel() {}
  /**
   * The body is empty, so a registry passed in is returned to the caller exactly as it was; no
   * message in this class is extendable.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view shared by PlanSubscriptionHistory and its Builder, so callers can inspect
   * either one through the same type. Each hasX reports that field's presence bit, and the
   * matching getX returns the stored value, or the nested type's default instance when the bit is
   * clear.
   */
  public interface PlanSubscriptionHistoryOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasSubscriptions();
    
    SubscriptionModel.PlanSubscriptions getSubscriptions();

    
    boolean hasUsages();
    
    UMSModel.AccountPlanChargingPolicyUsages getUsages();

    
    boolean hasPageIndex();
    
    MetaData.PageIndex getPageIndex();

    
    boolean hasPlanUxs();
    
    PartnerModel.PlanUxs getPlanUxs();

    
    boolean hasSubscriptionDetails();
    
    SubscriptionModel.SubscriberDetailedSubscriptions getSubscriptionDetails();

  }
  
  /**
   * Immutable message with five optional nested-message fields: 1 subscriptions, 2 usages, 3
   * pageIndex, 4 planUxs and 5 subscriptionDetails. Instances come from PARSER, from Builder.build
   * or buildPartial, or are the shared default instance; after construction only the two memo
   * fields change.
   */
  public  static final class PlanSubscriptionHistory extends
      com.google.protobuf.GeneratedMessageLite
      implements PlanSubscriptionHistoryOrBuilder {

    /**
     * Entry point for every static parseFrom and parseDelimitedFrom overload below. AbstractParser
     * supplies those overloads and funnels each into parsePartialFrom, which just runs the stream
     * constructor; the parseFrom forms also reject a result whose isInitialized is false, while
     * parsePartialFrom does not.
     */
    public static com.google.protobuf.Parser<PlanSubscriptionHistory> PARSER =
        new com.google.protobuf.AbstractParser<PlanSubscriptionHistory>() {
      public PlanSubscriptionHistory parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new PlanSubscriptionHistory(input, extensionRegistry);
      }
    };

    
    /**
     * Fills the message straight from the stream: initFields first gives every field its default,
     * then each tag picks a field until readTag returns 0. A tag packs field number and wire type
     * as number * 8 + type, so 10 is field 1 with type 2 (length-delimited), 18 field 2, 26 field
     * 3, 34 field 4 and 42 field 5.
     */
    private PlanSubscriptionHistory(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag gives 0 only when the input, or the length limit of an enclosing nested
            // read, is used up, so this is the normal exit from the loop.
            case 0: { done = true; break; }
            // Field numbers not listed below, or listed numbers arriving with another wire type,
            // land here; for example field 1 sent as a varint has tag 8, not 10. They go to
            // parseUnknownField, and a false result stops the loop as if the input had ended.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // A repeated occurrence of a message field is merged, not replaced: when bit 0x1 is
            // already set, the earlier value is turned into a builder, the newly read message is
            // merged into it and the combination is stored. Two occurrences of field 1 carrying
            // different sub-fields therefore end up as one subscriptions_ holding both sets.
            case 10: {
              SubscriptionModel.PlanSubscriptions.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = subscriptions_.toBuilder();
              }
              // readMessage reads the varint length prefix and then parses exactly that many bytes
              // with the nested type's PARSER.
              subscriptions_ = input.readMessage(SubscriptionModel.PlanSubscriptions.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(subscriptions_);
                // buildPartial rather than build, so a merged value lacking required sub-fields is
                // kept and the check is left to isInitialized.
                subscriptions_ = subBuilder.buildPartial();
              }
              // The bit is set only after the read, so the presence test above sees earlier
              // occurrences and never the current one.
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18 = 2 * 8 + 2: usages_ under bit 0x2, merged with any earlier occurrence in the
            // same way as field 1.
            case 18: {
              UMSModel.AccountPlanChargingPolicyUsages.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = usages_.toBuilder();
              }
              usages_ = input.readMessage(UMSModel.AccountPlanChargingPolicyUsages.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(usages_);
                usages_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26 = 3 * 8 + 2: pageIndex_ under bit 0x4, merged on repeats.
            case 26: {
              MetaData.PageIndex.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = pageIndex_.toBuilder();
              }
              pageIndex_ = input.readMessage(MetaData.PageIndex.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(pageIndex_);
                pageIndex_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            // Tag 34 = 4 * 8 + 2: planUxs_ under bit 0x8, merged on repeats.
            case 34: {
              PartnerModel.PlanUxs.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = planUxs_.toBuilder();
              }
              planUxs_ = input.readMessage(PartnerModel.PlanUxs.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(planUxs_);
                planUxs_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            // Tag 42 = 5 * 8 + 2: subscriptionDetails_ under bit 0x10, merged on repeats.
            case 42: {
              SubscriptionModel.SubscriberDetailedSubscriptions.Builder subBuilder = null;
              if (((bitField0_ & 0x00000010) == 0x00000010)) {
                subBuilder = subscriptionDetails_.toBuilder();
              }
              subscriptionDetails_ = input.readMessage(SubscriptionModel.SubscriberDetailedSubscriptions.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(subscriptionDetails_);
                subscriptionDetails_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000010;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message rides out on the exception via setUnfinishedMessage, so
        // Builder.mergeFrom(CodedInputStream, ...) can still merge the fields read before the
        // failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are rewrapped as InvalidProtocolBufferException with the same message
        // text, which keeps one exception type and the same unfinished-message hand-off.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // In the finally block, so it runs whether parsing finished or threw.
        makeExtensionsImmutable();
      }
    }

    /**
     * Used only by Builder.buildPartial, which assigns every field and bitField0_ right after this
     * returns.
     */
    private PlanSubscriptionHistory(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Leaves every field null; the static initializer at the end of this class is its only caller
     * and calls initFields straight away so the shared default never exposes nulls.
     */
    private PlanSubscriptionHistory(boolean noInit) {}
    
    /**
     * Shared empty message with all presence bits clear and every field at its default.
     * Builder.mergeFrom and the mergeX methods compare against default instances by identity (==)
     * to skip work.
     */
    private static final PlanSubscriptionHistory defaultInstance;
    public static PlanSubscriptionHistory getDefaultInstance() {
      return defaultInstance;
    }
    
    public PlanSubscriptionHistory getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    
    /**
     * Presence bits: 0x1 subscriptions, 0x2 usages, 0x4 pageIndex, 0x8 planUxs, 0x10
     * subscriptionDetails. A getter still returns a default instance when its bit is clear, so
     * only the has method tells unset from empty.
     */
    private int bitField0_;
    
    /**
     * Wire field numbers; each must match the tag in the stream constructor (number * 8 + 2) and
     * the number passed to writeMessage and computeMessageSize.
     */
    public static final int SUBSCRIPTIONS_FIELD_NUMBER = 1;
    private SubscriptionModel.PlanSubscriptions subscriptions_;
    public boolean hasSubscriptions() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public SubscriptionModel.PlanSubscriptions getSubscriptions() {
      return subscriptions_;
    }
    
    public static final int USAGES_FIELD_NUMBER = 2;
    private UMSModel.AccountPlanChargingPolicyUsages usages_;
    public boolean hasUsages() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public UMSModel.AccountPlanChargingPolicyUsages getUsages() {
      return usages_;
    }
    
    /**
     * pageIndex is field 3 here but field 5 in ProductSubscriptionHistory, so bytes written by one
     * of these two messages do not decode field-for-field as the other.
     */
    public static final int PAGEINDEX_FIELD_NUMBER = 3;
    private MetaData.PageIndex pageIndex_;
    public boolean hasPageIndex() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public MetaData.PageIndex getPageIndex() {
      return pageIndex_;
    }
    
    public static final int PLANUXS_FIELD_NUMBER = 4;
    private PartnerModel.PlanUxs planUxs_;
    public boolean hasPlanUxs() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public PartnerModel.PlanUxs getPlanUxs() {
      return planUxs_;
    }
    
    public static final int SUBSCRIPTIONDETAILS_FIELD_NUMBER = 5;
    private SubscriptionModel.SubscriberDetailedSubscriptions subscriptionDetails_;
    public boolean hasSubscriptionDetails() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public SubscriptionModel.SubscriberDetailedSubscriptions getSubscriptionDetails() {
      return subscriptionDetails_;
    }
    
    /**
     * Points each nested field at its type's default instance so getters never return null; called
     * first in the stream constructor and once on the shared default.
     */
    private void initFields() {
      subscriptions_ = SubscriptionModel.PlanSubscriptions.getDefaultInstance();
      usages_ = UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance();
      pageIndex_ = MetaData.PageIndex.getDefaultInstance();
      planUxs_ = PartnerModel.PlanUxs.getDefaultInstance();
      subscriptionDetails_ = SubscriptionModel.SubscriberDetailedSubscriptions.getDefaultInstance();
    }
    /**
     * Memo for isInitialized: -1 not yet computed, 0 false, 1 true. Caching holds because the
     * fields never change after construction.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Checks each present nested message recursively; absent fields never fail, since this message
     * has no required fields of its own, and pageIndex is not checked at all. The first failing
     * child stores 0 and returns at once, so later fields are not visited.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (hasSubscriptions()) {
        if (!getSubscriptions().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasUsages()) {
        if (!getUsages().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasPlanUxs()) {
        if (!getPlanUxs().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasSubscriptionDetails()) {
        if (!getSubscriptionDetails().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes present fields in ascending field number, each as tag, length prefix and body.
     * getSerializedSize runs first so this size and, through computeMessageSize, each nested size
     * are memoized before writeMessage needs the nested length prefixes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, subscriptions_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, usages_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, pageIndex_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, planUxs_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(5, subscriptionDetails_);
      }
    }
    
    /**
     * -1 marks the size as not yet computed; no real size is negative.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums tag size, length-prefix varint and nested size for each present field. Example: only
     * subscriptions set, with a 5-byte body, gives 1 (tag 10) + 1 (length 5) + 5 = 7. Unset fields
     * add nothing even though they hold default instances.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, subscriptions_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, usages_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, pageIndex_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, planUxs_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(5, subscriptionDetails_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization of this message goes through the base class's writeReplace.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parse overload only forwards to PARSER, with or without an extension registry; failures
     * surface as InvalidProtocolBufferException or IOException.
     */
    public static PlanSubscriptionHistory parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PlanSubscriptionHistory parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PlanSubscriptionHistory parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PlanSubscriptionHistory parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PlanSubscriptionHistory parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PlanSubscriptionHistory parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length first and parses only that many bytes, so several messages can follow
     * one another on one stream; it returns null when the stream is already at its end.
     */
    public static PlanSubscriptionHistory parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static PlanSubscriptionHistory parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PlanSubscriptionHistory parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PlanSubscriptionHistory parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * newBuilder(prototype) and toBuilder start from an empty builder and merge the prototype in,
     * so the new builder initially holds the prototype's nested message objects.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(PlanSubscriptionHistory prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable counterpart with its own five fields and presence bits. build or buildPartial
     * produces a new immutable message, and the builder keeps its state, so it can be edited and
     * built again.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PlanSubscriptionHistory, Builder>
          implements PlanSubscriptionHistoryOrBuilder {
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      /**
       * The body is empty, so the constructor's call to it has no effect.
       */
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each field to its default and clears its bit, after super.clear(); the builder then
       * matches a fresh one from newBuilder.
       */
      public Builder clear() {
        super.clear();
        subscriptions_ = SubscriptionModel.PlanSubscriptions.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        usages_ = UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        pageIndex_ = MetaData.PageIndex.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000004);
        planUxs_ = PartnerModel.PlanUxs.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        subscriptionDetails_ = SubscriptionModel.SubscriberDetailedSubscriptions.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * Copies by building a partial message from the current state and merging it into a new
       * builder, so cloning never throws over uninitialized nested values.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public PlanSubscriptionHistory getDefaultInstanceForType() {
        return PlanSubscriptionHistory.getDefaultInstance();
      }
      
      /**
       * Throws an uninitialized-message exception when any present nested message fails its own
       * isInitialized; use buildPartial to skip that check.
       */
      public PlanSubscriptionHistory build() {
        PlanSubscriptionHistory result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies each builder bit to the same message bit and every field reference, set or not, so
       * unset fields carry default instances. The new message and this builder then hold the same
       * nested message objects.
       */
      public PlanSubscriptionHistory buildPartial() {
        PlanSubscriptionHistory result = new PlanSubscriptionHistory(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.subscriptions_ = subscriptions_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.usages_ = usages_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.pageIndex_ = pageIndex_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.planUxs_ = planUxs_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.subscriptionDetails_ = subscriptionDetails_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Returns at once when other is the shared default instance. Otherwise each field present in
       * other goes through its mergeX method, so a value already set here is combined field by
       * field, while an unset one is simply replaced.
       */
      public Builder mergeFrom(PlanSubscriptionHistory other) {
        if (other == PlanSubscriptionHistory.getDefaultInstance()) return this;
        if (other.hasSubscriptions()) {
          mergeSubscriptions(other.getSubscriptions());
        }
        if (other.hasUsages()) {
          mergeUsages(other.getUsages());
        }
        if (other.hasPageIndex()) {
          mergePageIndex(other.getPageIndex());
        }
        if (other.hasPlanUxs()) {
          mergePlanUxs(other.getPlanUxs());
        }
        if (other.hasSubscriptionDetails()) {
          mergeSubscriptionDetails(other.getSubscriptionDetails());
        }
        return this;
      }
      
      /**
       * Same checks as the message's isInitialized, but not memoized, because builder fields can
       * change between calls.
       */
      public final boolean isInitialized() {
        if (hasSubscriptions()) {
          if (!getSubscriptions().isInitialized()) {
            return false;
          }
        }
        if (hasUsages()) {
          if (!getUsages().isInitialized()) {
            return false;
          }
        }
        if (hasPlanUxs()) {
          if (!getPlanUxs().isInitialized()) {
            return false;
          }
        }
        if (hasSubscriptionDetails()) {
          if (!getSubscriptionDetails().isInitialized()) {
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses a whole message with PARSER and merges it in. On a parse error the partly read
       * message attached by the stream constructor is merged in the finally block before the
       * exception propagates, so fields read before the error stay in this builder.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        PlanSubscriptionHistory parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (PlanSubscriptionHistory) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      /**
       * Same bit layout as the message's bitField0_, which lets buildPartial copy each bit to the
       * same position.
       */
      private int bitField0_;
      
      private SubscriptionModel.PlanSubscriptions subscriptions_ = SubscriptionModel.PlanSubscriptions.getDefaultInstance();
      
      public boolean hasSubscriptions() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      public SubscriptionModel.PlanSubscriptions getSubscriptions() {
        return subscriptions_;
      }
      
      /**
       * Rejects null, then stores the reference and marks it present, replacing rather than
       * merging any earlier value.
       */
      public Builder setSubscriptions(SubscriptionModel.PlanSubscriptions value) {
        if (value == null) {
          throw new NullPointerException();
        }
        subscriptions_ = value;
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * Calls build on the given builder, so an incomplete nested value throws here; later edits
       * to that builder do not reach this field.
       */
      public Builder setSubscriptions(
          SubscriptionModel.PlanSubscriptions.Builder builderForValue) {
        subscriptions_ = builderForValue.build();
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * Merges only when a value is present and is not the shared default object; otherwise the
       * argument is stored as given. Example: after setSubscriptions(a), mergeSubscriptions(b)
       * stores a merged with b, while on a fresh builder it just stores b.
       */
      public Builder mergeSubscriptions(SubscriptionModel.PlanSubscriptions value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            subscriptions_ != SubscriptionModel.PlanSubscriptions.getDefaultInstance()) {
          subscriptions_ =
            SubscriptionModel.PlanSubscriptions.newBuilder(subscriptions_).mergeFrom(value).buildPartial();
        } else {
          subscriptions_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * Restores the default instance and clears bit 0x1, so hasSubscriptions turns false and
       * writeTo omits field 1.
       */
      public Builder clearSubscriptions() {
        subscriptions_ = SubscriptionModel.PlanSubscriptions.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      
      
      private UMSModel.AccountPlanChargingPolicyUsages usages_ = UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance();
      
      public boolean hasUsages() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      public UMSModel.AccountPlanChargingPolicyUsages getUsages() {
        return usages_;
      }
      
      /**
       * Same replace-and-mark rule as setSubscriptions, for usages_ under bit 0x2.
       */
      public Builder setUsages(UMSModel.AccountPlanChargingPolicyUsages value) {
        if (value == null) {
          throw new NullPointerException();
        }
        usages_ = value;
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      public Builder setUsages(
          UMSModel.AccountPlanChargingPolicyUsages.Builder builderForValue) {
        usages_ = builderForValue.build();
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Merge-or-replace rule as in mergeSubscriptions, keyed on bit 0x2.
       */
      public Builder mergeUsages(UMSModel.AccountPlanChargingPolicyUsages value) {
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            usages_ != UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance()) {
          usages_ =
            UMSModel.AccountPlanChargingPolicyUsages.newBuilder(usages_).mergeFrom(value).buildPartial();
        } else {
          usages_ = value;
        }
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      public Builder clearUsages() {
        usages_ = UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      
      private MetaData.PageIndex pageIndex_ = MetaData.PageIndex.getDefaultInstance();
      
      public boolean hasPageIndex() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      public MetaData.PageIndex getPageIndex() {
        return pageIndex_;
      }
      
      /**
       * Replaces pageIndex_ and sets bit 0x4; pageIndex_ is never examined by isInitialized.
       */
      public Builder setPageIndex(MetaData.PageIndex value) {
        if (value == null) {
          throw new NullPointerException();
        }
        pageIndex_ = value;
        
        bitField0_ |= 0x00000004;
        return this;
      }
      
      public Builder setPageIndex(
          MetaData.PageIndex.Builder builderForValue) {
        pageIndex_ = builderForValue.build();
        
        bitField0_ |= 0x00000004;
        return this;
      }
      
      /**
       * Merge-or-replace rule keyed on bit 0x4.
       */
      public Builder mergePageIndex(MetaData.PageIndex value) {
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            pageIndex_ != MetaData.PageIndex.getDefaultInstance()) {
          pageIndex_ =
            MetaData.PageIndex.newBuilder(pageIndex_).mergeFrom(value).buildPartial();
        } else {
          pageIndex_ = value;
        }
        
        bitField0_ |= 0x00000004;
        return this;
      }
      
      public Builder clearPageIndex() {
        pageIndex_ = MetaData.PageIndex.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      
      private PartnerModel.PlanUxs planUxs_ = PartnerModel.PlanUxs.getDefaultInstance();
      
      public boolean hasPlanUxs() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      
      public PartnerModel.PlanUxs getPlanUxs() {
        return planUxs_;
      }
      
      /**
       * Replaces planUxs_ and sets bit 0x8.
       */
      public Builder setPlanUxs(PartnerModel.PlanUxs value) {
        if (value == null) {
          throw new NullPointerException();
        }
        planUxs_ = value;
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      public Builder setPlanUxs(
          PartnerModel.PlanUxs.Builder builderForValue) {
        planUxs_ = builderForValue.build();
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      /**
       * Merge-or-replace rule keyed on bit 0x8.
       */
      public Builder mergePlanUxs(PartnerModel.PlanUxs value) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            planUxs_ != PartnerModel.PlanUxs.getDefaultInstance()) {
          planUxs_ =
            PartnerModel.PlanUxs.newBuilder(planUxs_).mergeFrom(value).buildPartial();
        } else {
          planUxs_ = value;
        }
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      public Builder clearPlanUxs() {
        planUxs_ = PartnerModel.PlanUxs.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      
      private SubscriptionModel.SubscriberDetailedSubscriptions subscriptionDetails_ = SubscriptionModel.SubscriberDetailedSubscriptions.getDefaultInstance();
      
      public boolean hasSubscriptionDetails() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      
      public SubscriptionModel.SubscriberDetailedSubscriptions getSubscriptionDetails() {
        return subscriptionDetails_;
      }
      
      /**
       * Replaces subscriptionDetails_ and sets bit 0x10.
       */
      public Builder setSubscriptionDetails(SubscriptionModel.SubscriberDetailedSubscriptions value) {
        if (value == null) {
          throw new NullPointerException();
        }
        subscriptionDetails_ = value;
        
        bitField0_ |= 0x00000010;
        return this;
      }
      
      public Builder setSubscriptionDetails(
          SubscriptionModel.SubscriberDetailedSubscriptions.Builder builderForValue) {
        subscriptionDetails_ = builderForValue.build();
        
        bitField0_ |= 0x00000010;
        return this;
      }
      
      /**
       * Merge-or-replace rule keyed on bit 0x10.
       */
      public Builder mergeSubscriptionDetails(SubscriptionModel.SubscriberDetailedSubscriptions value) {
        if (((bitField0_ & 0x00000010) == 0x00000010) &&
            subscriptionDetails_ != SubscriptionModel.SubscriberDetailedSubscriptions.getDefaultInstance()) {
          subscriptionDetails_ =
            SubscriptionModel.SubscriberDetailedSubscriptions.newBuilder(subscriptionDetails_).mergeFrom(value).buildPartial();
        } else {
          subscriptionDetails_ = value;
        }
        
        bitField0_ |= 0x00000010;
        return this;
      }
      
      /**
       * Restores the default instance and clears bit 0x10, dropping field 5 from the output.
       */
      public Builder clearSubscriptionDetails() {
        subscriptionDetails_ = SubscriptionModel.SubscriberDetailedSubscriptions.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      
    }
    
    static {
      // Built at class load: the no-init constructor leaves fields null, and initFields fills them
      // right after, before any caller can reach getDefaultInstance.
      defaultInstance = new PlanSubscriptionHistory(true);
      defaultInstance.initFields();
    }
    
  }


  /**
   * Read-only view shared by ProductSubscriptionHistory and its Builder; unset fields read as
   * their type's default instance.
   */
  public interface ProductSubscriptionHistoryOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasProductSubscriptions();
    
    SubscriptionModel.Subscriptions getProductSubscriptions();

    
    boolean hasProductSubscriptionDetails();
    
    SubscriptionModel.SubscriberDetailedProductSubscriptions getProductSubscriptionDetails();

    
    boolean hasUsages();
    
    UMSModel.AccountPlanChargingPolicyUsages getUsages();

    
    boolean hasPlanUxs();
    
    PartnerModel.PlanUxs getPlanUxs();

    
    boolean hasPageIndex();
    
    MetaData.PageIndex getPageIndex();

  }
  
  /**
   * Immutable message with five optional nested-message fields: 1 productSubscriptions, 2
   * productSubscriptionDetails, 3 usages, 4 planUxs and 5 pageIndex. It follows the same parse,
   * build and presence-bit scheme as PlanSubscriptionHistory but with a different numbering.
   */
  public  static final class ProductSubscriptionHistory extends
      com.google.protobuf.GeneratedMessageLite
      implements ProductSubscriptionHistoryOrBuilder {

    /**
     * Source of all static parse overloads; parsePartialFrom simply runs the stream constructor,
     * and the parseFrom forms also require isInitialized to hold.
     */
    public static com.google.protobuf.Parser<ProductSubscriptionHistory> PARSER =
        new com.google.protobuf.AbstractParser<ProductSubscriptionHistory>() {
      public ProductSubscriptionHistory parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ProductSubscriptionHistory(input, extensionRegistry);
      }
    };

    
    /**
     * Reads tags until readTag returns 0. Each known tag is number * 8 + 2 for a length-delimited
     * nested message, and each message field is merged with any earlier occurrence rather than
     * overwritten.
     */
    private ProductSubscriptionHistory(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0: { done = true; break; }
            // Tags not matched below go to parseUnknownField; a false result stops the loop.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10: productSubscriptions_ under bit 0x1; a second occurrence is merged into the
            // first through a builder.
            case 10: {
              SubscriptionModel.Subscriptions.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = productSubscriptions_.toBuilder();
              }
              productSubscriptions_ = input.readMessage(SubscriptionModel.Subscriptions.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(productSubscriptions_);
                productSubscriptions_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18: productSubscriptionDetails_ under bit 0x2, merged on repeats.
            case 18: {
              SubscriptionModel.SubscriberDetailedProductSubscriptions.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = productSubscriptionDetails_.toBuilder();
              }
              productSubscriptionDetails_ = input.readMessage(SubscriptionModel.SubscriberDetailedProductSubscriptions.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(productSubscriptionDetails_);
                productSubscriptionDetails_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26: usages_ under bit 0x4 here, unlike bit 0x2 in PlanSubscriptionHistory.
            case 26: {
              UMSModel.AccountPlanChargingPolicyUsages.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = usages_.toBuilder();
              }
              usages_ = input.readMessage(UMSModel.AccountPlanChargingPolicyUsages.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(usages_);
                usages_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            // Tag 34: planUxs_ under bit 0x8, merged on repeats.
            case 34: {
              PartnerModel.PlanUxs.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = planUxs_.toBuilder();
              }
              planUxs_ = input.readMessage(PartnerModel.PlanUxs.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(planUxs_);
                planUxs_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            // Tag 42: pageIndex_ as field 5 under bit 0x10.
            case 42: {
              MetaData.PageIndex.Builder subBuilder = null;
              if (((bitField0_ & 0x00000010) == 0x00000010)) {
                subBuilder = pageIndex_.toBuilder();
              }
              pageIndex_ = input.readMessage(MetaData.PageIndex.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(pageIndex_);
                pageIndex_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000010;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Passes the partly filled message out so a builder can merge what was read before the
        // error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Turns other I/O failures into InvalidProtocolBufferException carrying the same
        // unfinished message.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    private ProductSubscriptionHistory(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Only the static initializer uses this; it leaves fields null until initFields runs.
     */
    private ProductSubscriptionHistory(boolean noInit) {}
    
    /**
     * Shared empty instance, compared by identity in Builder.mergeFrom and the mergeX methods.
     */
    private static final ProductSubscriptionHistory defaultInstance;
    public static ProductSubscriptionHistory getDefaultInstance() {
      return defaultInstance;
    }
    
    public ProductSubscriptionHistory getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    
    /**
     * Presence bits: 0x1 productSubscriptions, 0x2 productSubscriptionDetails, 0x4 usages, 0x8
     * planUxs, 0x10 pageIndex.
     */
    private int bitField0_;
    
    /**
     * Field numbers must stay in step with the tags read in the stream constructor and the numbers
     * written by writeTo.
     */
    public static final int PRODUCTSUBSCRIPTIONS_FIELD_NUMBER = 1;
    private SubscriptionModel.Subscriptions productSubscriptions_;
    public boolean hasProductSubscriptions() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public SubscriptionModel.Subscriptions getProductSubscriptions() {
      return productSubscriptions_;
    }
    
    public static final int PRODUCTSUBSCRIPTIONDETAILS_FIELD_NUMBER = 2;
    private SubscriptionModel.SubscriberDetailedProductSubscriptions productSubscriptionDetails_;
    public boolean hasProductSubscriptionDetails() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public SubscriptionModel.SubscriberDetailedProductSubscriptions getProductSubscriptionDetails() {
      return productSubscriptionDetails_;
    }
    
    public static final int USAGES_FIELD_NUMBER = 3;
    private UMSModel.AccountPlanChargingPolicyUsages usages_;
    public boolean hasUsages() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public UMSModel.AccountPlanChargingPolicyUsages getUsages() {
      return usages_;
    }
    
    public static final int PLANUXS_FIELD_NUMBER = 4;
    private PartnerModel.PlanUxs planUxs_;
    public boolean hasPlanUxs() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public PartnerModel.PlanUxs getPlanUxs() {
      return planUxs_;
    }
    
    public static final int PAGEINDEX_FIELD_NUMBER = 5;
    private MetaData.PageIndex pageIndex_;
    public boolean hasPageIndex() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public MetaData.PageIndex getPageIndex() {
      return pageIndex_;
    }
    
    /**
     * Points each field at its type's default instance so no getter returns null.
     */
    private void initFields() {
      productSubscriptions_ = SubscriptionModel.Subscriptions.getDefaultInstance();
      productSubscriptionDetails_ = SubscriptionModel.SubscriberDetailedProductSubscriptions.getDefaultInstance();
      usages_ = UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance();
      planUxs_ = PartnerModel.PlanUxs.getDefaultInstance();
      pageIndex_ = MetaData.PageIndex.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Memoized like the plan history: -1 unknown, 0 false, 1 true. Present nested messages are
     * checked in field order, pageIndex excepted, and the first failure stops the scan.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (hasProductSubscriptions()) {
        if (!getProductSubscriptions().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasProductSubscriptionDetails()) {
        if (!getProductSubscriptionDetails().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasUsages()) {
        if (!getUsages().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasPlanUxs()) {
        if (!getPlanUxs().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes present fields in field-number order; getSerializedSize runs first so nested sizes
     * are memoized for the length prefixes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, productSubscriptions_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, productSubscriptionDetails_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, usages_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, planUxs_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(5, pageIndex_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Adds tag, length varint and body for each present field. Example: usages with a 130-byte
     * body costs 1 (tag 26) + 2 (130 needs two varint bytes) + 130 = 133.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, productSubscriptions_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, productSubscriptionDetails_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, usages_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, planUxs_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(5, pageIndex_);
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

    public static ProductSubscriptionHistory parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ProductSubscriptionHistory parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ProductSubscriptionHistory parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ProductSubscriptionHistory parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ProductSubscriptionHistory parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ProductSubscriptionHistory parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed message; returns null when the stream has nothing left.
     */
    public static ProductSubscriptionHistory parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static ProductSubscriptionHistory parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ProductSubscriptionHistory parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static ProductSubscriptionHistory parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * newBuilder(prototype) and toBuilder merge the prototype into an empty builder, so they start
     * from its present fields only.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ProductSubscriptionHistory prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable counterpart of ProductSubscriptionHistory using the same bit positions as the
     * message.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProductSubscriptionHistory, Builder>
          implements ProductSubscriptionHistoryOrBuilder {
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Returns every field to its default and clears all five bits.
       */
      public Builder clear() {
        super.clear();
        productSubscriptions_ = SubscriptionModel.Subscriptions.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        productSubscriptionDetails_ = SubscriptionModel.SubscriberDetailedProductSubscriptions.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        usages_ = UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000004);
        planUxs_ = PartnerModel.PlanUxs.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        pageIndex_ = MetaData.PageIndex.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * Clones through buildPartial and mergeFrom, so incomplete nested values do not make cloning
       * throw.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public ProductSubscriptionHistory getDefaultInstanceForType() {
        return ProductSubscriptionHistory.getDefaultInstance();
      }
      
      /**
       * Throws when a present nested message reports itself uninitialized.
       */
      public ProductSubscriptionHistory build() {
        ProductSubscriptionHistory result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies bits one-to-one and all field references, set or not, into the new message.
       */
      public ProductSubscriptionHistory buildPartial() {
        ProductSubscriptionHistory result = new ProductSubscriptionHistory(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.productSubscriptions_ = productSubscriptions_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.productSubscriptionDetails_ = productSubscriptionDetails_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.usages_ = usages_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.planUxs_ = planUxs_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.pageIndex_ = pageIndex_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Skips the default instance by identity; otherwise merges each present field of other
       * through its mergeX method.
       */
      public Builder mergeFrom(ProductSubscriptionHistory other) {
        if (other == ProductSubscriptionHistory.getDefaultInstance()) return this;
        if (other.hasProductSubscriptions()) {
          mergeProductSubscriptions(other.getProductSubscriptions());
        }
        if (other.hasProductSubscriptionDetails()) {
          mergeProductSubscriptionDetails(other.getProductSubscriptionDetails());
        }
        if (other.hasUsages()) {
          mergeUsages(other.getUsages());
        }
        if (other.hasPlanUxs()) {
          mergePlanUxs(other.getPlanUxs());
        }
        if (other.hasPageIndex()) {
          mergePageIndex(other.getPageIndex());
        }
        return this;
      }
      
      /**
       * Unmemoized version of the message check, since the builder can still change.
       */
      public final boolean isInitialized() {
        if (hasProductSubscriptions()) {
          if (!getProductSubscriptions().isInitialized()) {
            return false;
          }
        }
        if (hasProductSubscriptionDetails()) {
          if (!getProductSubscriptionDetails().isInitialized()) {
            return false;
          }
        }
        if (hasUsages()) {
          if (!getUsages().isInitialized()) {
            return false;
          }
        }
        if (hasPlanUxs()) {
          if (!getPlanUxs().isInitialized()) {
            return false;
          }
        }
        return true;
      }
      
      /**
       * Merges whatever was parsed, including a partial message on error, before rethrowing.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ProductSubscriptionHistory parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (ProductSubscriptionHistory) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      private int bitField0_;
      
      private SubscriptionModel.Subscriptions productSubscriptions_ = SubscriptionModel.Subscriptions.getDefaultInstance();
      
      public boolean hasProductSubscriptions() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      public SubscriptionModel.Subscriptions getProductSubscriptions() {
        return productSubscriptions_;
      }
      
      /**
       * Rejects null, stores the value and sets bit 0x1, replacing any earlier value.
       */
      public Builder setProductSubscriptions(SubscriptionModel.Subscriptions value) {
        if (value == null) {
          throw new NullPointerException();
        }
        productSubscriptions_ = value;
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * build() on the given builder throws if its value is incomplete.
       */
      public Builder setProductSubscriptions(
          SubscriptionModel.Subscriptions.Builder builderForValue) {
        productSubscriptions_ = builderForValue.build();
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * Merges into an existing non-default value when bit 0x1 is set; otherwise stores the
       * argument.
       */
      public Builder mergeProductSubscriptions(SubscriptionModel.Subscriptions value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            productSubscriptions_ != SubscriptionModel.Subscriptions.getDefaultInstance()) {
          productSubscriptions_ =
            SubscriptionModel.Subscriptions.newBuilder(productSubscriptions_).mergeFrom(value).buildPartial();
        } else {
          productSubscriptions_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      public Builder clearProductSubscriptions() {
        productSubscriptions_ = SubscriptionModel.Subscriptions.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      
      
      private SubscriptionModel.SubscriberDetailedProductSubscriptions productSubscriptionDetails_ = SubscriptionModel.SubscriberDetailedProductSubscriptions.getDefaultInstance();
      
      public boolean hasProductSubscriptionDetails() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      public SubscriptionModel.SubscriberDetailedProductSubscriptions getProductSubscriptionDetails() {
        return productSubscriptionDetails_;
      }
      
      /**
       * Replaces productSubscriptionDetails_ and sets bit 0x2.
       */
      public Builder setProductSubscriptionDetails(SubscriptionModel.SubscriberDetailedProductSubscriptions value) {
        if (value == null) {
          throw new NullPointerException();
        }
        productSubscriptionDetails_ = value;
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      public Builder setProductSubscriptionDetails(
          SubscriptionModel.SubscriberDetailedProductSubscriptions.Builder builderForValue) {
        productSubscriptionDetails_ = builderForValue.build();
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Merge-or-replace keyed on bit 0x2.
       */
      public Builder mergeProductSubscriptionDetails(SubscriptionModel.SubscriberDetailedProductSubscriptions value) {
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            productSubscriptionDetails_ != SubscriptionModel.SubscriberDetailedProductSubscriptions.getDefaultInstance()) {
          productSubscriptionDetails_ =
            SubscriptionModel.SubscriberDetailedProductSubscriptions.newBuilder(productSubscriptionDetails_).mergeFrom(value).buildPartial();
        } else {
          productSubscriptionDetails_ = value;
        }
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      public Builder clearProductSubscriptionDetails() {
        productSubscriptionDetails_ = SubscriptionModel.SubscriberDetailedProductSubscriptions.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      
      private UMSModel.AccountPlanChargingPolicyUsages usages_ = UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance();
      
      public boolean hasUsages() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      public UMSModel.AccountPlanChargingPolicyUsages getUsages() {
        return usages_;
      }
      
      /**
       * Replaces usages_ and sets bit 0x4.
       */
      public Builder setUsages(UMSModel.AccountPlanChargingPolicyUsages value) {
        if (value == null) {
          throw new NullPointerException();
        }
        usages_ = value;
        
        bitField0_ |= 0x00000004;
        return this;
      }
      
      public Builder setUsages(
          UMSModel.AccountPlanChargingPolicyUsages.Builder builderForValue) {
        usages_ = builderForValue.build();
        
        bitField0_ |= 0x00000004;
        return this;
      }
      
      /**
       * Merge-or-replace keyed on bit 0x4.
       */
      public Builder mergeUsages(UMSModel.AccountPlanChargingPolicyUsages value) {
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            usages_ != UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance()) {
          usages_ =
            UMSModel.AccountPlanChargingPolicyUsages.newBuilder(usages_).mergeFrom(value).buildPartial();
        } else {
          usages_ = value;
        }
        
        bitField0_ |= 0x00000004;
        return this;
      }
      
      public Builder clearUsages() {
        usages_ = UMSModel.AccountPlanChargingPolicyUsages.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      
      private PartnerModel.PlanUxs planUxs_ = PartnerModel.PlanUxs.getDefaultInstance();
      
      public boolean hasPlanUxs() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      
      public PartnerModel.PlanUxs getPlanUxs() {
        return planUxs_;
      }
      
      /**
       * Replaces planUxs_ and sets bit 0x8.
       */
      public Builder setPlanUxs(PartnerModel.PlanUxs value) {
        if (value == null) {
          throw new NullPointerException();
        }
        planUxs_ = value;
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      public Builder setPlanUxs(
          PartnerModel.PlanUxs.Builder builderForValue) {
        planUxs_ = builderForValue.build();
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      /**
       * Merge-or-replace keyed on bit 0x8.
       */
      public Builder mergePlanUxs(PartnerModel.PlanUxs value) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            planUxs_ != PartnerModel.PlanUxs.getDefaultInstance()) {
          planUxs_ =
            PartnerModel.PlanUxs.newBuilder(planUxs_).mergeFrom(value).buildPartial();
        } else {
          planUxs_ = value;
        }
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      public Builder clearPlanUxs() {
        planUxs_ = PartnerModel.PlanUxs.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      
      private MetaData.PageIndex pageIndex_ = MetaData.PageIndex.getDefaultInstance();
      
      public boolean hasPageIndex() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      
      public MetaData.PageIndex getPageIndex() {
        return pageIndex_;
      }
      
      /**
       * Replaces pageIndex_ and sets bit 0x10; pageIndex is not part of isInitialized.
       */
      public Builder setPageIndex(MetaData.PageIndex value) {
        if (value == null) {
          throw new NullPointerException();
        }
        pageIndex_ = value;
        
        bitField0_ |= 0x00000010;
        return this;
      }
      
      public Builder setPageIndex(
          MetaData.PageIndex.Builder builderForValue) {
        pageIndex_ = builderForValue.build();
        
        bitField0_ |= 0x00000010;
        return this;
      }
      
      /**
       * Merge-or-replace keyed on bit 0x10.
       */
      public Builder mergePageIndex(MetaData.PageIndex value) {
        if (((bitField0_ & 0x00000010) == 0x00000010) &&
            pageIndex_ != MetaData.PageIndex.getDefaultInstance()) {
          pageIndex_ =
            MetaData.PageIndex.newBuilder(pageIndex_).mergeFrom(value).buildPartial();
        } else {
          pageIndex_ = value;
        }
        
        bitField0_ |= 0x00000010;
        return this;
      }
      
      /**
       * Restores the default and clears bit 0x10, so field 5 is no longer written.
       */
      public Builder clearPageIndex() {
        pageIndex_ = MetaData.PageIndex.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      
    }
    
    static {
      // Creates the shared default at class load and fills its fields before first use.
      defaultInstance = new ProductSubscriptionHistory(true);
      defaultInstance.initFields();
    }
    
  }


  /**
   * Read-only view for a list of changes, reached by whole list, by index or by count, plus an
   * optional pageIndex.
   */
  public interface PreferredDestinationChangeHistoryOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    
    java.util.List<PreferredDestinationChange> 
        getChangesList();
    PreferredDestinationChange getChanges(int index);
    int getChangesCount();

    
    boolean hasPageIndex();
    
    MetaData.PageIndex getPageIndex();

  }
  
  /**
   * Message with a repeated changes field (1) and an optional pageIndex (2). List entries have no
   * presence bit, so the message's bitField0_ carries only pageIndex, as 0x1.
   */
  public  static final class PreferredDestinationChangeHistory extends
      com.google.protobuf.GeneratedMessageLite
      implements PreferredDestinationChangeHistoryOrBuilder {

    /**
     * Parser used by every static parse overload; parsePartialFrom runs the stream constructor,
     * and parseFrom additionally requires every change to be initialized.
     */
    public static com.google.protobuf.Parser<PreferredDestinationChangeHistory> PARSER =
        new com.google.protobuf.AbstractParser<PreferredDestinationChangeHistory>() {
      public PreferredDestinationChangeHistory parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new PreferredDestinationChangeHistory(input, extensionRegistry);
      }
    };

    
    /**
     * Field 1 is repeated, so each occurrence appends a new element instead of merging with the
     * last; pageIndex, a single message, is still merged on repeats.
     */
    private PreferredDestinationChangeHistory(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Local flag for whether changes_ has been swapped from the shared empty list to a fresh
      // ArrayList during this parse. It is kept apart from bitField0_, whose 0x1 bit means
      // pageIndex.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0: { done = true; break; }
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // The first element replaces the immutable empty list from initFields with an
              // ArrayList; later ones append. Three tag-10 entries give a list of three in wire
              // order.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                changes_ = new java.util.ArrayList<PreferredDestinationChange>();
                mutable_bitField0_ |= 0x00000001;
              }
              changes_.add(input.readMessage(PreferredDestinationChange.PARSER, extensionRegistry));
              break;
            }
            // Tag 18 = 2 * 8 + 2: pageIndex_, under message bit 0x1, merged with any earlier
            // occurrence.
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
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Inside finally, so even a partly parsed message ends with an unmodifiable list; when no
        // element was read, changes_ stays the empty list from initFields.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          changes_ = java.util.Collections.unmodifiableList(changes_);
        }
        makeExtensionsImmutable();
      }
    }

    private PreferredDestinationChangeHistory(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Only the static initializer calls this; fields stay null until initFields runs.
     */
    private PreferredDestinationChangeHistory(boolean noInit) {}
    
    private static final PreferredDestinationChangeHistory defaultInstance;
    public static PreferredDestinationChangeHistory getDefaultInstance() {
      return defaultInstance;
    }
    
    public PreferredDestinationChangeHistory getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    
    public static final int CHANGES_FIELD_NUMBER = 1;
    /**
     * Never null and never modifiable: it holds the empty list from initFields, the list wrapped
     * at the end of parsing, or the list passed in by Builder.buildPartial.
     */
    private java.util.List<PreferredDestinationChange> changes_;
    /**
     * Returns the stored list itself; attempts to modify it throw UnsupportedOperationException.
     */
    public java.util.List<PreferredDestinationChange> getChangesList() {
      return changes_;
    }
    /**
     * Same list, typed as the read-only element interface.
     */
    public java.util.List<? extends PreferredDestinationChangeOrBuilder> 
        getChangesOrBuilderList() {
      return changes_;
    }
    public int getChangesCount() {
      return changes_.size();
    }
    /**
     * Indexes straight into the list; an index outside 0 to count - 1 throws
     * IndexOutOfBoundsException.
     */
    public PreferredDestinationChange getChanges(int index) {
      return changes_.get(index);
    }
    public PreferredDestinationChangeOrBuilder getChangesOrBuilder(
        int index) {
      return changes_.get(index);
    }
    
    /**
     * Only bit 0x1 is used, for pageIndex.
     */
    private int bitField0_;
    
    public static final int PAGEINDEX_FIELD_NUMBER = 2;
    private MetaData.PageIndex pageIndex_;
    public boolean hasPageIndex() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public MetaData.PageIndex getPageIndex() {
      return pageIndex_;
    }
    
    /**
     * Starts with the shared immutable empty list, so a message with no changes allocates no list.
     */
    private void initFields() {
      changes_ = java.util.Collections.emptyList();
      pageIndex_ = MetaData.PageIndex.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Checks every element and fails on the first uninitialized one; an empty list passes, and
     * pageIndex is not checked. The result is memoized like the other messages.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      for (int i = 0; i < getChangesCount(); i++) {
        if (!getChanges(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes each element as its own field-1 entry in list order, then pageIndex if present; an
     * empty list writes nothing for field 1.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      for (int i = 0; i < changes_.size(); i++) {
        output.writeMessage(1, changes_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(2, pageIndex_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Each element pays its own tag and length prefix. Example: two changes of 10 and 20 bytes and
     * no pageIndex give (1 + 1 + 10) + (1 + 1 + 20) = 34.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < changes_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, changes_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, pageIndex_);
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

    public static PreferredDestinationChangeHistory parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PreferredDestinationChangeHistory parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PreferredDestinationChangeHistory parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PreferredDestinationChangeHistory parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PreferredDestinationChangeHistory parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PreferredDestinationChangeHistory parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed read; returns null at end of stream.
     */
    public static PreferredDestinationChangeHistory parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static PreferredDestinationChangeHistory parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PreferredDestinationChangeHistory parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PreferredDestinationChangeHistory parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * newBuilder(prototype) adopts the prototype's list by reference through mergeFrom; the first
     * edit then copies it.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(PreferredDestinationChangeHistory prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Keeps changes_ either as a list it must not modify (the shared empty list, one adopted from
     * another message, or one handed to a built message) or as its own ArrayList;
     * ensureChangesIsMutable copies into an ArrayList before any edit.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PreferredDestinationChangeHistory, Builder>
          implements PreferredDestinationChangeHistoryOrBuilder {
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Drops back to the shared empty list and clears both the list bit 0x1 and the pageIndex bit
       * 0x2, leaving any previously built message's list intact.
       */
      public Builder clear() {
        super.clear();
        changes_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        pageIndex_ = MetaData.PageIndex.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      /**
       * Clones by building a partial message, which freezes the current list, and merging it into
       * a new builder that adopts it by reference.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public PreferredDestinationChangeHistory getDefaultInstanceForType() {
        return PreferredDestinationChangeHistory.getDefaultInstance();
      }
      
      /**
       * Throws when any element of changes fails its own isInitialized.
       */
      public PreferredDestinationChangeHistory build() {
        PreferredDestinationChangeHistory result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Freezes the list for the message and clears the list bit, so the next builder edit copies
       * it instead of changing the list the built message now holds. The pageIndex bit moves from
       * builder 0x2 to message 0x1.
       */
      public PreferredDestinationChangeHistory buildPartial() {
        PreferredDestinationChangeHistory result = new PreferredDestinationChangeHistory(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // The builder's bit 0x1 marks a mutable changes list; the message's bit 0x1 is pageIndex.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          changes_ = java.util.Collections.unmodifiableList(changes_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.changes_ = changes_;
        // Builder bit 0x2 becomes message bit 0x1.
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000001;
        }
        result.pageIndex_ = pageIndex_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Appends other's changes after this builder's own. When this builder's list is empty,
       * other's list is taken by reference with the list bit cleared, so a later edit copies it
       * first and other is never changed.
       */
      public Builder mergeFrom(PreferredDestinationChangeHistory other) {
        if (other == PreferredDestinationChangeHistory.getDefaultInstance()) return this;
        if (!other.changes_.isEmpty()) {
          if (changes_.isEmpty()) {
            changes_ = other.changes_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            // Copying first keeps an adopted or frozen list untouched before addAll appends to it.
            ensureChangesIsMutable();
            changes_.addAll(other.changes_);
          }
          
        }
        // pageIndex merges through mergePageIndex like single-message fields elsewhere.
        if (other.hasPageIndex()) {
          mergePageIndex(other.getPageIndex());
        }
        return this;
      }
      
      /**
       * Unmemoized element-by-element check; an empty list passes.
       */
      public final boolean isInitialized() {
        for (int i = 0; i < getChangesCount(); i++) {
          if (!getChanges(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Parses a message and merges it, including the partial message carried by a parse error,
       * before rethrowing.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        PreferredDestinationChangeHistory parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (PreferredDestinationChangeHistory) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      /**
       * Bit 0x1 tracks list ownership and 0x2 pageIndex presence.
       */
      private int bitField0_;
      
      private java.util.List<PreferredDestinationChange> changes_ =
        java.util.Collections.emptyList();
      /**
       * Copies the current list into a new ArrayList the first time an edit is needed and sets bit
       * 0x1; later calls see the bit and reuse that list. Example: after buildPartial clears the
       * bit, addChanges copies the list, so the built message keeps its original elements.
       */
      private void ensureChangesIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          changes_ = new java.util.ArrayList<PreferredDestinationChange>(changes_);
          bitField0_ |= 0x00000001;
         }
      }
      
      
      /**
       * Returns an unmodifiable view so callers cannot bypass ensureChangesIsMutable; the view
       * tracks later edits only while changes_ still refers to the same list.
       */
      public java.util.List<PreferredDestinationChange> getChangesList() {
        return java.util.Collections.unmodifiableList(changes_);
      }
      public int getChangesCount() {
        return changes_.size();
      }
      public PreferredDestinationChange getChanges(int index) {
        return changes_.get(index);
      }
      /**
       * Replaces the element at index after making the list mutable; an index outside 0 to count -
       * 1 throws from List.set.
       */
      public Builder setChanges(
          int index, PreferredDestinationChange value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChangesIsMutable();
        changes_.set(index, value);
        
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete element throws before the list is
       * changed.
       */
      public Builder setChanges(
          int index, PreferredDestinationChange.Builder builderForValue) {
        ensureChangesIsMutable();
        changes_.set(index, builderForValue.build());
        
        return this;
      }
      /**
       * Rejects null, then appends at the end.
       */
      public Builder addChanges(PreferredDestinationChange value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChangesIsMutable();
        changes_.add(value);
        
        return this;
      }
      /**
       * Inserts at index and shifts later elements right; index may equal the count to append.
       */
      public Builder addChanges(
          int index, PreferredDestinationChange value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChangesIsMutable();
        changes_.add(index, value);
        
        return this;
      }
      /**
       * Appends the result of builderForValue.build(), which throws for an incomplete element.
       */
      public Builder addChanges(
          PreferredDestinationChange.Builder builderForValue) {
        ensureChangesIsMutable();
        changes_.add(builderForValue.build());
        
        return this;
      }
      /**
       * Inserts the built element at index, shifting later ones right.
       */
      public Builder addChanges(
          int index, PreferredDestinationChange.Builder builderForValue) {
        ensureChangesIsMutable();
        changes_.add(index, builderForValue.build());
        
        return this;
      }
      /**
       * Makes the list mutable, then appends the values through the base builder's addAll in
       * iteration order.
       */
      public Builder addAllChanges(
          Iterable<? extends PreferredDestinationChange> values) {
        ensureChangesIsMutable();
        super.addAll(values, changes_);
        
        return this;
      }
      /**
       * Points back at the shared empty list and clears the list bit rather than emptying the
       * current list, which a built message may still hold.
       */
      public Builder clearChanges() {
        changes_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        
        return this;
      }
      /**
       * Removes the element at index and shifts later ones left; an out-of-range index throws.
       */
      public Builder removeChanges(int index) {
        ensureChangesIsMutable();
        changes_.remove(index);
        
        return this;
      }
      
      
      /**
       * Presence is builder bit 0x2 here, not 0x1 as in the message.
       */
      private MetaData.PageIndex pageIndex_ = MetaData.PageIndex.getDefaultInstance();
      
      public boolean hasPageIndex() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      public MetaData.PageIndex getPageIndex() {
        return pageIndex_;
      }
      
      /**
       * Rejects null, replaces pageIndex_ and sets bit 0x2.
       */
      public Builder setPageIndex(MetaData.PageIndex value) {
        if (value == null) {
          throw new NullPointerException();
        }
        pageIndex_ = value;
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      public Builder setPageIndex(
          MetaData.PageIndex.Builder builderForValue) {
        pageIndex_ = builderForValue.build();
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Merges into an existing non-default pageIndex when bit 0x2 is set; otherwise stores the
       * argument.
       */
      public Builder mergePageIndex(MetaData.PageIndex value) {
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
       * Restores the default and clears bit 0x2, so buildPartial leaves message bit 0x1 clear.
       */
      public Builder clearPageIndex() {
        pageIndex_ = MetaData.PageIndex.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      
    }
    
    static {
      // Creates the shared default with the empty list and default pageIndex at class load.
      defaultInstance = new PreferredDestinationChangeHistory(true);
      defaultInstance.initFields();
    }
    
  }


  /**
   * Read-only view of a change record; each string field also has a Bytes variant giving its UTF-8
   * encoding.
   */
  public interface PreferredDestinationChangeDetailOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasSubscriberNetworkId();
    
    String getSubscriberNetworkId();
    
    com.google.protobuf.ByteString getSubscriberNetworkIdBytes();

    
    boolean hasPolicyId();
    
    String getPolicyId();
    
    com.google.protobuf.ByteString getPolicyIdBytes();

    
    boolean hasChangeType();
    
    EntitlementModel.EntitlementChangeType getChangeType();

    
    boolean hasChange();
    
    PreferredDestinationChange getChange();

  }
  
  /**
   * Message with subscriberNetworkId (1, required by isInitialized), policyId (2), changeType (3,
   * an enum) and change (4, a PreferredDestinationChange).
   */
  public  static final class PreferredDestinationChangeDetail extends
      com.google.protobuf.GeneratedMessageLite
      implements PreferredDestinationChangeDetailOrBuilder {

    /**
     * Parser behind every static parse overload; parseFrom fails when subscriberNetworkId is
     * absent or a present change is incomplete.
     */
    public static com.google.protobuf.Parser<PreferredDestinationChangeDetail> PARSER =
        new com.google.protobuf.AbstractParser<PreferredDestinationChangeDetail>() {
      public PreferredDestinationChangeDetail parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new PreferredDestinationChangeDetail(input, extensionRegistry);
      }
    };

    
    /**
     * String fields are stored as the raw ByteString read from the wire and decoded only when a
     * String getter is first called.
     */
    private PreferredDestinationChangeDetail(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0: { done = true; break; }
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 = 1 * 8 + 2: subscriberNetworkId_ as raw bytes; a repeat overwrites, unlike
            // the message fields, which merge.
            case 10: {
              bitField0_ |= 0x00000001;
              subscriberNetworkId_ = input.readBytes();
              break;
            }
            // Tag 18: policyId_ as raw bytes, overwritten on repeats.
            case 18: {
              bitField0_ |= 0x00000002;
              policyId_ = input.readBytes();
              break;
            }
            // Tag 24 = 3 * 8 + 0: the change type arrives as a varint enum number.
            case 24: {
              // Unknown enum numbers are dropped.
              EntitlementModel.EntitlementChangeType value = EntitlementModel.EntitlementChangeType.valueOf(input.readEnum());
              // With a null from valueOf, neither bit 0x4 nor changeType_ changes, so an earlier
              // valid value for field 3 is kept.
              if (value != null) {
                bitField0_ |= 0x00000004;
                changeType_ = value;
              }
              break;
            }
            // Tag 34 = 4 * 8 + 2: change_ under bit 0x8, merged with any earlier occurrence.
            case 34: {
              PreferredDestinationChange.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = change_.toBuilder();
              }
              change_ = input.readMessage(PreferredDestinationChange.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(change_);
                change_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled record so a builder can merge it before the exception
        // propagates.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    private PreferredDestinationChangeDetail(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Only the static initializer uses this; fields stay null until initFields runs.
     */
    private PreferredDestinationChangeDetail(boolean noInit) {}
    
    private static final PreferredDestinationChangeDetail defaultInstance;
    public static PreferredDestinationChangeDetail getDefaultInstance() {
      return defaultInstance;
    }
    
    public PreferredDestinationChangeDetail getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    
    /**
     * Presence bits: 0x1 subscriberNetworkId, 0x2 policyId, 0x4 changeType, 0x8 change.
     */
    private int bitField0_;
    
    public static final int SUBSCRIBERNETWORKID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; the getters below convert between the two forms and
     * cache the result in this field.
     */
    private Object subscriberNetworkId_;
    public boolean hasSubscriberNetworkId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
     * Invalid input is decoded again on each call, so getSubscriberNetworkIdBytes still returns
     * the exact bytes that arrived.
     */
    public String getSubscriberNetworkId() {
      Object ref = subscriberNetworkId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subscriberNetworkId_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a cached String to UTF-8 and caches that ByteString instead, so alternating String
     * and Bytes reads convert each time.
     */
    public com.google.protobuf.ByteString
        getSubscriberNetworkIdBytes() {
      Object ref = subscriberNetworkId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        subscriberNetworkId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int POLICYID_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString storage and caching rules as subscriberNetworkId_.
     */
    private Object policyId_;
    public boolean hasPolicyId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Caches the decoded String only for valid UTF-8 bytes.
     */
    public String getPolicyId() {
      Object ref = policyId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          policyId_ = s;
        }
        return s;
      }
    }
    /**
     * Caches the encoded bytes in place of a stored String.
     */
    public com.google.protobuf.ByteString
        getPolicyIdBytes() {
      Object ref = policyId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        policyId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int CHANGETYPE_FIELD_NUMBER = 3;
    /**
     * Defaults to ENTITLEMENT_CHANGE_UNKNOWN; hasChangeType tells an explicit value apart from
     * that default.
     */
    private EntitlementModel.EntitlementChangeType changeType_;
    public boolean hasChangeType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public EntitlementModel.EntitlementChangeType getChangeType() {
      return changeType_;
    }
    
    public static final int CHANGE_FIELD_NUMBER = 4;
    /**
     * Defaults to the shared empty PreferredDestinationChange when unset.
     */
    private PreferredDestinationChange change_;
    public boolean hasChange() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public PreferredDestinationChange getChange() {
      return change_;
    }
    
    /**
     * Strings start as empty String objects, the enum at ENTITLEMENT_CHANGE_UNKNOWN and change at
     * its default instance.
     */
    private void initFields() {
      subscriberNetworkId_ = "";
      policyId_ = "";
      changeType_ = EntitlementModel.EntitlementChangeType.ENTITLEMENT_CHANGE_UNKNOWN;
      change_ = PreferredDestinationChange.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Presence, not content, decides the subscriberNetworkId check, so an id set to an empty
     * string passes. A present change must pass its own isInitialized, which requires its
     * newValue; a failing detail is memoized as 0.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasSubscriberNetworkId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (hasChange()) {
        if (!getChange().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * String fields go out through the Bytes getters, which may switch the cached form to
     * ByteString; the enum is written as its number.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getSubscriberNetworkIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getPolicyIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, changeType_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, change_);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Example: only subscriberNetworkId with 8 bytes gives 1 + 1 + 8 = 10; a change type whose
     * number is below 128 adds 1 (tag 24) + 1 = 2 more.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getSubscriberNetworkIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getPolicyIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, changeType_.getNumber());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, change_);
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

    public static PreferredDestinationChangeDetail parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PreferredDestinationChangeDetail parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PreferredDestinationChangeDetail parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PreferredDestinationChangeDetail parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PreferredDestinationChangeDetail parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PreferredDestinationChangeDetail parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed read; returns null at end of stream.
     */
    public static PreferredDestinationChangeDetail parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static PreferredDestinationChangeDetail parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PreferredDestinationChangeDetail parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PreferredDestinationChangeDetail parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * newBuilder(prototype) copies the prototype's present fields through mergeFrom, keeping its
     * String or ByteString forms.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(PreferredDestinationChangeDetail prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable counterpart of the detail record; string fields again hold either a String or a
     * ByteString.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PreferredDestinationChangeDetail, Builder>
          implements PreferredDestinationChangeDetailOrBuilder {
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets strings to empty, changeType to ENTITLEMENT_CHANGE_UNKNOWN and change to its
       * default, clearing all four bits.
       */
      public Builder clear() {
        super.clear();
        subscriberNetworkId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        policyId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        changeType_ = EntitlementModel.EntitlementChangeType.ENTITLEMENT_CHANGE_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000004);
        change_ = PreferredDestinationChange.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      /**
       * Clones through buildPartial, so a missing subscriberNetworkId does not make cloning throw.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public PreferredDestinationChangeDetail getDefaultInstanceForType() {
        return PreferredDestinationChangeDetail.getDefaultInstance();
      }
      
      /**
       * Throws when subscriberNetworkId is unset or a present change is incomplete.
       */
      public PreferredDestinationChangeDetail build() {
        PreferredDestinationChangeDetail result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies bits one-to-one and every field reference, including the String or ByteString
       * objects as stored.
       */
      public PreferredDestinationChangeDetail buildPartial() {
        PreferredDestinationChangeDetail result = new PreferredDestinationChangeDetail(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.subscriberNetworkId_ = subscriberNetworkId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.policyId_ = policyId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.changeType_ = changeType_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.change_ = change_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * String fields are taken over as stored in other, String or ByteString, without decoding;
       * changeType is set, replacing any current value, and change merges through mergeChange.
       */
      public Builder mergeFrom(PreferredDestinationChangeDetail other) {
        if (other == PreferredDestinationChangeDetail.getDefaultInstance()) return this;
        if (other.hasSubscriberNetworkId()) {
          bitField0_ |= 0x00000001;
          subscriberNetworkId_ = other.subscriberNetworkId_;
          
        }
        if (other.hasPolicyId()) {
          bitField0_ |= 0x00000002;
          policyId_ = other.policyId_;
          
        }
        if (other.hasChangeType()) {
          setChangeType(other.getChangeType());
        }
        if (other.hasChange()) {
          mergeChange(other.getChange());
        }
        return this;
      }
      
      /**
       * Unmemoized version of the message check: subscriberNetworkId must be set and a present
       * change must be complete.
       */
      public final boolean isInitialized() {
        if (!hasSubscriberNetworkId()) {
          
          return false;
        }
        if (hasChange()) {
          if (!getChange().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Merges whatever was parsed, including a partial record on error, before rethrowing.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        PreferredDestinationChangeDetail parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (PreferredDestinationChangeDetail) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      /**
       * Same bit layout as the message, so buildPartial copies each bit unchanged.
       */
      private int bitField0_;
      
      private Object subscriberNetworkId_ = "";
      
      public boolean hasSubscriberNetworkId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      /**
       * Decodes stored bytes as UTF-8 and stores the resulting String in place of them.
       */
      public String getSubscriberNetworkId() {
        Object ref = subscriberNetworkId_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          
            subscriberNetworkId_ = s;
          
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Encodes a stored String to UTF-8 and stores the ByteString in its place.
       */
      public com.google.protobuf.ByteString
          getSubscriberNetworkIdBytes() {
        Object ref = subscriberNetworkId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          subscriberNetworkId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      
      /**
       * Rejects null, marks the field present and stores the String; it is encoded only when bytes
       * are next requested.
       */
      public Builder setSubscriberNetworkId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        subscriberNetworkId_ = value;
        
        return this;
      }
      
      /**
       * Clears the bit and restores the default's empty value; isInitialized then fails until the
       * id is set again.
       */
      public Builder clearSubscriberNetworkId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        subscriberNetworkId_ = getDefaultInstance().getSubscriberNetworkId();
        
        return this;
      }
      
      /**
       * Stores the bytes without checking their encoding; decoding happens on the next String
       * read.
       */
      public Builder setSubscriberNetworkIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        subscriberNetworkId_ = value;
        
        return this;
      }
      
      
      private Object policyId_ = "";
      
      public boolean hasPolicyId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      /**
       * Decodes stored bytes and stores the String in their place.
       */
      public String getPolicyId() {
        Object ref = policyId_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          
            policyId_ = s;
          
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Encodes a stored String and stores the bytes in its place.
       */
      public com.google.protobuf.ByteString
          getPolicyIdBytes() {
        Object ref = policyId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          policyId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      
      /**
       * Rejects null, marks policyId present and stores it.
       */
      public Builder setPolicyId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        policyId_ = value;
        
        return this;
      }
      
      /**
       * Clears bit 0x2 and restores the default empty value.
       */
      public Builder clearPolicyId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        policyId_ = getDefaultInstance().getPolicyId();
        
        return this;
      }
      
      /**
       * Stores raw bytes for policyId, decoded lazily later.
       */
      public Builder setPolicyIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        policyId_ = value;
        
        return this;
      }
      
      
      private EntitlementModel.EntitlementChangeType changeType_ = EntitlementModel.EntitlementChangeType.ENTITLEMENT_CHANGE_UNKNOWN;
      
      public boolean hasChangeType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      public EntitlementModel.EntitlementChangeType getChangeType() {
        return changeType_;
      }
      
      /**
       * Rejects null, so every value stored through the builder is a defined enum constant.
       */
      public Builder setChangeType(EntitlementModel.EntitlementChangeType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        changeType_ = value;
        
        return this;
      }
      
      /**
       * Clears bit 0x4 and restores ENTITLEMENT_CHANGE_UNKNOWN, so field 3 is no longer written.
       */
      public Builder clearChangeType() {
        bitField0_ = (bitField0_ & ~0x00000004);
        changeType_ = EntitlementModel.EntitlementChangeType.ENTITLEMENT_CHANGE_UNKNOWN;
        
        return this;
      }
      
      
      private PreferredDestinationChange change_ = PreferredDestinationChange.getDefaultInstance();
      
      public boolean hasChange() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      
      public PreferredDestinationChange getChange() {
        return change_;
      }
      
      /**
       * Rejects null, replaces change_ and sets bit 0x8.
       */
      public Builder setChange(PreferredDestinationChange value) {
        if (value == null) {
          throw new NullPointerException();
        }
        change_ = value;
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      /**
       * builderForValue.build() throws if the change lacks newValue.
       */
      public Builder setChange(
          PreferredDestinationChange.Builder builderForValue) {
        change_ = builderForValue.build();
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      /**
       * Merges into an existing non-default change when bit 0x8 is set; otherwise stores the
       * argument.
       */
      public Builder mergeChange(PreferredDestinationChange value) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            change_ != PreferredDestinationChange.getDefaultInstance()) {
          change_ =
            PreferredDestinationChange.newBuilder(change_).mergeFrom(value).buildPartial();
        } else {
          change_ = value;
        }
        
        bitField0_ |= 0x00000008;
        return this;
      }
      
      /**
       * Restores the default change and clears bit 0x8.
       */
      public Builder clearChange() {
        change_ = PreferredDestinationChange.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      
    }
    
    static {
      // Creates the shared default detail at class load with all fields at their defaults.
      defaultInstance = new PreferredDestinationChangeDetail(true);
      defaultInstance.initFields();
    }
    
  }


  /**
   * Read-only view of one change: old and new destination, who updated it, when and with which
   * event.
   */
  public interface PreferredDestinationChangeOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    boolean hasOldValue();
    
    SubscriptionModel.PreferredDestination getOldValue();

    
    boolean hasNewValue();
    
    SubscriptionModel.PreferredDestination getNewValue();

    
    boolean hasLastUpdateBy();
    
    String getLastUpdateBy();
    
    com.google.protobuf.ByteString getLastUpdateByBytes();

    
    boolean hasUtcTimestamp();
    
    long getUtcTimestamp();

    
    boolean hasEvent();
    
    String getEvent();
    
    com.google.protobuf.ByteString getEventBytes();

  }
  
  /**
   * Record of one preferred-destination change: oldValue (1) and newValue (2) as nested
   * PreferredDestination messages, lastUpdateBy (3) and event (5) as strings, and utcTimestamp (4)
   * as a 64-bit integer. newValue is the only field isInitialized requires.
   */
  public  static final class PreferredDestinationChange extends
      com.google.protobuf.GeneratedMessageLite
      implements PreferredDestinationChangeOrBuilder {

    /**
     * Parser behind every static parse overload; parseFrom fails when newValue is missing or
     * incomplete.
     */
    public static com.google.protobuf.Parser<PreferredDestinationChange> PARSER =
        new com.google.protobuf.AbstractParser<PreferredDestinationChange>() {
      public PreferredDestinationChange parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new PreferredDestinationChange(input, extensionRegistry);
      }
    };

    
    /**
     * Reads tags until readTag returns 0; message fields merge on repeats, while string and
     * integer fields are overwritten by the last occurrence.
     */
    private PreferredDestinationChange(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0: { done = true; break; }
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tags 10 and 18 both parse a PreferredDestination; only the field number decides
            // whether it becomes the old or the new value.
            case 10: {
              SubscriptionModel.PreferredDestination.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = oldValue_.toBuilder();
              }
              oldValue_ = input.readMessage(SubscriptionModel.PreferredDestination.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(oldValue_);
                oldValue_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 18 = 2 * 8 + 2: newValue_ under bit 0x2, merged on repeats.
            case 18: {
              SubscriptionModel.PreferredDestination.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = newValue_.toBuilder();
              }
              newValue_ = input.readMessage(SubscriptionModel.PreferredDestination.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(newValue_);
                newValue_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26 = 3 * 8 + 2: lastUpdateBy_ kept as raw bytes until read as a String.
            case 26: {
              bitField0_ |= 0x00000004;
              lastUpdateBy_ = input.readBytes();
              break;
            }
            // Tag 32 = 4 * 8 + 0: utcTimestamp_ read as a signed 64-bit varint.
            case 32: {
              bitField0_ |= 0x00000008;
              utcTimestamp_ = input.readInt64();
              break;
            }
            // Tag 42 = 5 * 8 + 2: event_ kept as raw bytes.
            case 42: {
              bitField0_ |= 0x00000010;
              event_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Passes the partly filled change out so a builder can merge it before the error
        // propagates.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }

    private PreferredDestinationChange(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    /**
     * Only the static initializer uses this; fields stay null until initFields runs.
     */
    private PreferredDestinationChange(boolean noInit) {}
    
    private static final PreferredDestinationChange defaultInstance;
    public static PreferredDestinationChange getDefaultInstance() {
      return defaultInstance;
    }
    
    public PreferredDestinationChange getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    
    /**
     * Presence bits: 0x1 oldValue, 0x2 newValue, 0x4 lastUpdateBy, 0x8 utcTimestamp, 0x10 event.
     */
    private int bitField0_;
    
    public static final int OLDVALUE_FIELD_NUMBER = 1;
    private SubscriptionModel.PreferredDestination oldValue_;
    public boolean hasOldValue() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public SubscriptionModel.PreferredDestination getOldValue() {
      return oldValue_;
    }
    
    public static final int NEWVALUE_FIELD_NUMBER = 2;
    private SubscriptionModel.PreferredDestination newValue_;
    public boolean hasNewValue() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public SubscriptionModel.PreferredDestination getNewValue() {
      return newValue_;
    }
    
    public static final int LASTUPDATEBY_FIELD_NUMBER = 3;
    /**
     * Holds a String or a ByteString, converted and cached by the two getters below.
     */
    private Object lastUpdateBy_;
    public boolean hasLastUpdateBy() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Caches the decoded String only when the stored bytes are valid UTF-8, so invalid bytes stay
     * intact for getLastUpdateByBytes.
     */
    public String getLastUpdateBy() {
      Object ref = lastUpdateBy_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          lastUpdateBy_ = s;
        }
        return s;
      }
    }
    /**
     * Caches the UTF-8 encoding in place of a stored String.
     */
    public com.google.protobuf.ByteString
        getLastUpdateByBytes() {
      Object ref = lastUpdateBy_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        lastUpdateBy_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    public static final int UTCTIMESTAMP_FIELD_NUMBER = 4;
    /**
     * Defaults to 0L; hasUtcTimestamp tells an explicit 0 apart from unset. No unit or epoch is
     * applied by this class.
     */
    private long utcTimestamp_;
    public boolean hasUtcTimestamp() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public long getUtcTimestamp() {
      return utcTimestamp_;
    }
    
    public static final int EVENT_FIELD_NUMBER = 5;
    /**
     * Same String-or-ByteString storage as lastUpdateBy_.
     */
    private Object event_;
    public boolean hasEvent() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Caches the decoded String only for valid UTF-8.
     */
    public String getEvent() {
      Object ref = event_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          event_ = s;
        }
        return s;
      }
    }
    /**
     * Caches the encoded bytes in place of a stored String.
     */
    public com.google.protobuf.ByteString
        getEventBytes() {
      Object ref = event_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        event_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Nested values start at the default PreferredDestination, strings as empty, the timestamp as
     * 0.
     */
    private void initFields() {
      oldValue_ = SubscriptionModel.PreferredDestination.getDefaultInstance();
      newValue_ = SubscriptionModel.PreferredDestination.getDefaultInstance();
      lastUpdateBy_ = "";
      utcTimestamp_ = 0L;
      event_ = "";
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Requires newValue present and itself initialized; oldValue is optional but, when present,
     * must also be initialized. Example: a change with only oldValue set fails here, and so does
     * any PreferredDestinationChangeDetail holding it as its change.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasNewValue()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (hasOldValue()) {
        if (!getOldValue().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (!getNewValue().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * The timestamp is written whenever its bit is set, even when 0, and a negative value takes
     * ten varint bytes on the wire.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, oldValue_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, newValue_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getLastUpdateByBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, utcTimestamp_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getEventBytes());
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Example: only newValue with a 4-byte body plus utcTimestamp 1 gives (1 + 1 + 4) + (1 + 1) =
     * 8.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, oldValue_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, newValue_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getLastUpdateByBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, utcTimestamp_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getEventBytes());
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

    public static PreferredDestinationChange parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PreferredDestinationChange parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PreferredDestinationChange parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PreferredDestinationChange parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PreferredDestinationChange parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PreferredDestinationChange parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Length-prefixed read; returns null at end of stream.
     */
    public static PreferredDestinationChange parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static PreferredDestinationChange parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static PreferredDestinationChange parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static PreferredDestinationChange parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * newBuilder(prototype) copies the prototype's present fields through mergeFrom.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(PreferredDestinationChange prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutable counterpart of PreferredDestinationChange with the same five presence bits.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PreferredDestinationChange, Builder>
          implements PreferredDestinationChangeOrBuilder {
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field to its default and clears all five bits.
       */
      public Builder clear() {
        super.clear();
        oldValue_ = SubscriptionModel.PreferredDestination.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        newValue_ = SubscriptionModel.PreferredDestination.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        lastUpdateBy_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        utcTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        event_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      /**
       * Clones through buildPartial, so a missing newValue does not make cloning throw.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public PreferredDestinationChange getDefaultInstanceForType() {
        return PreferredDestinationChange.getDefaultInstance();
      }
      
      /**
       * Throws when newValue is missing or either destination is incomplete.
       */
      public PreferredDestinationChange build() {
        PreferredDestinationChange result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies bits one-to-one and every field reference, including strings in whatever form they
       * are stored.
       */
      public PreferredDestinationChange buildPartial() {
        PreferredDestinationChange result = new PreferredDestinationChange(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.oldValue_ = oldValue_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.newValue_ = newValue_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.lastUpdateBy_ = lastUpdateBy_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.utcTimestamp_ = utcTimestamp_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.event_ = event_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Nested destinations merge, while lastUpdateBy, utcTimestamp and event from other overwrite
       * this builder's values; strings are copied in their stored form without decoding.
       */
      public Builder mergeFrom(PreferredDestinationChange other) {
        if (other == PreferredDestinationChange.getDefaultInstance()) return this;
        if (other.hasOldValue()) {
          mergeOldValue(other.getOldValue());
        }
        if (other.hasNewValue()) {
          mergeNewValue(other.getNewValue());
        }
        if (other.hasLastUpdateBy()) {
          bitField0_ |= 0x00000004;
          lastUpdateBy_ = other.lastUpdateBy_;
          
        }
        if (other.hasUtcTimestamp()) {
          setUtcTimestamp(other.getUtcTimestamp());
        }
        if (other.hasEvent()) {
          bitField0_ |= 0x00000010;
          event_ = other.event_;
          
        }
        return this;
      }
      
      /**
       * Unmemoized version of the message check on newValue and oldValue.
       */
      public final boolean isInitialized() {
        if (!hasNewValue()) {
          
          return false;
        }
        if (hasOldValue()) {
          if (!getOldValue().isInitialized()) {
            
            return false;
          }
        }
        if (!getNewValue().isInitialized()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Merges whatever was parsed, including a partial change on error, before rethrowing.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        PreferredDestinationChange parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (PreferredDestinationChange) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      private int bitField0_;
      
      private SubscriptionModel.PreferredDestination oldValue_ = SubscriptionModel.PreferredDestination.getDefaultInstance();
      
      public boolean hasOldValue() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      public SubscriptionModel.PreferredDestination getOldValue() {
        return oldValue_;
      }
      
      /**
       * Rejects null, replaces oldValue_ and sets bit 0x1.
       */
      public Builder setOldValue(SubscriptionModel.PreferredDestination value) {
        if (value == null) {
          throw new NullPointerException();
        }
        oldValue_ = value;
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * builderForValue.build() throws if the destination is incomplete.
       */
      public Builder setOldValue(
          SubscriptionModel.PreferredDestination.Builder builderForValue) {
        oldValue_ = builderForValue.build();
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * Merges into an existing non-default oldValue when bit 0x1 is set; otherwise stores the
       * argument.
       */
      public Builder mergeOldValue(SubscriptionModel.PreferredDestination value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            oldValue_ != SubscriptionModel.PreferredDestination.getDefaultInstance()) {
          oldValue_ =
            SubscriptionModel.PreferredDestination.newBuilder(oldValue_).mergeFrom(value).buildPartial();
        } else {
          oldValue_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      /**
       * Restores the default destination and clears bit 0x1; oldValue is optional, so this alone
       * never breaks isInitialized.
       */
      public Builder clearOldValue() {
        oldValue_ = SubscriptionModel.PreferredDestination.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      
      
      private SubscriptionModel.PreferredDestination newValue_ = SubscriptionModel.PreferredDestination.getDefaultInstance();
      
      public boolean hasNewValue() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      public SubscriptionModel.PreferredDestination getNewValue() {
        return newValue_;
      }
      
      /**
       * Rejects null, replaces newValue_ and sets bit 0x2, the bit isInitialized requires.
       */
      public Builder setNewValue(SubscriptionModel.PreferredDestination value) {
        if (value == null) {
          throw new NullPointerException();
        }
        newValue_ = value;
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      public Builder setNewValue(
          SubscriptionModel.PreferredDestination.Builder builderForValue) {
        newValue_ = builderForValue.build();
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Merges into an existing non-default newValue when bit 0x2 is set; otherwise stores the
       * argument.
       */
      public Builder mergeNewValue(SubscriptionModel.PreferredDestination value) {
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            newValue_ != SubscriptionModel.PreferredDestination.getDefaultInstance()) {
          newValue_ =
            SubscriptionModel.PreferredDestination.newBuilder(newValue_).mergeFrom(value).buildPartial();
        } else {
          newValue_ = value;
        }
        
        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Clears bit 0x2, after which build throws until newValue is set again.
       */
      public Builder clearNewValue() {
        newValue_ = SubscriptionModel.PreferredDestination.getDefaultInstance();
        
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      
      private Object lastUpdateBy_ = "";
      
      public boolean hasLastUpdateBy() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      /**
       * Decodes stored bytes and stores the String in their place.
       */
      public String getLastUpdateBy() {
        Object ref = lastUpdateBy_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          
            lastUpdateBy_ = s;
          
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Encodes a stored String and stores the bytes in its place.
       */
      public com.google.protobuf.ByteString
          getLastUpdateByBytes() {
        Object ref = lastUpdateBy_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          lastUpdateBy_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      
      /**
       * Rejects null, marks lastUpdateBy present and stores the String.
       */
      public Builder setLastUpdateBy(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        lastUpdateBy_ = value;
        
        return this;
      }
      
      /**
       * Clears bit 0x4 and restores the default empty value.
       */
      public Builder clearLastUpdateBy() {
        bitField0_ = (bitField0_ & ~0x00000004);
        lastUpdateBy_ = getDefaultInstance().getLastUpdateBy();
        
        return this;
      }
      
      /**
       * Stores raw bytes, decoded on the next String read.
       */
      public Builder setLastUpdateByBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        lastUpdateBy_ = value;
        
        return this;
      }
      
      
      /**
       * Primitive with no null state; bit 0x8 alone records whether it was set.
       */
      private long utcTimestamp_ ;
      public boolean hasUtcTimestamp() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public long getUtcTimestamp() {
        return utcTimestamp_;
      }
      /**
       * Accepts any long, including 0 and negatives, and marks it present.
       */
      public Builder setUtcTimestamp(long value) {
        bitField0_ |= 0x00000008;
        utcTimestamp_ = value;
        
        return this;
      }
      /**
       * Clears bit 0x8 and resets to 0, so field 4 is no longer written.
       */
      public Builder clearUtcTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000008);
        utcTimestamp_ = 0L;
        
        return this;
      }
      
      
      private Object event_ = "";
      
      public boolean hasEvent() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      
      /**
       * Decodes stored bytes and stores the String in their place.
       */
      public String getEvent() {
        Object ref = event_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          
            event_ = s;
          
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Encodes a stored String and stores the bytes in its place.
       */
      public com.google.protobuf.ByteString
          getEventBytes() {
        Object ref = event_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          event_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      
      /**
       * Rejects null, marks event present and stores the String.
       */
      public Builder setEvent(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        event_ = value;
        
        return this;
      }
      
      /**
       * Clears bit 0x10 and restores the default empty value.
       */
      public Builder clearEvent() {
        bitField0_ = (bitField0_ & ~0x00000010);
        event_ = getDefaultInstance().getEvent();
        
        return this;
      }
      
      /**
       * Stores raw bytes for event, decoded lazily later.
       */
      public Builder setEventBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        event_ = value;
        
        return this;
      }
      
      
    }
    
    static {
      // Builds the shared default change at class load: fields are null until initFields fills
      // them on the next line.
      defaultInstance = new PreferredDestinationChange(true);
      defaultInstance.initFields();
    }
    
  }
}
