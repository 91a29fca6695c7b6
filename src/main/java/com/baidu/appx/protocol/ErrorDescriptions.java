package com.baidu.appx.protocol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

import com.baidu.appx.core.SdkContext;
import com.baidu.appx.util.AdLog;
import com.baidu.appx.util.ResourceLoader;

/***
 * 通过错误码获取错误描述
 */
public class ErrorDescriptions {
	private final static JSONObject errorDescriptions = loadErrorDescriptions();
	
	
	private static JSONObject loadErrorDescriptions() {
		JSONObject ret = null;
		InputStream is = ResourceLoader.open("res_bdappx/values/bdappx_errorDescription", SdkContext.get());
		if (is == null ) {
			AdLog.log("failed to load error description file");
		} else {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            byte[] buffer = new byte[1024];
	            int len; 
	              
	            while ((len = is.read(buffer)) != -1) { 
	            	baos.write(buffer, 0, len); 
	            } 
	              
	            String jsonStr = baos.toString();
	            baos.close();
	            is.close();
	            AdLog.log("error descripiton jsonStr:" + jsonStr);
	            ret = new JSONObject(jsonStr);
			} catch (Exception ex) {
				AdLog.log("failed to read error json string");
			}
			
		}

        return ret;
	}
	
	/***
	 * 得到错误描述
	 * 
	 * @param errorCode
	 * @return empty string when no description is available
	 */
	public static String getErrorDescription(int errorCode) {
		return errorDescriptions != null ? errorDescriptions.optString(String.format("%d", errorCode)) : "";
	}
	
	/***
	 * format错误信息
	 * 
	 */
	public static String formatErrorMessage(String key) {
		return "foramt error : " + key;
	}
	
	/***
	 * 主键不存在错误信息
	 * 
	 */
	public static String absentKeyMessage(String key) {
		return "absent key : " + key;
	}
}
