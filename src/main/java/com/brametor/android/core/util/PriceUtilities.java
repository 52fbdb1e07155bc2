/*
 * Turns a price and a currency code into either a plain display string or a Spannable in which the
 * currency symbol, the digits and the minus sign get their own sizes. build chooses a NumberFormat
 * for the code, sets two or zero fraction digits, resolves the symbol, and puts it before or after
 * the number. buildHelper then reshapes that text into the requested output. The spannable path
 * needs setBuildSpannableInfo to be called first, or buildSpannable returns null.
 */
package com.brametor.android.core.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This class is used to create Strings that represent prices. Some of the features supported here
 * are rounding to multiple places and adding currency symbols. The Builder object should be used to
 * set up type-specific information (such as spannable text sizes) and then
 * <code>buildDisplayPriceString()</code> or <code>buildSpannable()</code> should be used to build the result.
 * Example usage of creating a display price String:
 * <p><code>
 * String result = new PriceUtilities.Builder(mPriceValue, mPriceCurrency, true)
 *         .buildDisplayPriceString(context);
 * </code><p>
 */
public class PriceUtilities {
    private static final Logger LOG = LoggerFactory.getLogger("PriceUtilities");

    static class Builder {
        private double price;
        private String currencyCode;
        private boolean alwaysShowDecimals;

        /**
         * Marks a text size that has not been set. areValidSpannableSettings checks both sizes
         * against it.
         */
        private static final int UNINITIALIZED = -1;

        private int priceTextSize = UNINITIALIZED;

        private float currencyTextSize = UNINITIALIZED;

        /**
         * When true, buildHelper inserts a spacer between the symbol and the digits, sized by the
         * space_after_currency_symbol integer resource.
         */
        private boolean hasSpace = false;

        /**
         * When true, the symbol gets a plain AbsoluteSizeSpan instead of TopAlignSuperscriptSpan.
         */
        private boolean originalPrice;

        Builder(double price, String currencyCode, boolean alwaysShowDecimals) {
            this.price = price;
            this.currencyCode = currencyCode;
            this.alwaysShowDecimals = alwaysShowDecimals;
        }

        /**
         * Must be called before buildSpannable. Passing -1 for either size leaves it at the
         * sentinel, and the spannable build is then refused.
         */
        void setBuildSpannableInfo(int priceTextSize, float currencyTextSize, boolean hasSpace, boolean originalPrice) {
            this.priceTextSize = priceTextSize;
            this.currencyTextSize = currencyTextSize;
            this.hasSpace = hasSpace;
            this.originalPrice = originalPrice;
        }

        String buildDisplayPriceString(Context context) {
            // The cast holds because the DISPLAY_PRICE_STRING branch returns the String from
            // applySpaceStringForPrice.
            return (String) build(context, BuildType.DISPLAY_PRICE_STRING);
        }

        Spannable buildSpannable(Context context) {
            if (!areValidSpannableSettings()) {
                LOG.warn("Invalid spannable settings");
                return null;
            }

            return (Spannable) build(context, BuildType.SPANNABLE);
        }

        private Object build(Context context, BuildType buildType) {
            NumberFormat format = Builder.getNumberFormatFromCurrencyCode(currencyCode);
            // Compares cents against whole units times 100. For 12.5 that is 1250 against 1200, so
            // two decimals are shown. For 12.0 it is 1200 against 1200, and decimals are dropped
            // unless alwaysShowDecimals is set.
            boolean hasFractionalDigits = (int) (price * 100.0) != (int) price * 100;
            if (alwaysShowDecimals || hasFractionalDigits) {
                format.setMaximumFractionDigits(2);
                format.setMinimumFractionDigits(2);
            } else {
                // Lowering the maximum below the current minimum also lowers the minimum, so the
                // number is rounded to whole units.
                format.setMaximumFractionDigits(0);
            }

            // A non-empty currency_symbol resource takes precedence. With a null context or an
            // empty resource, the symbol comes from the format's currency.
            String symbol = context == null ? null : context.getString(R.string.currency_symbol);
            if (StringUtils.isEmpty(symbol)) {
                symbol = format.getCurrency().getSymbol();
            }

            boolean overrideLocation = requiresCurrencySymbolLocationOverride(currencyCode, symbol);
            String result;

            // Only a DecimalFormat exposes prefixes and suffixes. With the override the symbol
            // follows the number for both signs; otherwise it leads, with the minus placed before
            // it.
            if (format instanceof DecimalFormat) {
                DecimalFormat dformat = (DecimalFormat) format;
                if (overrideLocation) {
                    dformat.setNegativePrefix("-");
                    dformat.setNegativeSuffix(symbol);
                    dformat.setPositivePrefix("");
                    dformat.setPositiveSuffix(symbol);
                } else {
                    dformat.setPositivePrefix(symbol);
                    dformat.setPositiveSuffix("");
                    dformat.setNegativePrefix("-" + symbol);
                    dformat.setNegativeSuffix("");
                }

                // getDecimalFormatSymbols hands back a copy, so the copy must be set back for the
                // new currency symbol to take effect.
                DecimalFormatSymbols dsymbols = dformat.getDecimalFormatSymbols();
                dsymbols.setCurrencySymbol(symbol);
                dformat.setDecimalFormatSymbols(dsymbols);
                result = dformat.format(price);
            } else {
                // Other formats keep their own placement, and the symbol is reset to the
                // currency's own so that buildHelper searches for the text that was actually
                // printed.
                result = format.format(price);
                symbol = format.getCurrency().getSymbol();
            }

            return buildHelper(context, buildType, result, symbol, overrideLocation);
        }

