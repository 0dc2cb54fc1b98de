/*
 * Lets the player pick a head image: clipPhoto asks for the permission to read pictures, then
 * opens the system image picker; the picked image is cropped to a centred square, saved as PNG in
 * the app's files directory, and Unity gets GetHeadImageResult with result 1 and the path (result
 * 0 when the permission is refused, the pick is cancelled or the image cannot be read).
 */
package com.cylatra.simplecropview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.cylatra.permissionsrequest.request.RequestPermissions;
import com.cylatra.sdk.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropViewAdapter {
    public static final int REQUEST_CODE_PERMISSION = 0x4301;
    public static final int REQUEST_CODE_PICK = 0x4302;
    private static final String HEAD_IMAGE_FILE = "head_image.png";
    private static CropViewAdapter instance;

    private Activity mActivity;

    public static CropViewAdapter getInstance() {
        if (instance == null) {
            instance = new CropViewAdapter();
        }
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Starts the pick at once when reading pictures is allowed; otherwise it continues in
     * onRequestPermissionsResult.
     */
    public void clipPhoto(JSONObject param) {
        if (RequestPermissions.getInstance().requestPermissions(mActivity, getReadPermissions(), REQUEST_CODE_PERMISSION)) {
            startPick();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                sendResult(null);
                return;
            }
        }
        startPick();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            sendResult(null);
            return;
        }
        sendResult(cropAndSave(data.getData()));
    }

    private String[] getReadPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private void startPick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /**
     * Returns the saved file's path, or null when the image cannot be read or written.
     */
    private String cropAndSave(Uri uri) {
        try {
            Bitmap source;
            try (InputStream is = mActivity.getContentResolver().openInputStream(uri)) {
                source = BitmapFactory.decodeStream(is);
            }
            if (source == null) {
                return null;
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source,
                    (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            File file = new File(mActivity.getFilesDir(), HEAD_IMAGE_FILE);
            try (FileOutputStream os = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void sendResult(String path) {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("callBackHandle", "GetHeadImageResult");
            retObj.put("result", path != null ? 1 : 0);
            if (path != null) {
                retObj.put("path", path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.sendMsgToUnity(retObj.toString());
    }
}
