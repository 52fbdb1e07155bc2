package com.brametor.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Prices of plans, top-ups and balances as the catalog and purchase screens show them (the app's currency
 * symbol is "SAR").
 */
@RunWith(RobolectricTestRunner.class)
public class PriceUtilitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String display(double price, boolean alwaysShowDecimals) {
        return new PriceUtilities.Builder(price, "SAR", alwaysShowDecimals).buildDisplayPriceString(context);
    }

    @Test
    public void wholePricesDropTheDecimalsUnlessAskedAndOthersShowTwo() {
        assertEquals("SAR10", display(10, false));
        assertEquals("SAR10.00", display(10, true));
        assertEquals("SAR12.50", display(12.5, false));
    }

    @Test
    public void negativeAmountsKeepTheSignBeforeTheSymbol() {
        assertEquals("-SAR5.25", display(-5.25, false));
    }

    @Test
    public void theSpannableFormSeparatesSymbolAndAmountAndNeedsItsSizes() {
        PriceUtilities.Builder builder = new PriceUtilities.Builder(49.5, "SAR", false);
        assertNull(builder.buildSpannable(context));

        builder.setBuildSpannableInfo(24, 12f, true, false);
        assertEquals("SAR 49.50", builder.buildSpannable(context).toString());
    }
}
