// Stand-in for the outside library com.codec.text, which no registry serves: the password encryption
// of the wifi server's protocol, UTF-8 bytes XOR "wifichua", as hex (URL-safe); stubs/standin.py undoes it.
package com.codec.text;

import java.nio.charset.StandardCharsets;

public class TextCipher {
    static final String KEY = "wifichua";

    public static String encode(String text) {
        StringBuilder hex = new StringBuilder();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            hex.append(String.format("%02x", (bytes[i] ^ KEY.charAt(i % KEY.length())) & 0xff));
        }
        return hex.toString();
    }
}
