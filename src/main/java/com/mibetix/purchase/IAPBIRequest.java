/*
 * Sends a JSON body as a Volley POST to the address returned by DeviceManager.nativeGateway(),
 * after running it through SomeUtils.en_deCodeV2 and then compressing it. The reply goes through
 * the same two steps in reverse. The reply's "error" field becomes a Boolean: zero gives true and
 * any other value gives false. A decompress, decode or JSON failure becomes a Volley error
 * instead. Volley builds the request from getHeaders and getBody, parses the reply in
 * parseNetworkResponse, and then deliverResponse hands the Boolean to the listener.
 */
package com.mibetix.purchase;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.SomeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IAPBIRequest extends Request<Boolean> {

    private final static String TAG = IAPBIRequest.class.getSimpleName();
    private final Response.Listener<Boolean> mListener;
    /**
     * Header name that carries the protocol version set in getHeaders.
     */
    private final String PROTOCOL_VER = "cpv";
    private final String mJson;

    public IAPBIRequest(String body, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        super(Method.POST, DeviceManager.nativeGateway(), errorListener);
        mListener = listener;
        mJson = body;
    }

    @Override
    protected void deliverResponse(Boolean response) {
        mListener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        // The same helper is called with true here and with false on the reply, after
        // decompression, so the two transformations mirror each other in opposite order.
        byte[] result = SomeUtils.en_deCodeV2(mJson.getBytes(), true);
        try {
            result = SomeUtils.compress(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(PROTOCOL_VER, "3.0.0");
        headers.put("Accept-Encoding", "gzip, deflate");
        // Declares the body as compressed, which must agree with what SomeUtils.compress produces
        // in getBody.
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        Response<Boolean> result;
        try {
            byte[] decompressed = SomeUtils.decompressv2(response.data);
            byte[] decoded = SomeUtils.en_deCodeV2(decompressed, false);
            String jsonStr = new String(decoded, HttpHeaderParser.parseCharset(response.headers));
            Log.e(TAG, "jsonStr:" + jsonStr);

            final JSONObject jo = new JSONObject(jsonStr);
            // optInt gives 0 when "error" is absent, so a reply without that field counts as
            // success.
            int errorCode = jo.optInt("error");
            boolean success = errorCode == 0;
            if (success) {
                result = Response.success(true, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                String serverMsg = jo.optString("errorMsg");
                Log.w(TAG, "server error:" + serverMsg);
                // A server-side error still yields a successful Volley response carrying false, so
                // it reaches the listener rather than the error listener.
                result = Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = Response.error(new VolleyError(e));
        }
        return result;
    }
}
