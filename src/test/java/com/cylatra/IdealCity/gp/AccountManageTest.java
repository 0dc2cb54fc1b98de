/*
 * Robolectric test that drives the whole program through Program's script commands, the way a
 * player would use it. A guest opens account management and binds an email while only the
 * user-info refresh is unreachable, then binds it again with the network normal. It then binds
 * Facebook and Google and changes the password. Along the way it checks the page labels, the last
 * toast and the parameters the server recorded.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ProxySelector;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {

    /**
     * A guest binds an email, Facebook and Google, then changes the password; the page redraws.
     * A bind whose user refresh fails toasts the error and leaves the page usable.
     */
    @Test
    public void bindAllThenModifyPassword() throws Exception {
        // The 500 ms wait lets the account page draw before its labels are read.
        Program program = Program.start().guestLogin().run("{\"eventName\":\"showAccountManager\"}", "wait 500");
        // bind holds the unbound-status text, shown on a link that can still be bound. bound holds
        // the bound-status text.
        String bind = string(R.string.og173_user_unbind_status);
        String bound = string(R.string.og173_user_bind_status);
        assertEquals(bind, text(program, "tvFacebookBindStatus"));
        assertEquals(bind, text(program, "tvGoogleBindStatus"));

        // Makes only requests for /v1/user/info fail, so the bind request itself still goes
        // through. It returns the previous selector so the test can restore it.
        ProxySelector normal = Unreachable.install(uri -> uri.getPath().equals("/v1/user/info"));
        program.run("tap tvEmailBindStatus", "type vgInputEmail/etInput g@b.example",
                "type vgInputPassword/etInput secret1", "tap btnBind", "wait 2000");
        ProxySelector.setDefault(normal);
        // The last toast is the network error, which shows the failed refresh reached the user.
        assertEquals(string(R.string.og173_data_network_error), program.printed("toast: ")
                .get(program.printed("toast: ").size() - 1));
        // The bind form is still open with its inputs, so a second tap retries. This time the
        // email shows and its link turns into "modify password".
        program.run("tap btnBind", "wait 2000");
        assertEquals("g@b.example", text(program, "tvEmail"));
        assertEquals(string(R.string.og173_user_modify_password), text(program, "tvEmailBindStatus"));

        // "result ok" answers the Facebook sign-in. Google stays unbound, so each bind changes
        // only its own label.
        program.run("tap tvFacebookBindStatus", "result ok", "wait 2000");
        assertEquals(bound, text(program, "tvFacebookBindStatus"));
        assertEquals(bind, text(program, "tvGoogleBindStatus"));
        program.run("tap tvGoogleBindStatus", "result ok", "wait 2000");
        assertEquals(bound, text(program, "tvGoogleBindStatus"));

        // With an email bound, the same label now opens the password page.
        program.run("tap tvEmailBindStatus", "type vgInputOldPassword/etInput secret1",
                "type vgInputNewPassword/etInput secret2", "tap btnModifyPassword", "wait 2000");
        // The server receives the old password as "password" and the new one as "new_password".
        Map<String, Object> change = Program.requests("/v1/user/changePassword").get(0).params;
        assertEquals("secret1", change.get("password"));
        assertEquals("secret2", change.get("new_password"));
        assertEquals(string(R.string.og173_user_toast_modify_password_success), program.printed("toast: ")
                .get(program.printed("toast: ").size() - 1));
        // After going back, the account page still shows the bound email.
        assertEquals("g@b.example", text(program, "tvEmail"));
    }

    private static String text(Program program, String id) {
        return ((TextView) program.findView(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
