package com.cylatra.IdealCity.gp;

import com.standin.server.StandInServer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The program as a test drives it: started from the manifest's launcher through ScriptHost, with
 * readers for what Unity received and what the stand-in server recorded. Each test class runs in a
 * JVM of its own (surefire reuseForks=false), since the SDK's singletons live for the process.
 */
public class Program extends ScriptHost {
    private static final String UNITY = "unity: GameManager OnGameSDKCallBack ";

    /** Starts the stand-in server and the program, and waits until init has settled. */
    public static Program start() throws Exception {
        StandInServer.start();
        Program program = new Program();
        program.launch();
        program.waitMs(1500);
        return program;
    }

    /** Runs script lines, as the start does. */
    public Program run(String... lines) throws Exception {
        for (String line : lines) {
            exec(line);
        }
        return this;
    }

    /** Unity's Login event, the guest button, then "Not now" on the bind-email hint. */
    public Program guestLogin() throws Exception {
        return run("{\"eventName\":\"Login\"}", "wait 500", "tap linQuickLogin", "wait 3000", "tap btnUnbind");
    }

    /**
     * A guest login, then CheckLoginBackToSDK, as the game sends it once its server has verified
     * the login; returns the uid.
     */
    public String verifiedGuestLogin() throws Exception {
        guestLogin();
        String uid = lastUnity("LoginResult").getString("uid");
        run("{\"eventName\":\"SubmitInfo\",\"subEventName\":\"CheckLoginBackToSDK\",\"uid\":\"" + uid + "\",\"data\":{}}");
        return uid;
    }

    /** The SubmitInfo event subEventName for role 1001 "Hero" of zone 1 "S1" at this level. */
    public static String role(String subEventName, int level) {
        return "{\"eventName\":\"SubmitInfo\",\"subEventName\":\"" + subEventName + "\",\"data\":{\"roleId\":\"1001\","
                + "\"roleName\":\"Hero\",\"roleLevel\":" + level + ",\"zoneId\":\"1\",\"zoneName\":\"S1\"}}";
    }

    /** Every message Unity got with this callBackHandle, oldest first. */
    public List<JSONObject> unity(String handle) throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String line : mOutput) {
            if (line.startsWith(UNITY)) {
                JSONObject message = new JSONObject(line.substring(UNITY.length()));
                if (handle.equals(message.optString("callBackHandle"))) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    /** The last message Unity got with this callBackHandle. */
    public JSONObject lastUnity(String handle) throws Exception {
        List<JSONObject> messages = unity(handle);
        if (messages.isEmpty()) {
            throw new AssertionError("Unity got no " + handle + ": " + mOutput);
        }
        return messages.get(messages.size() - 1);
    }

    /** The lines printed that start with prefix ("toast: ", "dialog: "). */
    public List<String> printed(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : mOutput) {
            if (line.startsWith(prefix)) {
                lines.add(line.substring(prefix.length()));
            }
        }
        return lines;
    }

    /** The requests the stand-in server answered on this path, oldest first. */
    public static List<StandInServer.Recorded> requests(String path) {
        List<StandInServer.Recorded> found = new ArrayList<>();
        for (StandInServer.Recorded recorded : StandInServer.requests()) {
            if (recorded.path.equals(path)) {
                found.add(recorded);
            }
        }
        return found;
    }
}
