package com.brametor.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks behind the app's forms (onboarding phone number, profile e-mail, address, fields the operator
 * describes with a regular expression) and the Saudi phone number handling of PhoneNumberUtilities.
 */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest {

    @Test
    public void phoneNumbersTakeSeparatorsButNeedSevenToFifteenDigits() {
        assertTrue(ValidationUtilities.isPhoneNumber(" +966 50 123 4567 "));
        assertFalse(ValidationUtilities.isPhoneNumber("12-34-56"));
        assertFalse(ValidationUtilities.isPhoneNumber("+966 5012 3456 7890 1"));
        assertFalse(ValidationUtilities.isPhoneNumber("050123456x"));
        assertFalse(ValidationUtilities.isPhoneNumber(null));
    }

    @Test
    public void emailAddressesMustBeWholeAndAreTrimmed() {
        assertTrue(ValidationUtilities.isValidEmailAddress(" layla.a@mail.sa "));
        assertFalse(ValidationUtilities.isValidEmailAddress("layla a@mail.sa"));
        assertFalse(ValidationUtilities.isValidEmailAddress(null));
    }

    @Test
    public void operatorPatternsMustMatchTheWholeInputAndABrokenPatternMatchesNothing() {
        assertTrue(ValidationUtilities.isMatch("1234", "\\d{4}"));
        assertFalse(ValidationUtilities.isMatch("12345", "\\d{4}"));
        assertFalse(ValidationUtilities.isMatch("1234", "[0-9"));
        assertFalse(ValidationUtilities.isMatch(null, "\\d{4}"));
    }

    @Test
    public void addressStatesAndZipCodes() {
        assertTrue(ValidationUtilities.isValidUSState(" ca "));
        assertFalse(ValidationUtilities.isValidUSState("XX"));
        assertTrue(ValidationUtilities.isValidUSZIP("94105-1234"));
        assertFalse(ValidationUtilities.isValidUSZIP("9410"));
    }

    @Test
    public void aLocalNumberGetsTheSaudiCountryCodeOnceOnly() {
        assertEquals("+966501234567", PhoneNumberUtilities.getFullPhoneNumber("501234567"));
        assertEquals("+966501234567", PhoneNumberUtilities.getFullPhoneNumber("966501234567"));
        assertEquals("+966501234567", PhoneNumberUtilities.getFullPhoneNumber("+966 50-123-4567"));
        assertEquals("", PhoneNumberUtilities.getFullPhoneNumber(""));
    }

    @Test
    public void onlyRealSaudiNumbersPassTheSimOperatorCheck() {
        assertTrue(PhoneNumberUtilities.isValidPhoneNumberBySimOperator("0501234567"));
        assertFalse(PhoneNumberUtilities.isValidPhoneNumberBySimOperator("05012"));
        assertFalse(PhoneNumberUtilities.isValidPhoneNumberBySimOperator("not a number"));
    }

    @Test
    public void nationalFormsDropTheCountryCodeAndUnreadableInputIsKept() {
        assertEquals("501234567", PhoneNumberUtilities.getUnformattedNationalNumber("+966501234567"));
        assertEquals("", PhoneNumberUtilities.getUnformattedNationalNumber(""));
        assertEquals("050 123 4567", PhoneNumberUtilities.getFormattedNationalNumber("966501234567"));
        assertEquals("abc", PhoneNumberUtilities.getFormattedNationalNumber("abc"));
    }
}
