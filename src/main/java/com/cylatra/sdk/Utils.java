/*
 * Static helpers for the host activity: free space on the data partition and two dialogs for
 * leaving the game or opening device settings. There is also a resource string lookup, a
 * connectivity check, and an MD5 hex digest. Finally, a bridge posts JSON text to the game's
 * GameManager object through UnityPlayer.UnitySendMessage.
 */
package com.cylatra.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.cylatra.IdealCity.gp.R;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
	/**
	 * Get free space of the data partition
	 *
	 * @return free space in bytes
	 */
	public static String GetFreeDiskSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

		// The first factor is cast to long, so the product is a long and cannot overflow int.
		// For example, 1,000,000 free blocks of 4096 bytes gives 4,096,000,000, beyond int's
		// range.
		return String.valueOf((long) stat.getFreeBlocks()
				* stat.getBlockSize());
	}
	/**
	 * Show exit game dialog
	 */
	public static void ShowExitGame(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(Utils.getString(context,
				R.string.DH_TITLE_EXIT_GAME));
		// The positive button, labelled cancel, has an empty handler, so pressing it only
		// dismisses the dialog.
		builder.setPositiveButton(Utils.getString(context,
				R.string.DH_CANCEL), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton(Utils.getString(context,
				R.string.DH_QUIT), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Finishing the activity and then calling System.exit ends the whole process, not
				// just this screen.
				context.finish();
				System.exit(0);
			}
		});
		builder.show();
	}
	/**
	 * Show network config dialog
	 */
	public static void ShowNetworkConfig(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(Utils.getString(context,
				R.string.DH_TITLE_NETWORK_CONFIG));
		builder.setPositiveButton(Utils.getString(context,
				R.string.DH_SETTING), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The result comes back through the activity's onActivityResult with request code
				// 0.
				context.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
			}
		});

		builder.setNegativeButton(Utils.getString(context,
				R.string.DH_QUIT), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.finish();
				System.exit(0);
			}
		});
		builder.show();
	}

	public static String getString(Context context, int id_string) {
		return context.getResources().getString(id_string);
	}
	/**
	 * Check connect network. Have connected network return true
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) (context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Counts as connected only when an active network exists and its state is CONNECTED; a
		// connecting or absent network gives false.
		return ni != null
				&& ni.getState() == NetworkInfo.State.CONNECTED;
	}

	public static String md5Decode(String inStr) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] md5Bytes = md5.digest(inStr.getBytes("UTF-8"));
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < md5Bytes.length; i++) {
				// Masking with 0xff turns a signed byte such as -1 into 255. Values below 16 get a
				// leading zero, so each byte yields exactly two hex digits and the result is
				// always 32 characters.
				int val = md5Bytes[i] & 0xff;
				if (val < 16) {
					hexValue.append("0");
				}
				hexValue.append(Integer.toHexString(val));
			}
			return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("NoSuchAlgorithmException", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UnsupportedEncodingException", e);
		}

	}

	public static void sendMsgToUnity(String jsonMsg) {
		// Delivery is by object and method name, so the receiving side must keep both names
		// exactly as written here for callbacks to arrive.
		UnityPlayer.UnitySendMessage("GameManager", "OnGameSDKCallBack", jsonMsg);
	}
}
