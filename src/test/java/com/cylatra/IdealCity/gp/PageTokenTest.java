package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.standin.server.StandInServer;
import com.u17173.overseas.go.page.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageTokenTest {
    private static final String BIND = "type vgInputPassword/etInput secret1";

    /**
     * On a page, a 422 toasts the server's message and the page stays; a 401 (the refresh failing
     * too) logs out, Unity gets LogoutResult, and the login page opens in the page's place.
     */
    @Test
    public void pageErrorsToastOrLogOut() throws Exception {
        // Another account owns a@b.example.
        Program program = Program.start().run("{\"eventName\":\"Login\"}", "wait 500", "tap linEmailLogin",
                "tap tvRegister", "type vgInputEmail/etInput a@b.example", BIND, "tap cbUserAgreement",
                "tap cbPrivacyPolicy", "tap btnRegister", "wait 3000", "{\"eventName\":\"Logout\"}", "wait 1000");
        program.guestLogin().run("{\"eventName\":\"showAccountManager\"}", "wait 500", "tap tvEmailBindStatus",
                "type vgInputEmail/etInput a@b.example", BIND, "tap btnBind", "wait 2000");
        List<String> toasts = program.printed("toast: ");
        assertEquals("The email has already been taken.", toasts.get(toasts.size() - 1));
        assertEquals(1, program.unity("LogoutResult").size());
        program.findView("btnBind");

        StandInServer.expireTokens();
        program.run("type vgInputEmail/etInput c@b.example", "tap btnBind", "wait 2000");
        assertEquals(2, program.unity("LogoutResult").size());
        assertEquals(1, program.lastUnity("LogoutResult").getInt("result"));
        assertNull(UserManager.getInstance().getUser());
        program.findView("linQuickLogin");
        // The page closed: the login page is the only window.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals(2, program.unity("LoginResult").size());
    }
}
