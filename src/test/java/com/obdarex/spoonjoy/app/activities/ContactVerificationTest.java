/*
 * Checks mobile-number verification against the stub server: typing a number makes the server send
 * a code, and the code is then entered by hand or read from an incoming SMS broadcast. codeSent is
 * the shared first step and returns only once the stub has recorded a code and the code field
 * exists. verify types a code and taps Next, and assertVerified waits for the screen to finish,
 * then reads the UserDetailObject singleton for the stored number and flag. The other tests cover
 * a refused code, a failed server call, the resend countdown and a number typed after the screen
 * is paused and resumed.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verifying the mobile number with the code the server sends by SMS. */
public class ContactVerificationTest extends AppTest {

    /**
     * The number typed in every test, and the key under which the stub server keeps the code it
     * sent.
     */
    static final String MOBILE = "9812345678";

    @Before
    public void signedInWithoutAVerifiedNumber() {
        // Each test starts signed in to an account whose number is not yet verified.
        signIn("ravi@mail.example", "ravi123");
    }

    /** Opens the verification, types the number and waits until the server has sent its code. */
    static ContactVerification codeSent() {
        ContactVerification activity = Robolectric.buildActivity(ContactVerification.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_add_contact_number)).setText(MOBILE);
        // The code field may not exist until the send has happened, so the findViewById check
        // guards the later casts in verify.
        await(() -> StubServer.lastVerificationCode(MOBILE) != null && activity.findViewById(R.id.edt_add_vrif_code) != null);
        assertTrue(texts(activity).contains("+91 " + MOBILE));
        return activity;
    }

    static void verify(ContactVerification activity, String code) {
        ((EditText) activity.findViewById(R.id.edt_add_vrif_code)).setText(code);
        // Next must already be enabled by the typed code, otherwise the click would silently do
        // nothing.
        assertTrue(activity.findViewById(R.id.btnNext).isEnabled());
        activity.findViewById(R.id.btnNext).performClick();
    }

    static void assertVerified(ContactVerification activity) {
        // Verification finishes asynchronously, so finishing is awaited before the result code and
        // the stored user are read.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserDetailObject.getInstance(activity).isMobileNoVerified());
        assertEquals(MOBILE, UserDetailObject.getInstance(activity).getPhone());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneVerifiesTheNumber() {
        ContactVerification activity = codeSent();
        String code = StubServer.lastVerificationCode(MOBILE);
        // Picks a code guaranteed to differ from the real one: if the server sent "0000" the test
        // types "1111", otherwise "0000".
        verify(activity, code.equals("0000") ? "1111" : "0000");
        await(() -> "It seems you have entered a incorrect verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After a refused code the screen stays open and the stored flag is still false.
        assertFalse(UserDetailObject.getInstance(activity).isMobileNoVerified());

        verify(activity, code);
        assertVerified(activity);
    }

    @Test
    public void aFailedVerificationClosesTheProgressAndSaysSo() {
        ContactVerification activity = codeSent();
        // Makes only the next phone-verification call fail, so the code itself is correct and the
        // failure comes from the server.
        StubServer.failNext("phone-verification");
        verify(activity, StubServer.lastVerificationCode(MOBILE));
        await(() -> "Some Error Occurred .Please Try again Later".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog opened for the request must be closed again, not left over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNumberTypedAfterReturningToTheScreenIsSentOnce() {
        ActivityController<ContactVerification> controller = Robolectric.buildActivity(ContactVerification.class).setup();
        // Pausing and resuming before the number is typed checks that returning to the screen
        // doesn't lead to sending more than once.
        controller.pause().resume();
        ((EditText) controller.get().findViewById(R.id.edt_add_contact_number)).setText(MOBILE);
        await(() -> StubServer.lastVerificationCode(MOBILE) != null);
        // A single back-stack entry shows the screen moved on to the code step just once.
        assertEquals(1, controller.get().getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void resendAndCallUsCanBeTappedOnlyOnceTheCountdownEnds() {
        ContactVerification activity = codeSent();
        assertFalse(activity.findViewById(R.id.btn_resend).isClickable());
        assertFalse(activity.findViewById(R.id.btn_call_us).isClickable());
        // Five seconds of main-looper time let the countdown run out; before that both buttons are
        // not clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.findViewById(R.id.btn_resend).isClickable());
        assertTrue(activity.findViewById(R.id.btn_call_us).isClickable());
    }

    @Test
    public void theCodeIsReadFromTheIncomingSms() {
        ContactVerification activity = codeSent();
        // Builds the broadcast a phone sends for an incoming SMS, with the raw PDUs under "pdus"
        // and their encoding under "format".
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("Your verification code is " + StubServer.lastVerificationCode(MOBILE))})
                .putExtra("format", "3gpp");
        activity.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertVerified(activity);
    }

    /** A GSM SMS-DELIVER PDU from a 10-digit sender, text in the 7-bit default alphabet. */
    static byte[] deliverPdu(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed header bytes come first; the last one holds the text length in characters, and
        // only the low 8 bits of that length fit in the byte.
        out.writeBytes(new byte[]{0x00, 0x04, 0x0A, (byte) 0x81, 0x21, 0x43, 0x65, (byte) 0x87, 0x09, 0x00, 0x00,
                0x52, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00, (byte) text.length()});
        int acc = 0;
        int bits = 0;
        for (char c : text.toCharArray()) {
            // Places the character's low 7 bits directly above the bits still waiting in acc.
            acc |= (c & 0x7f) << bits;
            // Writes each full byte and keeps the remainder. For example, after the first
            // character bits is 7 and nothing is written; the second makes it 14, one byte goes
            // out and 6 bits remain.
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                out.write(acc & 0xff);
            }
        }
        // Any remaining bits go out in a final byte, zero-filled above them; a one-character text
        // gives 7 bits and so one byte.
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }
}
