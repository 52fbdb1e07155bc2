package com.brametor.client.core.ana;

import com.brametor.client.core.model.enums.ClientActiveNetwork;
import com.brametor.client.core.model.enums.ClientApnType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A model class to hold information on a single data active network. Use
 * {@link #createCellular(ClientActiveNetwork, Set, ClientApnType, String)} or
 * {@link #createWiFi(String)} to avoid specifying parameters not relevant to
 * the data type.
 * 
 */
public class ActiveNetworkInfo {
	private ClientActiveNetwork networkType;

    /**
     * Defaults to an empty unmodifiable set, so getNetworkGroupIds never returns null, even for
     * objects built by createWiFi or the five-argument createRawAni.
     */
    private Set<String> networkGroupIds = Collections
            .unmodifiableSet(new HashSet<String>());

	private ClientApnType apnType;
	private String apn;
	/**
	 * The SSID of the network.
	 */
	private String ssid;
	/**
	 * The interface this network is on. (e.g, rmnet0)
	 */
	private String iface;

	/**
	 * The mcc, mnc and sid values are ignored.
	 */
	public static ActiveNetworkInfo createRawAni(ClientActiveNetwork networkType,
			ClientApnType apnType, String apn, Integer mcc, Integer mnc, Integer sid,
			String ssid, String iface) {
		// The mcc, mnc and sid arguments are dropped; this class has no field for them.
		return createRawAni(networkType, apnType, apn, ssid, iface);
	}
	
    /**
     * Use a static creation method instead.
     */
	@Deprecated
    public static ActiveNetworkInfo createRawAni(ClientActiveNetwork networkType,
                                                 Set<String> networkGroupIds, ClientApnType apnType, String apn,
                                                 Integer mcc, Integer mnc, Integer sid, String ssid, String iface) {
        // The mcc, mnc and sid arguments are dropped here as well; the group ids are kept.
        return createRawAni(networkType, networkGroupIds, apnType, apn, ssid, iface);
    }

	/**
	 * Use this method to create an {@link ActiveNetworkInfo} object with all
	 * of its raw values.
	 * 
	 * @param networkType
	 *            The type of the network.
	 * @param apnType
	 *            The type of the APN in use.
	 * @param apn
	 *            The APN used (in the event of indeterminate, this may be used).
	 * @param ssid
	 *            The SSID of the network.
	 * @param iface
	 *            The interface on which this connection occurs.
	 * @return An instance of {@link ActiveNetworkInfo}.
	 */
	public static ActiveNetworkInfo createRawAni(
			final ClientActiveNetwork networkType,
            final ClientApnType apnType, final String apn,
            final String ssid, final String iface) {
		// networkGroupIds keeps its empty default here. Only the overload that takes a set
		// replaces it.
		ActiveNetworkInfo ani = new ActiveNetworkInfo();
		ani.networkType = networkType;
		ani.apnType = apnType;
		ani.apn = apn;
        ani.ssid = ssid;
        ani.iface = iface;
		return ani;
	}

	/**
	 * Same as {@link #createRawAni(ClientActiveNetwork, ClientApnType, String, String, String)},
	 * additionally setting the network group ids.
	 */
	public static ActiveNetworkInfo createRawAni(ClientActiveNetwork networkType,
			Set<String> networkGroupIds, ClientApnType apnType, String apn,
			String ssid, String iface) {
		ActiveNetworkInfo ani = createRawAni(networkType, apnType, apn, ssid, iface);
		// Copies before wrapping, so later changes to the caller's set do not show through the
		// getter. A null set throws NullPointerException from the HashSet constructor.
		ani.networkGroupIds = Collections.unmodifiableSet(new HashSet<String>(networkGroupIds));
		return ani;
	}

    /**
     * Use a static creation method instead.
     */
	@Deprecated
    public static ActiveNetworkInfo createCellular(ClientActiveNetwork networkType,
                                                   Set<String> networkGroupIds, ClientApnType apnType, String apn,
                                                   Integer mcc, Integer mnc, Integer sid) {
		// The mcc, mnc and sid arguments are discarded and iface is left null.
		return createCellular(networkType, networkGroupIds, apnType, apn, null);
	}

	/**
	 * Use this method to create a cellular {@link ActiveNetworkInfo} object.
	 * 
	 * @param networkType
	 *            The type of the cellular network.
     * @param networkGroupIds
     *            Names of UENG to which this ANI belongs for each network used. There may be as
     *            many different UENGs as there are different networks currently available on that
     *            interface
	 * @param apnType
	 *            The type of the APN in use.
	 * @param apn
	 *            The APN used (in the event of indeterminate, this may be used).
	 * @return An instance of {@link ActiveNetworkInfo}.
	 */
	public static ActiveNetworkInfo createCellular(ClientActiveNetwork networkType,
			Set<String> networkGroupIds, ClientApnType apnType, String apn) {
		return createCellular(networkType, networkGroupIds, apnType, apn, null);
	}
	
    /**
     * Use a static creation method instead.
     */
	@Deprecated
    public static ActiveNetworkInfo createCellular(ClientActiveNetwork networkType,
                                                   Set<String> networkGroupIds, ClientApnType apnType, String apn,
                                                   Integer mcc, Integer mnc, Integer sid, String iface) {
		return createCellular(networkType, networkGroupIds, apnType, apn, iface);
	}

	/**
	 * 
	 * Use this method to create a cellular {@link ActiveNetworkInfo} object.
	 * 
	 * @param networkType
	 *            The type of the cellular network.
     * @param networkGroupIds
     *            Names of UENG to which this ANI belongs for each network used. There may be as
     *            many different UENGs as there are different networks currently available on that
     *            interface
	 * @param apnType
	 *            The type of the APN in use.
	 * @param apn
	 *            The APN used (in the event of indeterminate, this may be used).
	 * @param iface
	 *            The interface on which this connection occurs (rmnet3)
	 * @return An instance of {@link ActiveNetworkInfo}.
	 */
	public static ActiveNetworkInfo createCellular(ClientActiveNetwork networkType,
			Set<String> networkGroupIds, ClientApnType apnType, String apn, String iface) {
		ActiveNetworkInfo ani = new ActiveNetworkInfo();
		ani.networkType = networkType;
		// Same copy rule as createRawAni, so a null set throws. ConnectivityInfo instead turns a
		// null set into an empty one.
		ani.networkGroupIds = Collections.unmodifiableSet(new HashSet<String>(networkGroupIds));
		ani.apnType = apnType;
		ani.apn = apn;
		ani.iface = iface;
		return ani;
	}

	/**
	 * Use this method to create a WiFi {@link ActiveNetworkInfo} object.
	 * 
	 * @param ssid
	 *            The SSID of the WiFi network used.
	 * @return An instance of {@link ActiveNetworkInfo}.
	 */
	public static ActiveNetworkInfo createWiFi(String ssid) {
		// Only the type and SSID are set. apnType, apn and iface stay null, and the group ids stay
		// empty.
		ActiveNetworkInfo ani = new ActiveNetworkInfo();
		ani.networkType = ClientActiveNetwork.WIFI;
		ani.ssid = ssid;
		return ani;
	}

	public ClientActiveNetwork getNetworkType() {
		return networkType;
	}

	public Set<String> getNetworkGroupIds() {
		return networkGroupIds;
	}

	public ClientApnType getApnType() {
		return apnType;
	}

	public String getApn() {
		return apn;
	}

	public String getSsid() {
		return ssid;
	}

	/**
	 * @return Returns the iface.
	 */
	public String getIface() {
		return iface;
	}

	/**
	 * Compares every non-transient field, including the group ids by set equality. A field added
	 * later joins equality automatically.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder
			.reflectionEquals(this,obj,false);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals. Nothing changes a field after the factory returns, so
		// the hash stays stable while an instance sits in a Set<ActiveNetworkInfo>.
		return HashCodeBuilder
			.reflectionHashCode(this,false);
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
