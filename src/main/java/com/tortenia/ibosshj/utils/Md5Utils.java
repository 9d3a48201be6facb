/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.tortenia.ibosshj.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5（小写十六进制），用于登录密码和缓存文件名
 */
public class Md5Utils {

	public static String encode(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking maps the signed byte to 0 to 255 and %02x pads it to two digits, so 0x0a
				// prints as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
