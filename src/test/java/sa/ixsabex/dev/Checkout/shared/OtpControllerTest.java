package sa.ixsabex.dev.Checkout.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.ixsabex.app2.R;

/**
 * SIM shopping checkout: the SMS code popup closes once after a code is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> closes = new ArrayList<>();
    private final OtpController otp = new OtpController((ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_popup, new FrameLayout(context), false),
            new OtpControllerListener() {
                public void onVerifyOtp(String code, String phone) {}
                public void onSendAgain() {}
                public void onVerifyError(String message) {}
                public void onVerifyClosed(boolean success) { closes.add(success); }
            });

    @Test
    public void closedByItsIconAfterSuccessItClosesOnce() {
        otp.show("551234567");
        otp.otpSuccess();
        otp.getIv_verify_result().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of(true), closes);
    }

    @Test
    public void shownAgainAfterSuccessItStaysOpen() {
        otp.show("551234567");
        otp.otpSuccess();
        otp.show("551234568");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(otp.isShown());
        assertEquals(List.of(), closes);
    }

    @Test
    public void aNewCodeClosedUnansweredIsNoSuccess() {
        otp.show("551234567");
        otp.otpSuccess();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        otp.show("551234568");
        otp.getIv_verify_result().performClick();

        assertEquals(List.of(true, false), closes);
    }

    @Test
    public void aWrongCodeAfterSendAgainLetsACodeBeAskedAgain() {
        otp.show("551234567");
        otp.getBt_send_again().performClick();
        otp.otpFailed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertTrue(otp.getBt_send_again().isEnabled());
    }
}
