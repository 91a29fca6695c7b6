package com.baidu.appx.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.appx.callback.Callback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    /**
     * A minimal success body: ResultCode 0 and an empty ad list.
     */
    static final byte[] OK = "{\"ResultCode\":\"0\",\"Ads\":[]}".getBytes();

    /**
     * parse must fail, and the error is returned as "code description".
     */
    static String error(byte[] packet) {
        ResponseParser parser = new ResponseParser();
        assertFalse(parser.parse(packet));
        Callback error = parser.getError();
        return error.errorCode + " " + error.errorDescription;
    }

    static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(data);
        zip.close();
        return out.toByteArray();
    }

    /**
     * ECB with PKCS5 padding under the session cipher key, as codecs 2 and 3 expect.
     */
    static byte[] aes(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SessionState.getCipherKey(), "AES"));
        return cipher.doFinal(data);
    }

    @Test
    public void badPacketsGiveTheirErrors() {
        // 31 bytes is below the shortest packet the parser accepts.
        assertEquals("-4 response too short", error(new byte[31]));
        byte[] forged = AdServer.packet(0, 0, OK);
        // Flipping one bit of byte 8 must fail the signature check.
        forged[8] ^= 1;
        assertEquals("-4 signature mismatch", error(forged));
        // Codec 4 is outside 0 to 3, and codec 1 expects gzip, so a plain body cannot be decoded.
        assertEquals("-4 unknown body encoding", error(AdServer.packet(4, 0, OK)));
        assertEquals("-4 response body cannot be decoded", error(AdServer.packet(1, 0, OK)));
        assertEquals("-4 json decode error", error(AdServer.packet(0, 0, "[1]".getBytes())));
        assertEquals("-4 absent key : ResultCode", error(AdServer.packet(0, 0, "{\"a\":1}".getBytes())));
        assertEquals("-4 foramt error : ResultCode", error(AdServer.packet(0, 0, "{\"ResultCode\":\"x\"}".getBytes())));
        // A non-zero ResultCode becomes the error code, with Result as its description.
        assertEquals("7 no fill", error(AdServer.packet(0, 0, "{\"ResultCode\":\"7\",\"Result\":\"no fill\"}".getBytes())));
        // A non-zero second packet argument gives its own error code even with an empty body.
        assertEquals("2 invalid session", error(AdServer.packet(0, 2, new byte[0])));
    }

    @Test
    public void aShortRequestIsSignedWithinItsParams() throws Exception {
        for (int i = 0; i < 100; i++) {
            byte[] packet = new PacketBuilder(2, EncoderFactory.plainEncoder(), new JSONObject()).buildPacket();
            // Byte 37 and bytes 38 to 41 hold the short params. The build is repeated 100 times so
            // the layout must hold on every one.
            assertEquals("0 e30=", packet[37] + " " + new String(packet, 38, 4, "utf-8"));
        }
    }

    @Test
    public void everyCodecDecodes() throws Exception {
        // Codec index: 0 plain, 1 gzip, 2 AES, 3 AES over gzip.
        byte[][] bodies = {OK, gzip(OK), aes(OK), aes(gzip(OK))};
        for (int codec = 0; codec < 4; codec++) {
            ResponseParser parser = new ResponseParser();
            assertTrue(parser.parse(AdServer.packet(codec, 0, bodies[codec])));
            assertEquals(0, parser.getResult().getJSONArray("Ads").length());
            assertEquals(0, parser.getError().errorCode);
        }
    }
}
