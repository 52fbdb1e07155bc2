package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.common.MetaData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Wraps a LocaleDescriptor message. The string getters return null when their field is unset,
 * while getIsDefault falls back to false.
 */
public class ClientLocaleDescriptor extends ClientBaseMessage<MetaData.LocaleDescriptor> {

	public ClientLocaleDescriptor(byte[] serializedMessage, PersistableContext persistableContext) throws IOException {
		super(serializedMessage, persistableContext);
	}

	@Override
	public MetaData.LocaleDescriptor parseMessage() throws IOException {
		// parseDelimitedFrom reads a length prefix first, so the bytes must carry one. An empty
		// array parses to null rather than to a message.
		return MetaData.LocaleDescriptor.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}

	public ClientLocaleDescriptor(MetaData.LocaleDescriptor wrappedMessage) throws IOException {
		super(wrappedMessage);
		// This is assigned before initializeSerializedMesssage, so the stored bytes are produced
		// from this message.
		this.wrappedMessage = wrappedMessage;
		initializeSerializedMesssage();
	}


    /**
     * <pre>
     * This field presents the locale in the format defined by BCP 47.
     * Example would be en, en-US, en-GB, etc
     * </pre>
     */
	public String getLocale() {
		if (wrappedMessage.hasLocale()) {
			return wrappedMessage.getLocale();
		}
		return null;
	}

	
	/**
	 * <pre>
	 * This field details the human understandable name of the locale, in english.
	 * Example would be U.S. English or Japanese, etc
	 * </pre>
	 */

	public String getDisplayName() {
		if (wrappedMessage.hasDisplayName()) {
			return wrappedMessage.getDisplayName();
		}
		return null;
	}
	
	/**
	 * <pre>
	 * This presents whether or not the current locale is the default locale.
	 * Returns false if not set.
	 * </pre>
	 */
	public Boolean getIsDefault() {
		if (wrappedMessage.hasIsDefault()) {
			return wrappedMessage.getIsDefault();
		}
		
		// This getter never returns null, so the unboxing in toString cannot throw.
		return false;
	}

	/**
	 * Builder class for a LocaleDescriptor.
	 */
	public static class Builder {
		MetaData.LocaleDescriptor.Builder baseBuilder  = MetaData.LocaleDescriptor.newBuilder();
		
		public Builder() {
		}
		
	    /**
	     * <pre>
	     * This field presents the locale in the format defined by BCP 47.
	     * Example would be en, en-US, en-GB, etc
	     * </pre>
	     */
		public Builder setLocale(String locale) {
			baseBuilder.setLocale(locale);
			return this;
		}
		
		
		/**
		 * <pre>
		 * This field details the human understandable name of the locale, in english.
		 * Example would be U.S. English or Japanese, etc
		 * </pre>
		 */
		public Builder setDisplayName(String displayName) {
			baseBuilder.setDisplayName(displayName);
			return this;
		}


		/**
		 * <pre>
		 * This presents whether or not the current locale is the default locale.
		 * </pre>
		 */
		public Builder setIsDefault(Boolean isDefault) {
			// A null isDefault throws on unboxing before it reaches the protobuf builder.
			baseBuilder.setIsDefault(isDefault);
			return this;
		}

		/**
		 * This builds the ClientLocaleDescriptor based on what was set in the builder.
		 * 
		 * @return the constructed ClientLocaleDescriptor
		 */
		public ClientLocaleDescriptor build() {
			try {
				return new ClientLocaleDescriptor(baseBuilder.build());
			} catch (IOException e) {
				// A failed wrap returns null, so callers must check the result of build.
				return null;
			}
		}
	}

	@Override
	public String toString() {
		// For example, this gives "en-US/U.S. English*" for a default locale and "fr/French"
		// otherwise. Unset fields print as "null".
		return getLocale() + "/" + getDisplayName() + (getIsDefault()?"*":"");
	}
}
