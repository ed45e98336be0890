/*
 * encrypt and decrypt are inverses. encrypt turns UTF-8 text into upper-case hex of the cipher
 * bytes, and decrypt parses that hex back into the text. Each call builds a fresh Cipher, so an
 * instance keeps no state between calls.
 */
package com.garvavia.core.dealdata.jiami;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC cipher of the protocol: tokens, cookies and the account replies travel as its hex text, which is safe verbatim in a
 * URL query value and in a cookie.
 */
public class AESHelper {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final byte[] KEY = "yycbs-client-key".getBytes();
	private static final byte[] IV = "yycbs-client-iv0".getBytes();

	public String encrypt(String text) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				// Two hex digits per byte. PKCS5 padding rounds up to whole 16-byte blocks, so 5
				// bytes of text give 32 digits and 16 bytes give 64.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String decrypt(String hex) throws Exception {
		hex = hex.trim();
		// Each pair of digits becomes one byte. Either letter case parses, an odd trailing digit
		// is dropped by the integer division, and a non-hex pair throws.
		byte[] in = new byte[hex.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher;
	}
}
