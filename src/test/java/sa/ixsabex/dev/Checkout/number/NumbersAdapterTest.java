package sa.ixsabex.dev.Checkout.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.ixsabex.dev.Checkout.models.PhoneNumber;

/**
 * SIM shopping checkout: picking a new number from the reserved ones.
 */
@RunWith(RobolectricTestRunner.class)
public class NumbersAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> chosen = new ArrayList<>();
    private final PhoneNumber[] numbers = {
            new PhoneNumber("0571110001", "r1", false, "stc"),
            new PhoneNumber("0571110002", "r2", true, "stc"),
    };
    private final NumbersAdapter adapter = new NumbersAdapter(numbers, context, number -> chosen.add(number.getMsisdn()));

    private PhoneNumberViewHolder row(int position) {
        PhoneNumberViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void tappingANumberOffersItButTappingTheChosenOneDoesNot() {
        PhoneNumberViewHolder first = row(0);
        assertEquals("0571110001", first.getNumber().getText().toString());

        first.itemView.performClick();
        row(1).itemView.performClick();

        assertEquals(List.of("0571110001"), chosen);
        assertTrue(row(1).itemView.isSelected());
    }

    @Test
    public void choosingAndUnchoosingFindTheNumberByMsisdn() {
        adapter.choose(new PhoneNumber("0571110001", "other", null, ""));
        adapter.unchoose(new PhoneNumber("0571110002", "other", null, ""));

        assertTrue(numbers[0].getChoosen());
        assertFalse(numbers[1].getChoosen());
    }
}
