package com.baidu.appx.protocol;

import android.content.Context;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.util.HashMap;

import com.baidu.appx.crypto.AesCipher;
import com.baidu.appx.util.ActivityUtil;
import com.baidu.appx.util.AdLog;
import com.baidu.appx.util.AppInfo;
import com.baidu.appx.util.LocationUtil;
import com.baidu.appx.util.NetUtils;

/**
 * 会话信息的读取和保存
 */
public class SessionState {

	public static int protocolVersion = 1;

	private static byte[] sessionId = null;
	private static int sessionFlags = 0;
	private static String sessionKey = null;
	private static byte[] cipherKey = null;

	public static byte[] getSessionId() {
		return sessionId;
	}

	public static void setSessionId(byte[] session) {
		sessionId = session;
	}

	public static String getSessionKey() {
		return sessionKey == null ? "" : sessionKey;
	}

	public static void setSessionKey(String sessionKey) {
		SessionState.sessionKey = sessionKey;
	}

	public static byte[] getCipherKey() {
		if (cipherKey == null) {
			cipherKey = (new AesCipher()).getKey();
		}
		return cipherKey;
	}

	public static void clearSessionId() {
		sessionId = null;
	}

	public static void reset() {
		clearSessionId();
	}

	/*
	 * 获取公共参数
	 */
	public static HashMap<String, String> getCommonParams() {
		Context context = AppInfo.getContext();
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("Platform", String.valueOf(2));
			params.put("SDKVersion", "1.0");
			params.put("FWVersion", ActivityUtil.getOsVersion());
			params.put("PhoneType", URLEncoder.encode(ActivityUtil.getPhoneType(), "utf-8"));
			int width = ActivityUtil.getScreenWidth(context);
			int height = ActivityUtil.getScreenHeight(context);
			params.put("Resolution", width + "x" + height);
			params.put("Network", String.valueOf(NetUtils.getNetworkType()));
			params.put("Jailbreak", ActivityUtil.isRooted() ? "1" : "0");
			params.put("Or", ActivityUtil.isPortrait(context) ? "0" : "1");
			if (LocationUtil.hasLocation()) {
				params.put("Lat", String.valueOf(LocationUtil.getLatitude()));
				params.put("Lon", String.valueOf(LocationUtil.getLongitude()));
			}
			params.put("Isp", ActivityUtil.getIsp(context));
			params.put("Ts", String.valueOf((int) (System.currentTimeMillis() / 1000)));
			params.put("Ns", String.valueOf(NetUtils.getNetworkStateDuration()));
			params.put("Js", String.valueOf(0));

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			params.put("Density", String.valueOf(dm.density));
			AdLog.log(params);
		} catch (Exception e) {
			AdLog.log(e);
		}
		return params;
	}
}
