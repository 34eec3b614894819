/*
 * Turns a server response string back into text. It trims the input, drops the first 32
 * characters, Base64-decodes the rest, subtracts a repeating key byte by byte, and reads the
 * result as UTF-8. Null or empty input returns null. Any exception, such as input shorter than 32
 * characters, also returns null.
 */
package com.drarono.qaforadviser.http;

/**
 * 数据解密
 */
public class Decrypt {

	private static final String KEY = "YOUR_DECRYPT_KEY";

	public static String DESDecrypt(String src) {
		String temp = null;
		try {
			if (src != null && !"".equals(src)) {
				String handledSrc = src.trim();
				// 去掉前32字符
				String _src = handledSrc.substring(32, handledSrc.length());

				char[] charSrc = _src.toCharArray();
				byte[] srcList = Base64.decode(charSrc);
				byte[] keyList = KEY.getBytes();
				byte[] temps = new byte[srcList.length];
				int i = 0;
				int j = 0;
				// 逐字节减去循环使用的密钥字节
				while (i < srcList.length && j < keyList.length) {
					int iSrc = srcList[i] & 0xFF;
					int iKey = keyList[j] & 0xFF;

					int cz = iSrc - iKey;
					if (cz < 0) {
						// Example: a source byte of 10 and a key byte of 20 give -10, which is
						// stored as 245.
						cz += 255;
					}
					temps[i] = (byte) cz;
					i++;
					// When j reaches the last key index it is set to -1, so the j++ below wraps it
					// to 0 and the key repeats.
					if (j + 1 == keyList.length) {
						j = -1;
					}
					j++;
				}
				temp = new String(temps, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
}
