// Stand-in for the outside library com.crypto.codec, which no registry serves.
// decode() decodes nothing: it answers the ad stand-in's address from the JVM setting codec.address.
// decrypt() undoes the wifi server's password scheme, which stubs/standin.py shares: UTF-8 bytes XOR "wifichua", as hex.
package com.crypto.codec;

import java.nio.charset.StandardCharsets;

public class Codec {
    static final String KEY = "wifichua";

    public static String decode(String hidden) {
        return System.getProperty("codec.address", "");
    }

    public static String decrypt(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ KEY.charAt(i % KEY.length()));
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
