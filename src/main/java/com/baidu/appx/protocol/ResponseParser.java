package com.baidu.appx.protocol;

import android.text.TextUtils;

import org.json.JSONObject;

import com.baidu.appx.callback.Callback;
import com.baidu.appx.crypto.Base64Codec;
import com.baidu.appx.crypto.ByteUtil;
import com.baidu.appx.util.AdLog;
import com.baidu.appx.util.JsonUtil;

/**
 * 解析返回信息
 */
public class ResponseParser {

	public Callback error = null;

	private JSONObject result = null;

	public ResponseParser() {
	}

	public Callback getError() {
		return error;
	}

	public void setError(Callback error) {
		this.error = error;
	}

	public JSONObject getResult() {
		return result;
	}
	
	public boolean parse(byte[] respBuffer) {
		if (respBuffer.length < 32) {
			setError(Callback.create(-4, ErrorDescriptions.getErrorDescription(1)));
			return false;
		}
		
		int errorCode = readErrorCode(respBuffer);
		if (errorCode == 0) {
			if (respBuffer.length == 32) {
				return false;
			}
			
			if (!checkHeader(respBuffer)) {
				setError(Callback.create(-4, ErrorDescriptions.getErrorDescription(10)));
				return false;
			}
			
			int encoderVersion = readVersion(respBuffer);
			if (!PayloadCodecs.isValidCodecId(encoderVersion)) {
				setError(Callback.create(-4, ErrorDescriptions.getErrorDescription(12)));
				return false;
			}

			byte[] decodeBuffer = PayloadCodecs.getCodec(encoderVersion).decode(respBuffer, 32, respBuffer.length - 32);
			
			if (decodeBuffer == null) {
				setError(Callback.create(-4, ErrorDescriptions.getErrorDescription(6)));
				return false;
			}

			result = decodeJson(decodeBuffer);
			if (result == null) {
				setError(Callback.create(-4, "json decode error"));
				return false;
			}
			
			if (!checkResultCode()) {
				return false;
			}
			return true;
		} else {
			setError(Callback.create(errorCode, ErrorDescriptions.getErrorDescription(errorCode)));
			return false;
		}
	}
	
	// 解错误码
	private int readErrorCode(byte[] buffer) {
		// 错误码
		byte[] errorCode = new byte[4];
		System.arraycopy(buffer, 3, errorCode, 0, errorCode.length);

		return ByteUtil.bytesToInt(errorCode);
	}
	
	// 解编码校验
	public boolean checkHeader(byte[] buffer) {
		try {
			int contentLength = buffer.length - 32;
			byte[] content = new byte[contentLength];
			System.arraycopy(buffer, 32, content, 0, content.length);

			String base64 = Base64Codec.encode(content);
			if (base64 == null) {
				return false;
			}

			int signatureIndex = buffer[7];
			int signatureLength = 4;
			int signatureLastIndex = signatureLength + signatureIndex;
			if (signatureLastIndex > base64.length()) {
				return false;
			}
			String expectedSignatureStr = base64.substring(signatureIndex, signatureLastIndex);
			
			int sign_start_index = 8;
			String actualSignatureStr = new String(buffer, sign_start_index, 4, "utf-8");
			return actualSignatureStr.equalsIgnoreCase(expectedSignatureStr);
		} catch (Exception ex) {
			AdLog.log(ex);
		}
		
		return false;
	}
	
	private int readVersion(byte[] buffer) {
		return buffer[0];
	}
	
	private JSONObject decodeJson(byte[] decodeBuffer) {
		JSONObject json = null;

		try {
			json = (JSONObject) JsonUtil.parse(decodeBuffer, "utf-8");
		} catch (Exception ex) {
			AdLog.log(ex);
		}

		return json;
	}

	// check result
	private boolean checkResultCode() {
		String resultCodeKey = "ResultCode";
		String resultCodeStr = result.optString(resultCodeKey, null);
		if (TextUtils.isEmpty(resultCodeStr)) {
			setError(Callback.create(-4, ErrorDescriptions.absentKeyMessage(resultCodeKey)));
			return false;
		}
		
		int resultCode = -4;
		try {
			resultCode = Integer.parseInt(resultCodeStr);
		} catch (NumberFormatException ex) {
			setError(Callback.create(-4, ErrorDescriptions.formatErrorMessage(resultCodeKey)));
			return false;
		}
		
		setError(Callback.create(resultCode, result.optString("Result", null)));

		return resultCode == 0;
	}
}
