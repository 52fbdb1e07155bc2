package com.brametor.client.core.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * One SIM subscription as the telephony layer reports it: the MDN, the subscription and slot ids,
 * the SIM operator (MCC+MNC), the carrier name and the display name. Two infos with the same
 * values are equal. Stored as JSON by PersistableTelephonySubscriptionInfos, field by field.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class TelephonySubscriptionInfo {

	private String mdn;

	private int subId;

	private int slotId;

	private String simOperator;

	private String carrierName;

	private String displayName;

	/**
	 * For JSON reconstruction.
	 */
	TelephonySubscriptionInfo() {
	}

	public TelephonySubscriptionInfo(String mdn, int subId, int slotId, String simOperator, String carrierName,
			String displayName) {
		this.mdn = mdn;
		this.subId = subId;
		this.slotId = slotId;
		this.simOperator = simOperator;
		this.carrierName = carrierName;
		this.displayName = displayName;
	}

	public String getMdn() {
		return mdn;
	}

	public int getSubId() {
		return subId;
	}

	public int getSlotId() {
		return slotId;
	}

	/**
	 * @return the MCC and MNC of the SIM operator, for example "42001"
	 */
	public String getSimOperator() {
		return simOperator;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public String getDisplayName() {
		return displayName;
	}

	@Override
	public boolean equals(Object o) {
		return EqualsBuilder.reflectionEquals(this, o, false);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
