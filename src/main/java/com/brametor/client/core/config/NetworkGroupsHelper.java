/*
 * Turns client network groups into a NetworkGroupsConfiguration by parsing each group's CDMA and
 * GSM strings into Integer arrays keyed by group id. Each parser splits the string on commas and
 * then on slashes, and turns "*" into a null wildcard. An entry that fails to parse is logged and
 * dropped, and the remaining entries are still parsed.
 */
package com.brametor.client.core.config;

import com.brametor.client.core.model.ClientNetworkGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkGroupsHelper {
	private static final Logger LOG = LoggerFactory.getLogger(NetworkGroupsHelper.class);

	public NetworkGroupsConfiguration createNetworkGroupsConfiguration(Collection<ClientNetworkGroup> clientNetworkGroups) {
		Map<String,Collection<Integer[]>> cdma = new HashMap<String,Collection<Integer[]>>();
		Map<String,Collection<Integer[]>> gsm = new HashMap<String,Collection<Integer[]>>();
		for (ClientNetworkGroup networkGroup : clientNetworkGroups) {
			Collection<Integer[]> sidnids = parseSidNidBsids(networkGroup.getCdmaValue());
			// A group whose CDMA string is null or yields no valid entries gets no key; if two
			// groups share an id, the later group's entries replace the earlier ones.
			if (sidnids.size() > 0) {
				cdma.put(networkGroup.getId(), sidnids);
			}

			Collection<Integer[]> mccmncs = parseMccMncs(networkGroup.getGsmValue());
			if (mccmncs.size() > 0) {
				gsm.put(networkGroup.getId(), mccmncs);
			}
			LOG.debug("Network {} minDnsTtl {}",networkGroup.getId(),networkGroup.getMinDnsTTL());
		}
		// The whole input collection is kept, including groups that added no parsed entries to
		// either map.
		return new NetworkGroupsConfiguration(cdma, gsm, clientNetworkGroups);
	}

	/**
	 * Parses comma separated SID/NID/BSID entries; "*" stands for any value.
	 * 
	 * @param value the entries, may be null
	 * @return Collection of {sid, nid, bsidMin, bsidMax}
	 */
	protected Collection<Integer[]> parseSidNidBsids(String value) {
		List<Integer[]> result = new ArrayList<Integer[]>();
		if ( value == null ) {
      return result;
    }
		// Whitespace around commas is dropped, so " 1/2 , 3/4 " gives "1/2" and "3/4". An empty
		// string gives one empty entry, which fails Integer.valueOf and is discarded.
		for (String v : value.trim().split("\\s*,\\s*")) {
			try {
				String[] parts = v.split("\\s*/\\s*");
				boolean allSid = parts[0].equals("*");
				Integer sid = allSid ? null : Integer.valueOf(parts[0]);
				Integer nid = parts.length > 1 ? parts[1].equals("*") ? null : Integer.valueOf(parts[1]) : null;
				Integer bsidMin = null;
				Integer bsidMax = null;
				if (parts.length > 2) {
					if (!parts[2].equals("*")) {
						// A range such as "310/1/5-10" gives {310, 1, 5, 10}, while a single value
						// "310/1/5" sets only bsidMin and leaves bsidMax null.
						String[] bsidRange = parts[2].split("-");
						if (bsidRange.length > 1) {
							bsidMin = Integer.valueOf(bsidRange[0]);
							bsidMax = Integer.valueOf(bsidRange[1]);
						} else {
							bsidMin = Integer.valueOf(parts[2]);
						}
					}
				}
				result.add(new Integer[]{sid, nid, bsidMin, bsidMax});
			} catch (Exception e) {
				LOG.error("Discarding invalid SIDNID: {}", v);
			}
		}
		return result;
	}

	/**
	 * Parses comma separated SID/NID entries; "*" stands for any value.
	 * 
	 * @param value the entries, may be null
	 * @return Collection of {sid, nid}
	 */
	protected Collection<Integer[]> parseSidNids(String value) {
		List<Integer[]> result = new ArrayList<Integer[]>();
		if ( value == null ) {
	      return result;
	    }
		for (String v : value.trim().split("\\s*,\\s*")) {
			try {
				String[] parts = v.split("\\s*/\\s*");
				boolean allSid = parts[0].equals("*");
				Integer sid = allSid ? null : Integer.valueOf(parts[0]);
				Integer nid = parts.length == 1 ? null : parts[1].equals("*") ? null : Integer.valueOf(parts[1]);
				result.add(new Integer[] {sid, nid});
			} catch (Exception e) {
				LOG.error("Discarding invalid SIDNID: {}", v);
			}
		}
		return result;
	}

	/**
	 * Parses comma separated MCC/MNC entries; an MNC of "*" stands for any value.
	 * 
	 * @param value the entries, may be null
	 * @return Collection of {mcc, mnc}
	 */
	protected Collection<Integer[]> parseMccMncs(String value) {
		List<Integer[]> result = new ArrayList<Integer[]>();
    if ( value == null ) {
      return result;
    }
		for (String v : value.trim().split("\\s*,\\s*")) {
			try {
				String[] parts = v.split("\\s*/\\s*");
				Integer mcc = Integer.valueOf(parts[0]);
				Integer mnc = "*".equals(parts[1]) ? null : Integer.valueOf(parts[1]);
				result.add(new Integer[] {mcc, mnc});
			} catch (Exception e) {
				LOG.error("Discarding invalid MCCMNC: {}", v);
			}
		}
		return result;
	}

}
