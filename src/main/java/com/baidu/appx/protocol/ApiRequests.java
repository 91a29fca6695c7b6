package com.baidu.appx.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.bba.common.util.CommonParam;
import com.baidu.appx.callback.Callback;
import com.baidu.appx.net.HttpConnection;
import com.baidu.appx.util.ActivityUtil;
import com.baidu.appx.util.AdLog;
import com.baidu.appx.util.AppInfo;
import com.baidu.appx.util.DisplayUtil;
import com.baidu.appx.util.JsonUtil;
import com.baidu.appx.util.PackageUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol 分发器
 */
public class ApiRequests {
    static boolean sessionPending = false;

    static public boolean isSessionPending() {
        return sessionPending;
    }

    static public void setSessionPending(boolean pending) {
        sessionPending = pending;
    }

    static ArrayList<HttpConnection> pendingConnections = null;

    static ArrayList<HttpConnection> getPendingConnections() {
        if (pendingConnections == null) {
            pendingConnections = new ArrayList<HttpConnection>();
        }

        return pendingConnections;
    }

    static void addPendingConnection(HttpConnection connection) {
        getPendingConnections().add(connection);
    }

    static void requestDeviceInfo(ResponseHandler callback) {
        HttpConnection conn = new HttpConnection(
                new ProtocolContentProvider(1, EncoderFactory.plainEncoder()) {
                    @Override
                    public JSONObject buildParams() throws JSONException {
                        JSONObject params = new JSONObject();
                        Context context = AppInfo.getContext();
                        params.put("Sign", "");
                        if (context != null) {
                            params.put("IMSI", ActivityUtil.getImsi(context));
                            params.put("IMEI", ActivityUtil.getImei(context));
                            params.put("AdId", ActivityUtil.getAdId(context));
                            params.put("MAC", ActivityUtil.getMac(context));
                            params.put("CUID", getCuid(context));
                        }
                        params.put("AppName", AppInfo.getAppName());
                        params.put("AppVersionCode", AppInfo.getAppVersionCode());
                        params.put("AppIdentifier", AppInfo.getAppIdentifier());

                        return params;
                    }
                }, new ProtocolDataReceiver());
        conn.callback = callback;
        conn.start();
    }

    static String getCuid(Context context) {
        String cuid = "";
        try {
            cuid = CommonParam.getCUID(context);
        } catch (Exception e) {
            AdLog.log(e);
        }
        return cuid;
    }

    static boolean hasSession() {
        return SessionState.getSessionId() != null;
    }

    static void startSession() {
        if (!isSessionPending()) {
            SessionState.clearSessionId();
            setSessionPending(true);
            requestDeviceInfo(new ResponseHandler() {
                @Override
                public void onResponse(HttpConnection conn, Callback error, JSONObject result) {
                    setSessionPending(false);
                    if (error != null && error.errorCode != 0) {
                        AdLog.log("request new session" + error.toString());
                        notifyConnectionsError(error);
                    } else {
                        byte[] sessionId = null;
                        try {
                            AdLog.log(result);
                            String key = JsonUtil.getString(result, "SessionId");
                            sessionId = key.getBytes("utf-8");
                        } catch (Exception e) {
                        	AdLog.log(e);
                        }

                        if (sessionId == null || sessionId.length == 0) {
                            AdLog.log("ConnectionFactory::TODO shall we retry?");
                            notifyConnectionsError(Callback.create(-2,
                                    "invalid session"));
                        } else {
                            SessionState.setSessionId(sessionId);
                            flushPendingConnections();
                            sendHeartbeat();
                        }
                    }
                }
            });
        }
    }

    static void flushPendingConnections() {
        ArrayList<HttpConnection> queue = getPendingConnections();

        AdLog.log("fireConnectionsInQueue with size = " + queue.size());

        for (HttpConnection conn : queue) {
            conn.start();
        }

        queue.clear();
    }

    static void notifyConnectionsError(Callback error) {
        ArrayList<HttpConnection> queue = getPendingConnections();

        AdLog.log("notifyConnectionsError with size = " + queue.size());

        for (HttpConnection conn : queue) {
            conn.deliverResult(error, null);
        }

        queue.clear();
    }

