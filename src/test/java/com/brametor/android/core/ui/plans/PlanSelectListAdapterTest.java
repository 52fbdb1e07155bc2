package com.brametor.android.core.ui.plans;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelableOffer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.ixsabex.app2.R;

/**
 * A plan shown as a change from the subscriber's base plan, with no order priced yet: its row reads as an upgrade
 * from that base plan, as the price difference beside it does.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanSelectListAdapterTest {

    @Test
    public void planWithBasePlanAndNoOrderReadsAsUpgrade() {
        Context context = RuntimeEnvironment.getApplication();
        ParcelableOffer basic = offer("basic", "Basic", 1, 20.0);
        ParcelableOffer max = offer("max", "Max", 2, 30.0);
        PlanSelectListAdapter adapter = new PlanSelectListAdapter(context, null, () -> null);
        adapter.add(max);
        adapter.updateBasePlans(Collections.singletonMap(max, basic));

        View row = adapter.getView(0, null, new FrameLayout(context));

        assertEquals("Upgrade to Max", ((TextView) row.findViewById(R.id.dash_label)).getText().toString());
        assertEquals("Upgrade from Basic", ((TextView) row.findViewById(R.id.dash_plan)).getText().toString());
    }

    private static ParcelableOffer offer(String sku, String name, int displayOrder, double price) {
        ParcelableOffer offer = new ParcelableOffer();
        offer.setOfferSku(sku);
        offer.setName(name);
        offer.setDisplayOrder(displayOrder);
        offer.setCurrentPrice(price);
        offer.setDisplayPriceCurrency("SAR");
        return offer;
    }
}
