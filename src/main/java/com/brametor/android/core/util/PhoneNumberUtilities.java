package com.brametor.android.core.util;

import android.telephony.PhoneNumberUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods for handling phone numbers.
 */
public class PhoneNumberUtilities {
    private static final Logger LOG = LoggerFactory.getLogger("PhoneNumberUtilities");
    /**
     * Left-to-right mark that a formatted number may start with. stripCountrySpecificPrefixes
     * looks past it.
     */
    private static final String LTR_CHAR = "\u200E";

    /**
     * Map with country-specific phone replacements.
     */
    private static Map<String, String[]> countryIsoToPrefixesToStrip;
    static {
        countryIsoToPrefixesToStrip = new HashMap<String, String[]>();
        // the value is an array of strings to strip from each phone number
        // note that some are fairly arbitrary (e.g. "01 ")
        countryIsoToPrefixesToStrip.put("MX", new String[] { "01 " });
    }

    /**
     * Given a proper original phone number this function determines
     * the appropriate clean string to use for the phone number
     * strips out the country code
     *
     * @param inputNumber The number with the country code
     *
     * @return String of the number without the country code
     */
    public static String getUnformattedNationalNumber(final String inputNumber) {

        final Phonenumber.PhoneNumber phoneNumber = getPhoneNumberProto(inputNumber);

        // An empty or unparseable number gives "", not null.
        return phoneNumber != null ? String.valueOf(phoneNumber.getNationalNumber()) : "";
    }

    /**
     * Returns a localized format for the given phone number string.
     */
    public static String getFormattedNationalNumber(String phoneNumber) {
        String result = getFormattedNumberHelper(phoneNumber,
                PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        result = stripCountrySpecificPrefixes(result);
        return result;
    }

    private static String getFormattedNumberHelper(final String inputNumber,
            final PhoneNumberUtil.PhoneNumberFormat phoneNumberFormat) {

        final Phonenumber.PhoneNumber phoneNumber = getPhoneNumberProto(inputNumber);

        // Unparseable input is returned unchanged rather than dropped.
        return phoneNumber != null ? PhoneNumberUtil.getInstance().format(
                phoneNumber, phoneNumberFormat) : inputNumber;
    }

    /**
     * Returns the number in international form, prefixed with "+" and the country code.
     *
     * @param inputNumber
     * @return
     */
    public static String getFullPhoneNumber(final String inputNumber) {

        String formattedNumber = inputNumber;

        if (StringUtils.isNotEmpty(inputNumber)) {
            // The country is fixed to SA here rather than read from the SIM.
            String countryIso = "SA".toUpperCase();
            String normalizedInput = PhoneNumberUtils.extractNetworkPortion(inputNumber);
            int countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso);
            String countryCodePrefixed = "";
            // Region code 0 means the region is unknown. The number then gets "+" without a
            // country code.
            if (countryCode != 0) {
                countryCodePrefixed = addCountryCodeIfNotAlreadyPrefixed(normalizedInput, countryCode);
            } else {
                countryCodePrefixed = normalizedInput;
            }
            // "501234567" becomes "966501234567", then "+966501234567". Null or empty input is
            // returned as is, without "+".
            formattedNumber = countryCodePrefixed.startsWith("+") ? countryCodePrefixed : "+" + countryCodePrefixed;
        }

        return formattedNumber;
    }

    /**
     * Parses the number, adding the country code if it is missing.
     *
     * @param inputNumber
     * @return the parsed number, or null if it could not be parsed
     */
    private static Phonenumber.PhoneNumber getPhoneNumberProto(final String inputNumber) {

        Phonenumber.PhoneNumber phoneNumber = null;

        if (StringUtils.isNotEmpty(inputNumber)) {
            String normalizedInput = PhoneNumberUtils.extractNetworkPortion(inputNumber);
            String countryIso = "SA".toUpperCase();
            int countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso);
            if (countryCode != 0) {
                normalizedInput = addCountryCodeIfNotAlreadyPrefixed(normalizedInput, countryCode);
            } else {
                LOG.warn("Unable to find country code for phone number, "
                        + "note that expected country code may be missing from phone number: "
                        + inputNumber + ", simCountryIso: " + countryIso);
            }
            // With the "+" added for international type of address, parse can run with an empty
            // default region.
            final String numberWithTOA = PhoneNumberUtils.stringFromStringAndTOA(normalizedInput,
                    PhoneNumberUtils.TOA_International);

            try {
                phoneNumber = PhoneNumberUtil.getInstance().parse(numberWithTOA, "");
            } catch (NumberParseException numberParseException) {
                LOG.error("NumberParseException when parsing: " + numberWithTOA);
            }
        }

        return phoneNumber;
    }

    private static String addCountryCodeIfNotAlreadyPrefixed(final String input,
            final int simCountryCode) {
        String result = input;
        // Input already starting with "+" or with the code's digits is left alone. A national
        // number that happens to start with those digits is treated as already prefixed.
        if (simCountryCode > 0 && !hasCountryCode(input, simCountryCode)) {
            result = simCountryCode + input;
        }
        return result;
    }

    private static boolean hasCountryCode(final String input, final int simCountryCode) {
        if ((input.startsWith("+")) || (simCountryCode > 0 && input.startsWith(String
                .valueOf(simCountryCode)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Verify a user's phone number by comparing the entered string with
     * the sim card country code
     *
     * @param aPhoneNumber
     * @return whether a phone number is properly formed and is correct
     *         for the sim operator
     */
    public static boolean isValidPhoneNumberBySimOperator(final String aPhoneNumber) {
        final String simIso = "SA".toUpperCase();
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        try {
            // Numbers without "+" are read as SA national numbers. Parse failures report false
            // rather than throwing.
            Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(aPhoneNumber, simIso);
            return phoneNumberUtil.isValidNumber(numberProto);
        } catch (final NumberParseException e) {
            LOG.error("Could not parse the phone number");
            return false;
        }
    }

    /**
     * Check if the given number has a prefix specific to its country, and remove it if it does.
     */
    private static String stripCountrySpecificPrefixes(final String number) {
        final String simOperatorIso = "SA".toUpperCase();
        // The map holds only an MX entry, so an SA lookup finds nothing and the number passes
        // through unchanged.
        final String[] prefixesToStrip = countryIsoToPrefixesToStrip.get(simOperatorIso);
        if (prefixesToStrip != null) {
            // Only the first matching prefix is removed.
            for (String prefix : prefixesToStrip) {
                if (number.startsWith(prefix)) {
                    return number.substring(prefix.length());
                }

                if (number.startsWith(LTR_CHAR + prefix)) {
                    // The mark is one character, so substring(1 + prefix length) drops both mark
                    // and prefix. The mark is then put back in front.
                    return LTR_CHAR + number.substring(1 + prefix.length());
                }
            }
        }
        return number;
    }
}
