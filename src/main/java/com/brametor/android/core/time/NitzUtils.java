package com.brametor.android.core.time;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses the network time (NITZ) the radio reports, "yy/mm/dd,hh:mm:ss(+|-)tz[,dt[,tzid]]": the
 * UTC date and time, the zone offset in quarter hours, the daylight saving hours and optionally
 * the zone id. The zone is taken from the id, else from the network country and the offset.
 */
public class NitzUtils {
    private static final Logger LOG = LoggerFactory.getLogger(NitzUtils.class);

    private static final int MS_PER_QUARTER_HOUR = 15 * 60 * 1000;
    private static final int MS_PER_HOUR = 60 * 60 * 1000;

    private final Context context;

    public NitzUtils(Context context) {
        this.context = context;
    }

    /**
     * A network time: the UTC time at the moment it was received (elapsedRealtime() reference)
     * and the zone it came with.
     */
    public static class NitzTime {
        private final long utcTime;
        private final long referenceTime;
        private final TimeZone timeZone;

        NitzTime(long utcTime, long referenceTime, TimeZone timeZone) {
            this.utcTime = utcTime;
            this.referenceTime = referenceTime;
            this.timeZone = timeZone;
        }

        /** The network time now: the received time plus the time passed since. */
        public Date getCurrentTime() {
            return new Date(utcTime + (SystemClock.elapsedRealtime() - referenceTime));
        }

        /** The zone of the network; null if it could not be told. */
        public TimeZone getTimeZone() {
            return timeZone;
        }
    }

    /**
     * @param nitz          the NITZ string
     * @param referenceTime elapsedRealtime() when it was received
     * @return the time, or null if the string cannot be parsed
     */
    public NitzTime parse(String nitz, long referenceTime) {
        if (nitz == null) {
            return null;
        }
        try {
            String[] parts = nitz.split("[/:,+-]");
            int year = 2000 + Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            int hour = Integer.parseInt(parts[3]);
            int minute = Integer.parseInt(parts[4]);
            int second = Integer.parseInt(parts[5]);

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.clear();
            calendar.set(year, month - 1, day, hour, minute, second);
            long utcTime = calendar.getTimeInMillis();

            boolean negative = nitz.indexOf('-') >= 0;
            int offset = Integer.parseInt(parts[6]) * MS_PER_QUARTER_HOUR * (negative ? -1 : 1);
            int dst = parts.length > 7 ? Integer.parseInt(parts[7]) : 0;
            String zoneId = parts.length > 8 ? parts[8] : null;

            return new NitzTime(utcTime, referenceTime, findTimeZone(offset, dst, zoneId));
        } catch (RuntimeException e) {
            LOG.warn("Cannot parse NITZ time {}", nitz);
            return null;
        }
    }

    private TimeZone findTimeZone(int offset, int dst, String zoneId) {
        if (zoneId != null) {
            return TimeZone.getTimeZone(zoneId.replace('!', '/'));
        }
        // The offset includes daylight saving; the zone's raw offset does not.
        int rawOffset = offset - dst * MS_PER_HOUR;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getNetworkCountryIso() : null;
        if (country != null && !country.isEmpty()) {
            Set<String> ids = android.icu.util.TimeZone.getAvailableIDs(
                    android.icu.util.TimeZone.SystemTimeZoneType.CANONICAL_LOCATION,
                    country.toUpperCase(Locale.US), rawOffset);
            for (String id : ids) {
                TimeZone zone = TimeZone.getTimeZone(id);
                if (zone.useDaylightTime() == (dst != 0)) {
                    return zone;
                }
            }
            if (!ids.isEmpty()) {
                return TimeZone.getTimeZone(ids.iterator().next());
            }
        }
        String[] ids = TimeZone.getAvailableIDs(rawOffset);
        return ids.length > 0 ? TimeZone.getTimeZone(ids[0]) : null;
    }
}
