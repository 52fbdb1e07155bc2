package sa.ixsabex.app2;

import static org.junit.Assert.assertTrue;
import static sa.ixsabex.app2.OnboardingSteps.hasText;
import static sa.ixsabex.app2.OnboardingSteps.next;
import static sa.ixsabex.app2.OnboardingSteps.onboard;
import static sa.ixsabex.app2.OnboardingSteps.waitUntil;
import static sa.ixsabex.app2.PaymentSteps.balanceShows;
import static sa.ixsabex.app2.PaymentSteps.dismissDialogShowing;
import static sa.ixsabex.app2.PaymentSteps.openTab;
import static sa.ixsabex.app2.PaymentSteps.price;
import static sa.ixsabex.app2.PaymentSteps.pullToRefresh;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brametor.android.core.ui.MainDashboardActivity;
import com.brametor.android.core.ui.myfavs.MyFavsAdjustActivity;
import com.brametor.android.core.ui.myfavs.MyFavsManageActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Favourite numbers of the seeded line 0512190004, whose plan (Favourites 50) has a favourite numbers
 * policy (3 numbers matching ^05[0-9]{8}$, SAR 5 a change; balance SAR 20.50): two numbers set, ordered and paid from
 * the balance through the cart, then shown and in the change history; a number that doesn't match is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sa.ixsabex.app2.MyFavsTest")
public class MyFavsTest {

    private static final String NUMBER = "0512190004";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void favouriteNumbers() throws Exception {
        MainDashboardActivity dashboard = onboard(NUMBER);
        assertTrue("balance not shown", waitUntil(() -> balanceShows(dashboard, price(20.5)), 30000));
        openTab(dashboard, R.id.main_dashboard_more, R.id.myFavsIcon);
        dashboard.findViewById(R.id.myFavsIcon).performClick();
        Activity manage = Robolectric.buildActivity(MyFavsManageActivity.class, next(MyFavsManageActivity.class)).setup().get();
        String noNumber = app.getString(R.string.my_favs_no_favorite_number_yet);
        assertTrue("slots not shown", waitUntil(() -> texts(manage, noNumber) == 3, 20000));
        manage.findViewById(R.id.my_favs_button).performClick();

        Activity adjust = Robolectric.buildActivity(MyFavsAdjustActivity.class, next(MyFavsAdjustActivity.class)).setup().get();
        assertTrue("slots to adjust not shown", waitUntil(() -> views(adjust.getWindow().getDecorView(), CheckBox.class).size() == 3, 20000));
        List<CheckBox> slots = views(adjust.getWindow().getDecorView(), CheckBox.class);
        slots.get(0).performClick();
        slots.get(1).performClick();
        View forward = adjust.findViewById(R.id.my_favs_adjust_continue_button);
        assertTrue(forward.isEnabled());
        forward.performClick();

        // two numbers, one of them not allowed by the policy: refused
        assertTrue("numbers not asked", waitUntil(() -> editable(adjust).size() == 2, 10000));
        editable(adjust).get(0).setText("12345");
        editable(adjust).get(1).setText("0551234567");
        forward.performClick();
        dismissDialogShowing(app.getString(R.string.my_favs_edit_phone_number_number_not_allowed, "12345"));
        editable(adjust).get(0).setText("0559876543");
        forward.performClick();

        // the order: each change at the policy's price, SAR 10 in all; confirmed, paid from the balance
        assertTrue("order not shown", waitUntil(() -> prices(adjust, price(5)) == 2 && prices(adjust, price(10)) == 1, 20000));
        forward.performClick();
        assertTrue("confirm not shown", waitUntil(() -> adjust.findViewById(R.id.summary_section_container) != null && forward.isEnabled(), 20000));
        forward.performClick();
        Activity shown = Robolectric.buildActivity(MyFavsManageActivity.class, next(MyFavsManageActivity.class)).setup().get();
        assertTrue("numbers not shown", waitUntil(() -> hasText(shown.getWindow().getDecorView(), "0559876543")
                && hasText(shown.getWindow().getDecorView(), "0551234567") && texts(shown, noNumber) == 1, 20000));
        assertTrue(PlatformStandInListener.waitForRequest("POST /rs/v1/checkout/cart?", 1000));

        // the change history tab lists both, and the balance paid for them
        ((TabLayout) shown.findViewById(R.id.swipeytabs)).getTabAt(1).select();
        String added = app.getString(R.string.my_favs_change_history_number_added);
        assertTrue("changes not in the history", waitUntil(() -> texts(shown, added) == 2, 20000));
        assertTrue("balance not paid from", waitUntil(() -> balanceShows(dashboard, price(10.5))
                || (pullToRefresh(dashboard.findViewById(R.id.account_current_balance)) && false), 20000));
        System.out.println("MyFavs: two numbers set and paid");
    }

    /** How many prices (the changes' and their total) show the amount. */
    private static int prices(Activity activity, String amount) {
        int count = 0;
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            count += view.getId() == R.id.price && amount.contentEquals(view.getText()) ? 1 : 0;
        }
        return count;
    }

    private static int texts(Activity activity, String text) {
        int count = 0;
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            count += view.isShown() && text.contentEquals(view.getText()) ? 1 : 0;
        }
        return count;
    }

    /** The number fields of the edit step that take input. */
    private static List<TextView> editable(Activity adjust) {
        List<TextView> fields = new ArrayList<TextView>();
        View content = adjust.findViewById(R.id.content);
        for (TextView view : views(content == null ? adjust.getWindow().getDecorView() : content, TextView.class)) {
            if (view.getId() == R.id.my_favs_edit_text && view.isEnabled()) {
                fields.add(view);
            }
        }
        return fields;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
