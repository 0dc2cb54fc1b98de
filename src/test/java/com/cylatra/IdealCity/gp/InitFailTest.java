package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.u17173.gamehub.GameHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitFailTest {

    /**
     * InitNotifier.onError: when GameHub.init fails the player is asked to quit, and confirming
     * finishes the game. The failure: OG173's saved user is not a string in its preferences (as a
     * damaged or foreign file would leave it), so reading it while building the data layer throws.
     */
    @Test
    public void failedInitAsksToQuit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("OG173", Context.MODE_PRIVATE).edit().putInt("user", 1).commit();

        Program program = Program.start();
        assertFalse(GameHub.getInstance().mInited);
        String dialog = Program.texts(program.topDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.startsWith(app.getString(R.string.sdk_init_error_message)));
        assertFalse(program.getActivity().isFinishing());

        program.run("tap common_dialog_positive");
        assertTrue(program.getActivity().isFinishing());
    }
}
