/*
 * Defines two protobuf lite messages. SubscriberBucketQuota carries a required snid and
 * phoneNumber, plus three repeated lists of BucketQuota entries for voice, messaging and data.
 * BucketQuota carries a required int64 bucketId and optional allocatedPcpuid, allocated and
 * INQuota values. Bytes come in through each type's PARSER, whose parsePartialFrom runs the
 * private stream constructor, and the outer constructor parses each nested entry with
 * BucketQuota.PARSER. Field values do not change after construction, apart from the cached String
 * or ByteString form of string fields, so each message memoizes its isInitialized result and
 * serialized size; each Builder keeps its own copies and bit flags and produces messages through
 * build or buildPartial.
 */
package com.brametor.services.api.usage;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Protobuf lite messages describing subscriber bucket quotas.
 */

public final class UMSAdminModel
{

	/**
	 * Private so the holder class is never instantiated; it only groups the message and interface
	 * types.
	 */
	private UMSAdminModel()
	{
	}

	/**
	 * Empty because neither message declares extensions, so callers may pass any registry and
	 * nothing is added to it.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry)
	{
	}

	
	
	
	/**
	 * Protobuf type {@code SubscriberBucketQuota}
	 */
	static public final class SubscriberBucketQuota extends GeneratedMessageLite implements
			SubscriberBucketQuotaOrBuilder
	{
		// Use SubscriberBucketQuota.newBuilder() to construct.
		private SubscriberBucketQuota(GeneratedMessageLite.Builder builder)
		{
			// Hands the builder to GeneratedMessageLite; buildPartial fills this instance's fields
			// straight after the call.
			super(builder);
		}

		/**
		 * Leaves every field null, so it is only used by the static block, which calls initFields
		 * right after.
		 */
		private SubscriberBucketQuota(boolean noInit)
		{
		}

		/**
		 * Shared empty instance whose strings are "" and whose lists are empty; mergeFrom compares
		 * against it by identity to skip merging.
		 */
		private static final SubscriberBucketQuota defaultInstance;

		public static SubscriberBucketQuota getDefaultInstance()
		{
			return defaultInstance;
		}

		public SubscriberBucketQuota getDefaultInstanceForType()
		{
			return defaultInstance;
		}

		private SubscriberBucketQuota(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			// Sets defaults first, so any field absent from the input reads back as "" or an empty
			// list instead of null.
			initFields();
			// Local bits that record which repeated lists were replaced by a fresh ArrayList
			// during this parse: 0x4 for voice, 0x8 for messaging and 0x10 for data.
			int mutable_bitField0_ = 0;
			try
			{
				boolean done = false;
				while (!done)
				{
					// readTag returns 0 at the end of input, which the case-0 branch turns into
					// loop exit.
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;
						// Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited
						// string; the raw bytes are kept and only decoded on first getSnid call.
						case 10:
						{
							bitField0_ |= 0x00000001;
							// If the tag appears twice, the later value overwrites the earlier
							// one, while the presence bit simply stays set.
							snid_ = input.readBytes();
							break;
						}
						// Tag 18 is field 2, length-delimited (2 << 3 | 2).
						case 18:
						{
							bitField0_ |= 0x00000002;
							phoneNumber_ = input.readBytes();
							break;
						}
						// Tag 26 is field 3, length-delimited (3 << 3 | 2); each occurrence
						// appends one BucketQuota, so two such entries give a voice list of size
						// 2.
						case 26:
						{
							// The list starts as the immutable Collections.emptyList() from
							// initFields, so it must be swapped for an ArrayList before the first
							// add, and only once.
							if (!((mutable_bitField0_ & 0x00000004) == 0x00000004))
							{
								voiceBuckets_ = new ArrayList<BucketQuota>();
								mutable_bitField0_ |= 0x00000004;
							}
							voiceBuckets_.add(input.readMessage(BucketQuota.PARSER, extensionRegistry));
							break;
						}
						// Tag 34 is field 4 (4 << 3 | 2), handled the same way as voice buckets
						// but tracked with bit 0x8.
						case 34:
						{
							if (!((mutable_bitField0_ & 0x00000008) == 0x00000008))
							{
								messagingBuckets_ = new ArrayList<BucketQuota>();
								mutable_bitField0_ |= 0x00000008;
							}
							messagingBuckets_.add(input.readMessage(BucketQuota.PARSER, extensionRegistry));
							break;
						}
						// Tag 42 is field 5 (5 << 3 | 2), tracked with bit 0x10.
						case 42:
						{
							if (!((mutable_bitField0_ & 0x00000010) == 0x00000010))
							{
								dataBuckets_ = new ArrayList<BucketQuota>();
								mutable_bitField0_ |= 0x00000010;
							}
							dataBuckets_.add(input.readMessage(BucketQuota.PARSER, extensionRegistry));
							break;
						}
						// Any other tag goes to parseUnknownField; when that call returns false,
						// parsing stops as if the input had ended.
						default:
						{
							if (!parseUnknownField(input, extensionRegistry, tag))
							{
								done = true;
							}
							break;
						}
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				// Attaching this partly filled message lets Builder.mergeFrom(CodedInputStream)
				// recover the fields read before the error.
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e)
			{
				// Plain I/O failures are rewrapped so callers see a single exception type that
				// also carries the unfinished message.
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			}
			finally
			{
				// Runs on success and on failure alike, so even an unfinished message exposes only
				// unmodifiable lists; lists never replaced stay as the immutable empty list.
				if (((mutable_bitField0_ & 0x00000004) == 0x00000004))
				{
					voiceBuckets_ = Collections.unmodifiableList(voiceBuckets_);
				}
				if (((mutable_bitField0_ & 0x00000008) == 0x00000008))
				{
					messagingBuckets_ = Collections.unmodifiableList(messagingBuckets_);
				}
				if (((mutable_bitField0_ & 0x00000010) == 0x00000010))
				{
					dataBuckets_ = Collections.unmodifiableList(dataBuckets_);
				}
				makeExtensionsImmutable();
			}
		}

		/**
		 * Presence bits for the message: 0x1 means snid was set and 0x2 means phoneNumber was set;
		 * the repeated fields have no presence bit here.
		 */
		private int bitField0_;
		/**
		 * Field numbers used on the wire; they must match the tag values in the parsing switch and
		 * the numbers passed to the write and size calls.
		 */
		public static final int SNID_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString; the getters convert between the two on demand and
		 * cache the result.
		 */
		private Object snid_;

		/**
		 * <code>required string snid = 1;</code>
		 */
		public boolean hasSnid()
		{
			// Reports presence only; getSnid still returns "" when the bit is clear.
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <code>required string snid = 1;</code>
		 */
		public String getSnid()
		{
			// Copies the field into a local so the type test and cast see one consistent value
			// even if a concurrent call swaps the cached form.
			Object ref = snid_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				// The decoded String is cached only when the bytes are valid UTF-8; otherwise the
				// original bytes stay in place so getSnidBytes and serialization keep the exact
				// input bytes.
				if (bs.isValidUtf8())
				{
					snid_ = s;
				}
				return s;
			}
		}

		/**
		 * <code>required string snid = 1;</code>
		 */
		public ByteString getSnidBytes()
		{
			// Encodes a cached String once and stores the ByteString, so repeated
			// getSerializedSize and writeTo calls do not re-encode it.
			Object ref = snid_;
			if (ref instanceof String)
			{
				ByteString b = ByteString.copyFromUtf8((String) ref);
				snid_ = b;
				return b;
			}
			else
			{
				return (ByteString) ref;
			}
		}

		public static final int PHONENUMBER_FIELD_NUMBER = 2;
		/**
		 * Same String-or-ByteString storage and caching rules as snid_.
		 */
		private Object phoneNumber_;

		/**
		 * <code>required string phoneNumber = 2;</code>
		 */
		public boolean hasPhoneNumber()
		{
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <code>required string phoneNumber = 2;</code>
		 */
		public String getPhoneNumber()
		{
			Object ref = phoneNumber_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8())
				{
					phoneNumber_ = s;
				}
				return s;
			}
		}

		/**
		 * <code>required string phoneNumber = 2;</code>
		 */
		public ByteString getPhoneNumberBytes()
		{
			Object ref = phoneNumber_;
			if (ref instanceof String)
			{
				ByteString b = ByteString.copyFromUtf8((String) ref);
				phoneNumber_ = b;
				return b;
			}
			else
			{
				return (ByteString) ref;
			}
		}

		public static final int VOICEBUCKETS_FIELD_NUMBER = 3;
		/**
		 * Unmodifiable after parsing or buildPartial, or the shared empty list when no entries
		 * exist.
		 */
		private List<BucketQuota> voiceBuckets_;

		/**
		 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
		 */
		public List<BucketQuota> getVoiceBucketsList()
		{
			// Returns the message's own list rather than a copy; it is already unmodifiable, so
			// callers cannot change the message through it.
			return voiceBuckets_;
		}

		/**
		 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
		 */
		public List<? extends BucketQuotaOrBuilder> getVoiceBucketsOrBuilderList()
		{
			// Same list object as getVoiceBucketsList, only typed as the read-only interface.
			return voiceBuckets_;
		}

		/**
		 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
		 */
		public int getVoiceBucketsCount()
		{
			return voiceBuckets_.size();
		}

		/**
		 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
		 */
		public BucketQuota getVoiceBuckets(int index)
		{
			// Throws IndexOutOfBoundsException unless 0 <= index < getVoiceBucketsCount().
			return voiceBuckets_.get(index);
		}

		/**
		 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
		 */
		public BucketQuotaOrBuilder getVoiceBucketsOrBuilder(int index)
		{
			return voiceBuckets_.get(index);
		}

		public static final int MESSAGINGBUCKETS_FIELD_NUMBER = 4;
		/**
		 * Follows the same ownership and unmodifiable rules as voiceBuckets_.
		 */
		private List<BucketQuota> messagingBuckets_;

		/**
		 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
		 */
		public List<BucketQuota> getMessagingBucketsList()
		{
			return messagingBuckets_;
		}

		/**
		 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
		 */
		public List<? extends BucketQuotaOrBuilder> getMessagingBucketsOrBuilderList()
		{
			return messagingBuckets_;
		}

		/**
		 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
		 */
		public int getMessagingBucketsCount()
		{
			return messagingBuckets_.size();
		}

		/**
		 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
		 */
		public BucketQuota getMessagingBuckets(int index)
		{
			return messagingBuckets_.get(index);
		}

		/**
		 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
		 */
		public BucketQuotaOrBuilder getMessagingBucketsOrBuilder(int index)
		{
			return messagingBuckets_.get(index);
		}

		public static final int DATABUCKETS_FIELD_NUMBER = 5;
		/**
		 * Follows the same ownership and unmodifiable rules as voiceBuckets_.
		 */
		private List<BucketQuota> dataBuckets_;

		/**
		 * <code>repeated .BucketQuota dataBuckets = 5;</code>
		 */
		public List<BucketQuota> getDataBucketsList()
		{
			return dataBuckets_;
		}

		/**
		 * <code>repeated .BucketQuota dataBuckets = 5;</code>
		 */
		public List<? extends BucketQuotaOrBuilder> getDataBucketsOrBuilderList()
		{
			return dataBuckets_;
		}

		/**
		 * <code>repeated .BucketQuota dataBuckets = 5;</code>
		 */
		public int getDataBucketsCount()
		{
			return dataBuckets_.size();
		}

		/**
		 * <code>repeated .BucketQuota dataBuckets = 5;</code>
		 */
		public BucketQuota getDataBuckets(int index)
		{
			return dataBuckets_.get(index);
		}

		/**
		 * <code>repeated .BucketQuota dataBuckets = 5;</code>
		 */
		public BucketQuotaOrBuilder getDataBucketsOrBuilder(int index)
		{
			return dataBuckets_.get(index);
		}

		/**
		 * Gives every field its default; shared by the parsing constructor and the static block
		 * that builds defaultInstance.
		 */
		private void initFields()
		{
			snid_ = "";
			phoneNumber_ = "";
			voiceBuckets_ = Collections.emptyList();
			messagingBuckets_ = Collections.emptyList();
			dataBuckets_ = Collections.emptyList();
		}

		/**
		 * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true; caching is valid
		 * because field values do not change after construction.
		 */
		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized()
		{
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			// Both string fields are required, so a message missing either is rejected even if all
			// bucket lists are complete.
			if (!hasSnid())
			{
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasPhoneNumber())
			{
				memoizedIsInitialized = 0;
				return false;
			}
			// Every nested bucket must also pass its own check; one BucketQuota without bucketId
			// anywhere in the three lists makes the whole message uninitialized.
			for (int i = 0; i < getVoiceBucketsCount(); i++)
			{
				if (!getVoiceBuckets(i).isInitialized())
				{
					memoizedIsInitialized = 0;
					return false;
				}
			}
			for (int i = 0; i < getMessagingBucketsCount(); i++)
			{
				if (!getMessagingBuckets(i).isInitialized())
				{
					memoizedIsInitialized = 0;
					return false;
				}
			}
			for (int i = 0; i < getDataBucketsCount(); i++)
			{
				if (!getDataBuckets(i).isInitialized())
				{
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws java.io.IOException
		{
			// Fills the size caches of this message and, through computeMessageSize, of each
			// nested bucket, so the length prefixes that writeMessage emits reuse cached values.
			getSerializedSize();
			// Fields are written in ascending field-number order, and only string fields whose
			// presence bit is set are written.
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				output.writeBytes(1, getSnidBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002))
			{
				output.writeBytes(2, getPhoneNumberBytes());
			}
			// Each bucket is written as its own length-delimited record with field number 3, in
			// list order, so parsing rebuilds the list in the same order.
			for (int i = 0; i < voiceBuckets_.size(); i++)
			{
				output.writeMessage(3, voiceBuckets_.get(i));
			}
			for (int i = 0; i < messagingBuckets_.size(); i++)
			{
				output.writeMessage(4, messagingBuckets_.get(i));
			}
			for (int i = 0; i < dataBuckets_.size(); i++)
			{
				output.writeMessage(5, dataBuckets_.get(i));
			}
		}

		/**
		 * Cached byte count; -1 means not computed yet.
		 */
		private int memoizedSerializedSize = -1;

		public int getSerializedSize()
		{
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				// For example, an snid of two ASCII characters costs 1 tag byte + 1 length byte +
				// 2 data bytes = 4.
				size += CodedOutputStream.computeBytesSize(1, getSnidBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002))
			{
				size += CodedOutputStream.computeBytesSize(2, getPhoneNumberBytes());
			}
			for (int i = 0; i < voiceBuckets_.size(); i++)
			{
				// A nested bucket of 2 bytes adds 1 tag byte + 1 length byte + 2 = 4; the nested
				// size itself is memoized inside that bucket.
				size += CodedOutputStream.computeMessageSize(3, voiceBuckets_.get(i));
			}
			for (int i = 0; i < messagingBuckets_.size(); i++)
			{
				size += CodedOutputStream.computeMessageSize(4, messagingBuckets_.get(i));
			}
			for (int i = 0; i < dataBuckets_.size(); i++)
			{
				size += CodedOutputStream.computeMessageSize(5, dataBuckets_.get(i));
			}
			// Stored without synchronization; a race only means the same value may be computed
			// twice.
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		/**
		 * Defers to GeneratedMessageLite so Java serialization uses the library's replacement
		 * object rather than these fields.
		 */
		protected Object writeReplace() throws ObjectStreamException
		{
			return super.writeReplace();
		}

		/**
		 * Unlike parsePartialFrom, the AbstractParser parseFrom methods reject input that leaves
		 * snid, phoneNumber or any nested bucketId unset.
		 */
		public static SubscriberBucketQuota parseFrom(com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static SubscriberBucketQuota parseFrom(com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SubscriberBucketQuota parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static SubscriberBucketQuota parseFrom(byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SubscriberBucketQuota parseFrom(InputStream input) throws java.io.IOException
		{
			return PARSER.parseFrom(input);
		}

		public static SubscriberBucketQuota parseFrom(InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Expects a varint length prefix before the message bytes, so several messages can be read
		 * one after another from one stream.
		 */
		public static SubscriberBucketQuota parseDelimitedFrom(InputStream input) throws java.io.IOException
		{
			return PARSER.parseDelimitedFrom(input);
		}

		public static SubscriberBucketQuota parseDelimitedFrom(InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
		{
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static SubscriberBucketQuota parseFrom(CodedInputStream input) throws java.io.IOException
		{
			return PARSER.parseFrom(input);
		}

		public static SubscriberBucketQuota parseFrom(CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static SubscriberBucketQuota.Builder newBuilder()
		{
			return Builder.create();
		}

		public SubscriberBucketQuota.Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static SubscriberBucketQuota.Builder newBuilder(
				SubscriberBucketQuota prototype)
		{
			// Starts from an empty builder and copies the prototype's set fields into it; a
			// prototype that is the default instance yields an empty builder.
			return newBuilder().mergeFrom(prototype);
		}

		public SubscriberBucketQuota.Builder toBuilder()
		{
			return newBuilder(this);
		}

		/**
		 * parsePartialFrom only runs the stream constructor and does no required-field check;
		 * AbstractParser's parseFrom variants add that check around it.
		 */
		public static Parser<SubscriberBucketQuota> PARSER = new AbstractParser<SubscriberBucketQuota>()
		{
			public SubscriberBucketQuota parsePartialFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws com.google.protobuf.InvalidProtocolBufferException
			{
				return new SubscriberBucketQuota(input, extensionRegistry);
			}
		};

		/**
		 * Builds the shared default instance through the no-init constructor, then fills defaults,
		 * so getDefaultInstance never exposes null fields.
		 */
		static
		{
			defaultInstance = new SubscriberBucketQuota(true);
			defaultInstance.initFields();
		}

		public Parser<SubscriberBucketQuota> getParserForType()
		{
			return PARSER;
		}

		/**
		 * Protobuf type {@code SubscriberBucketQuota}
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<SubscriberBucketQuota, Builder>
				implements SubscriberBucketQuotaOrBuilder
		{
			// Construct using SubscriberBucketQuota.newBuilder()
			private Builder()
			{
				// Empty hook; the Builder has no nested field builders to set up.
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
			}

			private static Builder create()
			{
				return new Builder();
			}

			/**
			 * Each field is reset together with its bit; clearing bits 0x4 to 0x10 means the
			 * builder no longer claims to own a private list, so the next edit copies the empty
			 * list first.
			 */
			public Builder clear()
			{
				super.clear();
				snid_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				phoneNumber_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				voiceBuckets_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000004);
				messagingBuckets_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000008);
				dataBuckets_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
				return this;
			}

			/**
			 * Goes through buildPartial, which freezes this builder's lists as a side effect; the
			 * clone and the original then share them until either copies on its next edit.
			 */
			public Builder clone()
			{
				return create().mergeFrom(buildPartial());
			}

			public SubscriberBucketQuota getDefaultInstanceForType()
			{
				return SubscriberBucketQuota.getDefaultInstance();
			}

			/**
			 * Throws when isInitialized fails, for example when setSnid was never called or an
			 * added bucket lacks bucketId; buildPartial skips this check.
			 */
			public SubscriberBucketQuota build()
			{
				SubscriberBucketQuota result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies the values across and moves only the two presence bits into the message; the
			 * string values are copied even when unset, in which case they hold "".
			 */
			public SubscriberBucketQuota buildPartial()
			{
				SubscriberBucketQuota result = new SubscriberBucketQuota(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001))
				{
					to_bitField0_ |= 0x00000001;
				}
				result.snid_ = snid_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002))
				{
					to_bitField0_ |= 0x00000002;
				}
				result.phoneNumber_ = phoneNumber_;
				// If the builder owns a mutable list, it is wrapped as unmodifiable and the
				// ownership bit cleared, so the message and builder can share it and a later
				// builder edit copies the list instead of changing the built message.
				if (((bitField0_ & 0x00000004) == 0x00000004))
				{
					voiceBuckets_ = java.util.Collections.unmodifiableList(voiceBuckets_);
					bitField0_ = (bitField0_ & ~0x00000004);
				}
				result.voiceBuckets_ = voiceBuckets_;
				if (((bitField0_ & 0x00000008) == 0x00000008))
				{
					messagingBuckets_ = java.util.Collections.unmodifiableList(messagingBuckets_);
					bitField0_ = (bitField0_ & ~0x00000008);
				}
				result.messagingBuckets_ = messagingBuckets_;
				if (((bitField0_ & 0x00000010) == 0x00000010))
				{
					dataBuckets_ = java.util.Collections.unmodifiableList(dataBuckets_);
					bitField0_ = (bitField0_ & ~0x00000010);
				}
				result.dataBuckets_ = dataBuckets_;
				// The message only receives bits 0x1 and 0x2; the list bits stay builder-only.
				result.bitField0_ = to_bitField0_;
				return result;
			}

			/**
			 * String fields from other overwrite this builder's only when set in other, while
			 * lists are appended to this builder's lists rather than replacing them.
			 */
			public Builder mergeFrom(
					SubscriberBucketQuota other)
			{
				// Identity check against the default instance; merging it would change nothing.
				if (other == SubscriberBucketQuota.getDefaultInstance())
					return this;
				if (other.hasSnid())
				{
					bitField0_ |= 0x00000001;
					// Copies the stored object as is, String or ByteString, without decoding.
					snid_ = other.snid_;
				}
				if (other.hasPhoneNumber())
				{
					bitField0_ |= 0x00000002;
					phoneNumber_ = other.phoneNumber_;
				}
				// An empty source list leaves this builder's list untouched.
				if (!other.voiceBuckets_.isEmpty())
				{
					if (voiceBuckets_.isEmpty())
					{
						// Shares the other message's unmodifiable list without copying, and clears
						// the bit so any later edit copies it first.
						voiceBuckets_ = other.voiceBuckets_;
						bitField0_ = (bitField0_ & ~0x00000004);
					}
					else
					{
						// This builder already has entries, so it needs its own ArrayList before
						// appending; for example 2 existing plus 3 merged entries gives 5.
						ensureVoiceBucketsIsMutable();
						voiceBuckets_.addAll(other.voiceBuckets_);
					}

				}
				if (!other.messagingBuckets_.isEmpty())
				{
					if (messagingBuckets_.isEmpty())
					{
						messagingBuckets_ = other.messagingBuckets_;
						bitField0_ = (bitField0_ & ~0x00000008);
					}
					else
					{
						ensureMessagingBucketsIsMutable();
						messagingBuckets_.addAll(other.messagingBuckets_);
					}

				}
				if (!other.dataBuckets_.isEmpty())
				{
					if (dataBuckets_.isEmpty())
					{
						dataBuckets_ = other.dataBuckets_;
						bitField0_ = (bitField0_ & ~0x00000010);
					}
					else
					{
						ensureDataBucketsIsMutable();
						dataBuckets_.addAll(other.dataBuckets_);
					}

				}
				return this;
			}

			/**
			 * Same rules as the message's isInitialized but recomputed on each call, because
			 * builder contents keep changing.
			 */
			public final boolean isInitialized()
			{
				if (!hasSnid())
				{

					return false;
				}
				if (!hasPhoneNumber())
				{

					return false;
				}
				for (int i = 0; i < getVoiceBucketsCount(); i++)
				{
					if (!getVoiceBuckets(i).isInitialized())
					{

						return false;
					}
				}
				for (int i = 0; i < getMessagingBucketsCount(); i++)
				{
					if (!getMessagingBuckets(i).isInitialized())
					{

						return false;
					}
				}
				for (int i = 0; i < getDataBucketsCount(); i++)
				{
					if (!getDataBuckets(i).isInitialized())
					{

						return false;
					}
				}
				return true;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException
			{
				SubscriberBucketQuota parsedMessage = null;
				try
				{
					// Parses a complete separate message first and merges it afterwards, so this
					// builder's fields are only touched through mergeFrom.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (com.google.protobuf.InvalidProtocolBufferException e)
				{
					// On a parse error, the partly read message attached to the exception is taken
					// so the finally block can merge what was read before rethrowing.
					parsedMessage = (SubscriberBucketQuota) e
							.getUnfinishedMessage();
					throw e;
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Bits 0x1 and 0x2 mark snid and phoneNumber as set; bits 0x4, 0x8 and 0x10 mean the
			 * builder holds its own mutable ArrayList for voice, messaging or data buckets.
			 */
			private int bitField0_;

			private Object snid_ = "";

			/**
			 * <code>required string snid = 1;</code>
			 */
			public boolean hasSnid()
			{
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			/**
			 * <code>required string snid = 1;</code>
			 */
			public String getSnid()
			{
				// Unlike the message getter, this one caches the decoded String without checking
				// UTF-8 validity.
				Object ref = snid_;
				if (!(ref instanceof String))
				{
					String s = ((ByteString) ref).toStringUtf8();
					snid_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			/**
			 * <code>required string snid = 1;</code>
			 */
			public ByteString getSnidBytes()
			{
				Object ref = snid_;
				if (ref instanceof String)
				{
					ByteString b = ByteString.copyFromUtf8((String) ref);
					snid_ = b;
					return b;
				}
				else
				{
					return (ByteString) ref;
				}
			}

			/**
			 * <code>required string snid = 1;</code>
			 */
			public Builder setSnid(String value)
			{
				// Null is rejected up front so the builder never stores a null that getSnid or
				// serialization would later fail on.
				if (value == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				snid_ = value;

				return this;
			}

			/**
			 * <code>required string snid = 1;</code>
			 */
			public Builder clearSnid()
			{
				bitField0_ = (bitField0_ & ~0x00000001);
				// Resets to the default instance's value, which is "", and clears the presence
				// bit, so build fails until snid is set again.
				snid_ = getDefaultInstance().getSnid();

				return this;
			}

			/**
			 * <code>required string snid = 1;</code>
			 */
			public Builder setSnidBytes(ByteString value)
			{
				// Stores raw bytes without a UTF-8 check; they are written to the wire unchanged.
				if (value == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				snid_ = value;

				return this;
			}

			/**
			 * Same String-or-ByteString rules as snid_ in this builder.
			 */
			private Object phoneNumber_ = "";

			/**
			 * <code>required string phoneNumber = 2;</code>
			 */
			public boolean hasPhoneNumber()
			{
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			/**
			 * <code>required string phoneNumber = 2;</code>
			 */
			public String getPhoneNumber()
			{
				Object ref = phoneNumber_;
				if (!(ref instanceof String))
				{
					String s = ((ByteString) ref).toStringUtf8();
					phoneNumber_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			/**
			 * <code>required string phoneNumber = 2;</code>
			 */
			public ByteString getPhoneNumberBytes()
			{
				Object ref = phoneNumber_;
				if (ref instanceof String)
				{
					ByteString b = ByteString.copyFromUtf8((String) ref);
					phoneNumber_ = b;
					return b;
				}
				else
				{
					return (ByteString) ref;
				}
			}

			/**
			 * <code>required string phoneNumber = 2;</code>
			 */
			public Builder setPhoneNumber(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				phoneNumber_ = value;

				return this;
			}

			/**
			 * <code>required string phoneNumber = 2;</code>
			 */
			public Builder clearPhoneNumber()
			{
				bitField0_ = (bitField0_ & ~0x00000002);
				phoneNumber_ = getDefaultInstance().getPhoneNumber();

				return this;
			}

			/**
			 * <code>required string phoneNumber = 2;</code>
			 */
			public Builder setPhoneNumberBytes(ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				phoneNumber_ = value;

				return this;
			}

			/**
			 * Starts as the shared immutable empty list; ensureVoiceBucketsIsMutable replaces it
			 * before any change.
			 */
			private List<BucketQuota> voiceBuckets_ = java.util.Collections.emptyList();

			/**
			 * Copy-on-write: when bit 0x4 is clear the current list may be shared with a built
			 * message or be the immutable empty list, so it is copied into a new ArrayList and the
			 * bit set; later calls reuse that copy.
			 */
			private void ensureVoiceBucketsIsMutable()
			{
				if (!((bitField0_ & 0x00000004) == 0x00000004))
				{
					voiceBuckets_ = new ArrayList<BucketQuota>(voiceBuckets_);
					bitField0_ |= 0x00000004;
				}
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public List<BucketQuota> getVoiceBucketsList()
			{
				// Returns a read-only view over the live builder list, so later additions through
				// the builder show up in an already returned view.
				return java.util.Collections.unmodifiableList(voiceBuckets_);
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public int getVoiceBucketsCount()
			{
				return voiceBuckets_.size();
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public BucketQuota getVoiceBuckets(int index)
			{
				return voiceBuckets_.get(index);
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder setVoiceBuckets(int index, BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				// The copy happens before set, so an out-of-range index throws
				// IndexOutOfBoundsException only after the builder already owns a private list.
				ensureVoiceBucketsIsMutable();
				voiceBuckets_.set(index, value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder setVoiceBuckets(int index, BucketQuota.Builder builderForValue)
			{
				ensureVoiceBucketsIsMutable();
				// Builds the nested builder immediately, so a nested builder without bucketId
				// makes this call throw.
				voiceBuckets_.set(index, builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder addVoiceBuckets(BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				ensureVoiceBucketsIsMutable();
				voiceBuckets_.add(value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder addVoiceBuckets(int index, BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				ensureVoiceBucketsIsMutable();
				// Inserts before the given position; index may equal the current count, which
				// appends at the end.
				voiceBuckets_.add(index, value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder addVoiceBuckets(BucketQuota.Builder builderForValue)
			{
				ensureVoiceBucketsIsMutable();
				voiceBuckets_.add(builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder addVoiceBuckets(int index, BucketQuota.Builder builderForValue)
			{
				ensureVoiceBucketsIsMutable();
				voiceBuckets_.add(index, builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder addAllVoiceBuckets(Iterable<? extends BucketQuota> values)
			{
				ensureVoiceBucketsIsMutable();
				// Appends every element of values after the list has been made mutable.
				GeneratedMessageLite.Builder.addAll(values, voiceBuckets_);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder clearVoiceBuckets()
			{
				// Drops the list, possibly shared, and clears ownership instead of emptying it in
				// place, so a built message sharing the old list is not affected.
				voiceBuckets_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000004);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
			 */
			public Builder removeVoiceBuckets(int index)
			{
				ensureVoiceBucketsIsMutable();
				// Shifts later entries down by one; for example removing index 0 from [a, b, c]
				// leaves [b, c].
				voiceBuckets_.remove(index);

				return this;
			}

			private List<BucketQuota> messagingBuckets_ = java.util.Collections.emptyList();

			/**
			 * Same copy-on-write rule as ensureVoiceBucketsIsMutable, using bit 0x8.
			 */
			private void ensureMessagingBucketsIsMutable()
			{
				if (!((bitField0_ & 0x00000008) == 0x00000008))
				{
					messagingBuckets_ = new ArrayList<BucketQuota>(messagingBuckets_);
					bitField0_ |= 0x00000008;
				}
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public List<BucketQuota> getMessagingBucketsList()
			{
				// A live read-only view, as for voice buckets.
				return java.util.Collections.unmodifiableList(messagingBuckets_);
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public int getMessagingBucketsCount()
			{
				return messagingBuckets_.size();
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public BucketQuota getMessagingBuckets(int index)
			{
				return messagingBuckets_.get(index);
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder setMessagingBuckets(int index, BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				ensureMessagingBucketsIsMutable();
				messagingBuckets_.set(index, value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder setMessagingBuckets(int index, BucketQuota.Builder builderForValue)
			{
				ensureMessagingBucketsIsMutable();
				// Calls build on the nested builder, so a missing bucketId throws here.
				messagingBuckets_.set(index, builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder addMessagingBuckets(BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				ensureMessagingBucketsIsMutable();
				messagingBuckets_.add(value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder addMessagingBuckets(int index, BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				ensureMessagingBucketsIsMutable();
				messagingBuckets_.add(index, value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder addMessagingBuckets(BucketQuota.Builder builderForValue)
			{
				ensureMessagingBucketsIsMutable();
				messagingBuckets_.add(builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder addMessagingBuckets(int index, BucketQuota.Builder builderForValue)
			{
				ensureMessagingBucketsIsMutable();
				messagingBuckets_.add(index, builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder addAllMessagingBuckets(Iterable<? extends BucketQuota> values)
			{
				ensureMessagingBucketsIsMutable();
				// Appends after making the list private to this builder.
				GeneratedMessageLite.Builder.addAll(values, messagingBuckets_);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder clearMessagingBuckets()
			{
				// Replaces rather than clears in place, for the same sharing reason as
				// clearVoiceBuckets.
				messagingBuckets_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000008);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
			 */
			public Builder removeMessagingBuckets(int index)
			{
				ensureMessagingBucketsIsMutable();
				messagingBuckets_.remove(index);

				return this;
			}

			private List<BucketQuota> dataBuckets_ = java.util.Collections.emptyList();

			/**
			 * Same copy-on-write rule as ensureVoiceBucketsIsMutable, using bit 0x10.
			 */
			private void ensureDataBucketsIsMutable()
			{
				if (!((bitField0_ & 0x00000010) == 0x00000010))
				{
					dataBuckets_ = new ArrayList<BucketQuota>(dataBuckets_);
					bitField0_ |= 0x00000010;
				}
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public List<BucketQuota> getDataBucketsList()
			{
				return java.util.Collections.unmodifiableList(dataBuckets_);
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public int getDataBucketsCount()
			{
				return dataBuckets_.size();
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public BucketQuota getDataBuckets(int index)
			{
				return dataBuckets_.get(index);
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder setDataBuckets(int index, BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				ensureDataBucketsIsMutable();
				dataBuckets_.set(index, value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder setDataBuckets(int index, BucketQuota.Builder builderForValue)
			{
				ensureDataBucketsIsMutable();
				// Calls build on the nested builder, so a missing bucketId throws here.
				dataBuckets_.set(index, builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder addDataBuckets(BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				ensureDataBucketsIsMutable();
				dataBuckets_.add(value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder addDataBuckets(int index, BucketQuota value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				ensureDataBucketsIsMutable();
				dataBuckets_.add(index, value);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder addDataBuckets(BucketQuota.Builder builderForValue)
			{
				ensureDataBucketsIsMutable();
				dataBuckets_.add(builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder addDataBuckets(int index, BucketQuota.Builder builderForValue)
			{
				ensureDataBucketsIsMutable();
				dataBuckets_.add(index, builderForValue.build());

				return this;
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder addAllDataBuckets(Iterable<? extends BucketQuota> values)
			{
				ensureDataBucketsIsMutable();
				// Appends after making the list private to this builder.
				GeneratedMessageLite.Builder.addAll(values, dataBuckets_);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder clearDataBuckets()
			{
				// Replaces rather than clears in place, for the same sharing reason as
				// clearVoiceBuckets.
				dataBuckets_ = java.util.Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);

				return this;
			}

			/**
			 * <code>repeated .BucketQuota dataBuckets = 5;</code>
			 */
			public Builder removeDataBuckets(int index)
			{
				ensureDataBucketsIsMutable();
				// Ensures a private copy first, then removes; an invalid index throws
				// IndexOutOfBoundsException.
				dataBuckets_.remove(index);

				return this;
			}

			// @@protoc_insertion_point(builder_scope:SubscriberBucketQuota)
		}

		// @@protoc_insertion_point(class_scope:SubscriberBucketQuota)
	}

	
	
	/**
	 * Protobuf type {@code BucketQuota}
	 */
	static public final class BucketQuota extends GeneratedMessageLite implements
			BucketQuotaOrBuilder
	{
		// Use BucketQuota.newBuilder() to construct.
		private BucketQuota(GeneratedMessageLite.Builder builder)
		{
			super(builder);
		}

		/**
		 * Leaves fields at Java defaults until the static block calls initFields.
		 */
		private BucketQuota(boolean noInit)
		{
		}

		private static final BucketQuota defaultInstance;

		public static BucketQuota getDefaultInstance()
		{
			return defaultInstance;
		}

		public BucketQuota getDefaultInstanceForType()
		{
			return defaultInstance;
		}

		private BucketQuota(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			// Defaults first, so absent fields read as 0 or "".
			initFields();
			try
			{
				boolean done = false;
				while (!done)
				{
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;
						// Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint read as int64.
						case 8:
						{
							bitField0_ |= 0x00000001;
							bucketId_ = input.readInt64();
							break;
						}
						// Tag 18 is field 2 (2 << 3 | 2), a length-delimited string kept as raw
						// bytes.
						case 18:
						{
							bitField0_ |= 0x00000002;
							allocatedPcpuid_ = input.readBytes();
							break;
						}
						// Tag 24 is field 3 as a varint (3 << 3 | 0); a repeated occurrence
						// overwrites the earlier value.
						case 24:
						{
							bitField0_ |= 0x00000004;
							allocated_ = input.readInt64();
							break;
						}
						// Tag 32 is field 4 as a varint (4 << 3 | 0).
						case 32:
						{
							bitField0_ |= 0x00000008;
							iNQuota_ = input.readInt64();
							break;
						}
						default:
						{
							// Unknown tags are handed to the library; a false return ends the
							// loop.
							if (!parseUnknownField(input, extensionRegistry, tag))
							{
								done = true;
							}
							break;
						}
					}
				}
			}
			catch (InvalidProtocolBufferException e)
			{
				// Attaches the partial message so a builder can merge whatever was read before the
				// failure.
				throw e.setUnfinishedMessage(this);
			}
			catch (IOException e)
			{
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			}
			finally
			{
				// No repeated fields here, so only the extension step runs when parsing finishes
				// or fails.
				makeExtensionsImmutable();
			}
		}

		/**
		 * Presence bits: 0x1 bucketId, 0x2 allocatedPcpuid, 0x4 allocated, 0x8 INQuota.
		 */
		private int bitField0_;
		public static final int BUCKETID_FIELD_NUMBER = 1;
		private long bucketId_;

		/**
		 * <code>required int64 bucketId = 1;</code>
		 */
		public boolean hasBucketId()
		{
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <code>required int64 bucketId = 1;</code>
		 */
		public long getBucketId()
		{
			// Returns 0 when unset, so callers must use hasBucketId to tell an explicit 0 from an
			// absent value.
			return bucketId_;
		}

		public static final int ALLOCATEDPCPUID_FIELD_NUMBER = 2;
		/**
		 * String or ByteString, converted and cached on demand.
		 */
		private Object allocatedPcpuid_;

		/**
		 * <code>optional string allocatedPcpuid = 2;</code>
		 */
		public boolean hasAllocatedPcpuid()
		{
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <code>optional string allocatedPcpuid = 2;</code>
		 */
		public String getAllocatedPcpuid()
		{
			Object ref = allocatedPcpuid_;
			if (ref instanceof String)
			{
				return (String) ref;
			}
			else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				// Caches the String only for valid UTF-8, so invalid input bytes are kept for
				// re-serialization.
				if (bs.isValidUtf8())
				{
					allocatedPcpuid_ = s;
				}
				return s;
			}
		}

		/**
		 * <code>optional string allocatedPcpuid = 2;</code>
		 */
		public ByteString getAllocatedPcpuidBytes()
		{
			Object ref = allocatedPcpuid_;
			if (ref instanceof String)
			{
				// Encodes once and caches the bytes for later size and write calls.
				ByteString b = ByteString.copyFromUtf8((String) ref);
				allocatedPcpuid_ = b;
				return b;
			}
			else
			{
				return (ByteString) ref;
			}
		}

		public static final int ALLOCATED_FIELD_NUMBER = 3;
		private long allocated_;

		/**
		 * <code>optional int64 allocated = 3;</code>
		 */
		public boolean hasAllocated()
		{
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * <code>optional int64 allocated = 3;</code>
		 */
		public long getAllocated()
		{
			// Returns 0 when unset; check hasAllocated to distinguish.
			return allocated_;
		}

		public static final int INQUOTA_FIELD_NUMBER = 4;
		private long iNQuota_;

		/**
		 * <code>optional int64 INQuota = 4;</code>
		 */
		public boolean hasINQuota()
		{
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		/**
		 * <code>optional int64 INQuota = 4;</code>
		 */
		public long getINQuota()
		{
			// Returns 0 when unset; check hasINQuota to distinguish.
			return iNQuota_;
		}

		/**
		 * Shared by the parsing constructor and the static default-instance setup.
		 */
		private void initFields()
		{
			bucketId_ = 0L;
			allocatedPcpuid_ = "";
			allocated_ = 0L;
			iNQuota_ = 0L;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized()
		{
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			// bucketId is the only required field; the other three may be absent.
			if (!hasBucketId())
			{
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws java.io.IOException
		{
			// Primes the size cache, matching the outer writeTo.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				// Written as a varint; negative values take 10 bytes on the wire.
				output.writeInt64(1, bucketId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002))
			{
				output.writeBytes(2, getAllocatedPcpuidBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004))
			{
				output.writeInt64(3, allocated_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008))
			{
				output.writeInt64(4, iNQuota_);
			}
		}

		private int memoizedSerializedSize = -1;

		/**
		 * For example, bucketId 5 alone gives 1 tag byte + 1 varint byte = 2, while bucketId -1
		 * gives 1 + 10 = 11.
		 */
		public int getSerializedSize()
		{
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001))
			{
				size += CodedOutputStream.computeInt64Size(1, bucketId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002))
			{
				size += CodedOutputStream.computeBytesSize(2, getAllocatedPcpuidBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004))
			{
				size += CodedOutputStream.computeInt64Size(3, allocated_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008))
			{
				size += CodedOutputStream.computeInt64Size(4, iNQuota_);
			}
			// Caching is valid because field values do not change after construction.
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		protected Object writeReplace() throws ObjectStreamException
		{
			return super.writeReplace();
		}

		public static BucketQuota parseFrom(com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static BucketQuota parseFrom(com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static BucketQuota parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}

		public static BucketQuota parseFrom(byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static BucketQuota parseFrom(InputStream input) throws java.io.IOException
		{
			return PARSER.parseFrom(input);
		}

		public static BucketQuota parseFrom(InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static BucketQuota parseDelimitedFrom(InputStream input) throws java.io.IOException
		{
			return PARSER.parseDelimitedFrom(input);
		}

		public static BucketQuota parseDelimitedFrom(InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
		{
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static BucketQuota parseFrom(CodedInputStream input) throws java.io.IOException
		{
			return PARSER.parseFrom(input);
		}

		public static BucketQuota parseFrom(CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static BucketQuota.Builder newBuilder()
		{
			return Builder.create();
		}

		public BucketQuota.Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static BucketQuota.Builder newBuilder(
				BucketQuota prototype)
		{
			return newBuilder().mergeFrom(prototype);
		}

		public BucketQuota.Builder toBuilder()
		{
			return newBuilder(this);
		}

		/**
		 * parsePartialFrom does no required-field check; the AbstractParser parseFrom variants
		 * reject a missing bucketId.
		 */
		public static Parser<BucketQuota> PARSER = new AbstractParser<BucketQuota>()
		{
			public BucketQuota parsePartialFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws com.google.protobuf.InvalidProtocolBufferException
			{
				return new BucketQuota(input, extensionRegistry);
			}
		};

		/**
		 * Creates the shared default instance with zeros and "" for use by getDefaultInstance and
		 * mergeFrom's identity check.
		 */
		static
		{
			defaultInstance = new BucketQuota(true);
			defaultInstance.initFields();
		}

		public Parser<BucketQuota> getParserForType()
		{
			return PARSER;
		}

		/**
		 * Protobuf type {@code BucketQuota}
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<BucketQuota, Builder>
				implements BucketQuotaOrBuilder
		{
			// Construct using BucketQuota.newBuilder()
			private Builder()
			{
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
			}

			private static Builder create()
			{
				return new Builder();
			}

			/**
			 * Resets every value to its default and clears its presence bit.
			 */
			public Builder clear()
			{
				super.clear();
				bucketId_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000001);
				allocatedPcpuid_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				allocated_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000004);
				iNQuota_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000008);
				return this;
			}

			public Builder clone()
			{
				// Snapshots the current values through buildPartial and merges them into a new
				// builder.
				return create().mergeFrom(buildPartial());
			}

			public BucketQuota getDefaultInstanceForType()
			{
				return BucketQuota.getDefaultInstance();
			}

			public BucketQuota build()
			{
				// Throws when bucketId was never set.
				BucketQuota result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public BucketQuota buildPartial()
			{
				// Copies all four values and carries over only the presence bits that are set;
				// unset values travel as 0 or "".
				BucketQuota result = new BucketQuota(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001))
				{
					to_bitField0_ |= 0x00000001;
				}
				result.bucketId_ = bucketId_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002))
				{
					to_bitField0_ |= 0x00000002;
				}
				result.allocatedPcpuid_ = allocatedPcpuid_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004))
				{
					to_bitField0_ |= 0x00000004;
				}
				result.allocated_ = allocated_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008))
				{
					to_bitField0_ |= 0x00000008;
				}
				result.iNQuota_ = iNQuota_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			public Builder mergeFrom(
					BucketQuota other)
			{
				// Merging the default instance is skipped by identity comparison.
				if (other == BucketQuota
						.getDefaultInstance())
					return this;
				if (other.hasBucketId())
				{
					// Numeric fields go through the setters, which also set the presence bits.
					setBucketId(other.getBucketId());
				}
				if (other.hasAllocatedPcpuid())
				{
					// The string is copied as the stored object so a ByteString is not decoded
					// just to be merged.
					bitField0_ |= 0x00000002;
					allocatedPcpuid_ = other.allocatedPcpuid_;
				}
				if (other.hasAllocated())
				{
					setAllocated(other.getAllocated());
				}
				if (other.hasINQuota())
				{
					setINQuota(other.getINQuota());
				}
				return this;
			}

			/**
			 * Recomputed on every call because builder state changes.
			 */
			public final boolean isInitialized()
			{
				if (!hasBucketId())
				{

					return false;
				}
				return true;
			}

			public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException
			{
				BucketQuota parsedMessage = null;
				try
				{
					// Parses a separate message and merges it, leaving this builder untouched
					// until mergeFrom runs in the finally block.
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				}
				catch (com.google.protobuf.InvalidProtocolBufferException e)
				{
					// Recovers the partial message so fields read before the error are still
					// merged.
					parsedMessage = (BucketQuota) e
							.getUnfinishedMessage();
					throw e;
				}
				finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Same bit layout as the message: 0x1 bucketId, 0x2 allocatedPcpuid, 0x4 allocated,
			 * 0x8 INQuota.
			 */
			private int bitField0_;

			private long bucketId_;

			/**
			 * <code>required int64 bucketId = 1;</code>
			 */
			public boolean hasBucketId()
			{
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			/**
			 * <code>required int64 bucketId = 1;</code>
			 */
			public long getBucketId()
			{
				return bucketId_;
			}

			/**
			 * <code>required int64 bucketId = 1;</code>
			 */
			public Builder setBucketId(long value)
			{
				// Any long is accepted, including 0 and negatives; setting the bit is what
				// satisfies isInitialized.
				bitField0_ |= 0x00000001;
				bucketId_ = value;

				return this;
			}

			/**
			 * <code>required int64 bucketId = 1;</code>
			 */
			public Builder clearBucketId()
			{
				// Clears presence, so build throws until bucketId is set again.
				bitField0_ = (bitField0_ & ~0x00000001);
				bucketId_ = 0L;

				return this;
			}

			private Object allocatedPcpuid_ = "";

			/**
			 * <code>optional string allocatedPcpuid = 2;</code>
			 */
			public boolean hasAllocatedPcpuid()
			{
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			/**
			 * <code>optional string allocatedPcpuid = 2;</code>
			 */
			public String getAllocatedPcpuid()
			{
				Object ref = allocatedPcpuid_;
				if (!(ref instanceof String))
				{
					// Decodes and caches without a UTF-8 validity check.
					String s = ((ByteString) ref).toStringUtf8();
					allocatedPcpuid_ = s;
					return s;
				}
				else
				{
					return (String) ref;
				}
			}

			/**
			 * <code>optional string allocatedPcpuid = 2;</code>
			 */
			public ByteString getAllocatedPcpuidBytes()
			{
				Object ref = allocatedPcpuid_;
				if (ref instanceof String)
				{
					ByteString b = ByteString.copyFromUtf8((String) ref);
					allocatedPcpuid_ = b;
					return b;
				}
				else
				{
					return (ByteString) ref;
				}
			}

			/**
			 * <code>optional string allocatedPcpuid = 2;</code>
			 */
			public Builder setAllocatedPcpuid(String value)
			{
				// Rejects null so the field always holds a String or ByteString.
				if (value == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				allocatedPcpuid_ = value;

				return this;
			}

			/**
			 * <code>optional string allocatedPcpuid = 2;</code>
			 */
			public Builder clearAllocatedPcpuid()
			{
				bitField0_ = (bitField0_ & ~0x00000002);
				// Resets to the default instance's value, which is "".
				allocatedPcpuid_ = getDefaultInstance().getAllocatedPcpuid();

				return this;
			}

			/**
			 * <code>optional string allocatedPcpuid = 2;</code>
			 */
			public Builder setAllocatedPcpuidBytes(ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				// Stores raw bytes without a UTF-8 check.
				allocatedPcpuid_ = value;

				return this;
			}

			private long allocated_;

			/**
			 * <code>optional int64 allocated = 3;</code>
			 */
			public boolean hasAllocated()
			{
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			/**
			 * <code>optional int64 allocated = 3;</code>
			 */
			public long getAllocated()
			{
				return allocated_;
			}

			/**
			 * <code>optional int64 allocated = 3;</code>
			 */
			public Builder setAllocated(long value)
			{
				// Sets presence even for 0, so an explicit 0 is still written to the wire.
				bitField0_ |= 0x00000004;
				allocated_ = value;

				return this;
			}

			/**
			 * <code>optional int64 allocated = 3;</code>
			 */
			public Builder clearAllocated()
			{
				// Clears presence, so writeTo and getSerializedSize then skip field 3.
				bitField0_ = (bitField0_ & ~0x00000004);
				allocated_ = 0L;

				return this;
			}

			private long iNQuota_;

			/**
			 * <code>optional int64 INQuota = 4;</code>
			 */
			public boolean hasINQuota()
			{
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			/**
			 * <code>optional int64 INQuota = 4;</code>
			 */
			public long getINQuota()
			{
				return iNQuota_;
			}

			/**
			 * <code>optional int64 INQuota = 4;</code>
			 */
			public Builder setINQuota(long value)
			{
				// Sets presence, so field 4 is written even when the value is 0.
				bitField0_ |= 0x00000008;
				iNQuota_ = value;

				return this;
			}

			/**
			 * <code>optional int64 INQuota = 4;</code>
			 */
			public Builder clearINQuota()
			{
				// Clears presence and resets to 0, so field 4 is omitted from output.
				bitField0_ = (bitField0_ & ~0x00000008);
				iNQuota_ = 0L;

				return this;
			}

			// @@protoc_insertion_point(builder_scope:BucketQuota)
		}

		// @@protoc_insertion_point(class_scope:BucketQuota)
	}

	/**
	 * Read-only view shared by SubscriberBucketQuota and its Builder, so code can read either
	 * through one type.
	 */
	public interface SubscriberBucketQuotaOrBuilder extends MessageLiteOrBuilder
	{
		/**
		 * <code>required string snid = 1;</code>
		 */
		boolean hasSnid();

		/**
		 * <code>required string snid = 1;</code>
		 */
		String getSnid();

		/**
		 * <code>required string snid = 1;</code>
		 */
		ByteString getSnidBytes();

		/**
		 * <code>required string phoneNumber = 2;</code>
		 */
		boolean hasPhoneNumber();

		/**
		 * <code>required string phoneNumber = 2;</code>
		 */
		String getPhoneNumber();

		/**
		 * <code>required string phoneNumber = 2;</code>
		 */
		ByteString getPhoneNumberBytes();

		/**
		 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
		 */
		List<BucketQuota> getVoiceBucketsList();

		/**
		 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
		 */
		BucketQuota getVoiceBuckets(int index);

		/**
		 * <code>repeated .BucketQuota voiceBuckets = 3;</code>
		 */
		int getVoiceBucketsCount();

		/**
		 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
		 */
		List<BucketQuota> getMessagingBucketsList();

		/**
		 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
		 */
		BucketQuota getMessagingBuckets(int index);

		/**
		 * <code>repeated .BucketQuota messagingBuckets = 4;</code>
		 */
		int getMessagingBucketsCount();

		/**
		 * <code>repeated .BucketQuota dataBuckets = 5;</code>
		 */
		List<BucketQuota> getDataBucketsList();

		/**
		 * <code>repeated .BucketQuota dataBuckets = 5;</code>
		 */
		BucketQuota getDataBuckets(int index);

		/**
		 * <code>repeated .BucketQuota dataBuckets = 5;</code>
		 */
		int getDataBucketsCount();
	}

	/**
	 * Read-only view shared by BucketQuota and its Builder; the OrBuilder list getters hand out
	 * nested entries typed as this interface.
	 */
	public interface BucketQuotaOrBuilder extends MessageLiteOrBuilder
	{

		/**
		 * <code>required int64 bucketId = 1;</code>
		 */
		boolean hasBucketId();

		/**
		 * <code>required int64 bucketId = 1;</code>
		 */
		long getBucketId();

		/**
		 * <code>optional string allocatedPcpuid = 2;</code>
		 */
		boolean hasAllocatedPcpuid();

		/**
		 * <code>optional string allocatedPcpuid = 2;</code>
		 */
		String getAllocatedPcpuid();

		/**
		 * <code>optional string allocatedPcpuid = 2;</code>
		 */
		ByteString getAllocatedPcpuidBytes();

		/**
		 * <code>optional int64 allocated = 3;</code>
		 */
		boolean hasAllocated();

		/**
		 * <code>optional int64 allocated = 3;</code>
		 */
		long getAllocated();

		/**
		 * <code>optional int64 INQuota = 4;</code>
		 */
		boolean hasINQuota();

		/**
		 * <code>optional int64 INQuota = 4;</code>
		 */
		long getINQuota();
	}
}
