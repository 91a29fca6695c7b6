package com.baidu.appx.protocol;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.appx.net.RequestParams;

public class ProtocolContentProvider extends RequestParams {
	protected static String apiUrl = "http://sdk-api.example/api.ashx";
	
	private int actionId = 0;
	private EncoderFactory.Encoder encoder = null;

	public ProtocolContentProvider(int actionId, EncoderFactory.Encoder encoder) {
		super();
		this.actionId = actionId;
		this.encoder = encoder;
	}
	
	@Override
	public String getUrl() {
	    return apiUrl;
	}

	@Override
	public byte[] getBody() {
		byte[] packet = null;
		try {
			packet = (new PacketBuilder(actionId, encoder, buildParams())).buildPacket();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packet;
	}
	
	public JSONObject buildParams() throws JSONException {
		return null;
	}
	
	@Override
	public HashMap<String, String> getHeaders() {
		return SessionState.getCommonParams();
	}
	
	@Override
	public String toString() {
		String param = "catched exception when get json param.";
		try {
			param = buildParams().toString();
		} catch (Exception ex) { }
		if (param == null) {
			param = "";
		}
		return String.format("<ProtocolContentProvider: action_id = %d, \n  param = %s>",  
				actionId, param);
	}
}