    static void postConnection(final HttpConnection connection) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasSession()) {
                    connection.start();
                } else {
                    addPendingConnection(connection);
                    startSession();
                }
            }
        });
    }

    /***
     * 资源版本获取接口
     */
    public static void requestResourceVersion(final String resourceVersion,
            final ResponseHandler callback) {
        ProtocolContentProvider provider = new ProtocolContentProvider(
                101, EncoderFactory.plainEncoder()) {
            @Override
            public JSONObject buildParams() throws JSONException {
                JSONObject params = new JSONObject();
                params.put("resourceVersion", resourceVersion);
                return params;
            }
        };

        HttpConnection conn = new HttpConnection(provider, new ProtocolDataReceiver());
        conn.callback = callback;
        postConnection(conn);
    }

    /***
     * 上报处理状态
     * 
     * @param requestId
     * @param status
     *            处理状态
     * @param callback
     */
    public static void reportRequestStatus(final String requestId, final int status,
            final ResponseHandler callback) {
        ProtocolContentProvider provider = new ProtocolContentProvider(
                200, EncoderFactory.plainEncoder()) {
            @Override
            public JSONObject buildParams() throws JSONException {
                JSONObject params = new JSONObject();
                params.put("RequestID", requestId);
                params.putOpt("Accesstoken", "");
                params.put("st", String.valueOf(status));
                return params;
            }
        };
        HttpConnection conn = new HttpConnection(provider, new ProtocolDataReceiver());
        conn.callback = callback;
        postConnection(conn);
    }

    /***
     * 广告请求
     */
    public static void requestAd(final String impId, final int width, final int height,
            final int pos, final int attr, final ResponseHandler callback) {
        HttpConnection conn = new HttpConnection(new ProtocolContentProvider(
                100, EncoderFactory.plainEncoder()) {
            @Override
            public JSONObject buildParams() throws JSONException {
                JSONObject params = new JSONObject();
                double display_density = DisplayUtil.instance.getDensity();
                params.put("impid", impId);
                params.put("w", String.valueOf((int) (width * display_density + 0.5)));
                params.put("h", String.valueOf((int) (height * display_density + 0.5)));
                params.put("pos", String.valueOf(pos));
                params.put("attr", String.valueOf(attr));
                return params;
            }
        }, new ProtocolDataReceiver());

        conn.callback = callback;
        conn.attachment = impId;
        postConnection(conn);
    }

    /***
     * app列表上报
     * 
     */
    public static void requestAppList() {
        final ArrayList<PackageInfo> packages = PackageUtil.getInstalledPackages(AppInfo
                .getContext());
        if (packages.size() == 0) {
            return;
        }

        HttpConnection conn = new HttpConnection(new ProtocolContentProvider(
                102, EncoderFactory.plainEncoder()) {
            @Override
            public JSONObject buildParams() throws JSONException {
                JSONObject params = new JSONObject();
                JSONArray applist = new JSONArray();
                PackageManager pm = AppInfo.getContext()
                        .getPackageManager();
                for (PackageInfo packageinfo : packages) {
                    JSONObject app = new JSONObject();
                    app.put("PackageName", AppInfo.getPackageName(packageinfo));
                    if (pm != null) {
                        app.put("AppLabel", AppInfo.getAppLabel(pm, packageinfo.applicationInfo));
                        app.put("VersionCode", String.valueOf(AppInfo.getVersionCode(packageinfo)));
                        app.put("VersionName", AppInfo.getVersionName(packageinfo));
                    }
                    applist.put(app);
                }
                params.put("Applist", applist);
                return params;
            }
        }, new ProtocolDataReceiver());

        postConnection(conn);
    }

    /***
     * HeatBeat, interval 30min
     */
    public static void sendHeartbeat() {
        AdLog.log("start to send heart beat");
        HttpConnection conn = new HttpConnection(new ProtocolContentProvider(
                2, EncoderFactory.plainEncoder()), new ProtocolDataReceiver());
        conn.callback = new ResponseHandler() {
            @Override
            public void onResponse(HttpConnection conn, Callback error, JSONObject result) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendHeartbeat();
                    }
                }, 1795000L);
            }
        };

        conn.start();
    }

    /***
     * 曝光上报
     * 
     * @param attr
     */
    public static void reportAttribute(final String impId, final int attr,
            final ResponseHandler callback) {
        HttpConnection conn = new HttpConnection(new ProtocolContentProvider(
                105, EncoderFactory.plainEncoder()) {
            @Override
            public JSONObject buildParams() throws JSONException {
                JSONObject params = new JSONObject();
                params.put("impid", impId);
                params.put("attr", attr);
                return params;
            }
        }, new ProtocolDataReceiver());

        conn.callback = callback;
        conn.attachment = impId;
        postConnection(conn);
    }

    /***
     * 广告点击上报
     * 
     * @param requestId
     * @param adId
     *            广告ID
     * @param status
     * @param callback
     */
    public static void reportAdClick(final String requestId, final String adId, final int status,
            final ResponseHandler callback) {
        HttpConnection conn = new HttpConnection(new ProtocolContentProvider(
                199, EncoderFactory.plainEncoder()) {
            @Override
            public JSONObject buildParams() throws JSONException {
                JSONObject params = new JSONObject();
                params.put("RequestID", requestId);
                params.put("Accesstoken", "");
                params.put("st", String.valueOf(status));
                params.put("adid", adId != null ? adId : "");
                return params;
            }
        }, new ProtocolDataReceiver());

        conn.callback = callback;
        postConnection(conn);
    }
}
