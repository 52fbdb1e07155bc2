/*
 * Flow-matching rule built through one of two builders: Builder makes a standalone filter, and
 * InterlinkedBuilder makes a group of filters that point at each other through linkedFilter. Both
 * go through the private constructor. It copies every builder setting, wraps the list fields
 * read-only and derives equalityKey last, so equals and hashCode rest on FilterKey rather than on
 * object identity. Plan and component are supplied only at build time and, like the key and the
 * link, are kept out of JSON. Range holds the start and end of the IP and port spans, and
 * FilterPriorityComparator orders filters by priority.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientMessagePlanType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Filters allow the service to filter flows based on flow attributes, if the flow should be associated, and what control policy the flow should be associated with
 * 
 * @see FilterPriorityComparator
 * 
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_EMPTY)
@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY)
public final class Filter {
	/**
	 * Owning plan; null when the filter is built through either public build() method, and never
	 * serialized.
	 */
	@JsonIgnore
	private final Plan plan;
	@JsonIgnore
	private final Component component;
	private final String id;
	/**
	 * Lower values sort first under FilterPriorityComparator, and Builder starts every filter at
	 * Integer.MAX_VALUE.
	 */
	private final int priority;
	private final Boolean isFinal;
	private final Boolean associativeOnly;
	private final String layer4Protocol;
	private final String remoteHost;
	/**
	 * Read-only view over the builder's list; a single address is one entry whose start equals its
	 * end.
	 */
	private final List<Range<String>> remoteIpRanges;
	private final List<Range<Integer>> remotePortRanges;
	private final Boolean allowReferrer;
	private final Integer associativeByteLimit;
	private final Integer associativeTimeLimit;
	private final ClientMessagePlanType messagingPlanType;
	private final String directoryNumberRegEx;
	private final String layer7RegEx;
	private final String smsWapMimeTypeRegex;
	private final String smsBodyRegex;
	private final Integer smsTeleServiceId;
	private final Integer smsDestPort;
	private final Boolean txOnly;
	private final Boolean rxOnly;
	private final Boolean firstPayloadOnly;
	private final Boolean midPayloadOnly;
	private final String application;
	/**
	 * Fed from Builder.certificateBase64, which starts empty and is always replaced by a fresh
	 * list in setCertificateAssetIds, so this is never null.
	 */
	private final List<String> signatureAssetId;
	private String behaviorPolicyId;

	/**
	 * Computed once in the constructor and used by both equals and hashCode, so the two stay
	 * consistent.
	 */
	@JsonIgnore
	private final FilterKey equalityKey;

	/**
	 * Not final because InterlinkedBuilder sets it only after every filter in the group exists;
	 * volatile so a thread reading the filter after that write sees the link.
	 */
	@JsonIgnore
	private volatile Filter linkedFilter;

	/**
	 * Private, so every Filter comes from Builder or InterlinkedBuilder.
	 */
	private Filter(Builder builder, final Plan plan, final Component component) {
		this.plan = plan;
		this.component = component;
		this.id = builder.id;
		this.priority = builder.priority;
		this.isFinal = builder.isFinal;
		this.associativeOnly = builder.associativeOnly;
		this.layer4Protocol = builder.layer4Protocol;
		this.remoteHost = builder.remoteHost;
		this.remoteIpRanges = Collections.unmodifiableList(builder.remoteIpRanges);
		this.remotePortRanges = Collections.unmodifiableList(builder.remotePortRanges);
		this.allowReferrer = builder.allowReferrer;
		this.associativeByteLimit = builder.associativeByteLimit;
		this.associativeTimeLimit = builder.associativeTimeLimit;
		this.messagingPlanType = builder.messagingPlanType;
		this.directoryNumberRegEx = builder.directoryNumberRegEx;
		this.layer7RegEx = builder.layer7RegEx;
		this.smsWapMimeTypeRegex = builder.smsWapMimeTypeRegex;
		this.smsBodyRegex = builder.smsBodyRegex;
		this.smsTeleServiceId = builder.smsTeleServiceId;
		this.smsDestPort = builder.smsDestPort;
		this.txOnly = builder.txOnly;
		this.rxOnly = builder.rxOnly;
		this.firstPayloadOnly = builder.firstPayloadOnly;
		this.midPayloadOnly = builder.midPayloadOnly;
		this.application = builder.application;
		this.signatureAssetId = Collections.unmodifiableList(builder.certificateBase64);
		this.behaviorPolicyId = builder.behaviorPolicyId;
		// Kept last so every other field is already assigned when FilterKey is handed this.
		this.equalityKey = new FilterKey(this);
	}

	public Plan getPlan() {
		return plan;
	}

	public Component getComponent() {
		return component;
	}

	public String getId() {
		return id;
	}

	public int getPriority() {
		return priority;
	}

	public Boolean getIsFinal() {
		return isFinal;
	}

	public Boolean getAssociativeOnly() {
		return associativeOnly;
	}

	public String getLayer4Protocol() {
		return layer4Protocol;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public List<Range<String>> getRemoteIpRanges() {
		return remoteIpRanges;
	}

	public List<Range<Integer>> getRemotePortRanges() {
		return remotePortRanges;
	}

	public Boolean getAllowReferrer() {
		return allowReferrer;
	}

	public Integer getAssociativeByteLimit() {
		return associativeByteLimit;
	}
	
	public Integer getAssociativeTimeLimit() {
		return associativeTimeLimit;
	}

	public ClientMessagePlanType getMessagingPlanType() {
		return messagingPlanType;
	}

	public String getDirectoryNumberRegEx() {
		return directoryNumberRegEx;
	}

	public String getSmsWapMimeTypeRegex() {
		return smsWapMimeTypeRegex;
	}

	public Integer getSmsDestPort() {
		return smsDestPort;
	}

	public Integer getSmsTeleServiceId() {
		return smsTeleServiceId;
	}

	public String getSmsBodyRegex() {
		return smsBodyRegex;
	}

	public String getLayer7RegEx() {
		return layer7RegEx;
	}

	public Boolean getTxOnly() {
		return txOnly;
	}

	public Boolean getRxOnly() {
		return rxOnly;
	}

	public Boolean getFirstPayloadOnly() {
		return firstPayloadOnly;
	}

	public Boolean getMidPayloadOnly() {
		return midPayloadOnly;
	}

	/**
	 * Null unless the filter came from InterlinkedBuilder with a link set on its builder.
	 */
	public Filter getLinkedFilter() {
		return linkedFilter;
	}

	public String getApplication() {
		return application;
	}

	/**
	 * Read-only, and empty rather than null when no asset ids were given.
	 */
	public List<String> getSignatureAssetIds() {
		return signatureAssetId;
	}

	public String getBehaviorPolicyId(){
		return behaviorPolicyId;
	}


	@Override
	public boolean equals(Object obj) {
		if(obj == null){
			return false;
		}
		if(obj == this){
			return true;
		}
		// Exact class match; since Filter is final this only rejects objects of other types.
		if (obj.getClass() != getClass()) {
			return false;
		}
		Filter rhs = (Filter) obj;
		return this.equalityKey.equals(rhs.equalityKey);
	}

	@Override
	public int hashCode() {
		return this.equalityKey.hashCode();
	}

	@Override
	public String toString() {
		// Prints only id and component, not the matching criteria.
		return "Filter[id=" + id + ", component=" + component + "]";
	}

	/**
	 * Builder for Filter objects
	 */
	public static class Builder {
		private final String id;
		private int priority = Integer.MAX_VALUE; //Default to lowest priority
		private List<Range<Integer>> remotePortRanges = new ArrayList<Range<Integer>>();
		private List<Range<String>> remoteIpRanges = new ArrayList<Range<String>>();
		private Boolean isFinal;
		private Boolean associativeOnly;
		private String layer4Protocol;
		private String remoteHost;

		private Boolean allowReferrer;
		private Integer associativeByteLimit;
		private Integer associativeTimeLimit;

		private ClientMessagePlanType messagingPlanType;
		private String directoryNumberRegEx;
		private String smsWapMimeTypeRegex;
		private Integer smsDestPort;
		private Integer smsTeleServiceId;
		private String smsBodyRegex;
		private String layer7RegEx;
		private Boolean txOnly;
		private Boolean rxOnly;
		private Boolean firstPayloadOnly;
		private Boolean midPayloadOnly;
		private String application;
		/**
		 * Becomes Filter.signatureAssetId; starting empty means a filter without asset ids gets an
		 * empty list.
		 */
		private List<String> certificateBase64 = new ArrayList<String>();
		
		/**
		 * Target builder for a link; plain build() rejects it, and only InterlinkedBuilder
		 * resolves it to a Filter.
		 */
		private Builder linkedFilter;
		private String behaviorPolicyId;

		@Deprecated
		public Builder(long id) {
			// Converts the number to its decimal string, so 42 becomes "42".
			this.id = Long.valueOf(id).toString();
		}

		public Builder(String id) {
			this.id = id;
		}

		public Builder setPriority(int priority) {
			this.priority = priority;
			return this;
		}

		/**
		 * Replaces any earlier port spans, including one set through setRemotePort.
		 */
		public Builder setRemotePortRanges(List<Range<Integer>> remotePortRanges) {
			this.remotePortRanges = remotePortRanges;
			return this;
		}

		public Builder setRemoteIpRanges(List<Range<String>> remoteIpRanges) {
			this.remoteIpRanges = remoteIpRanges;
			return this;
		}

		/**
		 * Stores one port as a one-entry range; setRemotePort(8080) leaves exactly the span
		 * 8080-8080 and drops earlier ranges.
		 */
		public Builder setRemotePort(Integer remotePort) {
			final Range<Integer> range = new Range<Integer>(remotePort, remotePort);
			final List<Range<Integer>> ranges = new ArrayList<Range<Integer>>();
			ranges.add(range);
			this.remotePortRanges = ranges;
			return this;
		}

		/**
		 * Same as setRemotePort for addresses: one range with start and end both set to ipAddress,
		 * replacing earlier ranges.
		 */
		public Builder setIpAddress(String ipAddress) {
			final Range<String> range = new Range<String>(ipAddress, ipAddress);
			final List<Range<String>> ranges = new ArrayList<Range<String>>();
			ranges.add(range);
			this.remoteIpRanges = ranges;
			return this;
		}

		public Builder setIsFinal(Boolean isFinal) {
			this.isFinal = isFinal;
			return this;
		}

		public Builder setAssociativeOnly(Boolean associativeOnly) {
			this.associativeOnly = associativeOnly;
			return this;
		}

		public Builder setLayer4Protocol(String layer4Protocol) {
			this.layer4Protocol = layer4Protocol;
			return this;
		}

		public Builder setRemoteHost(String remoteHost) {
			this.remoteHost = remoteHost;
			return this;
		}

		public Builder setAllowReferrer(Boolean allowReferrer) {
			this.allowReferrer = allowReferrer;
			return this;
		}

		public Builder setAssociativeByteLimit(Integer associativeByteLimit) {
			this.associativeByteLimit = associativeByteLimit;
			return this;
		}
		
		public Builder setAssociativeTimeLimit(Integer associativeTimeLimit) {
			this.associativeTimeLimit = associativeTimeLimit;
			return this;
		}

		public Builder setMessagingPlanType(ClientMessagePlanType messagingPlanType) {
			this.messagingPlanType = messagingPlanType;
			return this;
		}

		public Builder setDirectoryNumberRegEx(String directoryNumberRegEx) {
			this.directoryNumberRegEx = directoryNumberRegEx;
			return this;
		}

		public Builder setSmsWapMimeTypeRegex(String smsWapMimeTypeRegex) {
			this.smsWapMimeTypeRegex = smsWapMimeTypeRegex;
			return this;
		}

		public Builder setSmsDestPort(Integer smsDestPort) {
			this.smsDestPort = smsDestPort;
			return this;
		}

		public Builder setSmsTeleServiceId(Integer smsTeleServiceId) {
			this.smsTeleServiceId = smsTeleServiceId;
			return this;
		}

		/**
		 * The value is stored as smsBodyRegex.
		 */
		public Builder setSmsBody(String smsBody) {
			this.smsBodyRegex = smsBody;
			return this;
		}

		public Builder setLayer7RegEx(String layer7RegEx) {
			this.layer7RegEx = layer7RegEx;
			return this;
		}

		public Builder setTxOnly(Boolean txOnly) {
			this.txOnly = txOnly;
			return this;
		}

		public Builder setRxOnly(Boolean rxOnly) {
			this.rxOnly = rxOnly;
			return this;
		}

		public Builder setFirstPayloadOnly(Boolean firstPayloadOnly) {
			this.firstPayloadOnly = firstPayloadOnly;
			return this;
		}

		public Builder setMidPayloadOnly(Boolean midPayloadOnly) {
			this.midPayloadOnly = midPayloadOnly;
			return this;
		}

		/**
		 * Only records the builder; the link is resolved by id inside InterlinkedBuilder.build, so
		 * both builders must be added there.
		 */
		public Builder setLinkedFilter(Builder linkedFilter) {
			this.linkedFilter = linkedFilter;
			return this;
		}

		public Builder setApplication(String application) {
			this.application = application;
			return this;
		}

		/**
		 * Copies the collection so later changes by the caller don't reach the filter; null leaves
		 * an empty list.
		 */
		public Builder setCertificateAssetIds(Collection<String> certificateList) {
			this.certificateBase64 = new ArrayList<String>();
			if (certificateList != null) {
				this.certificateBase64.addAll(certificateList);
			}
			return this;
		}

		public Builder setBehaviorPolicyId(String behaviorPolicyId) {
			this.behaviorPolicyId = behaviorPolicyId;
			return this;
		}

		/**
		 * Builds with no plan and no component.
		 */
		public Filter build() {
			return build(null, null);
		}

		protected Filter build(final Plan plan, final Component component) {
			// A link needs its target Filter to exist first, and only InterlinkedBuilder arranges
			// that.
			if(this.linkedFilter != null){
				throw new IllegalStateException("A linked filter was set, but not built with the InterlinkedBuilder");
			}
			return new Filter(this, plan, component);
		}
	}

	/**
	 * Builds a group of filters that may link to one another by id.
	 */
	public static class InterlinkedBuilder {
		private List<Builder> interlinkedBuilders = new ArrayList<Filter.Builder>();

		public InterlinkedBuilder add(Builder builder) {
			interlinkedBuilders.add(builder);
			return this;
		}

		public List<Filter> build() {
			return build(null, null);
		}

		/**
		 * Two passes: every filter is constructed first, then links are wired, so a link may point
		 * to a builder added before or after. Filters are keyed by id, so when two builders share
		 * an id the later one's filter replaces the earlier and only one is returned.
		 */
		protected List<Filter> build(final Plan plan, final Component component) {
			Map<String, Filter> builtFilters = new HashMap<String, Filter>();
			for (Builder builder : interlinkedBuilders) {
				// Calls the constructor directly, which skips Builder.build's check against set
				// links.
				final Filter filter = new Filter(builder, plan, component);
				builtFilters.put(filter.getId(), filter);
			}

			for (Builder builder : interlinkedBuilders) {
				if (builder.linkedFilter != null) {
					// Looked up by id rather than by builder, so with duplicate ids the link lands
					// on whichever filter won in the map.
					final Filter filter = builtFilters.get(builder.id);
					final Filter linkedFilter = builtFilters.get(builder.linkedFilter.id);
					// linkedFilter is null when the target builder was never added here; e.g. A
					// links to B but only A was added.
					if (filter == null || linkedFilter == null) {
						throw new IllegalStateException("A linked filter builder was not added to the InterlinkedBuilder");
					}
					// One-way: B does not point back to A unless B's builder also links to A.
					filter.linkedFilter = linkedFilter;
				}
			}
			// Order follows the HashMap, not the order builders were added; sort with
			// FilterPriorityComparator when order matters.
			return new ArrayList<Filter>(builtFilters.values());
		}
	}

	/**
	 * Range is a pair of objects used to implement a range.
	 * 
	 *
	 * @param <T> Any non-primitive type 
	 */
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_EMPTY)
	@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY)
	public static class Range<T> {
		private final T start;
		private final T end;

		/**
		 * A single value is written as start equal to end, as setRemotePort and setIpAddress do.
		 */
		public Range(T start, T end) {
			this.start = start;
			this.end = end;
		}

		public T getStart() {
			return start;
		}

		public T getEnd() {
			return end;
		}

		@Override
		public boolean equals(Object obj) {
			// Reflection compares start and end, so two ranges are equal when both ends are equal.
			return EqualsBuilder.reflectionEquals(this, obj, false);
		}

		@Override
		public int hashCode() {
			return HashCodeBuilder.reflectionHashCode(this, false);
		}

		@Override
		public String toString(){
			// Range(80, 443) prints as 80-443.
			return start +"-"+end;
		}

	}
}
