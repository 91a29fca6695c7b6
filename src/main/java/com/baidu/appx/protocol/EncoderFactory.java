package com.baidu.appx.protocol;

public class EncoderFactory {
    public interface Encoder {
        public int getType();

        public byte[] encode(byte[] buff);
    }

    public static Encoder plainEncoder() {
        return new Encoder() {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public byte[] encode(byte[] buff) {
                return buff;
            }
        };
    }
}
