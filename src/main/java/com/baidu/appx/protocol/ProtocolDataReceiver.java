package com.baidu.appx.protocol;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

import com.baidu.appx.callback.Callback;
import com.baidu.appx.net.ResponseListener;

public class ProtocolDataReceiver implements ResponseListener {
	
	// temporary buffer
	private ByteArrayBuffer buffer = null;
	
	// error callback
	private Callback error = null;
	
	// result
	private JSONObject result = null;
	
	// return result json object
	public Object getData() {
		return getResult();
	}
	
	@Override
	public void onStart() {
		if (buffer == null) {
			buffer = new ByteArrayBuffer(1024);
		}
		
		buffer.clear();
	}
	
	@Override
	public void onData(byte[] chunk, int length) {
		buffer.append(chunk, 0, length);
	}
	
	public byte[] getBufferBytes() {
		return buffer.toByteArray();
	}
	
	public JSONObject getResult() {
		return result;
	}
	
	@Override
	public void release() {
		
	}

	@Override
	public void onFinish() {
		ResponseParser parser = new ResponseParser();
		parser.parse(getBufferBytes());
		result = parser.getResult();
		error = parser.getError();
	}
	
	@Override
	public Callback getError() {
		return error;
	}
	
	@Override
	public String toString() {
		int err = 0;
		String err_desc = "";
		
		if (error != null) {
			err = error.errorCode;
			err_desc = error.errorDescription;
		}
		String jsonStr = "";
		if (result != null) {
			jsonStr = result.toString();
		}
		return String.format(
				"<ProtocolDataReceiver: error_code = %d, error_description = %s, \n  result = %s>",
				err, err_desc, jsonStr);
	}
}
