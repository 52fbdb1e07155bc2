/*
 * Defines the wire messages for adapter transactions as protobuf-lite types: three enums that map
 * names to wire numbers, and four messages. The messages are a transaction status, a two-string
 * transaction id, a full transaction record that embeds that id, and a list wrapper that repeats
 * the record. Each message is immutable once made. A nested Builder collects values and marks set
 * fields in a presence bit mask, then buildPartial copies them into a new message; build also
 * rejects a message that lacks required fields. Parsing goes through each type's static PARSER,
 * and serialization writes only the fields whose presence bit is set, after caching the computed
 * size.
 */
package com.brametor.services.api.adapter.transaction;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves only as a namespace for the enum, message and interface types below; the private
 * constructor keeps it from being instantiated.
 */
public final class AdapterTransactionModel {
    private AdapterTransactionModel() {
    }

    /**
     * None of these types declares an extension, so this call leaves the registry as it was.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Payment operation kinds. The first constructor argument is a position that the constructor
     * discards; the second is the wire number. Wire numbers start at 1 for the unknown kind, so
     * each number is its position plus one, e.g. Reserve_Wallet is at position 16 and has number
     * 17.
     */
    public static enum PaymentTransactionType
            implements Internal.EnumLite {
        PaymentTransactionType_Unknown(0, 1),
        Query_Wallet(1, 2),
        Credit_Wallet(2, 3),
        Debit_Wallet(3, 4),
        Charge_CreditCard(4, 5),
        Refund_CreditCard(5, 6),
        Charge_OnlinePayment(6, 7),
        TopUp_Voucher(7, 8),
        ToupUp_Direct(8, 9),
        Wallet_Transfer(9, 10),
        PaymentCard_Add(10, 11),
        PaymentCard_Edit(11, 12),
        TopUp_CreditCard(12, 13),
        Void_CreditCard(13, 14),
        Refill_Wallet(14, 15),
        Query_Transaction(15, 16),
        Reserve_Wallet(16, 17);

        /**
         * Each int constant equals the second constructor argument of the matching enum constant,
         * which gives a compile-time value usable in switch labels.
         */
        public static final int PaymentTransactionType_Unknown_VALUE = 1;
        public static final int Query_Wallet_VALUE = 2;
        public static final int Credit_Wallet_VALUE = 3;
        public static final int Debit_Wallet_VALUE = 4;
        public static final int Charge_CreditCard_VALUE = 5;
        public static final int Refund_CreditCard_VALUE = 6;
        public static final int Charge_OnlinePayment_VALUE = 7;
        public static final int TopUp_Voucher_VALUE = 8;
        public static final int ToupUp_Direct_VALUE = 9;
        public static final int Wallet_Transfer_VALUE = 10;
        public static final int PaymentCard_Add_VALUE = 11;
        public static final int PaymentCard_Edit_VALUE = 12;
        public static final int TopUp_CreditCard_VALUE = 13;
        public static final int Void_CreditCard_VALUE = 14;
        public static final int Refill_Wallet_VALUE = 15;
        public static final int Query_Transaction_VALUE = 16;
        public static final int Reserve_Wallet_VALUE = 17;

        /**
         * Returns the wire number, not the ordinal; PaymentTransactionType_Unknown has ordinal 0
         * but number 1.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number back to its constant. Any number outside 1 to 17, including 0, gives
         * null, and the parsers then leave the field unset instead of failing.
         */
        public static PaymentTransactionType valueOf(int value) {
            switch (value) {
                case 1:
                    return PaymentTransactionType_Unknown;
                case 2:
                    return Query_Wallet;
                case 3:
                    return Credit_Wallet;
                case 4:
                    return Debit_Wallet;
                case 5:
                    return Charge_CreditCard;
                case 6:
                    return Refund_CreditCard;
                case 7:
                    return Charge_OnlinePayment;
                case 8:
                    return TopUp_Voucher;
                case 9:
                    return ToupUp_Direct;
                case 10:
                    return Wallet_Transfer;
                case 11:
                    return PaymentCard_Add;
                case 12:
                    return PaymentCard_Edit;
                case 13:
                    return TopUp_CreditCard;
                case 14:
                    return Void_CreditCard;
                case 15:
                    return Refill_Wallet;
                case 16:
                    return Query_Transaction;
                case 17:
                    return Reserve_Wallet;
            }
            return null;
        }

        /**
         * Lets the protobuf runtime resolve numbers for this enum through the same lookup valueOf
         * performs.
         */
        public static Internal.EnumLiteMap<PaymentTransactionType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stateless adapter that forwards to valueOf, so it returns null for exactly the numbers
         * valueOf rejects.
         */
        private static Internal.EnumLiteMap<PaymentTransactionType> internalValueMap = new Internal.EnumLiteMap<PaymentTransactionType>() {
            public PaymentTransactionType findValueByNumber(int number) {
                return PaymentTransactionType.valueOf(number);
            }
        };

        /**
         * Wire number fixed at construction and reported by getNumber; serialization writes this
         * value, never the ordinal.
         */
        private final int value;

        /**
         * Only the wire number is kept; the index argument has no effect on behavior.
         */
        private PaymentTransactionType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Kinds of account-level transaction, carried in field 9 of AdapterTransaction. Position and
     * wire number coincide here, starting at 0 for the unknown kind.
     */
    public static enum TransactionType
            implements Internal.EnumLite {
        TransactionType_Unknown(0, 0),
        Deprovision(1, 1),
        ChangePlanId(2, 2);

        public static final int TransactionType_Unknown_VALUE = 0;
        public static final int Deprovision_VALUE = 1;
        public static final int ChangePlanId_VALUE = 2;

        /**
         * Number written to the wire for this constant; for this enum it equals the ordinal.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Only 0, 1 and 2 resolve to constants; any other number, such as 3, yields null and is
         * dropped by the AdapterTransaction parser.
         */
        public static TransactionType valueOf(int value) {
            switch (value) {
                case 0:
                    return TransactionType_Unknown;
                case 1:
                    return Deprovision;
                case 2:
                    return ChangePlanId;
            }
            return null;
        }

        /**
         * Number-to-constant lookup handed to the protobuf runtime for this enum.
         */
        public static Internal.EnumLiteMap<TransactionType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to valueOf, so unknown numbers map to null here too.
         */
        private static Internal.EnumLiteMap<TransactionType> internalValueMap = new Internal.EnumLiteMap<TransactionType>() {
            public TransactionType findValueByNumber(int number) {
                return TransactionType.valueOf(number);
            }
        };

        /**
         * Wire number fixed at construction and returned by getNumber.
         */
        private final int value;

        /**
         * The index argument is ignored; only the wire number is stored.
         */
        private TransactionType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Outcome of a transaction, used as field 4 of TransactionStatus and field 13 of
     * AdapterTransaction. Positions and wire numbers are equal, from 0 for the unknown status to 3
     * for Pending.
     */
    public static enum AdapterTransactionStatus
            implements Internal.EnumLite {
        AdapterTransactionStatus_Unknown(0, 0),
        Success(1, 1),
        Error(2, 2),
        Pending(3, 3);

        public static final int AdapterTransactionStatus_Unknown_VALUE = 0;
        public static final int Success_VALUE = 1;
        public static final int Error_VALUE = 2;
        public static final int Pending_VALUE = 3;

        /**
         * Number written to the wire for this status.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Numbers 0 through 3 resolve to constants; any other, for example a negative value, gives
         * null.
         */
        public static AdapterTransactionStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return AdapterTransactionStatus_Unknown;
                case 1:
                    return Success;
                case 2:
                    return Error;
                case 3:
                    return Pending;
            }
            return null;
        }

        /**
         * Number-to-constant lookup handed to the protobuf runtime for this enum.
         */
        public static Internal.EnumLiteMap<AdapterTransactionStatus> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to valueOf, so it returns null for the same numbers.
         */
        private static Internal.EnumLiteMap<AdapterTransactionStatus> internalValueMap = new Internal.EnumLiteMap<AdapterTransactionStatus>() {
            public AdapterTransactionStatus findValueByNumber(int number) {
                return AdapterTransactionStatus.valueOf(number);
            }
        };

        /**
         * Wire number fixed at construction and returned by getNumber.
         */
        private final int value;

        /**
         * The index argument is not stored; only the wire number matters.
         */
        private AdapterTransactionStatus(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Status report for one transaction: two string ids, payment kind, status, a 64-bit timestamp,
     * and an error code and message. Only transactionId is required by isInitialized. Presence
     * bits in bitField0_ follow field order, value 1 for field 1 up to 64 for field 7.
     */
    public static final class TransactionStatus
            extends GeneratedMessageLite
            implements AdapterTransactionModel.TransactionStatusOrBuilder {
        /**
         * Used only by Builder.buildPartial, which fills the fields and presence bits directly
         * once this returns.
         */
        private TransactionStatus(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Makes the shared default instance without touching any field; the static block at the
         * end of the class calls initFields on it so its getters return defaults instead of null.
         */
        private TransactionStatus(boolean noInit) {
        }

        /**
         * One shared empty message. Builder.mergeFrom compares against it by identity to skip
         * work, and the builder's clear methods read string defaults from it.
         */
        private static final TransactionStatus defaultInstance = new TransactionStatus(true);

        public static TransactionStatus getDefaultInstance() {
            return defaultInstance;
        }

        public TransactionStatus getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parses one message from the stream. A tag packs field number and wire type as number * 8
         * + type, so 10 is field 1 length-delimited, 24 is field 3 varint and 58 is field 7
         * length-delimited. The loop stops at tag 0, which readTag returns at end of input, or
         * when parseUnknownField returns false. A field that occurs twice keeps its last value.
         */
        private TransactionStatus(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults must be set before reading so that fields missing from the input still
            // return empty strings, the unknown enum constants and 0.
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            // Unrecognized field numbers are consumed here so reading can go on; a
                            // false result ends the loop.
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;

                            break;
                        case 10:
                            this.bitField0_ |= 1;
                            // Stores the raw bytes; getTransactionId decodes them as UTF-8 only
                            // when first asked.
                            this.transactionId_ = input.readBytes();

                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            // Tag 18 is field 2, length-delimited: 2 * 8 + 2.
                            this.outboundTransactionId_ = input.readBytes();

                            break;
                        case 24: {
                            // Tag 24 is field 3 as a varint. A number with no constant, such as
                            // 20, is discarded: the field keeps its default and bit 4 stays clear.
                            int rawValue = input.readEnum();
                            AdapterTransactionModel.PaymentTransactionType value = AdapterTransactionModel.PaymentTransactionType.valueOf(rawValue);
                            if (value != null) {
                                this.bitField0_ |= 4;
                                this.paymentTransactionType_ = value;
                            }
                            break;
                        }

                        case 32: {
                            // Tag 32 is field 4; only numbers 0 to 3 set the status and bit 8.
                            int rawValue = input.readEnum();
                            AdapterTransactionModel.AdapterTransactionStatus value = AdapterTransactionModel.AdapterTransactionStatus.valueOf(rawValue);
                            if (value != null) {
                                this.bitField0_ |= 8;
                                this.status_ = value;
                            }
                            break;
                        }

                        case 40:
                            this.bitField0_ |= 16;
                            // Tag 40 is field 5 as a varint (5 * 8 + 0), read as a signed 64-bit
                            // value.
                            this.utcTimestamp_ = input.readInt64();

                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            // Tag 50 is field 6 (6 * 8 + 2), stored as raw bytes like the other
                            // string fields.
                            this.errorCode_ = input.readBytes();

                            break;
                        case 58:
                            this.bitField0_ |= 64;
                            // Tag 58 is field 7, the last field this type reads.
                            this.errorMessage_ = input.readBytes();
                    }

                }

            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so Builder.mergeFrom can still merge whatever
                // was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped as protocol errors carrying the partial
                // message, so callers handle a single exception type.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether or not parsing succeeded, before the message escapes either as a
                // result or inside an exception.
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser behind every static parseFrom and parseDelimitedFrom overload and
         * Builder.mergeFrom(CodedInputStream). parsePartialFrom does not check required fields;
         * AbstractParser's parseFrom methods do that check after it returns and throw if
         * transactionId is absent.
         */
        public static Parser<TransactionStatus> PARSER = new AbstractParser<TransactionStatus>() {
            public AdapterTransactionModel.TransactionStatus parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AdapterTransactionModel.TransactionStatus(input, extensionRegistry);
            }
        };

        /**
         * Gives the protobuf runtime the same shared parser the static methods use.
         */
        public Parser<TransactionStatus> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask, one bit per field in field order; set while parsing or copied by
         * Builder.buildPartial, then never changed.
         */
        private int bitField0_;
        public static final int TRANSACTIONID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString; the two getters convert on demand and keep the
         * converted form.
         */
        private Object transactionId_;

        /**
         * True only when field 1 was read or set; an explicitly set empty string still counts as
         * present.
         */
        public boolean hasTransactionId() {
            int bit0_ = 1;
            return (this.bitField0_ & bit0_) == 1;
        }

        /**
         * Decodes stored bytes as UTF-8 and keeps the String only when the bytes are valid UTF-8.
         * With invalid bytes every call decodes again, but the bytes as read remain for
         * getTransactionIdBytes and re-serialization.
         */
        public String getTransactionId() {
            Object ref = this.transactionId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.transactionId_ = s;
            }
            return s;
        }

        /**
         * Encodes a stored String to UTF-8 once and replaces the field with the bytes, so writeTo
         * and getSerializedSize reuse one ByteString.
         */
        public ByteString getTransactionIdBytes() {
            Object ref = this.transactionId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.transactionId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int OUTBOUNDTRANSACTIONID_FIELD_NUMBER = 2;
        private Object outboundTransactionId_;

        /**
         * Bit 2 marks field 2, set by tag 18 or by the builder.
         */
        public boolean hasOutboundTransactionId() {
            int bit0_ = 2;
            return (this.bitField0_ & bit0_) == 2;
        }

        /**
         * Same lazy decode as getTransactionId: the String is cached only when the stored bytes
         * are valid UTF-8.
         */
        public String getOutboundTransactionId() {
            Object ref = this.outboundTransactionId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.outboundTransactionId_ = s;
            }
            return s;
        }

        /**
         * Converts a cached String back to bytes once and keeps the bytes for later writes.
         */
        public ByteString getOutboundTransactionIdBytes() {
            Object ref = this.outboundTransactionId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.outboundTransactionId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int PAYMENTTRANSACTIONTYPE_FIELD_NUMBER = 3;
        private AdapterTransactionModel.PaymentTransactionType paymentTransactionType_;

        /**
         * Bit 4 marks field 3; parsing sets it only for numbers 1 to 17.
         */
        public boolean hasPaymentTransactionType() {
            int bit0_ = 4;
            return (this.bitField0_ & bit0_) == 4;
        }

        /**
         * Returns PaymentTransactionType_Unknown, number 1, when absent, so
         * hasPaymentTransactionType is the only way to tell an absent value from an explicit
         * unknown one.
         */
        public AdapterTransactionModel.PaymentTransactionType getPaymentTransactionType() {
            return this.paymentTransactionType_;
        }

        public static final int STATUS_FIELD_NUMBER = 4;
        private AdapterTransactionModel.AdapterTransactionStatus status_;

        /**
         * Bit 8 marks field 4; parsing sets it only for numbers 0 to 3.
         */
        public boolean hasStatus() {
            int bit0_ = 8;
            return (this.bitField0_ & bit0_) == 8;
        }

        /**
         * Never null once the instance is initialized, so writeTo can call getNumber on it without
         * a check.
         */
        public AdapterTransactionModel.AdapterTransactionStatus getStatus() {
            return this.status_;
        }

        public static final int UTCTIMESTAMP_FIELD_NUMBER = 5;
        private long utcTimestamp_;

        /**
         * Bit 16 marks field 5, the timestamp.
         */
        public boolean hasUtcTimestamp() {
            int bit0_ = 16;
            return (this.bitField0_ & bit0_) == 16;
        }

        /**
         * Returns 0 when unset; use hasUtcTimestamp to tell an explicit 0 from absence.
         */
        public long getUtcTimestamp() {
            return this.utcTimestamp_;
        }

        public static final int ERRORCODE_FIELD_NUMBER = 6;
        private Object errorCode_;

        /**
         * Bit 32 marks field 6, read from tag 50.
         */
        public boolean hasErrorCode() {
            int bit0_ = 32;
            return (this.bitField0_ & bit0_) == 32;
        }

        /**
         * Decodes lazily and caches the String only for valid UTF-8 bytes.
         */
        public String getErrorCode() {
            Object ref = this.errorCode_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.errorCode_ = s;
            }
            return s;
        }

        /**
         * Caches the encoded bytes so repeated size and write calls share them.
         */
        public ByteString getErrorCodeBytes() {
            Object ref = this.errorCode_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.errorCode_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int ERRORMESSAGE_FIELD_NUMBER = 7;
        private Object errorMessage_;

        /**
         * Bit 64 marks field 7, the highest bit this type uses.
         */
        public boolean hasErrorMessage() {
            int bit0_ = 64;
            return (this.bitField0_ & bit0_) == 64;
        }

        /**
         * Decodes lazily; with invalid UTF-8 the bytes stay stored and are decoded again on the
         * next call.
         */
        public String getErrorMessage() {
            Object ref = this.errorMessage_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.errorMessage_ = s;
            }
            return s;
        }

        /**
         * Caches the UTF-8 encoding of a stored String for reuse by writeTo.
         */
        public ByteString getErrorMessageBytes() {
            Object ref = this.errorMessage_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.errorMessage_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Sets the values every getter returns when a field is absent: empty strings, the unknown
         * payment kind (number 1), the unknown status (number 0) and a 0 timestamp. Presence bits
         * are not touched.
         */
        private void initFields() {
            this.transactionId_ = "";
            this.outboundTransactionId_ = "";
            this.paymentTransactionType_ = AdapterTransactionModel.PaymentTransactionType.PaymentTransactionType_Unknown;
            this.status_ = AdapterTransactionModel.AdapterTransactionStatus.AdapterTransactionStatus_Unknown;
            this.utcTimestamp_ = 0L;
            this.errorCode_ = "";
            this.errorMessage_ = "";
        }

        /**
         * -1 means not yet checked, 0 false and 1 true; caching is sound because the message never
         * changes after construction.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Only transactionId is required; without it build() throws and AbstractParser's parseFrom
         * rejects the message, whatever the other fields hold.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasTransactionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Calls getSerializedSize first so the size is computed and cached before writing, then
         * writes present fields in ascending field number. Absent fields are left out entirely, so
         * a reader sees them as unset rather than as defaults.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1)
                output.writeBytes(1, getTransactionIdBytes());
            if ((this.bitField0_ & 0x2) == 2)
                output.writeBytes(2, getOutboundTransactionIdBytes());
            if ((this.bitField0_ & 0x4) == 4)
                output.writeEnum(3, this.paymentTransactionType_.getNumber());
            if ((this.bitField0_ & 0x8) == 8)
                output.writeEnum(4, this.status_.getNumber());
            if ((this.bitField0_ & 0x10) == 16)
                output.writeInt64(5, this.utcTimestamp_);
            if ((this.bitField0_ & 0x20) == 32)
                output.writeBytes(6, getErrorCodeBytes());
            if ((this.bitField0_ & 0x40) == 64)
                output.writeBytes(7, getErrorMessageBytes());
        }

        /**
         * -1 marks a size not yet computed; after the first call the cached sum is returned.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums the encoded length of each present field, tag included. A transactionId of 5 ASCII
         * bytes costs 1 tag byte + 1 length byte + 5 data bytes = 7; a timestamp costs 1 tag byte
         * plus its varint length.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeBytesSize(1, getTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getOutboundTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeEnumSize(3, this.paymentTransactionType_.getNumber());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeEnumSize(4, this.status_.getNumber());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeInt64Size(5, this.utcTimestamp_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeBytesSize(6, getErrorCodeBytes());
            }
            if ((this.bitField0_ & 0x40) == 64) {
                size += CodedOutputStream.computeBytesSize(7, getErrorMessageBytes());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization goes through the superclass's replacement object rather than writing
         * these fields directly.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom overload delegates to PARSER and throws InvalidProtocolBufferException
         * when the bytes are malformed or transactionId is missing.
         */
        public static TransactionStatus parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * The registry is passed through to PARSER; these types declare no extensions, so it does
         * not change how fields are read.
         */
        public static TransactionStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransactionStatus parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransactionStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message; use parseDelimitedFrom when several messages
         * share a stream.
         */
        public static TransactionStatus parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static TransactionStatus parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes as one message, so several
         * messages can follow each other in one stream; at end of stream it returns null.
         */
        public static TransactionStatus parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TransactionStatus parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Reads from the coded stream's current position until tag 0 or a tag that
         * parseUnknownField refuses.
         */
        public static TransactionStatus parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static TransactionStatus parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call creates a fresh builder with every field at its default and no presence bits
         * set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a builder holding the prototype's present fields; absent fields stay at their
         * defaults.
         */
        public static Builder newBuilder(AdapterTransactionModel.TransactionStatus prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a new builder, so changes to it never reach this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart that keeps its own presence bits and values in the same bit layout
         * as the message. Setters reject null and set the bit; clear methods reset both value and
         * bit. build() refuses a result without transactionId, while buildPartial does not check.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<AdapterTransactionModel.TransactionStatus, Builder>
                implements AdapterTransactionModel.TransactionStatusOrBuilder {
            /**
             * The initialization hook called here has an empty body in this type.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and bit. Each mask is the complement of one bit: -2 is ~1 and
             * clears transactionId's bit, -65 is ~64 and clears errorMessage's.
             */
            public Builder clear() {
                super.clear();
                this.transactionId_ = "";
                this.bitField0_ &= -2;
                this.outboundTransactionId_ = "";
                this.bitField0_ &= -3;
                this.paymentTransactionType_ = AdapterTransactionModel.PaymentTransactionType.PaymentTransactionType_Unknown;
                this.bitField0_ &= -5;
                this.status_ = AdapterTransactionModel.AdapterTransactionStatus.AdapterTransactionStatus_Unknown;
                this.bitField0_ &= -9;
                this.utcTimestamp_ = 0L;
                this.errorCode_ = "";
                this.errorMessage_ = "";
                this.bitField0_ &= -17;
                this.bitField0_ &= -33;
                this.bitField0_ &= -65;
                return this;
            }

            /**
             * Copies through buildPartial, so cloning works even while transactionId is missing;
             * values are shared, which is harmless since they are immutable Strings, ByteStrings
             * or enum constants.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public AdapterTransactionModel.TransactionStatus getDefaultInstanceForType() {
                return AdapterTransactionModel.TransactionStatus.getDefaultInstance();
            }

            /**
             * Builds, then rejects the result if transactionId is absent, throwing an exception
             * that names the missing field.
             */
            public AdapterTransactionModel.TransactionStatus build() {
                AdapterTransactionModel.TransactionStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value unconditionally and rebuilds the presence mask bit by bit. A
             * builder with bits 1 and 8 set yields a message where only hasTransactionId and
             * hasStatus are true. The builder is left as it was and can be reused.
             */
            public AdapterTransactionModel.TransactionStatus buildPartial() {
                AdapterTransactionModel.TransactionStatus result = new AdapterTransactionModel.TransactionStatus(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.transactionId_ = this.transactionId_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.outboundTransactionId_ = this.outboundTransactionId_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.paymentTransactionType_ = this.paymentTransactionType_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.status_ = this.status_;
                if ((from_bitField0_ & 0x10) == 16) {
                    to_bitField0_ |= 16;
                }
                result.utcTimestamp_ = this.utcTimestamp_;
                if ((from_bitField0_ & 0x20) == 32) {
                    to_bitField0_ |= 32;
                }
                result.errorCode_ = this.errorCode_;
                if ((from_bitField0_ & 0x40) == 64) {
                    to_bitField0_ |= 64;
                }
                result.errorMessage_ = this.errorMessage_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites each field that is present in other and leaves the rest; string fields
             * take other's stored object as it is, String or ByteString. Merging the default
             * instance returns at once.
             */
            public Builder mergeFrom(AdapterTransactionModel.TransactionStatus other) {
                if (other == AdapterTransactionModel.TransactionStatus.getDefaultInstance())
                    return this;
                if (other.hasTransactionId()) {
                    this.bitField0_ |= 1;
                    this.transactionId_ = other.transactionId_;
                }
                if (other.hasOutboundTransactionId()) {
                    this.bitField0_ |= 2;
                    this.outboundTransactionId_ = other.outboundTransactionId_;
                }
                if (other.hasPaymentTransactionType()) {
                    // Enum and timestamp fields go through the public setters, which set the same
                    // presence bits as the direct assignments used for strings.
                    setPaymentTransactionType(other.getPaymentTransactionType());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasUtcTimestamp()) {
                    setUtcTimestamp(other.getUtcTimestamp());
                }
                if (other.hasErrorCode()) {
                    this.bitField0_ |= 32;
                    this.errorCode_ = other.errorCode_;
                }
                if (other.hasErrorMessage()) {
                    this.bitField0_ |= 64;
                    this.errorMessage_ = other.errorMessage_;
                }
                return this;
            }

            /**
             * Same rule as the message but recomputed on each call, since the builder can change
             * between calls.
             */
            public final boolean isInitialized() {
                if (!hasTransactionId()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses a whole message with the shared parser and merges it in. On a protocol error
             * the partial message attached to the exception is merged in the finally block before
             * the exception propagates, so fields read before the failure stay in the builder.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AdapterTransactionModel.TransactionStatus parsedMessage = null;
                try {
                    parsedMessage = AdapterTransactionModel.TransactionStatus.PARSER
                            .parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AdapterTransactionModel.TransactionStatus) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Presence bits with the same meaning as the message's mask; buildPartial copies only
             * these bits.
             */
            private int bitField0_;
            /**
             * Starts as the empty string, so a new builder reads like the default instance.
             */
            private Object transactionId_ = "";

            public boolean hasTransactionId() {
                int bit0_ = 1;
                return (this.bitField0_ & bit0_) == 1;
            }

            /**
             * Caches the decoded String whether or not the bytes are valid UTF-8, whereas the
             * message getter caches only valid text.
             */
            public String getTransactionId() {
                Object ref = this.transactionId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.transactionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Stores the UTF-8 encoding in place of the String so buildPartial hands the message
             * ready-made bytes.
             */
            public ByteString getTransactionIdBytes() {
                Object ref = this.transactionId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.transactionId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws NullPointerException; an empty string is accepted and marks the field
             * present.
             */
            public Builder setTransactionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.transactionId_ = value;
                return this;
            }

            /**
             * Takes the default from the default instance's getter, which is the empty string set
             * by initFields.
             */
            public Builder clearTransactionId() {
                this.bitField0_ &= -2;
                this.transactionId_ = AdapterTransactionModel.TransactionStatus.getDefaultInstance().getTransactionId();
                return this;
            }

            /**
             * Stores bytes without checking UTF-8; they are written as given and decoded only when
             * read as a String.
             */
            public Builder setTransactionIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.transactionId_ = value;
                return this;
            }

            /**
             * Field 2 value; starts empty so an unset field reads as "".
             */
            private Object outboundTransactionId_ = "";

            public boolean hasOutboundTransactionId() {
                int bit0_ = 2;
                return (this.bitField0_ & bit0_) == 2;
            }

            /**
             * Decodes stored bytes once and replaces them with the String.
             */
            public String getOutboundTransactionId() {
                Object ref = this.outboundTransactionId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.outboundTransactionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getOutboundTransactionIdBytes() {
                Object ref = this.outboundTransactionId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.outboundTransactionId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; bit 2 marks the field present even for an empty value.
             */
            public Builder setOutboundTransactionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.outboundTransactionId_ = value;
                return this;
            }

            /**
             * Clears bit 2 with mask -3 (~2) and restores the empty default.
             */
            public Builder clearOutboundTransactionId() {
                this.bitField0_ &= -3;
                this.outboundTransactionId_ = AdapterTransactionModel.TransactionStatus.getDefaultInstance().getOutboundTransactionId();
                return this;
            }

            /**
             * Accepts raw bytes as they are; no UTF-8 check happens here.
             */
            public Builder setOutboundTransactionIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.outboundTransactionId_ = value;
                return this;
            }

            /**
             * Starts at the unknown payment kind, number 1, which is also the value parsing leaves
             * for unrecognized numbers.
             */
            private AdapterTransactionModel.PaymentTransactionType paymentTransactionType_ = AdapterTransactionModel.PaymentTransactionType.PaymentTransactionType_Unknown;

            public boolean hasPaymentTransactionType() {
                int bit0_ = 4;
                return (this.bitField0_ & bit0_) == 4;
            }

            public AdapterTransactionModel.PaymentTransactionType getPaymentTransactionType() {
                return this.paymentTransactionType_;
            }

            /**
             * Null throws, since writeTo would otherwise fail on getNumber; sets bit 4.
             */
            public Builder setPaymentTransactionType(AdapterTransactionModel.PaymentTransactionType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4;
                this.paymentTransactionType_ = value;
                return this;
            }

            /**
             * Mask -5 is ~4; the value goes back to the unknown kind.
             */
            public Builder clearPaymentTransactionType() {
                this.bitField0_ &= -5;
                this.paymentTransactionType_ = AdapterTransactionModel.PaymentTransactionType.PaymentTransactionType_Unknown;
                return this;
            }

            /**
             * Starts at the unknown status, number 0.
             */
            private AdapterTransactionModel.AdapterTransactionStatus status_ = AdapterTransactionModel.AdapterTransactionStatus.AdapterTransactionStatus_Unknown;

            public boolean hasStatus() {
                int bit0_ = 8;
                return (this.bitField0_ & bit0_) == 8;
            }

            public AdapterTransactionModel.AdapterTransactionStatus getStatus() {
                return this.status_;
            }

            /**
             * Null throws; bit 8 records presence.
             */
            public Builder setStatus(AdapterTransactionModel.AdapterTransactionStatus value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.status_ = value;
                return this;
            }

            /**
             * Mask -9 is ~8; the status returns to the unknown constant.
             */
            public Builder clearStatus() {
                this.bitField0_ &= -9;
                this.status_ = AdapterTransactionModel.AdapterTransactionStatus.AdapterTransactionStatus_Unknown;
                return this;
            }

            /**
             * Field 5 value; a Java long defaults to 0.
             */
            private long utcTimestamp_;

            public boolean hasUtcTimestamp() {
                int bit0_ = 16;
                return (this.bitField0_ & bit0_) == 16;
            }

            public long getUtcTimestamp() {
                return this.utcTimestamp_;
            }

            /**
             * Any long is accepted, negatives included; there is nothing to null-check on a
             * primitive.
             */
            public Builder setUtcTimestamp(long value) {
                this.bitField0_ |= 16;
                this.utcTimestamp_ = value;

                return this;
            }

            /**
             * Mask -17 is ~16; the value returns to 0.
             */
            public Builder clearUtcTimestamp() {
                this.bitField0_ &= -17;
                this.utcTimestamp_ = 0L;

                return this;
            }

            /**
             * Field 6 value; starts as the empty string.
             */
            private Object errorCode_ = "";

            public boolean hasErrorCode() {
                int bit0_ = 32;
                return (this.bitField0_ & bit0_) == 32;
            }

            /**
             * Decodes stored bytes once and keeps the String.
             */
            public String getErrorCode() {
                Object ref = this.errorCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.errorCode_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getErrorCodeBytes() {
                Object ref = this.errorCode_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.errorCode_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; bit 32 records presence.
             */
            public Builder setErrorCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.errorCode_ = value;
                return this;
            }

            /**
             * Mask -33 is ~32; the default comes from the default instance.
             */
            public Builder clearErrorCode() {
                this.bitField0_ &= -33;
                this.errorCode_ = AdapterTransactionModel.TransactionStatus.getDefaultInstance().getErrorCode();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setErrorCodeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.errorCode_ = value;
                return this;
            }

            /**
             * Field 7 value; starts as the empty string.
             */
            private Object errorMessage_ = "";

            public boolean hasErrorMessage() {
                int bit0_ = 64;
                return (this.bitField0_ & bit0_) == 64;
            }

            /**
             * Decodes stored bytes once and keeps the String.
             */
            public String getErrorMessage() {
                Object ref = this.errorMessage_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.errorMessage_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getErrorMessageBytes() {
                Object ref = this.errorMessage_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.errorMessage_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; bit 64 records presence.
             */
            public Builder setErrorMessage(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 64;
                this.errorMessage_ = value;
                return this;
            }

            /**
             * Mask -65 is ~64; the default comes from the default instance.
             */
            public Builder clearErrorMessage() {
                this.bitField0_ &= -65;
                this.errorMessage_ = AdapterTransactionModel.TransactionStatus.getDefaultInstance().getErrorMessage();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setErrorMessageBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 64;
                this.errorMessage_ = value;
                return this;
            }

            /**
             * Called from the constructor; it has an empty body here.
             */
            private void maybeForceBuilderInitialization() {
            }
        }

        static {
            // Static initializers run in text order, so this fills the default instance only after
            // the defaultInstance field above has been assigned, and before any caller can reach
            // it.
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by TransactionStatus and its Builder, so code can inspect either one
     * without building.
     */
    public static abstract interface TransactionStatusOrBuilder
            extends MessageLiteOrBuilder {
        public abstract boolean hasTransactionId();

        public abstract String getTransactionId();

        public abstract ByteString getTransactionIdBytes();

        public abstract boolean hasOutboundTransactionId();

        public abstract String getOutboundTransactionId();

        public abstract ByteString getOutboundTransactionIdBytes();

        public abstract boolean hasPaymentTransactionType();

        public abstract AdapterTransactionModel.PaymentTransactionType getPaymentTransactionType();

        public abstract boolean hasStatus();

        public abstract AdapterTransactionModel.AdapterTransactionStatus getStatus();

        public abstract boolean hasUtcTimestamp();

        public abstract long getUtcTimestamp();

        public abstract boolean hasErrorCode();

        public abstract String getErrorCode();

        public abstract ByteString getErrorCodeBytes();

        public abstract boolean hasErrorMessage();

        public abstract String getErrorMessage();

        public abstract ByteString getErrorMessageBytes();
    }

    /**
     * Pair of string ids: transactionId as field 1 and outboundTransactionId as field 2, both
     * required by isInitialized. Embedded as field 1 of AdapterTransaction, whose completeness
     * check covers this one as well.
     */
    public static final class AdapterTransactionId
            extends GeneratedMessageLite
            implements AdapterTransactionModel.AdapterTransactionIdOrBuilder {
        /**
         * Used by Builder.buildPartial, which fills fields and bits right after.
         */
        private AdapterTransactionId(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Creates the shared default instance; the static block at the end of the class fills its
         * fields.
         */
        private AdapterTransactionId(boolean noInit) {
        }

        /**
         * Shared empty instance; mergeFrom skips it by identity, and AdapterTransaction uses it as
         * the value of an absent id.
         */
        private static final AdapterTransactionId defaultInstance = new AdapterTransactionId(true);

        public static AdapterTransactionId getDefaultInstance() {
            return defaultInstance;
        }

        public AdapterTransactionId getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tags until tag 0 or a refused unknown field: 10 (1 * 8 + 2) is transactionId and
         * 18 (2 * 8 + 2) is outboundTransactionId. A repeated field keeps its last value.
         */
        private AdapterTransactionId(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so a missing id reads as an empty string.
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            // Unrecognized field numbers are consumed so reading can continue;
                            // false ends the loop.
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;

                            break;
                        case 10:
                            this.bitField0_ |= 1;
                            // Keeps the raw bytes; decoding waits until the String getter runs.
                            this.transactionId_ = input.readBytes();

                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.outboundTransactionId_ = input.readBytes();
                    }

                }

            } catch (InvalidProtocolBufferException e) {
                // Carries the partial message so a builder merge can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Rewraps plain I/O failures as protocol errors with the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser for the static parse methods, the builder's stream merge and
         * AdapterTransaction's nested reads; parsePartialFrom does not check that both ids are
         * present.
         */
        public static Parser<AdapterTransactionId> PARSER = new AbstractParser<AdapterTransactionId>() {
            public AdapterTransactionModel.AdapterTransactionId parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AdapterTransactionModel.AdapterTransactionId(input, extensionRegistry);
            }
        };

        public Parser<AdapterTransactionId> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 1 for transactionId, 2 for outboundTransactionId.
         */
        private int bitField0_;
        public static final int TRANSACTIONID_FIELD_NUMBER = 1;
        /**
         * String or ByteString, converted lazily by the two getters.
         */
        private Object transactionId_;

        /**
         * True only when field 1 was read or set.
         */
        public boolean hasTransactionId() {
            int bit0_ = 1;
            return (this.bitField0_ & bit0_) == 1;
        }

        /**
         * Caches the decoded String only when the bytes are valid UTF-8; otherwise it decodes
         * again on each call.
         */
        public String getTransactionId() {
            Object ref = this.transactionId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.transactionId_ = s;
            }
            return s;
        }

        /**
         * Replaces a stored String with its UTF-8 bytes once, for reuse by size and write.
         */
        public ByteString getTransactionIdBytes() {
            Object ref = this.transactionId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.transactionId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int OUTBOUNDTRANSACTIONID_FIELD_NUMBER = 2;
        /**
         * String or ByteString for field 2, handled like transactionId.
         */
        private Object outboundTransactionId_;

        /**
         * True only when field 2 was read or set.
         */
        public boolean hasOutboundTransactionId() {
            int bit0_ = 2;
            return (this.bitField0_ & bit0_) == 2;
        }

        /**
         * Lazy UTF-8 decode, cached only for valid bytes.
         */
        public String getOutboundTransactionId() {
            Object ref = this.outboundTransactionId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.outboundTransactionId_ = s;
            }
            return s;
        }

        /**
         * Encodes a stored String once and keeps the bytes.
         */
        public ByteString getOutboundTransactionIdBytes() {
            Object ref = this.outboundTransactionId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.outboundTransactionId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Both ids default to the empty string; presence bits stay clear.
         */
        private void initFields() {
            this.transactionId_ = "";
            this.outboundTransactionId_ = "";
        }

        /**
         * -1 not yet checked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Both ids must be present. An id with only transactionId fails here, and so does any
         * AdapterTransaction that contains it.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasTransactionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOutboundTransactionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Sizes are cached first, then present ids are written as fields 1 and 2.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1)
                output.writeBytes(1, getTransactionIdBytes());
            if ((this.bitField0_ & 0x2) == 2)
                output.writeBytes(2, getOutboundTransactionIdBytes());
        }

        /**
         * -1 until the first size computation.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums tag, length and data bytes for each present id: ids of 3 and 4 ASCII bytes give (1
         * + 1 + 3) + (1 + 1 + 4) = 11.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeBytesSize(1, getTransactionIdBytes());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getOutboundTransactionIdBytes());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization uses the superclass's replacement object.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * All parse methods go through PARSER and reject input in which either id is missing.
         */
        public static AdapterTransactionId parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdapterTransactionId parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdapterTransactionId parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdapterTransactionId parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdapterTransactionId parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AdapterTransactionId parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a length prefix and then one message; returns null at end of stream.
         */
        public static AdapterTransactionId parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static AdapterTransactionId parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AdapterTransactionId parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AdapterTransactionId parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with both ids empty and unset.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a builder from the prototype's present ids.
         */
        public static Builder newBuilder(AdapterTransactionModel.AdapterTransactionId prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a new builder that does not share state with this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart with the same two-bit presence mask; build() requires both ids.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<AdapterTransactionModel.AdapterTransactionId, Builder>
                implements AdapterTransactionModel.AdapterTransactionIdOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Masks -2 (~1) and -3 (~2) clear both presence bits after the values are reset.
             */
            public Builder clear() {
                super.clear();
                this.transactionId_ = "";
                this.bitField0_ &= -2;
                this.outboundTransactionId_ = "";
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Copies via buildPartial, so an incomplete builder can still be cloned.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public AdapterTransactionModel.AdapterTransactionId getDefaultInstanceForType() {
                return AdapterTransactionModel.AdapterTransactionId.getDefaultInstance();
            }

            /**
             * Throws when either id is absent.
             */
            public AdapterTransactionModel.AdapterTransactionId build() {
                AdapterTransactionModel.AdapterTransactionId result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values and carries only the bits that were set.
             */
            public AdapterTransactionModel.AdapterTransactionId buildPartial() {
                AdapterTransactionModel.AdapterTransactionId result = new AdapterTransactionModel.AdapterTransactionId(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.transactionId_ = this.transactionId_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.outboundTransactionId_ = this.outboundTransactionId_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites each id present in other and keeps the rest; this is what
             * AdapterTransaction.Builder.mergeId relies on.
             */
            public Builder mergeFrom(AdapterTransactionModel.AdapterTransactionId other) {
                if (other == AdapterTransactionModel.AdapterTransactionId.getDefaultInstance())
                    return this;
                if (other.hasTransactionId()) {
                    this.bitField0_ |= 1;
                    this.transactionId_ = other.transactionId_;
                }
                if (other.hasOutboundTransactionId()) {
                    this.bitField0_ |= 2;
                    this.outboundTransactionId_ = other.outboundTransactionId_;
                }
                return this;
            }

            /**
             * Recomputed each call because the builder can change.
             */
            public final boolean isInitialized() {
                if (!hasTransactionId()) {
                    return false;
                }
                if (!hasOutboundTransactionId()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses with PARSER and merges the result; on a protocol error the partial message is
             * merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AdapterTransactionModel.AdapterTransactionId parsedMessage = null;
                try {
                    parsedMessage = AdapterTransactionModel.AdapterTransactionId.PARSER
                            .parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AdapterTransactionModel.AdapterTransactionId) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Presence bits in the same layout as the message.
             */
            private int bitField0_;
            private Object transactionId_ = "";

            public boolean hasTransactionId() {
                int bit0_ = 1;
                return (this.bitField0_ & bit0_) == 1;
            }

            /**
             * Decodes stored bytes and caches the String even for invalid UTF-8.
             */
            public String getTransactionId() {
                Object ref = this.transactionId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.transactionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Caches the UTF-8 encoding in place of the String.
             */
            public ByteString getTransactionIdBytes() {
                Object ref = this.transactionId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.transactionId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; an empty string still marks field 1 present.
             */
            public Builder setTransactionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.transactionId_ = value;
                return this;
            }

            /**
             * Clears bit 1 with mask -2 and restores the empty default.
             */
            public Builder clearTransactionId() {
                this.bitField0_ &= -2;
                this.transactionId_ = AdapterTransactionModel.AdapterTransactionId.getDefaultInstance().getTransactionId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setTransactionIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.transactionId_ = value;
                return this;
            }

            private Object outboundTransactionId_ = "";

            public boolean hasOutboundTransactionId() {
                int bit0_ = 2;
                return (this.bitField0_ & bit0_) == 2;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getOutboundTransactionId() {
                Object ref = this.outboundTransactionId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.outboundTransactionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Caches the UTF-8 encoding in place of the String.
             */
            public ByteString getOutboundTransactionIdBytes() {
                Object ref = this.outboundTransactionId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.outboundTransactionId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 2.
             */
            public Builder setOutboundTransactionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.outboundTransactionId_ = value;
                return this;
            }

            /**
             * Mask -3 is ~2; the value returns to the default instance's empty string.
             */
            public Builder clearOutboundTransactionId() {
                this.bitField0_ &= -3;
                this.outboundTransactionId_ = AdapterTransactionModel.AdapterTransactionId.getDefaultInstance().getOutboundTransactionId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setOutboundTransactionIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.outboundTransactionId_ = value;
                return this;
            }

            /**
             * Empty hook, called from the constructor.
             */
            private void maybeForceBuilderInitialization() {
            }
        }

        static {
            // Runs after the defaultInstance field is assigned, because static initializers run in
            // text order.
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by AdapterTransactionId and its Builder.
     */
    public static abstract interface AdapterTransactionIdOrBuilder
            extends MessageLiteOrBuilder {
        public abstract boolean hasTransactionId();

        public abstract String getTransactionId();

        public abstract ByteString getTransactionIdBytes();

        public abstract boolean hasOutboundTransactionId();

        public abstract String getOutboundTransactionId();

        public abstract ByteString getOutboundTransactionIdBytes();
    }

    /**
     * Full transaction record: a nested id, payment and account transaction kinds, status, error
     * details, a timestamp, and string attributes such as amount, tax, card, wallet and user data.
     * Required: id, itself complete, and utcTimestamp. Presence bits follow declaration order, not
     * field numbers: no field 10 exists, so locale (field 11) has bit 512 and customerIp (field
     * 24) has bit 4194304, which is 1 << 22.
     */
    public static final class AdapterTransaction
            extends GeneratedMessageLite
            implements AdapterTransactionModel.AdapterTransactionOrBuilder {
        /**
         * Used by Builder.buildPartial, which fills fields and bits right after.
         */
        private AdapterTransaction(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Creates the shared default instance; the static block at the end of the class fills its
         * fields.
         */
        private AdapterTransaction(boolean noInit) {
        }

        /**
         * Shared empty record, used for identity checks in mergeFrom and as the source of string
         * defaults for the builder's clear methods.
         */
        private static final AdapterTransaction defaultInstance = new AdapterTransaction(true);

        public static AdapterTransaction getDefaultInstance() {
            return defaultInstance;
        }

        public AdapterTransaction getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parses one record. Fields 1 to 15 have one-byte tags; from field 16 on, tags take two
         * bytes on the wire, but readTag returns the decoded value, so 130 (16 * 8 + 2) matches
         * opCustomerId and 194 (24 * 8 + 2) matches customerIp. The loop ends at tag 0 or a
         * refused unknown field.
         */
        private AdapterTransaction(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, including the default id, so absent fields read as empty rather than
            // null.
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            // Unknown field numbers, including 10 which this type does not define,
                            // are consumed here.
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;

                            break;
                        case 10:
                            // When an id was already read, its builder is captured so the new
                            // occurrence merges into it instead of replacing it.
                            AdapterTransactionModel.AdapterTransactionId.Builder subBuilder = null;
                            if ((this.bitField0_ & 0x1) == 1) {
                                subBuilder = this.id_.toBuilder();
                            }
                            // Reads a length prefix, then parses that many bytes with
                            // AdapterTransactionId's parser, without checking its required ids.
                            this.id_ = input.readMessage(AdapterTransactionModel.AdapterTransactionId.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.id_);
                                // The merged id keeps fields from both occurrences, the later one
                                // winning where both set a field; buildPartial again skips the
                                // required check, so an incomplete id is caught only by
                                // isInitialized.
                                this.id_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 1;

                            break;
                        case 16: {
                            // Tag 16 is field 2 as a varint; only numbers 1 to 17 set the payment
                            // kind and bit 2.
                            int rawValue = input.readEnum();
                            AdapterTransactionModel.PaymentTransactionType value = AdapterTransactionModel.PaymentTransactionType.valueOf(rawValue);
                            if (value != null) {
                                this.bitField0_ |= 2;
                                this.paymentTransactionType_ = value;
                            }
                            break;
                        }

                        case 26:
                            this.bitField0_ |= 4;
                            // Tag 26 is field 3 (3 * 8 + 2); note the presence bit is 4, the third
                            // bit.
                            this.errorCode_ = input.readBytes();

                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            // Tag 34 is field 4, presence bit 8.
                            this.errorMessage_ = input.readBytes();

                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            // Tag 40 is field 5 as a varint; this sets bit 16, one of the two bits
                            // isInitialized requires.
                            this.utcTimestamp_ = input.readInt64();

                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            // Tag 50 is field 6, presence bit 32.
                            this.subscriberNetworkId_ = input.readBytes();

                            break;
                        case 58:
                            this.bitField0_ |= 64;
                            // Tag 58 is field 7, presence bit 64.
                            this.accountId_ = input.readBytes();

                            break;
                        case 66:
                            this.bitField0_ |= 128;
                            // Tag 66 is field 8, presence bit 128.
                            this.partnerId_ = input.readBytes();

                            break;
                        case 72: {
                            // Tag 72 is field 9 as a varint (9 * 8 + 0); a number other than 0, 1
                            // or 2 is dropped and bit 256 stays clear.
                            int rawValue = input.readEnum();
                            AdapterTransactionModel.TransactionType value = AdapterTransactionModel.TransactionType.valueOf(rawValue);
                            if (value != null) {
                                this.bitField0_ |= 256;
                                this.transactionType_ = value;
                            }
                            break;
                        }

                        case 90:
                            this.bitField0_ |= 512;
                            // Tag 90 is field 11 (11 * 8 + 2); from here on bit positions run one
                            // behind field numbers.
                            this.locale_ = input.readBytes();

                            break;
                        case 96:
                            this.bitField0_ |= 1024;
                            // Tag 96 is field 12 as a varint decoded as a boolean, so any nonzero
                            // number reads as true.
                            this.defaultPayment_ = input.readBool();
                            break;

                        case 104: {
                            // Tag 104 is field 13; only status numbers 0 to 3 set bit 2048.
                            int rawValue = input.readEnum();
                            AdapterTransactionModel.AdapterTransactionStatus value = AdapterTransactionModel.AdapterTransactionStatus.valueOf(rawValue);
                            if (value != null) {
                                this.bitField0_ |= 2048;
                                this.status_ = value;
                            }
                            break;
                        }

                        case 114:
                            this.bitField0_ |= 4096;
                            // Tag 114 is field 14. Amount is carried as text; this class never
                            // parses it as a number.
                            this.amount_ = input.readBytes();

                            break;
                        case 122:
                            this.bitField0_ |= 8192;
                            // Tag 122 is field 15, the last one-byte tag, also kept as text.
                            this.tax_ = input.readBytes();

                            break;
                        case 130:
                            this.bitField0_ |= 16384;
                            // Tag 130 is field 16, the first field whose tag takes two bytes on
                            // the wire.
                            this.opCustomerId_ = input.readBytes();

                            break;
                        case 138:
                            this.bitField0_ |= 32768;
                            // Tag 138 is field 17, presence bit 32768.
                            this.cardToken_ = input.readBytes();

                            break;
                        case 146:
                            this.bitField0_ |= 65536;
                            // Tag 146 is field 18; the expiry month is kept as text, with no range
                            // check.
                            this.expireMonth_ = input.readBytes();

                            break;
                        case 154:
                            this.bitField0_ |= 131072;
                            // Tag 154 is field 19; the expiry year is kept as text as well.
                            this.expireYear_ = input.readBytes();

                            break;
                        case 162:
                            this.bitField0_ |= 262144;
                            // Tag 162 is field 20, presence bit 262144.
                            this.walletId_ = input.readBytes();

                            break;
                        case 170:
                            this.bitField0_ |= 524288;
                            // Tag 170 is field 21, presence bit 524288.
                            this.userId_ = input.readBytes();

                            break;
                        case 178:
                            this.bitField0_ |= 1048576;
                            // Tag 178 is field 22, presence bit 1048576.
                            this.planId_ = input.readBytes();

                            break;
                        case 186:
                            this.bitField0_ |= 2097152;
                            // Tag 186 is field 23, presence bit 2097152.
                            this.userAgent_ = input.readBytes();

                            break;
                        case 194:
                            this.bitField0_ |= 4194304;
                            // Tag 194 is field 24, the highest field and bit 4194304.
                            this.customerIp_ = input.readBytes();
                    }

                }

            } catch (InvalidProtocolBufferException e) {
                // Carries the partial record so Builder.mergeFrom can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Rewraps plain I/O failures as protocol errors with the partial record.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser for the static parse methods, the builder's stream merge and
         * AdapterTransactions' list reads; it leaves the required-field check to its callers.
         */
        public static Parser<AdapterTransaction> PARSER = new AbstractParser<AdapterTransaction>() {
            public AdapterTransactionModel.AdapterTransaction parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AdapterTransactionModel.AdapterTransaction(input, extensionRegistry);
            }
        };

        public Parser<AdapterTransaction> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask using 23 bits, from 1 for id up to 4194304 for customerIp.
         */
        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        /**
         * Never null once initialized; when absent it is AdapterTransactionId's shared default,
         * whose ids are empty.
         */
        private AdapterTransactionModel.AdapterTransactionId id_;

        /**
         * True only when field 1 was read or set through setId or mergeId.
         */
        public boolean hasId() {
            int bit0_ = 1;
            return (this.bitField0_ & bit0_) == 1;
        }

        /**
         * Returns the empty default id when absent, so check hasId before relying on its contents.
         */
        public AdapterTransactionModel.AdapterTransactionId getId() {
            return this.id_;
        }

        public static final int PAYMENTTRANSACTIONTYPE_FIELD_NUMBER = 2;
        private AdapterTransactionModel.PaymentTransactionType paymentTransactionType_;

        /**
         * Bit 2 marks field 2.
         */
        public boolean hasPaymentTransactionType() {
            int bit0_ = 2;
            return (this.bitField0_ & bit0_) == 2;
        }

        /**
         * Returns the unknown kind, number 1, when absent.
         */
        public AdapterTransactionModel.PaymentTransactionType getPaymentTransactionType() {
            return this.paymentTransactionType_;
        }

        public static final int ERRORCODE_FIELD_NUMBER = 3;
        private Object errorCode_;

        /**
         * Bit 4 marks field 3.
         */
        public boolean hasErrorCode() {
            int bit0_ = 4;
            return (this.bitField0_ & bit0_) == 4;
        }

        /**
         * Decodes stored bytes and caches the String only when they are valid UTF-8.
         */
        public String getErrorCode() {
            Object ref = this.errorCode_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.errorCode_ = s;
            }
            return s;
        }

        /**
         * Encodes a stored String once and keeps the bytes for writing.
         */
        public ByteString getErrorCodeBytes() {
            Object ref = this.errorCode_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.errorCode_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int ERRORMESSAGE_FIELD_NUMBER = 4;
        private Object errorMessage_;

        /**
         * Bit 8 marks field 4.
         */
        public boolean hasErrorMessage() {
            int bit0_ = 8;
            return (this.bitField0_ & bit0_) == 8;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getErrorMessage() {
            Object ref = this.errorMessage_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.errorMessage_ = s;
            }
            return s;
        }

        /**
         * Encodes a stored String once and keeps the bytes.
         */
        public ByteString getErrorMessageBytes() {
            Object ref = this.errorMessage_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.errorMessage_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int UTCTIMESTAMP_FIELD_NUMBER = 5;
        private long utcTimestamp_;

        /**
         * Bit 16 marks field 5, which isInitialized requires.
         */
        public boolean hasUtcTimestamp() {
            int bit0_ = 16;
            return (this.bitField0_ & bit0_) == 16;
        }

        /**
         * Returns 0 when unset; hasUtcTimestamp tells an explicit 0 from absence.
         */
        public long getUtcTimestamp() {
            return this.utcTimestamp_;
        }

        public static final int SUBSCRIBERNETWORKID_FIELD_NUMBER = 6;
        private Object subscriberNetworkId_;

        /**
         * Bit 32 marks field 6.
         */
        public boolean hasSubscriberNetworkId() {
            int bit0_ = 32;
            return (this.bitField0_ & bit0_) == 32;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getSubscriberNetworkId() {
            Object ref = this.subscriberNetworkId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.subscriberNetworkId_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getSubscriberNetworkIdBytes() {
            Object ref = this.subscriberNetworkId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.subscriberNetworkId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int ACCOUNTID_FIELD_NUMBER = 7;
        private Object accountId_;

        /**
         * Bit 64 marks field 7.
         */
        public boolean hasAccountId() {
            int bit0_ = 64;
            return (this.bitField0_ & bit0_) == 64;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getAccountId() {
            Object ref = this.accountId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.accountId_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getAccountIdBytes() {
            Object ref = this.accountId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.accountId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int PARTNERID_FIELD_NUMBER = 8;
        private Object partnerId_;

        /**
         * Bit 128 marks field 8.
         */
        public boolean hasPartnerId() {
            int bit0_ = 128;
            return (this.bitField0_ & bit0_) == 128;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getPartnerId() {
            Object ref = this.partnerId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.partnerId_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getPartnerIdBytes() {
            Object ref = this.partnerId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.partnerId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int TRANSACTIONTYPE_FIELD_NUMBER = 9;
        private AdapterTransactionModel.TransactionType transactionType_;

        /**
         * Bit 256 marks field 9.
         */
        public boolean hasTransactionType() {
            int bit0_ = 256;
            return (this.bitField0_ & bit0_) == 256;
        }

        /**
         * Returns TransactionType_Unknown, number 0, when absent.
         */
        public AdapterTransactionModel.TransactionType getTransactionType() {
            return this.transactionType_;
        }

        public static final int LOCALE_FIELD_NUMBER = 11;
        private Object locale_;

        /**
         * Bit 512 marks field 11; no field uses number 10.
         */
        public boolean hasLocale() {
            int bit0_ = 512;
            return (this.bitField0_ & bit0_) == 512;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getLocale() {
            Object ref = this.locale_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.locale_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getLocaleBytes() {
            Object ref = this.locale_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.locale_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int DEFAULTPAYMENT_FIELD_NUMBER = 12;
        private boolean defaultPayment_;

        /**
         * Bit 1024 marks field 12.
         */
        public boolean hasDefaultPayment() {
            int bit0_ = 1024;
            return (this.bitField0_ & bit0_) == 1024;
        }

        /**
         * Returns false when absent, the same as an explicit false; only hasDefaultPayment tells
         * them apart.
         */
        public boolean getDefaultPayment() {
            return this.defaultPayment_;
        }

        public static final int STATUS_FIELD_NUMBER = 13;
        private AdapterTransactionModel.AdapterTransactionStatus status_;

        /**
         * Bit 2048 marks field 13.
         */
        public boolean hasStatus() {
            int bit0_ = 2048;
            return (this.bitField0_ & bit0_) == 2048;
        }

        /**
         * Returns the unknown status, number 0, when absent.
         */
        public AdapterTransactionModel.AdapterTransactionStatus getStatus() {
            return this.status_;
        }

        public static final int AMOUNT_FIELD_NUMBER = 14;
        private Object amount_;

        /**
         * Bit 4096 marks field 14.
         */
        public boolean hasAmount() {
            int bit0_ = 4096;
            return (this.bitField0_ & bit0_) == 4096;
        }

        /**
         * Lazy decode of the amount text, cached only for valid UTF-8.
         */
        public String getAmount() {
            Object ref = this.amount_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.amount_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getAmountBytes() {
            Object ref = this.amount_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.amount_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int TAX_FIELD_NUMBER = 15;
        private Object tax_;

        /**
         * Bit 8192 marks field 15.
         */
        public boolean hasTax() {
            int bit0_ = 8192;
            return (this.bitField0_ & bit0_) == 8192;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getTax() {
            Object ref = this.tax_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.tax_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getTaxBytes() {
            Object ref = this.tax_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.tax_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int OPCUSTOMERID_FIELD_NUMBER = 16;
        private Object opCustomerId_;

        /**
         * Bit 16384 marks field 16.
         */
        public boolean hasOpCustomerId() {
            int bit0_ = 16384;
            return (this.bitField0_ & bit0_) == 16384;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getOpCustomerId() {
            Object ref = this.opCustomerId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.opCustomerId_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getOpCustomerIdBytes() {
            Object ref = this.opCustomerId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.opCustomerId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int CARDTOKEN_FIELD_NUMBER = 17;
        private Object cardToken_;

        /**
         * Bit 32768 marks field 17.
         */
        public boolean hasCardToken() {
            int bit0_ = 32768;
            return (this.bitField0_ & bit0_) == 32768;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getCardToken() {
            Object ref = this.cardToken_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.cardToken_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getCardTokenBytes() {
            Object ref = this.cardToken_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cardToken_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int EXPIREMONTH_FIELD_NUMBER = 18;
        private Object expireMonth_;

        /**
         * Bit 65536 marks field 18.
         */
        public boolean hasExpireMonth() {
            int bit0_ = 65536;
            return (this.bitField0_ & bit0_) == 65536;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getExpireMonth() {
            Object ref = this.expireMonth_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.expireMonth_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getExpireMonthBytes() {
            Object ref = this.expireMonth_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.expireMonth_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int EXPIREYEAR_FIELD_NUMBER = 19;
        private Object expireYear_;

        /**
         * Bit 131072 marks field 19.
         */
        public boolean hasExpireYear() {
            int bit0_ = 131072;
            return (this.bitField0_ & bit0_) == 131072;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getExpireYear() {
            Object ref = this.expireYear_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.expireYear_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getExpireYearBytes() {
            Object ref = this.expireYear_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.expireYear_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int WALLETID_FIELD_NUMBER = 20;
        private Object walletId_;

        /**
         * Bit 262144 marks field 20.
         */
        public boolean hasWalletId() {
            int bit0_ = 262144;
            return (this.bitField0_ & bit0_) == 262144;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getWalletId() {
            Object ref = this.walletId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.walletId_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getWalletIdBytes() {
            Object ref = this.walletId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.walletId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int USERID_FIELD_NUMBER = 21;
        private Object userId_;

        /**
         * Bit 524288 marks field 21.
         */
        public boolean hasUserId() {
            int bit0_ = 524288;
            return (this.bitField0_ & bit0_) == 524288;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getUserId() {
            Object ref = this.userId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.userId_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getUserIdBytes() {
            Object ref = this.userId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.userId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int PLANID_FIELD_NUMBER = 22;
        private Object planId_;

        /**
         * Bit 1048576 marks field 22.
         */
        public boolean hasPlanId() {
            int bit0_ = 1048576;
            return (this.bitField0_ & bit0_) == 1048576;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getPlanId() {
            Object ref = this.planId_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.planId_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getPlanIdBytes() {
            Object ref = this.planId_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.planId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int USERAGENT_FIELD_NUMBER = 23;
        private Object userAgent_;

        /**
         * Bit 2097152 marks field 23.
         */
        public boolean hasUserAgent() {
            int bit0_ = 2097152;
            return (this.bitField0_ & bit0_) == 2097152;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getUserAgent() {
            Object ref = this.userAgent_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.userAgent_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getUserAgentBytes() {
            Object ref = this.userAgent_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.userAgent_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public static final int CUSTOMERIP_FIELD_NUMBER = 24;
        private Object customerIp_;

        /**
         * Bit 4194304 marks field 24, the highest bit in use.
         */
        public boolean hasCustomerIp() {
            int bit0_ = 4194304;
            return (this.bitField0_ & bit0_) == 4194304;
        }

        /**
         * Lazy decode, cached only for valid UTF-8.
         */
        public String getCustomerIp() {
            Object ref = this.customerIp_;
            if ((ref instanceof String)) return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.customerIp_ = s;
            }
            return s;
        }

        /**
         * Encodes once and keeps the bytes.
         */
        public ByteString getCustomerIpBytes() {
            Object ref = this.customerIp_;
            if ((ref instanceof String)) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.customerIp_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Sets absent-field values: the shared default id, the unknown enum constants, empty
         * strings, 0 and false. Presence bits are not touched.
         */
        private void initFields() {
            this.id_ = AdapterTransactionModel.AdapterTransactionId.getDefaultInstance();
            this.paymentTransactionType_ = AdapterTransactionModel.PaymentTransactionType.PaymentTransactionType_Unknown;
            this.errorCode_ = "";
            this.errorMessage_ = "";
            this.utcTimestamp_ = 0L;
            this.subscriberNetworkId_ = "";
            this.accountId_ = "";
            this.partnerId_ = "";
            this.transactionType_ = AdapterTransactionModel.TransactionType.TransactionType_Unknown;
            this.locale_ = "";
            this.defaultPayment_ = false;
            this.status_ = AdapterTransactionModel.AdapterTransactionStatus.AdapterTransactionStatus_Unknown;
            this.amount_ = "";
            this.tax_ = "";
            this.opCustomerId_ = "";
            this.cardToken_ = "";
            this.expireMonth_ = "";
            this.expireYear_ = "";
            this.walletId_ = "";
            this.userId_ = "";
            this.planId_ = "";
            this.userAgent_ = "";
            this.customerIp_ = "";
        }

        /**
         * -1 not yet checked, 0 false, 1 true; the nested id's own cache is consulted as part of
         * the check.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Requires id and utcTimestamp, then the id's own completeness. A record with both but
         * whose id lacks outboundTransactionId still fails, because the nested check runs last.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUtcTimestamp()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!getId().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * getSerializedSize runs first so this record's and the nested id's sizes are cached;
         * writeMessage then writes the id's size as a length prefix before its fields. Present
         * fields go out in ascending field number.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1)
                output.writeMessage(1, this.id_);
            if ((this.bitField0_ & 0x2) == 2)
                output.writeEnum(2, this.paymentTransactionType_.getNumber());
            if ((this.bitField0_ & 0x4) == 4)
                output.writeBytes(3, getErrorCodeBytes());
            if ((this.bitField0_ & 0x8) == 8)
                output.writeBytes(4, getErrorMessageBytes());
            if ((this.bitField0_ & 0x10) == 16)
                output.writeInt64(5, this.utcTimestamp_);
            if ((this.bitField0_ & 0x20) == 32)
                output.writeBytes(6, getSubscriberNetworkIdBytes());
            if ((this.bitField0_ & 0x40) == 64)
                output.writeBytes(7, getAccountIdBytes());
            if ((this.bitField0_ & 0x80) == 128)
                output.writeBytes(8, getPartnerIdBytes());
            if ((this.bitField0_ & 0x100) == 256)
                output.writeEnum(9, this.transactionType_.getNumber());
            if ((this.bitField0_ & 0x200) == 512)
                output.writeBytes(11, getLocaleBytes());
            if ((this.bitField0_ & 0x400) == 1024)
                output.writeBool(12, this.defaultPayment_);
            if ((this.bitField0_ & 0x800) == 2048)
                output.writeEnum(13, this.status_.getNumber());
            if ((this.bitField0_ & 0x1000) == 4096)
                output.writeBytes(14, getAmountBytes());
            if ((this.bitField0_ & 0x2000) == 8192)
                output.writeBytes(15, getTaxBytes());
            if ((this.bitField0_ & 0x4000) == 16384)
                output.writeBytes(16, getOpCustomerIdBytes());
            if ((this.bitField0_ & 0x8000) == 32768)
                output.writeBytes(17, getCardTokenBytes());
            if ((this.bitField0_ & 0x10000) == 65536)
                output.writeBytes(18, getExpireMonthBytes());
            if ((this.bitField0_ & 0x20000) == 131072)
                output.writeBytes(19, getExpireYearBytes());
            if ((this.bitField0_ & 0x40000) == 262144)
                output.writeBytes(20, getWalletIdBytes());
            if ((this.bitField0_ & 0x80000) == 524288)
                output.writeBytes(21, getUserIdBytes());
            if ((this.bitField0_ & 0x100000) == 1048576)
                output.writeBytes(22, getPlanIdBytes());
            if ((this.bitField0_ & 0x200000) == 2097152)
                output.writeBytes(23, getUserAgentBytes());
            if ((this.bitField0_ & 0x400000) == 4194304)
                output.writeBytes(24, getCustomerIpBytes());
        }

        /**
         * -1 until the first size computation.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums each present field's tag, length and data. Field 12 costs 1 + 1 = 2 bytes; a 3-byte
         * opCustomerId costs 2 tag bytes + 1 length byte + 3 = 6; the id costs 1 tag byte plus a
         * length varint plus the id's own size.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, this.id_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.paymentTransactionType_.getNumber());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, getErrorCodeBytes());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, getErrorMessageBytes());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeInt64Size(5, this.utcTimestamp_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeBytesSize(6, getSubscriberNetworkIdBytes());
            }
            if ((this.bitField0_ & 0x40) == 64) {
                size += CodedOutputStream.computeBytesSize(7, getAccountIdBytes());
            }
            if ((this.bitField0_ & 0x80) == 128) {
                size += CodedOutputStream.computeBytesSize(8, getPartnerIdBytes());
            }
            if ((this.bitField0_ & 0x100) == 256) {
                size += CodedOutputStream.computeEnumSize(9, this.transactionType_.getNumber());
            }
            if ((this.bitField0_ & 0x200) == 512) {
                size += CodedOutputStream.computeBytesSize(11, getLocaleBytes());
            }
            if ((this.bitField0_ & 0x400) == 1024) {
                size += CodedOutputStream.computeBoolSize(12, this.defaultPayment_);
            }
            if ((this.bitField0_ & 0x800) == 2048) {
                size += CodedOutputStream.computeEnumSize(13, this.status_.getNumber());
            }
            if ((this.bitField0_ & 0x1000) == 4096) {
                size += CodedOutputStream.computeBytesSize(14, getAmountBytes());
            }
            if ((this.bitField0_ & 0x2000) == 8192) {
                size += CodedOutputStream.computeBytesSize(15, getTaxBytes());
            }
            if ((this.bitField0_ & 0x4000) == 16384) {
                size += CodedOutputStream.computeBytesSize(16, getOpCustomerIdBytes());
            }
            if ((this.bitField0_ & 0x8000) == 32768) {
                size += CodedOutputStream.computeBytesSize(17, getCardTokenBytes());
            }
            if ((this.bitField0_ & 0x10000) == 65536) {
                size += CodedOutputStream.computeBytesSize(18, getExpireMonthBytes());
            }
            if ((this.bitField0_ & 0x20000) == 131072) {
                size += CodedOutputStream.computeBytesSize(19, getExpireYearBytes());
            }
            if ((this.bitField0_ & 0x40000) == 262144) {
                size += CodedOutputStream.computeBytesSize(20, getWalletIdBytes());
            }
            if ((this.bitField0_ & 0x80000) == 524288) {
                size += CodedOutputStream.computeBytesSize(21, getUserIdBytes());
            }
            if ((this.bitField0_ & 0x100000) == 1048576) {
                size += CodedOutputStream.computeBytesSize(22, getPlanIdBytes());
            }
            if ((this.bitField0_ & 0x200000) == 2097152) {
                size += CodedOutputStream.computeBytesSize(23, getUserAgentBytes());
            }
            if ((this.bitField0_ & 0x400000) == 4194304) {
                size += CodedOutputStream.computeBytesSize(24, getCustomerIpBytes());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization uses the superclass's replacement object.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parse method goes through PARSER and rejects records lacking id, lacking
         * utcTimestamp, or holding an incomplete id.
         */
        public static AdapterTransaction parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdapterTransaction parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdapterTransaction parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdapterTransaction parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdapterTransaction parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AdapterTransaction parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a length prefix then one record; returns null at end of stream.
         */
        public static AdapterTransaction parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static AdapterTransaction parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AdapterTransaction parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AdapterTransaction parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with the default id and nothing marked present.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Loads the prototype through mergeFrom, so its id arrives via mergeId.
         */
        public static Builder newBuilder(AdapterTransactionModel.AdapterTransaction prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a new builder, leaving this record untouched.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart with the same 23-bit presence mask. Setters reject null and set a
         * bit, clear methods reset value and bit, and build() enforces the same three conditions
         * as the message's isInitialized.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<AdapterTransactionModel.AdapterTransaction, Builder>
                implements AdapterTransactionModel.AdapterTransactionOrBuilder {
            /**
             * The initialization hook called here has an empty body.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all values, then clears each bit with its complement: -2 is ~1 for id, -257
             * is ~256 for transactionType, and -4194305 is ~4194304 for customerIp.
             */
            public Builder clear() {
                super.clear();
                this.id_ = AdapterTransactionModel.AdapterTransactionId.getDefaultInstance();
                this.bitField0_ &= -2;
                this.paymentTransactionType_ = AdapterTransactionModel.PaymentTransactionType.PaymentTransactionType_Unknown;
                this.bitField0_ &= -3;
                this.errorCode_ = "";
                this.errorMessage_ = "";
                this.utcTimestamp_ = 0L;
                this.subscriberNetworkId_ = "";
                this.accountId_ = "";
                this.partnerId_ = "";
                this.bitField0_ &= -5;
                this.bitField0_ &= -9;
                this.bitField0_ &= -17;
                this.bitField0_ &= -33;
                this.bitField0_ &= -65;
                this.bitField0_ &= -129;
                this.transactionType_ = AdapterTransactionModel.TransactionType.TransactionType_Unknown;
                this.bitField0_ &= -257;
                this.locale_ = "";
                this.defaultPayment_ = false;
                this.bitField0_ &= -513;
                this.bitField0_ &= -1025;
                this.status_ = AdapterTransactionModel.AdapterTransactionStatus.AdapterTransactionStatus_Unknown;
                this.bitField0_ &= -2049;
                this.amount_ = "";
                this.tax_ = "";
                this.opCustomerId_ = "";
                this.cardToken_ = "";
                this.expireMonth_ = "";
                this.expireYear_ = "";
                this.walletId_ = "";
                this.userId_ = "";
                this.planId_ = "";
                this.userAgent_ = "";
                this.customerIp_ = "";
                this.bitField0_ &= -4097;
                this.bitField0_ &= -8193;
                this.bitField0_ &= -16385;
                this.bitField0_ &= -32769;
                this.bitField0_ &= -65537;
                this.bitField0_ &= -131073;
                this.bitField0_ &= -262145;
                this.bitField0_ &= -524289;
                this.bitField0_ &= -1048577;
                this.bitField0_ &= -2097153;
                this.bitField0_ &= -4194305;
                return this;
            }

            /**
             * Copies via buildPartial, so an incomplete builder can still be cloned.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public AdapterTransactionModel.AdapterTransaction getDefaultInstanceForType() {
                return AdapterTransactionModel.AdapterTransaction.getDefaultInstance();
            }

            /**
             * Throws if id or utcTimestamp is absent or the id is incomplete.
             */
            public AdapterTransactionModel.AdapterTransaction build() {
                AdapterTransactionModel.AdapterTransaction result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value, set or not, and rebuilds the mask one bit at a time, so only
             * fields marked present in the builder report has as true in the result. The id is
             * shared as an immutable message.
             */
            public AdapterTransactionModel.AdapterTransaction buildPartial() {
                AdapterTransactionModel.AdapterTransaction result = new AdapterTransactionModel.AdapterTransaction(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.id_ = this.id_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.paymentTransactionType_ = this.paymentTransactionType_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.errorCode_ = this.errorCode_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.errorMessage_ = this.errorMessage_;
                if ((from_bitField0_ & 0x10) == 16) {
                    to_bitField0_ |= 16;
                }
                result.utcTimestamp_ = this.utcTimestamp_;
                if ((from_bitField0_ & 0x20) == 32) {
                    to_bitField0_ |= 32;
                }
                result.subscriberNetworkId_ = this.subscriberNetworkId_;
                if ((from_bitField0_ & 0x40) == 64) {
                    to_bitField0_ |= 64;
                }
                result.accountId_ = this.accountId_;
                if ((from_bitField0_ & 0x80) == 128) {
                    to_bitField0_ |= 128;
                }
                result.partnerId_ = this.partnerId_;
                if ((from_bitField0_ & 0x100) == 256) {
                    to_bitField0_ |= 256;
                }
                result.transactionType_ = this.transactionType_;
                if ((from_bitField0_ & 0x200) == 512) {
                    to_bitField0_ |= 512;
                }
                result.locale_ = this.locale_;
                if ((from_bitField0_ & 0x400) == 1024) {
                    to_bitField0_ |= 1024;
                }
                result.defaultPayment_ = this.defaultPayment_;
                if ((from_bitField0_ & 0x800) == 2048) {
                    to_bitField0_ |= 2048;
                }
                result.status_ = this.status_;
                if ((from_bitField0_ & 0x1000) == 4096) {
                    to_bitField0_ |= 4096;
                }
                result.amount_ = this.amount_;
                if ((from_bitField0_ & 0x2000) == 8192) {
                    to_bitField0_ |= 8192;
                }
                result.tax_ = this.tax_;
                if ((from_bitField0_ & 0x4000) == 16384) {
                    to_bitField0_ |= 16384;
                }
                result.opCustomerId_ = this.opCustomerId_;
                if ((from_bitField0_ & 0x8000) == 32768) {
                    to_bitField0_ |= 32768;
                }
                result.cardToken_ = this.cardToken_;
                if ((from_bitField0_ & 0x10000) == 65536) {
                    to_bitField0_ |= 65536;
                }
                result.expireMonth_ = this.expireMonth_;
                if ((from_bitField0_ & 0x20000) == 131072) {
                    to_bitField0_ |= 131072;
                }
                result.expireYear_ = this.expireYear_;
                if ((from_bitField0_ & 0x40000) == 262144) {
                    to_bitField0_ |= 262144;
                }
                result.walletId_ = this.walletId_;
                if ((from_bitField0_ & 0x80000) == 524288) {
                    to_bitField0_ |= 524288;
                }
                result.userId_ = this.userId_;
                if ((from_bitField0_ & 0x100000) == 1048576) {
                    to_bitField0_ |= 1048576;
                }
                result.planId_ = this.planId_;
                if ((from_bitField0_ & 0x200000) == 2097152) {
                    to_bitField0_ |= 2097152;
                }
                result.userAgent_ = this.userAgent_;
                if ((from_bitField0_ & 0x400000) == 4194304) {
                    to_bitField0_ |= 4194304;
                }
                result.customerIp_ = this.customerIp_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present fields in other overwrite this builder's values, except id, which is merged
             * field by field through mergeId. Merging the default instance returns at once.
             */
            public Builder mergeFrom(AdapterTransactionModel.AdapterTransaction other) {
                if (other == AdapterTransactionModel.AdapterTransaction.getDefaultInstance())
                    return this;
                if (other.hasId()) {
                    // mergeId keeps this builder's id fields that other's id does not set.
                    mergeId(other.getId());
                }
                if (other.hasPaymentTransactionType()) {
                    setPaymentTransactionType(other.getPaymentTransactionType());
                }
                if (other.hasErrorCode()) {
                    this.bitField0_ |= 4;
                    this.errorCode_ = other.errorCode_;
                }
                if (other.hasErrorMessage()) {
                    this.bitField0_ |= 8;
                    this.errorMessage_ = other.errorMessage_;
                }
                if (other.hasUtcTimestamp()) {
                    setUtcTimestamp(other.getUtcTimestamp());
                }
                if (other.hasSubscriberNetworkId()) {
                    this.bitField0_ |= 32;
                    this.subscriberNetworkId_ = other.subscriberNetworkId_;
                }
                if (other.hasAccountId()) {
                    this.bitField0_ |= 64;
                    this.accountId_ = other.accountId_;
                }
                if (other.hasPartnerId()) {
                    this.bitField0_ |= 128;
                    this.partnerId_ = other.partnerId_;
                }
                if (other.hasTransactionType()) {
                    setTransactionType(other.getTransactionType());
                }
                if (other.hasLocale()) {
                    this.bitField0_ |= 512;
                    this.locale_ = other.locale_;
                }
                if (other.hasDefaultPayment()) {
                    setDefaultPayment(other.getDefaultPayment());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasAmount()) {
                    this.bitField0_ |= 4096;
                    this.amount_ = other.amount_;
                }
                if (other.hasTax()) {
                    this.bitField0_ |= 8192;
                    this.tax_ = other.tax_;
                }
                if (other.hasOpCustomerId()) {
                    this.bitField0_ |= 16384;
                    this.opCustomerId_ = other.opCustomerId_;
                }
                if (other.hasCardToken()) {
                    this.bitField0_ |= 32768;
                    this.cardToken_ = other.cardToken_;
                }
                if (other.hasExpireMonth()) {
                    this.bitField0_ |= 65536;
                    this.expireMonth_ = other.expireMonth_;
                }
                if (other.hasExpireYear()) {
                    this.bitField0_ |= 131072;
                    this.expireYear_ = other.expireYear_;
                }
                if (other.hasWalletId()) {
                    this.bitField0_ |= 262144;
                    this.walletId_ = other.walletId_;
                }
                if (other.hasUserId()) {
                    this.bitField0_ |= 524288;
                    this.userId_ = other.userId_;
                }
                if (other.hasPlanId()) {
                    this.bitField0_ |= 1048576;
                    this.planId_ = other.planId_;
                }
                if (other.hasUserAgent()) {
                    this.bitField0_ |= 2097152;
                    this.userAgent_ = other.userAgent_;
                }
                if (other.hasCustomerIp()) {
                    this.bitField0_ |= 4194304;
                    this.customerIp_ = other.customerIp_;
                }
                return this;
            }

            /**
             * Recomputed each call; same three checks, in the same order, as the message.
             */
            public final boolean isInitialized() {
                if (!hasId()) {
                    return false;
                }
                if (!hasUtcTimestamp()) {
                    return false;
                }
                if (!getId().isInitialized()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses with PARSER and merges the result; on a protocol error the partial record is
             * merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AdapterTransactionModel.AdapterTransaction parsedMessage = null;
                try {
                    parsedMessage = AdapterTransactionModel.AdapterTransaction.PARSER
                            .parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AdapterTransactionModel.AdapterTransaction) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Presence bits in the same layout as the message.
             */
            private int bitField0_;
            /**
             * Starts as the shared default id, which mergeId treats as empty.
             */
            private AdapterTransactionModel.AdapterTransactionId id_ = AdapterTransactionModel.AdapterTransactionId.getDefaultInstance();

            public boolean hasId() {
                int bit0_ = 1;
                return (this.bitField0_ & bit0_) == 1;
            }

            /**
             * Returns the default id when none was set.
             */
            public AdapterTransactionModel.AdapterTransactionId getId() {
                return this.id_;
            }

            /**
             * Null throws; replaces any earlier id outright, unlike mergeId.
             */
            public Builder setId(AdapterTransactionModel.AdapterTransactionId value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.id_ = value;

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Builds the id now, so an id builder missing either string throws here rather than
             * later.
             */
            public Builder setId(AdapterTransactionModel.AdapterTransactionId.Builder builderForValue) {
                this.id_ = builderForValue.build();

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Merges when an id is present and is not the shared default; otherwise it stores
             * value as it is. With a present id of ("a", "b") and a value of ("c", unset), the
             * result is ("c", "b"). The merged id is built with buildPartial, so no completeness
             * check happens here.
             */
            public Builder mergeId(AdapterTransactionModel.AdapterTransactionId value) {
                if (((this.bitField0_ & 0x1) == 1) && (this.id_ != AdapterTransactionModel.AdapterTransactionId.getDefaultInstance())) {
                    this.id_ = AdapterTransactionModel.AdapterTransactionId.newBuilder(this.id_).mergeFrom(value).buildPartial();
                } else {
                    this.id_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Restores the default id and clears bit 1 with mask -2.
             */
            public Builder clearId() {
                this.id_ = AdapterTransactionModel.AdapterTransactionId.getDefaultInstance();

                this.bitField0_ &= -2;
                return this;
            }

            private AdapterTransactionModel.PaymentTransactionType paymentTransactionType_ = AdapterTransactionModel.PaymentTransactionType.PaymentTransactionType_Unknown;

            public boolean hasPaymentTransactionType() {
                int bit0_ = 2;
                return (this.bitField0_ & bit0_) == 2;
            }

            public AdapterTransactionModel.PaymentTransactionType getPaymentTransactionType() {
                return this.paymentTransactionType_;
            }

            /**
             * Null throws; sets bit 2.
             */
            public Builder setPaymentTransactionType(AdapterTransactionModel.PaymentTransactionType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.paymentTransactionType_ = value;
                return this;
            }

            /**
             * Mask -3 is ~2; the kind returns to unknown, number 1.
             */
            public Builder clearPaymentTransactionType() {
                this.bitField0_ &= -3;
                this.paymentTransactionType_ = AdapterTransactionModel.PaymentTransactionType.PaymentTransactionType_Unknown;
                return this;
            }

            private Object errorCode_ = "";

            public boolean hasErrorCode() {
                int bit0_ = 4;
                return (this.bitField0_ & bit0_) == 4;
            }

            /**
             * Decodes stored bytes and caches the String, even for invalid UTF-8.
             */
            public String getErrorCode() {
                Object ref = this.errorCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.errorCode_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Caches the UTF-8 encoding in place of the String.
             */
            public ByteString getErrorCodeBytes() {
                Object ref = this.errorCode_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.errorCode_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 4 for field 3.
             */
            public Builder setErrorCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4;
                this.errorCode_ = value;
                return this;
            }

            /**
             * Mask -5 is ~4; the value comes from the default instance.
             */
            public Builder clearErrorCode() {
                this.bitField0_ &= -5;
                this.errorCode_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getErrorCode();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setErrorCodeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4;
                this.errorCode_ = value;
                return this;
            }

            private Object errorMessage_ = "";

            public boolean hasErrorMessage() {
                int bit0_ = 8;
                return (this.bitField0_ & bit0_) == 8;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getErrorMessage() {
                Object ref = this.errorMessage_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.errorMessage_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getErrorMessageBytes() {
                Object ref = this.errorMessage_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.errorMessage_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 8 for field 4.
             */
            public Builder setErrorMessage(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.errorMessage_ = value;
                return this;
            }

            /**
             * Mask -9 is ~8.
             */
            public Builder clearErrorMessage() {
                this.bitField0_ &= -9;
                this.errorMessage_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getErrorMessage();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setErrorMessageBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.errorMessage_ = value;
                return this;
            }

            private long utcTimestamp_;

            public boolean hasUtcTimestamp() {
                int bit0_ = 16;
                return (this.bitField0_ & bit0_) == 16;
            }

            public long getUtcTimestamp() {
                return this.utcTimestamp_;
            }

            /**
             * Any long is accepted; this is the setter that satisfies the timestamp requirement of
             * build().
             */
            public Builder setUtcTimestamp(long value) {
                this.bitField0_ |= 16;
                this.utcTimestamp_ = value;

                return this;
            }

            /**
             * Mask -17 is ~16; after this build() fails until a timestamp is set again.
             */
            public Builder clearUtcTimestamp() {
                this.bitField0_ &= -17;
                this.utcTimestamp_ = 0L;

                return this;
            }

            private Object subscriberNetworkId_ = "";

            public boolean hasSubscriberNetworkId() {
                int bit0_ = 32;
                return (this.bitField0_ & bit0_) == 32;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getSubscriberNetworkId() {
                Object ref = this.subscriberNetworkId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.subscriberNetworkId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getSubscriberNetworkIdBytes() {
                Object ref = this.subscriberNetworkId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.subscriberNetworkId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 32 for field 6.
             */
            public Builder setSubscriberNetworkId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.subscriberNetworkId_ = value;
                return this;
            }

            /**
             * Mask -33 is ~32.
             */
            public Builder clearSubscriberNetworkId() {
                this.bitField0_ &= -33;
                this.subscriberNetworkId_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getSubscriberNetworkId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setSubscriberNetworkIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.subscriberNetworkId_ = value;
                return this;
            }

            private Object accountId_ = "";

            public boolean hasAccountId() {
                int bit0_ = 64;
                return (this.bitField0_ & bit0_) == 64;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getAccountId() {
                Object ref = this.accountId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.accountId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getAccountIdBytes() {
                Object ref = this.accountId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.accountId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 64 for field 7.
             */
            public Builder setAccountId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 64;
                this.accountId_ = value;
                return this;
            }

            /**
             * Mask -65 is ~64.
             */
            public Builder clearAccountId() {
                this.bitField0_ &= -65;
                this.accountId_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getAccountId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setAccountIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 64;
                this.accountId_ = value;
                return this;
            }

            private Object partnerId_ = "";

            public boolean hasPartnerId() {
                int bit0_ = 128;
                return (this.bitField0_ & bit0_) == 128;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getPartnerId() {
                Object ref = this.partnerId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.partnerId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getPartnerIdBytes() {
                Object ref = this.partnerId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.partnerId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 128 for field 8.
             */
            public Builder setPartnerId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 128;
                this.partnerId_ = value;
                return this;
            }

            /**
             * Mask -129 is ~128.
             */
            public Builder clearPartnerId() {
                this.bitField0_ &= -129;
                this.partnerId_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getPartnerId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setPartnerIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 128;
                this.partnerId_ = value;
                return this;
            }

            /**
             * Starts at the unknown account transaction kind, number 0.
             */
            private AdapterTransactionModel.TransactionType transactionType_ = AdapterTransactionModel.TransactionType.TransactionType_Unknown;

            public boolean hasTransactionType() {
                int bit0_ = 256;
                return (this.bitField0_ & bit0_) == 256;
            }

            public AdapterTransactionModel.TransactionType getTransactionType() {
                return this.transactionType_;
            }

            /**
             * Null throws; sets bit 256 for field 9.
             */
            public Builder setTransactionType(AdapterTransactionModel.TransactionType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 256;
                this.transactionType_ = value;
                return this;
            }

            /**
             * Mask -257 is ~256.
             */
            public Builder clearTransactionType() {
                this.bitField0_ &= -257;
                this.transactionType_ = AdapterTransactionModel.TransactionType.TransactionType_Unknown;
                return this;
            }

            private Object locale_ = "";

            public boolean hasLocale() {
                int bit0_ = 512;
                return (this.bitField0_ & bit0_) == 512;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getLocale() {
                Object ref = this.locale_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.locale_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getLocaleBytes() {
                Object ref = this.locale_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.locale_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 512 for field 11.
             */
            public Builder setLocale(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 512;
                this.locale_ = value;
                return this;
            }

            /**
             * Mask -513 is ~512.
             */
            public Builder clearLocale() {
                this.bitField0_ &= -513;
                this.locale_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getLocale();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setLocaleBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 512;
                this.locale_ = value;
                return this;
            }

            /**
             * Field 12 value; false when never set.
             */
            private boolean defaultPayment_;

            public boolean hasDefaultPayment() {
                int bit0_ = 1024;
                return (this.bitField0_ & bit0_) == 1024;
            }

            public boolean getDefaultPayment() {
                return this.defaultPayment_;
            }

            /**
             * Sets bit 1024 even for false, so an explicit false is written to the wire.
             */
            public Builder setDefaultPayment(boolean value) {
                this.bitField0_ |= 1024;
                this.defaultPayment_ = value;

                return this;
            }

            /**
             * Mask -1025 is ~1024.
             */
            public Builder clearDefaultPayment() {
                this.bitField0_ &= -1025;
                this.defaultPayment_ = false;

                return this;
            }

            private AdapterTransactionModel.AdapterTransactionStatus status_ = AdapterTransactionModel.AdapterTransactionStatus.AdapterTransactionStatus_Unknown;

            public boolean hasStatus() {
                int bit0_ = 2048;
                return (this.bitField0_ & bit0_) == 2048;
            }

            public AdapterTransactionModel.AdapterTransactionStatus getStatus() {
                return this.status_;
            }

            /**
             * Null throws; sets bit 2048 for field 13.
             */
            public Builder setStatus(AdapterTransactionModel.AdapterTransactionStatus value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2048;
                this.status_ = value;
                return this;
            }

            /**
             * Mask -2049 is ~2048.
             */
            public Builder clearStatus() {
                this.bitField0_ &= -2049;
                this.status_ = AdapterTransactionModel.AdapterTransactionStatus.AdapterTransactionStatus_Unknown;
                return this;
            }

            private Object amount_ = "";

            public boolean hasAmount() {
                int bit0_ = 4096;
                return (this.bitField0_ & bit0_) == 4096;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getAmount() {
                Object ref = this.amount_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.amount_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getAmountBytes() {
                Object ref = this.amount_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.amount_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; the amount is stored as given, with no numeric check.
             */
            public Builder setAmount(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4096;
                this.amount_ = value;
                return this;
            }

            /**
             * Mask -4097 is ~4096.
             */
            public Builder clearAmount() {
                this.bitField0_ &= -4097;
                this.amount_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getAmount();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setAmountBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4096;
                this.amount_ = value;
                return this;
            }

            private Object tax_ = "";

            public boolean hasTax() {
                int bit0_ = 8192;
                return (this.bitField0_ & bit0_) == 8192;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getTax() {
                Object ref = this.tax_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.tax_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getTaxBytes() {
                Object ref = this.tax_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.tax_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 8192 for field 15.
             */
            public Builder setTax(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8192;
                this.tax_ = value;
                return this;
            }

            /**
             * Mask -8193 is ~8192.
             */
            public Builder clearTax() {
                this.bitField0_ &= -8193;
                this.tax_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getTax();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setTaxBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8192;
                this.tax_ = value;
                return this;
            }

            private Object opCustomerId_ = "";

            public boolean hasOpCustomerId() {
                int bit0_ = 16384;
                return (this.bitField0_ & bit0_) == 16384;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getOpCustomerId() {
                Object ref = this.opCustomerId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.opCustomerId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getOpCustomerIdBytes() {
                Object ref = this.opCustomerId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.opCustomerId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 16384 for field 16.
             */
            public Builder setOpCustomerId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16384;
                this.opCustomerId_ = value;
                return this;
            }

            /**
             * Mask -16385 is ~16384.
             */
            public Builder clearOpCustomerId() {
                this.bitField0_ &= -16385;
                this.opCustomerId_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getOpCustomerId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setOpCustomerIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16384;
                this.opCustomerId_ = value;
                return this;
            }

            private Object cardToken_ = "";

            public boolean hasCardToken() {
                int bit0_ = 32768;
                return (this.bitField0_ & bit0_) == 32768;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getCardToken() {
                Object ref = this.cardToken_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.cardToken_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getCardTokenBytes() {
                Object ref = this.cardToken_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.cardToken_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 32768 for field 17.
             */
            public Builder setCardToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32768;
                this.cardToken_ = value;
                return this;
            }

            /**
             * Mask -32769 is ~32768.
             */
            public Builder clearCardToken() {
                this.bitField0_ &= -32769;
                this.cardToken_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getCardToken();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setCardTokenBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32768;
                this.cardToken_ = value;
                return this;
            }

            private Object expireMonth_ = "";

            public boolean hasExpireMonth() {
                int bit0_ = 65536;
                return (this.bitField0_ & bit0_) == 65536;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getExpireMonth() {
                Object ref = this.expireMonth_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.expireMonth_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getExpireMonthBytes() {
                Object ref = this.expireMonth_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.expireMonth_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; the month text is stored without a range check.
             */
            public Builder setExpireMonth(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 65536;
                this.expireMonth_ = value;
                return this;
            }

            /**
             * Mask -65537 is ~65536.
             */
            public Builder clearExpireMonth() {
                this.bitField0_ &= -65537;
                this.expireMonth_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getExpireMonth();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setExpireMonthBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 65536;
                this.expireMonth_ = value;
                return this;
            }

            private Object expireYear_ = "";

            public boolean hasExpireYear() {
                int bit0_ = 131072;
                return (this.bitField0_ & bit0_) == 131072;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getExpireYear() {
                Object ref = this.expireYear_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.expireYear_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getExpireYearBytes() {
                Object ref = this.expireYear_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.expireYear_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 131072 for field 19.
             */
            public Builder setExpireYear(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 131072;
                this.expireYear_ = value;
                return this;
            }

            /**
             * Mask -131073 is ~131072.
             */
            public Builder clearExpireYear() {
                this.bitField0_ &= -131073;
                this.expireYear_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getExpireYear();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setExpireYearBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 131072;
                this.expireYear_ = value;
                return this;
            }

            private Object walletId_ = "";

            public boolean hasWalletId() {
                int bit0_ = 262144;
                return (this.bitField0_ & bit0_) == 262144;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getWalletId() {
                Object ref = this.walletId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.walletId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getWalletIdBytes() {
                Object ref = this.walletId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.walletId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 262144 for field 20.
             */
            public Builder setWalletId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 262144;
                this.walletId_ = value;
                return this;
            }

            /**
             * Mask -262145 is ~262144.
             */
            public Builder clearWalletId() {
                this.bitField0_ &= -262145;
                this.walletId_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getWalletId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setWalletIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 262144;
                this.walletId_ = value;
                return this;
            }

            private Object userId_ = "";

            public boolean hasUserId() {
                int bit0_ = 524288;
                return (this.bitField0_ & bit0_) == 524288;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getUserId() {
                Object ref = this.userId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.userId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getUserIdBytes() {
                Object ref = this.userId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.userId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 524288 for field 21.
             */
            public Builder setUserId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 524288;
                this.userId_ = value;
                return this;
            }

            /**
             * Mask -524289 is ~524288.
             */
            public Builder clearUserId() {
                this.bitField0_ &= -524289;
                this.userId_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getUserId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setUserIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 524288;
                this.userId_ = value;
                return this;
            }

            private Object planId_ = "";

            public boolean hasPlanId() {
                int bit0_ = 1048576;
                return (this.bitField0_ & bit0_) == 1048576;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getPlanId() {
                Object ref = this.planId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.planId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getPlanIdBytes() {
                Object ref = this.planId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.planId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 1048576 for field 22.
             */
            public Builder setPlanId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1048576;
                this.planId_ = value;
                return this;
            }

            /**
             * Mask -1048577 is ~1048576.
             */
            public Builder clearPlanId() {
                this.bitField0_ &= -1048577;
                this.planId_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getPlanId();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setPlanIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1048576;
                this.planId_ = value;
                return this;
            }

            private Object userAgent_ = "";

            public boolean hasUserAgent() {
                int bit0_ = 2097152;
                return (this.bitField0_ & bit0_) == 2097152;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getUserAgent() {
                Object ref = this.userAgent_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.userAgent_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getUserAgentBytes() {
                Object ref = this.userAgent_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.userAgent_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 2097152 for field 23.
             */
            public Builder setUserAgent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2097152;
                this.userAgent_ = value;
                return this;
            }

            /**
             * Mask -2097153 is ~2097152.
             */
            public Builder clearUserAgent() {
                this.bitField0_ &= -2097153;
                this.userAgent_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getUserAgent();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setUserAgentBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2097152;
                this.userAgent_ = value;
                return this;
            }

            private Object customerIp_ = "";

            public boolean hasCustomerIp() {
                int bit0_ = 4194304;
                return (this.bitField0_ & bit0_) == 4194304;
            }

            /**
             * Decodes stored bytes and caches the String.
             */
            public String getCustomerIp() {
                Object ref = this.customerIp_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.customerIp_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getCustomerIpBytes() {
                Object ref = this.customerIp_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.customerIp_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null throws; sets bit 4194304 for field 24.
             */
            public Builder setCustomerIp(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4194304;
                this.customerIp_ = value;
                return this;
            }

            /**
             * Mask -4194305 is ~4194304.
             */
            public Builder clearCustomerIp() {
                this.bitField0_ &= -4194305;
                this.customerIp_ = AdapterTransactionModel.AdapterTransaction.getDefaultInstance().getCustomerIp();
                return this;
            }

            /**
             * Stores bytes without UTF-8 validation.
             */
            public Builder setCustomerIpBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4194304;
                this.customerIp_ = value;
                return this;
            }

            /**
             * Empty hook, called from the constructor.
             */
            private void maybeForceBuilderInitialization() {
            }
        }

        static {
            // Runs after the defaultInstance field is assigned; initFields reads
            // AdapterTransactionId's default, which that class's own static block prepares first.
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by AdapterTransaction and its Builder, so callers can inspect either
     * without building.
     */
    public static abstract interface AdapterTransactionOrBuilder
            extends MessageLiteOrBuilder {
        public abstract boolean hasId();

        public abstract AdapterTransactionModel.AdapterTransactionId getId();

        public abstract boolean hasPaymentTransactionType();

        public abstract AdapterTransactionModel.PaymentTransactionType getPaymentTransactionType();

        public abstract boolean hasErrorCode();

        public abstract String getErrorCode();

        public abstract ByteString getErrorCodeBytes();

        public abstract boolean hasErrorMessage();

        public abstract String getErrorMessage();

        public abstract ByteString getErrorMessageBytes();

        public abstract boolean hasUtcTimestamp();

        public abstract long getUtcTimestamp();

        public abstract boolean hasSubscriberNetworkId();

        public abstract String getSubscriberNetworkId();

        public abstract ByteString getSubscriberNetworkIdBytes();

        public abstract boolean hasAccountId();

        public abstract String getAccountId();

        public abstract ByteString getAccountIdBytes();

        public abstract boolean hasPartnerId();

        public abstract String getPartnerId();

        public abstract ByteString getPartnerIdBytes();

        public abstract boolean hasTransactionType();

        public abstract AdapterTransactionModel.TransactionType getTransactionType();

        public abstract boolean hasLocale();

        public abstract String getLocale();

        public abstract ByteString getLocaleBytes();

        public abstract boolean hasDefaultPayment();

        public abstract boolean getDefaultPayment();

        public abstract boolean hasStatus();

        public abstract AdapterTransactionModel.AdapterTransactionStatus getStatus();

        public abstract boolean hasAmount();

        public abstract String getAmount();

        public abstract ByteString getAmountBytes();

        public abstract boolean hasTax();

        public abstract String getTax();

        public abstract ByteString getTaxBytes();

        public abstract boolean hasOpCustomerId();

        public abstract String getOpCustomerId();

        public abstract ByteString getOpCustomerIdBytes();

        public abstract boolean hasCardToken();

        public abstract String getCardToken();

        public abstract ByteString getCardTokenBytes();

        public abstract boolean hasExpireMonth();

        public abstract String getExpireMonth();

        public abstract ByteString getExpireMonthBytes();

        public abstract boolean hasExpireYear();

        public abstract String getExpireYear();

        public abstract ByteString getExpireYearBytes();

        public abstract boolean hasWalletId();

        public abstract String getWalletId();

        public abstract ByteString getWalletIdBytes();

        public abstract boolean hasUserId();

        public abstract String getUserId();

        public abstract ByteString getUserIdBytes();

        public abstract boolean hasPlanId();

        public abstract String getPlanId();

        public abstract ByteString getPlanIdBytes();

        public abstract boolean hasUserAgent();

        public abstract String getUserAgent();

        public abstract ByteString getUserAgentBytes();

        public abstract boolean hasCustomerIp();

        public abstract String getCustomerIp();

        public abstract ByteString getCustomerIpBytes();
    }

    /**
     * Wrapper that repeats AdapterTransaction records as field 1. The list is never null: empty
     * when nothing was read or added. The wrapper counts as complete only when every record is, so
     * an empty wrapper is always complete.
     */
    public static final class AdapterTransactions
            extends GeneratedMessageLite
            implements AdapterTransactionModel.AdapterTransactionsOrBuilder {
        /**
         * Used by Builder.buildPartial, which sets the list right after.
         */
        private AdapterTransactions(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Creates the shared default instance; the static block at the end fills its list.
         */
        private AdapterTransactions(boolean noInit) {
        }

        /**
         * Shared empty wrapper used for identity checks in mergeFrom.
         */
        private static final AdapterTransactions defaultInstance = new AdapterTransactions(true);

        public static AdapterTransactions getDefaultInstance() {
            return defaultInstance;
        }

        public AdapterTransactions getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Each tag 10 (1 * 8 + 2) holds one length-prefixed record, appended in arrival order.
         * mutable_bitField0_ is local to this parse and records whether a fresh ArrayList exists
         * yet, so the first record replaces the shared immutable empty list instead of being added
         * to it.
         */
        private AdapterTransactions(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            // Unknown field numbers are consumed; false ends the loop.
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;

                            break;
                        case 10:
                            if (!((mutable_bitField0_ & 0x1) == 1)) {
                                this.adapterTransactions_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }
                            // Each record is parsed without its required-field check; the
                            // wrapper's isInitialized checks them all later.
                            this.adapterTransactions_.add(input.readMessage(AdapterTransactionModel.AdapterTransaction.PARSER, extensionRegistry));
                    }

                }

            } catch (InvalidProtocolBufferException e) {
                // Carries the partial wrapper, with the records read so far, to a builder merge.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Rewraps plain I/O failures as protocol errors with the partial wrapper.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps the list as unmodifiable even on failure, so a partial wrapper handed out
                // through the exception cannot be changed either.
                if ((mutable_bitField0_ & 0x1) == 1) {
                    this.adapterTransactions_ = Collections.unmodifiableList(this.adapterTransactions_);
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser for the static parse methods and the builder's stream merge.
         */
        public static Parser<AdapterTransactions> PARSER = new AbstractParser<AdapterTransactions>() {
            public AdapterTransactionModel.AdapterTransactions parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AdapterTransactionModel.AdapterTransactions(input, extensionRegistry);
            }
        };

        /**
         * Gives the runtime the same shared parser.
         */
        public Parser<AdapterTransactions> getParserForType() {
            return PARSER;
        }

        public static final int ADAPTERTRANSACTIONS_FIELD_NUMBER = 1;
        /**
         * Either the immutable empty list or an unmodifiable wrapper after parsing or building.
         */
        private List<AdapterTransactionModel.AdapterTransaction> adapterTransactions_;

        /**
         * Returns the stored list directly; callers cannot change the wrapper through it because
         * it is unmodifiable.
         */
        public List<AdapterTransactionModel.AdapterTransaction> getAdapterTransactionsList() {
            return this.adapterTransactions_;
        }

        /**
         * Same list, typed as the read-only view interface.
         */
        public List<? extends AdapterTransactionModel.AdapterTransactionOrBuilder> getAdapterTransactionsOrBuilderList() {
            return this.adapterTransactions_;
        }

        /**
         * Count of records; 0 when none were read or added.
         */
        public int getAdapterTransactionsCount() {
            return this.adapterTransactions_.size();
        }

        /**
         * Indexes straight into the list, so an index outside 0 to count - 1 throws
         * IndexOutOfBoundsException.
         */
        public AdapterTransactionModel.AdapterTransaction getAdapterTransactions(int index) {
            return this.adapterTransactions_.get(index);
        }

        /**
         * Same element as getAdapterTransactions, typed as the read-only view.
         */
        public AdapterTransactionModel.AdapterTransactionOrBuilder getAdapterTransactionsOrBuilder(int index) {
            return this.adapterTransactions_.get(index);
        }

        /**
         * Starts with the shared immutable empty list, which parsing replaces on the first record.
         */
        private void initFields() {
            this.adapterTransactions_ = Collections.emptyList();
        }

        /**
         * -1 not yet checked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Fails at the first incomplete record, in list order; an empty list passes.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            for (int i = 0; i < getAdapterTransactionsCount(); i++) {
                if (!getAdapterTransactions(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Caches sizes first, then writes each record as its own field-1 entry with a length
         * prefix, keeping list order.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            for (int i = 0; i < this.adapterTransactions_.size(); i++) {
                output.writeMessage(1, this.adapterTransactions_.get(i));
            }
        }

        /**
         * -1 until the first size computation.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds tag, length varint and body for each record: bodies of 20 and 130 bytes give (1 + 1
         * + 20) + (1 + 2 + 130) = 155, since 130 needs a two-byte length.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < this.adapterTransactions_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.adapterTransactions_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization uses the superclass's replacement object.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parse method goes through PARSER and rejects input in which any record is
         * incomplete.
         */
        public static AdapterTransactions parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdapterTransactions parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdapterTransactions parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdapterTransactions parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdapterTransactions parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AdapterTransactions parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a length prefix then one wrapper; returns null at end of stream.
         */
        public static AdapterTransactions parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static AdapterTransactions parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AdapterTransactions parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AdapterTransactions parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with an empty list.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a builder holding the prototype's records.
         */
        public static Builder newBuilder(AdapterTransactionModel.AdapterTransactions prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a new builder; the built list is shared until the builder first changes it.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart that shares its list with built wrappers and copies it before the
         * next change. Bit 1 of bitField0_ means the list is a private ArrayList owned by this
         * builder.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<AdapterTransactionModel.AdapterTransactions, Builder>
                implements AdapterTransactionModel.AdapterTransactionsOrBuilder {
            /**
             * The initialization hook called here has an empty body.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Swaps in the shared empty list rather than clearing in place, since the old list may
             * already belong to a built wrapper.
             */
            public Builder clear() {
                super.clear();
                this.adapterTransactions_ = Collections.emptyList();
                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Copies via buildPartial; records are shared because they are immutable.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public AdapterTransactionModel.AdapterTransactions getDefaultInstanceForType() {
                return AdapterTransactionModel.AdapterTransactions.getDefaultInstance();
            }

            /**
             * Throws if any record is incomplete.
             */
            public AdapterTransactionModel.AdapterTransactions build() {
                AdapterTransactionModel.AdapterTransactions result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Freezes the builder's list and clears bit 1, so the wrapper and builder share one
             * unmodifiable list. The next change on the builder copies it through
             * ensureAdapterTransactionsIsMutable, leaving the built wrapper as it was.
             */
            public AdapterTransactionModel.AdapterTransactions buildPartial() {
                AdapterTransactionModel.AdapterTransactions result = new AdapterTransactionModel.AdapterTransactions(this);
                if ((this.bitField0_ & 0x1) == 1) {
                    this.adapterTransactions_ = Collections.unmodifiableList(this.adapterTransactions_);
                    this.bitField0_ &= -2;
                }
                result.adapterTransactions_ = this.adapterTransactions_;
                return result;
            }

            /**
             * With an empty list this builder adopts other's list as is and clears the ownership
             * bit, deferring any copy until the next change; otherwise it copies into a private
             * list and appends, keeping this builder's records first. Merging a wrapper with no
             * records changes nothing.
             */
            public Builder mergeFrom(AdapterTransactionModel.AdapterTransactions other) {
                if (other == AdapterTransactionModel.AdapterTransactions.getDefaultInstance())
                    return this;
                if (!other.adapterTransactions_.isEmpty()) {
                    if (this.adapterTransactions_.isEmpty()) {
                        this.adapterTransactions_ = other.adapterTransactions_;
                        this.bitField0_ &= -2;
                    } else {
                        ensureAdapterTransactionsIsMutable();
                        this.adapterTransactions_.addAll(other.adapterTransactions_);
                    }
                }
                return this;
            }

            /**
             * Recomputed each call; fails at the first incomplete record.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getAdapterTransactionsCount(); i++) {
                    if (!getAdapterTransactions(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses with PARSER and merges the result; on a protocol error the records read
             * before the failure are merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AdapterTransactionModel.AdapterTransactions parsedMessage = null;
                try {
                    parsedMessage = AdapterTransactionModel.AdapterTransactions.PARSER
                            .parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AdapterTransactionModel.AdapterTransactions) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Only bit 1 is used: set while the list is a private ArrayList this builder may
             * change in place.
             */
            private int bitField0_;
            /**
             * Starts as the shared immutable empty list; the first change replaces it with a
             * private copy.
             */
            private List<AdapterTransactionModel.AdapterTransaction> adapterTransactions_ = Collections.emptyList();

            /**
             * Copy-on-write: when the list is not owned, copies it into a new ArrayList and sets
             * bit 1, so later changes never reach a list shared with a built wrapper or another
             * builder.
             */
            private void ensureAdapterTransactionsIsMutable() {
                if (!((this.bitField0_ & 0x1) == 1)) {
                    this.adapterTransactions_ = new ArrayList<>(this.adapterTransactions_);

                    this.bitField0_ |= 1;
                }
            }

            /**
             * Wraps the list as unmodifiable so callers cannot change the builder without going
             * through its methods.
             */
            public List<AdapterTransactionModel.AdapterTransaction> getAdapterTransactionsList() {
                return Collections.unmodifiableList(this.adapterTransactions_);
            }

            /**
             * Count of records currently held.
             */
            public int getAdapterTransactionsCount() {
                return this.adapterTransactions_.size();
            }

            /**
             * Index outside 0 to count - 1 throws IndexOutOfBoundsException.
             */
            public AdapterTransactionModel.AdapterTransaction getAdapterTransactions(int index) {
                return this.adapterTransactions_.get(index);
            }

            /**
             * Null throws; the index must already exist, otherwise ArrayList.set throws
             * IndexOutOfBoundsException.
             */
            public Builder setAdapterTransactions(int index, AdapterTransactionModel.AdapterTransaction value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAdapterTransactionsIsMutable();
                this.adapterTransactions_.set(index, value);

                return this;
            }

            /**
             * Builds the record now, so an incomplete record builder throws before the list is
             * touched.
             */
            public Builder setAdapterTransactions(int index, AdapterTransactionModel.AdapterTransaction.Builder builderForValue) {
                ensureAdapterTransactionsIsMutable();
                this.adapterTransactions_.set(index, builderForValue.build());

                return this;
            }

            /**
             * Null throws; appends after making the list private.
             */
            public Builder addAdapterTransactions(AdapterTransactionModel.AdapterTransaction value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAdapterTransactionsIsMutable();
                this.adapterTransactions_.add(value);

                return this;
            }

            /**
             * Null throws; inserts at index and shifts later records right, with index allowed up
             * to the current count.
             */
            public Builder addAdapterTransactions(int index, AdapterTransactionModel.AdapterTransaction value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAdapterTransactionsIsMutable();
                this.adapterTransactions_.add(index, value);

                return this;
            }

            /**
             * Builds now, throwing if the record lacks id or timestamp or has an incomplete id.
             */
            public Builder addAdapterTransactions(AdapterTransactionModel.AdapterTransaction.Builder builderForValue) {
                ensureAdapterTransactionsIsMutable();
                this.adapterTransactions_.add(builderForValue.build());

                return this;
            }

            /**
             * Builds now, then inserts at index, shifting later records.
             */
            public Builder addAdapterTransactions(int index, AdapterTransactionModel.AdapterTransaction.Builder builderForValue) {
                ensureAdapterTransactionsIsMutable();
                this.adapterTransactions_.add(index, builderForValue.build());

                return this;
            }

            /**
             * Makes the list private, then appends the elements of values in iteration order.
             */
            public Builder addAllAdapterTransactions(Iterable<? extends AdapterTransactionModel.AdapterTransaction> values) {
                ensureAdapterTransactionsIsMutable();
                GeneratedMessageLite.Builder.addAll(values, this.adapterTransactions_);

                return this;
            }

            /**
             * Drops the reference instead of clearing in place, because the list may be shared
             * with a built wrapper.
             */
            public Builder clearAdapterTransactions() {
                this.adapterTransactions_ = Collections.emptyList();

                this.bitField0_ &= -2;
                return this;
            }

            /**
             * Copies first if shared, then removes the record at index; an index outside the list
             * throws IndexOutOfBoundsException.
             */
            public Builder removeAdapterTransactions(int index) {
                ensureAdapterTransactionsIsMutable();
                this.adapterTransactions_.remove(index);

                return this;
            }

            /**
             * Empty hook, called from the constructor.
             */
            private void maybeForceBuilderInitialization() {
            }
        }

        static {
            // Runs after the defaultInstance field is assigned, giving the default wrapper an
            // empty list instead of null.
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by AdapterTransactions and its Builder, offering the list, one element
     * by index, and the count.
     */
    public static abstract interface AdapterTransactionsOrBuilder
            extends MessageLiteOrBuilder {
        public abstract List<AdapterTransactionModel.AdapterTransaction> getAdapterTransactionsList();

        public abstract AdapterTransactionModel.AdapterTransaction getAdapterTransactions(int paramInt);

        public abstract int getAdapterTransactionsCount();
    }
}
