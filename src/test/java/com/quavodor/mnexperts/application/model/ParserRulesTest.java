/*
 * Checks parsing and validation rules with literal input and no network. It covers ApiParser's
 * static helpers that turn bad text into defaults, and OTPParser's mapping of send and verify
 * answers onto AppData data or error fields. It also covers UserManager.validateUserName's length
 * and pattern checks. Every expected value traces directly from the string fed in.
 */
package com.quavodor.mnexperts.application.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.model.parser.OTPParser;
import com.quavodor.mnexperts.modules.user.model.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the server calls: ApiParser's lenient parse helpers, OTPParser's branches, username validation. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest extends AppTestSupport {

    /**
     * The generic message the parsers put in place of any server error they do not pass through.
     */
    private static final String SORRY = "Sorry! Something went wrong. Please try again later.";

    @Test
    public void parseHelpersFallBackOnBadText() {
        assertEquals(42, ApiParser.parseInt("42"));
        // 2147483648 is one past Integer.MAX_VALUE, so it cannot parse as an int and falls back to
        // 0 rather than wrapping.
        assertEquals(0, ApiParser.parseInt("2147483648"));
        // The two-argument forms return the caller's default on null or unparsable text.
        assertEquals(-3, ApiParser.parseInt(null, -3));
        assertEquals(0f, ApiParser.parseFloat(null), 0f);
        assertEquals(2f, ApiParser.parseFloat("abc", 2f), 0f);
        // The text null counts as absent whatever its case, giving the default; with no default
        // the result is null.
        assertEquals("d", ApiParser.parseString("NuLL", "d"));
        assertNull(ApiParser.parseString("null"));
    }

    /**
     * A new parser per call keeps branches apart; apiName picks the branch, and an unknown name
     * yields null instead of an AppData.
     */
    private static AppData otp(String apiName, String json) throws Exception {
        return new OTPParser().parseApiResponse(json, apiName);
    }

    @Test
    public void otpParserBranches() throws Exception {
        String send = "SEND_OTP_SMS_FOR_AUTH", verify = "VERIFY_OTP";
        // A successful send carries no data.
        assertNull(otp(send, "{\"status\":1}").getData());
        // only 140013 passes the server's message through; the error may come as JSON text
        assertEquals("Bad", otp(send, "{\"status\":0,\"error\":\"{\\\"code\\\":140013,\\\"message\\\":\\\"Bad\\\"}\"}").getErrorMessage());
        // The same message under another code is replaced by the generic one; here error is a real
        // object rather than JSON text.
        assertEquals(SORRY, otp(send, "{\"status\":0,\"error\":{\"code\":140014,\"message\":\"Bad\"}}").getErrorMessage());
        // verified is read leniently: yes maps to true and 0 to false.
        assertEquals(true, otp(verify, "{\"status\":1,\"data\":{\"UserIdentity\":{\"verified\":\"yes\"}}}").getData());
        assertEquals(false, otp(verify, "{\"status\":1,\"data\":{\"UserIdentity\":{\"verified\":\"0\"}}}").getData());
        // A success status without UserIdentity is still reported as a failure with the generic
        // message.
        assertEquals(SORRY, otp(verify, "{\"status\":1,\"data\":{}}").getErrorMessage());
        // Verify failures keep both the server's code and message, unlike the send branch, which
        // passes only 140013 through.
        AppData failed = otp(verify, "{\"status\":0,\"error\":{\"code\":140020,\"message\":\"Wrong OTP\"}}");
        assertEquals(140020 + " Wrong OTP", failed.getErrorCode() + " " + failed.getErrorMessage());
        assertNull(otp("OTHER", "{}"));
    }

    @Test
    public void validateUserNameChecksLengthThenPattern() {
        UserManager users = new UserManager();
        // 4 and 21 characters sit just outside the 5 to 20 range, and both get the length message.
        for (String bad : new String[] {"abcd", "abcdefghijklmnopqrstu"}) {
            ContentValues v = users.validateUserName(bad);
            assertFalse(v.getAsBoolean("isValid"));
            assertEquals("Username should be between 5 to 20 characters", v.getAsString("message"));
        }
        // Both names pass the length check, so the pattern decides: an uppercase letter is
        // rejected, and so is a trailing dot, even though the dot is a listed character.
        for (String bad : new String[] {"Alice", "abcd."}) {
            ContentValues v = users.validateUserName(bad);
            assertFalse(bad, v.getAsBoolean("isValid"));
            assertEquals("Invalid username. Username can contain a-z, 0-9, ., - and _ only", v.getAsString("message"));
        }
        // Valid names give isValid true and no message key at all, so callers must not read a
        // message on success.
        for (String good : new String[] {"abcde", "x_1-y.23"}) {
            ContentValues v = users.validateUserName(good);
            assertTrue(good, v.getAsBoolean("isValid"));
            assertFalse(v.containsKey("message"));
        }
    }
}
