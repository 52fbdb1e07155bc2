package com.brametor.android.core.util;

import android.util.Patterns;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks of the values typed into the app's forms: e-mail addresses, phone numbers, US states and
 * ZIP codes, and fields the operator describes with its own regular expression.
 */
public class ValidationUtilities {
    private static final Logger LOG = LoggerFactory.getLogger(ValidationUtilities.class);

    /** Shortest and longest count of digits in a phone number (E.164 allows at most 15). */
    private static final int PHONE_MIN_DIGITS = 7;
    private static final int PHONE_MAX_DIGITS = 15;

    /** Five digit ZIP code, optionally followed by the four digit ZIP+4 extension. */
    private static final Pattern US_ZIP = Pattern.compile("^\\d{5}(-\\d{4})?$");

    /** USPS two-letter codes of the states, the District of Columbia and the territories. */
    private static final Set<String> US_STATES = new HashSet<>(Arrays.asList(
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "FL", "GA", "HI", "ID", "IL", "IN", "IA",
            "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ",
            "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT",
            "VA", "WA", "WV", "WI", "WY", "DC", "AS", "GU", "MP", "PR", "VI"));

    /**
     * True if the text is a well-formed e-mail address.
     */
    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True if the text is a phone number, formatted or not: digits with the usual separators
     * (spaces, dashes, dots, an area code in parentheses, a leading +) and 7 to 15 digits in all.
     */
    public static boolean isPhoneNumber(String number) {
        if (number == null) {
            return false;
        }
        String trimmed = number.trim();
        if (!Patterns.PHONE.matcher(trimmed).matches()) {
            return false;
        }
        int digits = 0;
        for (int i = 0; i < trimmed.length(); i++) {
            if (Character.isDigit(trimmed.charAt(i))) {
                digits++;
            }
        }
        return digits >= PHONE_MIN_DIGITS && digits <= PHONE_MAX_DIGITS;
    }

    /**
     * True if the text is the two-letter postal code of a US state (or DC or a territory), in
     * either case.
     */
    public static boolean isValidUSState(String state) {
        return state != null && US_STATES.contains(state.trim().toUpperCase(Locale.US));
    }

    /**
     * True if the text is a US ZIP code: 12345 or 12345-6789.
     */
    public static boolean isValidUSZIP(String zip) {
        return zip != null && US_ZIP.matcher(zip.trim()).matches();
    }

    /**
     * True if the whole input matches the regular expression. A null input or an expression that
     * does not compile never matches.
     */
    public static boolean isMatch(String input, String regex) {
        if (input == null || regex == null) {
            return false;
        }
        try {
            return Pattern.compile(regex).matcher(input).matches();
        } catch (PatternSyntaxException e) {
            LOG.error("Invalid regular expression {}", regex, e);
            return false;
        }
    }
}
