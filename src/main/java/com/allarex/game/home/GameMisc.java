package com.allarex.game.home;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameMisc {

    /**
     * 32 lowercase hex digits of the MD5 of the UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Escapes each double quote, and each backslash before it, so the value stays inside a
     * double-quoted JS literal: {"a":"x\"y"} becomes {\"a\":\"x\\\"y\"}.
     */
    public static String EscapeDoubleQuotes(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
