package com.ms.mscalendar.custom;

import android.content.Context;
import android.os.Build;

import com.baidu.android.bba.common.util.CommonParam;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports this install's basic information (CUID, device model, OS version, app version) to the
 * config server. Called on a worker thread at each start.
 */
public class BaseInfo {
    /**
     * The report goes out as plain HTTP to this fixed address, on every call.
     */
    private static final String URL = "http://api.calendar.example/baseinfo";

    /**
     * Posts the information as a JSON object. Any failure is ignored: the report is sent again at
     * the next start.
     */
    public void send() {
        try {
            Context context = application();
            JSONObject info = new JSONObject();
            // The device id comes from the Baidu common library and needs the Application context.
            info.put("cuid", CommonParam.getCUID(context));
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
            info.put("version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);

            HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
            // Ten seconds each for connecting and reading, so a dead server cannot hold the worker
            // thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            // Encoded as UTF-8 to match the charset declared in Content-Type.
            out.write(info.toString().getBytes("UTF-8"));
            out.close();
            // Reading the response code makes the connection complete the exchange. The written
            // body may only be sent at this point, so without this call the report can go unsent.
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            // Failures are only logged. Nothing is retried within this call.
            e.printStackTrace();
        }
    }

    /**
     * The running Application. BaseInfo is made without a Context, so it asks the framework's
     * ActivityThread, which holds the Application of this process.
     */
    private static Context application() throws Exception {
        // currentApplication is static, hence the null receiver.
        return (Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }
}
