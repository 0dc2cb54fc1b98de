/*
 * Feeds the head-image picker a scripted activity result and checks the GetHeadImageResult
 * message. A picked picture is written to a file whose path is returned and decoded here. A cancel
 * returns result 0 with no path.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadImageTest {

    /** A picked 64x40 picture comes back to Unity as a 40x40 square; a cancelled pick gives result 0. */
    @Test
    public void pickedPictureComesBackSquare() throws Exception {
        Program program = Program.start();

        program.run("{\"eventName\":\"GetHeadImage\"}", "result ok example/head.png");
        JSONObject picked = program.lastUnity("GetHeadImageResult");
        assertEquals(1, picked.getInt("result"));
        Bitmap square = BitmapFactory.decodeFile(picked.getString("path"));
        // The 64x40 picture becomes 40x40, so the square takes the shorter side.
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());

        program.run("{\"eventName\":\"GetHeadImage\"}", "result cancel");
        JSONObject cancelled = program.lastUnity("GetHeadImageResult");
        assertEquals(0, cancelled.getInt("result"));
        // A cancelled result leaves the key out rather than sending an empty path.
        assertFalse(cancelled.has("path"));
    }
}