        private Object buildHelper(Context context, BuildType buildType, String result, String currencySymbol, boolean overrideLocation) {
            switch (buildType) {
                case DISPLAY_PRICE_STRING:
                    // Strips the symbol and reattaches it in front or behind, as it appeared, with
                    // no spacer. For example, "-$5" gives priceString "-5", and the result is
                    // again "-$5".
                    return Builder.applySpaceStringForPrice(result, result.replace(currencySymbol, ""), currencySymbol, "");
                case SPANNABLE:
                    // The spacer width is in dip. A count of 0 means no spacer is inserted.
                    int count = hasSpace ? context.getResources().getInteger(R.integer.space_after_currency_symbol) : 0;

                    if (result == null || result.isEmpty()) {
                        return null;
                    }

                    boolean currencySymbolSpecified = !(currencySymbol == null || currencySymbol.isEmpty());
                    // If the text holds no symbol, there is nothing to size separately, so the
                    // text is returned unstyled.
                    boolean isFreePlan = !currencySymbolSpecified || !result.contains(currencySymbol);

                    if (isFreePlan) {
                        return new SpannableString(result);
                    }

                    Spannable spannable;

                    // Positions are taken on the unspaced text, and priceString drops both the
                    // symbol and the minus. For example, "-$5.00" gives "5.00" at index 2, the
                    // symbol at 1 and the minus at 0.
                    String priceString = result.replace(currencySymbol, "").replace("-", "");
                    int currencyStartIndex = result.indexOf(currencySymbol);
                    int priceStartIndex = result.indexOf(priceString);
                    int negativeSymbolIndex = result.indexOf('-');

                    if (count > 0) {
                        // Whitespace is removed from the digits before a single space is inserted.
                        // Every index is then recomputed on the rebuilt string because the spacer
                        // shifts positions: "$5.00" becomes "$ 5.00", with the symbol at 0, the
                        // space at 1 and the digits at 2.
                        String actualPriceString = result.replace(currencySymbol, "").replaceAll("\\s", "");
                        String priceStringWithSpace = Builder.applySpaceStringForPrice(result, actualPriceString, currencySymbol, " ");
                        currencyStartIndex = priceStringWithSpace.indexOf(currencySymbol);
                        int spaceIndex = priceStringWithSpace.indexOf(" ");
                        priceStartIndex = priceStringWithSpace.indexOf(actualPriceString);
                        negativeSymbolIndex = priceStringWithSpace.indexOf('-');

                        spannable = new SpannableString(priceStringWithSpace);

                        // Set space between currency symbol and price
                        spannable.setSpan(new AbsoluteSizeSpan(count, true), spaceIndex, spaceIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Set currency symbol text size/style
                        if (originalPrice) {
                            spannable.setSpan(new AbsoluteSizeSpan((int) currencyTextSize, true), currencyStartIndex,
                                    currencyStartIndex + currencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // This is to allow currency symbol to be top aligned with the price
                            spannable.setSpan(new TopAlignSuperscriptSpan(currencyTextSize), currencyStartIndex,
                                    currencyStartIndex + currencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Sizes the digits at priceTextSize, measured in dip.
                        spannable.setSpan(new AbsoluteSizeSpan(priceTextSize, true), priceStartIndex,
                                priceStartIndex + actualPriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The minus sign gets the price size as well, so it is not left at the
                        // surrounding text size.
                        if (negativeSymbolIndex != -1) {
                            int sign = negativeSymbolIndex;
                            spannable.setSpan(new AbsoluteSizeSpan(priceTextSize, true), sign, sign + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    } else {
                        spannable = new SpannableString(result);

                        // Set currency symbol text size/style
                        if (originalPrice) {
                            spannable.setSpan(new AbsoluteSizeSpan((int) currencyTextSize, true), currencyStartIndex,
                                    currencyStartIndex + currencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // This is to allow currency symbol to be top aligned with the price
                            spannable.setSpan(new TopAlignSuperscriptSpan(currencyTextSize), currencyStartIndex,
                                    currencyStartIndex + currencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // priceString excludes the minus, which gets its own span below.
                        spannable.setSpan(new AbsoluteSizeSpan(priceTextSize, true), priceStartIndex,
                                priceStartIndex + priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (negativeSymbolIndex != -1) {
                            int sign = negativeSymbolIndex;
                            spannable.setSpan(new AbsoluteSizeSpan(priceTextSize, true), sign, sign + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    return spannable;
                default:
                    // Reached only if a BuildType is added without a matching case here.
                    throw new UnsupportedOperationException("BuildType " + buildType + " not yet supported");
            }
        }

        private boolean areValidSpannableSettings() {
            // True only when neither size equals -1.
            return UNINITIALIZED != priceTextSize && UNINITIALIZED != currencyTextSize;
        }

        /**
         * Returns true when the code is listed in the override enum, unless the resolved symbol
         * equals that entry's symbolToNotAllowOverride. With the single SAR entry, code SAR with
         * symbol "SAR" gives false, code SAR with any other symbol gives true, and every other
         * code gives false.
         */
        private static boolean requiresCurrencySymbolLocationOverride(String currencyCode, String currentCurrencySymbol) {
            if (currencyCode == null || currencyCode.isEmpty()) {
                return false;
            }

            for (CurrencyCodesThatRequireCurrencySymbolLocationOverride value : CurrencyCodesThatRequireCurrencySymbolLocationOverride.values()) {
                if (value.currencyCode.equals(currencyCode)) {
                    if (value.symbolToNotAllowOverride != null && value.symbolToNotAllowOverride.equals(currentCurrencySymbol)) {
                        return false;
                    }

                    return true;
                }
            }

            return false;
        }

        private static String applySpaceStringForPrice(String actualPriceString, String priceString, String currencySymbol, String space) {
            String result = "";
            // A price counts as negative only if its string starts with a minus.
            boolean isNegativePriceString = (actualPriceString.indexOf("-") == 0) ? true : false;

            // The symbol counts as leading at index 0, or at index 1 after a minus. Anywhere else
            // it is placed last, so "12$" with priceString "12" becomes "12" plus the space plus
            // "$".
            if (((isNegativePriceString) && (actualPriceString.indexOf(currencySymbol) == 1)) || actualPriceString.indexOf(currencySymbol) == 0) {
                // Symbol specified at the front
                if (isNegativePriceString) {
                    // substring(1) removes the minus that priceString still carries, so the sign
                    // is written once, ahead of the symbol.
                    result = "-" + currencySymbol + space + priceString.substring(1);
                } else {
                    result = currencySymbol + space + priceString;
                }
            } else {// Symbol specified at last
                result = priceString + space + currencySymbol;
            }
            return result;
        }

        /**
         * Returns NumberFormat given a currency code
         *
         * @param currencyCode currency code
         * @return NumberFormat
         */
        private static NumberFormat getNumberFormatFromCurrencyCode(String currencyCode) {
            // An unknown code is logged and then handled like a null one, falling back to a plain
            // number format without a currency.
            Currency currency = null;
            if (currencyCode != null) {
                try {
                    currency = Currency.getInstance(currencyCode);
                } catch(IllegalArgumentException exc) {
                    LOG.error("currencyCode {} is invalid", currencyCode);
                }
            }
            NumberFormat format = null;
            if (currencyCode != null && currency != null) {
                // Uses the default locale's currency pattern, with the requested currency set on
                // it.
                format = NumberFormat.getCurrencyInstance();
                format.setCurrency(currency);
            } else {
                format = NumberFormat.getInstance();
            }

            return format;
        }
    }

    /**
     * The types of builds available. If an enum is added for a particular currency-format build,
     * the <code>buildHelper</code> method must be updated to set up the appropriate currency symbol.
     */
    private enum BuildType {
        DISPLAY_PRICE_STRING,
        SPANNABLE
    }

    /**
     * Enum used to override behavior on where the currency symbol appears relative to a price text value.
     */
    private enum CurrencyCodesThatRequireCurrencySymbolLocationOverride {
        /**
         * The only entry. Its second argument is the resolved symbol that keeps the symbol in
         * front instead of moving it after the number.
         */
        SAR("SAR", "SAR");

        private String currencyCode;

        private String symbolToNotAllowOverride; // If the local currency symbol equals this symbol, no override is applied.

        CurrencyCodesThatRequireCurrencySymbolLocationOverride(String currencyCode, String symbolToNotAllowOverride) {
            this.currencyCode = currencyCode;
            this.symbolToNotAllowOverride = symbolToNotAllowOverride;
        }
    }
}
