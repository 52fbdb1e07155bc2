package com.brametor.android.core.ui.curfew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brametor.client.core.model.parentalcontrol.ClientCurfewEntry;
import com.brametor.client.core.parentalcontrol.ParentalControlModelHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parental curfews: the cron summary of a curfew (hours in the third field, days of the week in the sixth) as
 * the curfew screens read and show it, and whether any curfew is on.
 */
@RunWith(RobolectricTestRunner.class)
public class CurfewRulesTest {

    private static ClientCurfewEntry curfew(String name, boolean enabled) {
        return new ClientCurfewEntry.Builder().setName(name).setEnabled(enabled)
                .setTimeOfDayStart("21:00").setTimeOfDayStop("06:00").build();
    }

    @Test
    public void hoursAndDaysAreReadFromTheirCronFields() {
        String cron = "0 0 21,22,23 * * 1,7";

        assertEquals(List.of(21, 22, 23), CurfewUtilities.getHoursInts(cron));
        assertEquals(List.of(1, 7), CurfewUtilities.getDoWInts(cron));
        assertEquals("Su,Sa", CurfewUtilities.getDoWString("1,7"));
    }

    @Test
    public void aCronWithoutAllSixFieldsGivesNoHoursOrDays() {
        assertNull(CurfewUtilities.getHoursInts("0 0 21 * *"));
        assertNull(CurfewUtilities.getDoWInts("0 0 21 * *"));
    }

    @Test
    public void hoursAreShownAsRangesEndingAfterTheLastHourAndAnOvernightCurfewAsTwo() {
        assertEquals("19-24", CurfewUtilities.getHumanHourRanges("19,20,21,22,23"));
        assertEquals("0-2,22-24", CurfewUtilities.getHumanHourRanges("23,22,0,1"));
    }

    @Test
    public void aLongRangeListIsCutToTwentyCharacters() {
        assertEquals("0-1,2-3,4-5,6-7,8...", CurfewUtilities.getHumanHourRanges("0,2,4,6,8,10"));
    }

    @Test
    public void listsOfNumbersSkipWhatIsNotANumber() {
        assertEquals(List.of(3, 5), CurfewUtilities.splitInts("3,x,5,"));
    }

    @Test
    public void anyCurfewIsOnWhenOneEntryIsEnabled() {
        assertTrue(ParentalControlModelHelper.isAnyCurfewEnabled(List.of(curfew("school", false), curfew("night", true))));
        assertFalse(ParentalControlModelHelper.isAnyCurfewEnabled(List.of(curfew("school", false))));
        assertFalse(ParentalControlModelHelper.isAnyCurfewEnabled(null));
    }
}
