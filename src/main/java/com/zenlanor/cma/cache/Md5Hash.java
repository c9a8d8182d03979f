/*
 * Hashes a string's default-charset bytes with MD5 once, in the constructor, and keeps the result
 * as lowercase hex. If MD5 is unavailable, getHash returns null.
 */
package com.zenlanor.cma.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算字符串的MD5码
 */
public final class Md5Hash {
	
	private MessageDigest digest;
	private String hash;
	private String source;
	
	/**
	 * 构造方法
	 * 
	 * @param source String
	 */
	public Md5Hash(String source) {
		this.source = source;
		try {
			digest = MessageDigest.getInstance("MD5");
			// A null source throws NullPointerException here, which is not caught.
			hash = toHex(this.source.getBytes());
		} catch (NoSuchAlgorithmException e) {
		}
	}
	
	private String toHex(byte[] data) {
		digest.reset();
		digest.update(data);
		byte[] sigBytes = digest.digest();
		int value;
		StringBuilder strBuf = new StringBuilder();
		// Two bytes per pass; the 16-byte digest is even, so i + 1 stays in range. Each byte
		// becomes two zero-padded hex digits, so 0x0a gives "0a".
		for (int i = 0; i < sigBytes.length; i = i + 2) {
			value = sigBytes[i] & 0xFF;
			if (value < 16) {
				strBuf.append("0").append(Integer.toHexString(value));
			} else {
				strBuf.append(Integer.toHexString(value));
			}
			value = sigBytes[i + 1] & 0xFF;
			if (value < 16) {
				strBuf.append("0").append(Integer.toHexString(value));
			} else {
				strBuf.append(Integer.toHexString(value));
			}
		}
		return strBuf.toString().trim().toLowerCase();
	}
	
	/**
	 * @return MD5码String
	 */
	public String getHash() {
		return hash;
	}
}
