package com.mibetix.client.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans a QR code with a scanner app (the common SCAN intent) and sends the text, with the id the
 * game gave, to native code as "scanQrCodeAction": {"id", "text", "result": 1 or 0}.
 */
public class QrCodeScanUtil {

	private static final String TAG = "QrCodeScanUtil";
	private static final String ACTION = "scanQrCodeAction";
	private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
	private static final int REQUEST_CODE = 0x0000c0de;

	private static QrCodeScanUtil _instance;

	private Activity _activity;
	private String _scanId = "";

	public static QrCodeScanUtil getInstanse() {
		if (_instance == null) {
			_instance = new QrCodeScanUtil();
		}
		return _instance;
	}

	public void onCreate(Activity activity) {
		_activity = activity;
	}

	public void scan(String id) {
		_scanId = id;
		Intent intent = new Intent(SCAN_ACTION);
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		if (_activity.getPackageManager().resolveActivity(intent, 0) == null) {
			Log.w(TAG, "no QR code scanner installed");
			sendResult(id, "", false);
			return;
		}
		_activity.startActivityForResult(intent, REQUEST_CODE);
	}

	// Every activity result passes here; only the scanner's is ours.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		String text = "";
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
			text = data.getStringExtra("SCAN_RESULT");
		}
		Log.d(TAG, "scan result: " + resultCode + " " + text);
		sendResult(_scanId, text, text.length() > 0);
	}

	private void sendResult(String id, String text, boolean result) {
		String json;
		try {
			JSONObject j = new JSONObject();
			j.put("id", id);
			j.put("text", text);
			j.put("result", result ? 1 : 0);
			json = j.toString();
		} catch (JSONException e) {
			json = "{\"id\":\"" + id + "\",\"text\":\"\",\"result\":0}";
			e.printStackTrace();
		}
		DeviceManager.nativeCall(ACTION, json);
	}
}
