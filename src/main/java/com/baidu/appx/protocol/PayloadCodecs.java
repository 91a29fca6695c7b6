package com.baidu.appx.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import com.baidu.appx.crypto.AesCipher;
import com.baidu.appx.util.AdLog;

public class PayloadCodecs {
    
    public interface DataCodec {
        public byte[] decode(byte[] buffer, int offset, int length);
    }
    
    public static DataCodec getCodec(int ver) {
        
        if (!isValidCodecId(ver)) {
            return null;
        }
        
        DataCodec[] codecs = {rawCodec(), gzipCodec(), aesCodec(), aesGzipCodec()};
        return codecs[ver];
    }
    
    public static DataCodec rawCodec() {
        return new DataCodec() {

            @Override
            public byte[] decode(byte[] buffer, int offset, int length) {
                byte[] decodeData = new byte[length];
                System.arraycopy(buffer, offset, decodeData, 0, length);
                return decodeData;
            }
            
            
        };
    }
    
    public static DataCodec gzipCodec() {
        return new DataCodec() {

            @Override
            public byte[] decode(byte[] buffer, int offset, int length) {
                return gunzip(buffer, offset, length);
            }
            
            
        };
    }
    
    private static byte[] gunzip(byte[] buffer, int offset, int length) {
        ByteArrayOutputStream baos = null;
        GZIPInputStream is = null;
        
        byte[] retBytes = null;
        
        try {
            baos = new ByteArrayOutputStream(length);
            is = new GZIPInputStream(new ByteArrayInputStream(buffer, offset, length));
            
            byte[] buf = new byte[1024];
            int len;
            
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }

            retBytes = baos.toByteArray();
        }  catch (Exception e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) { }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) { }
            }
        }
        
        return retBytes;
    }
    
    public static DataCodec aesCodec() {
        return new DataCodec() {

            @Override
            public byte[] decode(byte[] buffer, int offset, int length) {
                return decryptAes(buffer, offset, length);
            }
            
            
        };
    }
    
    private static byte[] decryptAes(byte[] buffer, int offset, int length) {
        byte[] result = null;
        
        try {
            byte[] cipherKey = SessionState.getCipherKey();
            if (cipherKey == null) {
                throw new IllegalArgumentException("Invalid Session");
            }
            
            byte[] encData = new byte[length];
            System.arraycopy(buffer, offset, encData, 0, length);
            
            AesCipher aes = new AesCipher(cipherKey);
            result = aes.decrypt(encData);
        } catch (Exception e) {
            AdLog.log(e);
        }
        
        return result;
    }
    
    public static DataCodec aesGzipCodec() {
        return new DataCodec() {

            @Override
            public byte[] decode(byte[] buffer, int offset, int length) {
                byte[] gzipData = decryptAes(buffer, offset, length);
                if (gzipData != null) {
                    return gunzip(gzipData, 0, gzipData.length);
                }
                
                return null;
            }
            
            
        };
    }
    
    public static boolean isValidCodecId(int ver) {
        return ver <= 3 && ver >= 0;
    }
}
