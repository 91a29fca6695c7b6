package com.baidu.appx.protocol;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

import com.baidu.appx.crypto.Base64Codec;
import com.baidu.appx.crypto.ByteUtil;
import com.baidu.appx.util.AdLog;

/***
 * Packet Builder
 * 
 * Structure of a Packet:
 * Packet - HDR (Fixed Length) + Content
 * HDR - Sess(32B) + Ver(2B) + EncType(1B) + ActionID(2B) + Key Index(1B) + Signature(4B) + Session Key(32B)
 * Content
 * 
 */
public class PacketBuilder {
	private int actionId = 0;
	private EncoderFactory.Encoder encoder = null;
	private JSONObject params = null;
	
	public PacketBuilder(int actionId, EncoderFactory.Encoder encoder, JSONObject params) {
		super();
		this.actionId = actionId;
		this.encoder = encoder;
		this.params = params;
	}
	
	public byte[] buildPacket() {
		byte[] header = buildHeader();
		byte[] jsonData = encodeParams();
		
		byte[] encodeData = encoder.encode(jsonData);
		
		int encodeLen = 0;
		if (encodeData != null) {
			encodeLen = encodeData.length;

			// set Signature Random Offset, kept within the Base64 text of the params
			int rand = randomOffset() % (Base64Codec.encode(jsonData).length() - 3);
			byte[] signature = extractSignature(rand, jsonData);

			header[37] = (byte) rand;
			
			System.arraycopy(signature, 0, header, 38, 4);
		}


		byte[] data = new byte[header.length + encodeLen];
		System.arraycopy(header, 0, data, 0, header.length);

		if (encodeData != null) {
			System.arraycopy(encodeData, 0, data, header.length, encodeLen);
		}
		
		return data;
		
	}
	
	/***
	 * Build a 74 Byte Header
	 */
	private byte[] buildHeader() {
		byte[] header = new byte[74];
		Arrays.fill(header, (byte) 0);

		int copyIndex = 0;
		byte[] sessId = SessionState.getSessionId();
		if (sessId != null) {
			System.arraycopy(sessId, 0, header, copyIndex, 32);
		}
		copyIndex += 32;

		byte[] protocolBytes = ByteUtil.intToBytes(SessionState.protocolVersion);
		System.arraycopy(protocolBytes, 0, header, copyIndex, 2);
		copyIndex += 2;

		header[copyIndex] = (byte) encoder.getType();
		copyIndex += 1;

		byte[] idBytes = ByteUtil.intToBytes(actionId);
		System.arraycopy(idBytes, 0, header, copyIndex, 2);
		
		// skip key index and signature
		copyIndex += (2 + 5);
		
		byte[] deviceId = null;
		try {
			deviceId = SessionState.getSessionKey().getBytes("utf-8");
		} catch (Exception ex) {
			AdLog.log(ex);
		}
		int keyLength = deviceId.length <= 32 ? deviceId.length : 32;
		System.arraycopy(deviceId, 0, header, copyIndex, keyLength);

		return header;
	}
	
	private byte[] encodeParams() {
		byte[] paramBytes = null;
		if (params == null) {
			return paramBytes;
		}
		
		try {
			paramBytes = params.toString().getBytes("utf-8");
		} catch (Exception ex) {
			AdLog.log(ex);
		}

		return paramBytes;
	}
	
	private int randomOffset() {
		return new Random().nextInt(29);
	}
	
	// 计算签名
	private byte[] extractSignature(int randomOffset, byte[] data) {
		String base64Content = Base64Codec.encode(data);
		if (base64Content == null) {
			return null;
		}
		
		try {
			if (base64Content.length() >= (randomOffset + 4)) {
				return base64Content.substring(randomOffset, randomOffset + 4).getBytes("utf-8");
			}
		} catch (Exception ex) {
			AdLog.log(ex);
		}

		return null;
	}
}
