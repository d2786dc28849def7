package com.alritra.framework.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressLint("DefaultLocale")
public class StringUtil {
	private static String TAG = "StringUtil";
	/**
	 * 字符串转换成十六进制字符串，字节之间以空格分隔
	 */
	public static String str2HexStr(String str) {

		char[] chars = "0123456789ABCDEF".toCharArray();
		StringBuilder sb = new StringBuilder("");
		// Uses the platform default charset; each byte becomes two uppercase hex digits, so "A"
		// gives "41".
		byte[] bs = str.getBytes();
		int bit;

		for (int i = 0; i < bs.length; i++) {
			bit = (bs[i] & 0x0f0) >> 4;
			sb.append(chars[bit]);
			bit = bs[i] & 0x0f;
			sb.append(chars[bit]);
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * 十六进制字符串转换成字符串
	 * 
	 * @param hexStr
	 *            十六进制字符串（大写）
	 * @return 字符串
	 */
	public static String hexStr2Str(String hexStr) {
		String str = "0123456789ABCDEF";
		char[] hexs = hexStr.toCharArray();
		// Expects uppercase digits with no separators; an odd final character is dropped, and a
		// lowercase or space character gives -1 from indexOf and a wrong byte.
		byte[] bytes = new byte[hexStr.length() / 2];
		int n;

		for (int i = 0; i < bytes.length; i++) {
			n = str.indexOf(hexs[2 * i]) * 16;
			n += str.indexOf(hexs[2 * i + 1]);
			bytes[i] = (byte) (n & 0xff);
		}
		return new String(bytes);
	}

	/**
	 * bytes转换成十六进制字符串
	 * 
	 * @param bs
	 *            字节数组
	 * @return 字符串
	 */
	public static String byte2HexStr(byte[] bs) {
		StringBuilder hexStr = new StringBuilder("");

		for (int i = 0; i < bs.length; i++) {
			String hex = Integer.toHexString(bs[i] & 0x0FF);
			if (hex.length() == 1) {
				// 1得到一位的进行补0操作
				hex = '0' + hex;
			}
			hexStr.append(hex);
			hexStr.append(" ");
		}
		return hexStr.toString().toUpperCase().trim();
	}

	/**
	 * 十六进制的字符串转换成字节数组
	 * 
	 * @param hexStr
	 *            十六进制字符串（不区分大小写）
	 * @return byte[]
	 */
	public static byte[] hexStr2Bytes(String hexStr) {

		byte[] bytes = new byte[hexStr.length() / 2];
		System.out.println(bytes.length);

		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = Integer.decode("0x"
					+ hexStr.substring(i * 2, i * 2 + 1)
					+ hexStr.substring(i * 2 + 1, i * 2 + 2)).byteValue();
		}
		return bytes;
	}

	public static String strToUnicode(String strText) throws Exception {
		char c;
		StringBuilder str = new StringBuilder();
		int intAsc;
		String strHex;
		for (int i = 0; i < strText.length(); i++) {
			c = strText.charAt(i);
			intAsc = c;
			// Padded so that every unit has four hex digits.
			strHex = String.format(intAsc > 128 ? "%04x" : "%02x", intAsc);
			if (intAsc > 128) {
				str.append("\\u" + strHex);
			} else {
				// 低位在前面补00
				str.append("\\u00" + strHex);
			}
		}
		return str.toString();
	}

	public static String unicodeToString(String str) {
		int count = str.length() / 6;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// 每6个字符为一组，格式：\\uXXXX
			String unit = str.substring(i * 6, (i + 1) * 6);
			String high = unit.substring(2, 4) + "00";
			String low = unit.substring(4);
			char[] chars = Character.toChars(Integer.valueOf(high, 16).intValue()
					+ Integer.valueOf(low, 16).intValue());
			sb.append(new String(chars));
		}
		return sb.toString();
	}

	public static String convertToBase64(String filePath) {
		Log.i(TAG, "convert file:" + filePath);
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i(TAG,
					"RecorderWrapper::convertToBase64 FileNotFoundException:create FileInputStream error.");
			// The failure paths return a single NUL character, unlike the null returned for a
			// missing file.
			return new String("\0");
		}

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) file.length()];

		// Read in the bytes
		try {
			// Assumes one read fills the whole buffer; a short read leaves zeros at the end.
			fis.read(bytes);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG,
					"RecorderWrapper::convertToBase64 IOException: read file error.");
			return new String("\0");
		}

		return base64String(bytes);
	}

	// google Base64
	public static String base64String(byte[] bytes) {
		// NO_WRAP keeps the output on one line with no line breaks.
		byte[] encoded = Base64.encode(bytes, Base64.NO_WRAP);
		return new String(encoded);
	}
}
