/*
 * Computes MD5 digests and returns them as 32 lowercase hexadecimal characters for the 16-byte
 * result. md5 hashes a string's bytes in the platform default charset and returns null if MD5 is
 * unavailable. md5File streams a file in 1024-byte chunks and lets its exceptions propagate. Both
 * pass the digest to toHex.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	private static int bufferSize = 1024;
	
	/**
	 * HEX digits
	 */
	protected static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * 计算给定字符串的MD5
	 * 
	 * @param stringToMd5 给定字符串
	 * @return 字符串的md5值
	 */
	public static String md5(String stringToMd5) {
		String md5value = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(stringToMd5.getBytes());
			md5value = toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			// do nothing
		}
		return md5value;
	}
	
	/**
	 * 计算给定文件的MD5
	 * 
	 * @param file 给定文件
	 * @return 文件的md5值
	 */
	public static String md5File(File file) throws NoSuchAlgorithmException, IOException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream is = new FileInputStream(file);
		byte[] byteArray = new byte[bufferSize];
		int n = 0;	
		while ((n = is.read(byteArray)) > 0) {
			digest.update(byteArray, 0, n);
		}
		FileUtils.closeQuietly(is);
		return toHex(digest.digest());
	}
	
	private static String toHex(byte[] buffer) {
		return toHex(buffer, 0, buffer.length);
	}

	private static String toHex(byte[] buffer, int start, int len) {
		StringBuffer sb = new StringBuffer(len * 2);
		int end = start + len;

		for (int i = start; i < end; i++) {
			appendHexByte(buffer[i], sb);
		}

		return sb.toString();
	}

	private static void appendHexByte(byte b, StringBuffer sb) {
		// For example, byte 0xA7 (-89 as a Java byte) gives high nibble 10 and low nibble 7,
		// producing "a7". The masks discard the sign extension of negative bytes.
		char high = hexDigits[(b & 0xF0) >> 4];
		char low = hexDigits[b & 0x0F];
		sb.append(high);
		sb.append(low);
	}
}
