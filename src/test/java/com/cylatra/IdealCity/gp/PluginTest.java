/*
 * Checks, through ShadowLog, that two plug-ins receive what the game passes them. A launch intent
 * with push extras must reach the Push log tag once. A Conversation event must reach the
 * CustomerService tag with the role id, name and vip level.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * A notification tap starts the splash with the push's extras, which reach the push
     * plug-in's listener; Conversation then opens the customer-service plug-in with the role.
     */
    @Test
    public void pushAndConversationReachThePlugins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's own launch intent, with the extras a notification tap would carry.
        Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("google.message_id", "0:1700000000%abc").putExtra("gift", "daily");
        // Only create runs, so the extras must be delivered by then, before any start or resume.
        Robolectric.buildActivity(SplashActivity.class, tap).create();
        List<ShadowLog.LogItem> push = ShadowLog.getLogsForTag("Push");
        assertEquals(1, push.size());
        assertTrue(push.get(0).msg, push.get(0).msg.contains("google.message_id=0:1700000000%abc"));
        assertTrue(push.get(0).msg, push.get(0).msg.contains("gift=daily"));

        Program program = Program.start();
        program.run("{\"eventName\":\"Conversation\",\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":5,"
                + "\"vipLevel\":3,\"zoneId\":\"1\",\"zoneName\":\"S1\"}");
        List<ShadowLog.LogItem> service = ShadowLog.getLogsForTag("CustomerService");
        assertEquals(1, service.size());
        // Role level, zone id and zone name are sent but do not appear in the logged line.
        assertEquals("Customer service: role 1001 Hero, vip 3", service.get(0).msg);
    }
}
