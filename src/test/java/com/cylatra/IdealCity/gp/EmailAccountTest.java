/*
 * Walks the email account flow through scripted taps and typing: registering, a failed login, a
 * captcha password reset, and a login with the new password. Each step is judged by the printed
 * toasts, the LoginResult messages recorded for the game, and the requests StandInServer received.
 * The captcha code is read back from StandInServer by email address.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.standin.server.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    /**
     * Register needs both agreement boxes and then logs in by itself; a wrong password toasts
     * the server's message; a password reset by captcha lets the new password log in.
     */
    @Test
    public void registerLoginAndResetPassword() throws Exception {
        // Only the user agreement box is ticked here, so register must stop before sending
        // anything.
        Program program = Program.start().run("{\"eventName\":\"Login\"}", "wait 500", "tap linEmailLogin",
                "tap tvRegister", "type vgInputEmail/etInput a@b.example", "type vgInputPassword/etInput secret1",
                "tap cbUserAgreement", "tap btnRegister");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.og173_user_not_read_user_agreement),
                last(program.printed("toast: ")));
        // No register request proves the agreement check runs before any network call.
        assertTrue(Program.requests("/v1/email/register").isEmpty());

        program.run("tap cbPrivacyPolicy", "tap btnRegister", "wait 3000");
        JSONObject registered = program.lastUnity("LoginResult");
        assertEquals(1, registered.getInt("result"));
        assertEquals("a@b.example", registered.getString("username"));

        program.run("{\"eventName\":\"Logout\"}", "wait 1000", "{\"eventName\":\"Login\"}", "wait 500",
                "tap linEmailLogin", "type vgInputPassword/etInput wrong12", "tap btnAccountLogin", "wait 2000");
        assertEquals("Incorrect email or password.", last(program.printed("toast: ")));
        // The wrong password adds no LoginResult, so the count stays at the one from registering.
        assertEquals(1, program.unity("LoginResult").size());

        program.run("tap tvForgetPassword", "type vgInputEmail/etInput a@b.example", "tap btnSendCaptcha", "wait 2000");
        // After the reset the password field is typed again with secret2 before login is tapped.
        program.run("type vgInputCaptcha/etInput " + StandInServer.lastCaptchaCode("a@b.example"),
                "type vgInputPassword/etInput secret2", "tap btnResetPassword", "wait 2000",
                "type vgInputPassword/etInput secret2", "tap btnAccountLogin", "wait 3000");
        assertEquals(2, program.unity("LoginResult").size());
        JSONObject relogged = program.lastUnity("LoginResult");
        assertEquals(1, relogged.getInt("result"));
        // The same uid shows the reset changed the existing account rather than creating another.
        assertEquals(registered.getString("uid"), relogged.getString("uid"));
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so callers need at least one printed
     * toast.
     */
    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}
