/*
 * Turns bytes or strings into SM3 hex digests and SM4-encrypted Base64 text. encrypt() runs
 * SM3Digest over the whole array and hex-encodes the 32-byte result. The SM4 paths build a key
 * schedule with SM4, run ECB or CBC, and Base64-encode or decode with NO_WRAP. The private helpers
 * catch every exception and return null, which the public methods pass on instead of a string. CBC
 * always uses PARAMETER_SPEC as the IV, and cbcEncrypt and cbcDecrypt also supply ENCRYPT_KEY as
 * the key.
 */
package com.bs.cloud.util;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.yline.utils.crypt.HexUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * 签名工具类
 *
 * SM3 为杂凑算法非加密算法
 *
 * 加密算法
 * SM4 为对称加密算法（此处使用：ECB、CBC）
 */
public class SMUtils
{
	private static final String PARAMETER_SPEC = "iviviviviviviviv";	// 偏移量
	private static final String ENCRYPT_KEY = "YOUR_SM4_KEY_16B";

	/* ************* SM3  ************* */

	/**
	 * SM3正向加密（大写十六进制）
	 *
	 * @param content 加密内容字节
	 * @return 加密内容
	 */
	public static String encrypt(byte[] content)
	{
		byte[] bytes = encryptInner(content);
		// false is the case flag here, the same flag that encrypt(content, lowerCase) forwards.
		return new String(HexUtils.encodeHex(bytes,false));
	}

	/**
	 * SM3正向加密（大小写相关）
	 *
	 * @param content 加密内容字节
	 * @param lowerCase 是否小写
	 * @return 加密内容字符串
	 */
	public static String encrypt(byte[] content, boolean lowerCase)
	{
		byte[] bytes = encryptInner(content);
		return new String(HexUtils.encodeHex(bytes,lowerCase));
	}

	/**
	 * SM3加密
	 *
	 * @param content   加密内容
	 * @return 加密内容
	 */
	private static byte[] encryptInner(byte[] content)
	{
		SM3Digest digest = new SM3Digest();
		// The whole array goes in through one update call; an empty array is hashed as an empty
		// message, and a null one throws on content.length.
		digest.update(content, 0, content.length);
		byte[] hash = new byte[digest.getDigestSize()];
		digest.doFinal(hash, 0);
		return hash;
	}

	/* ************* SM4 ECB  ************* */

	// 加密A-> B   数据分组A1,A2,A3,给定密钥，然后加密到分组B1,B2,B3，
	// 如果：A1和A3相同，那么B1和B3也是相同的，所以不是特别安全。

	/**
	 * SM4 ECB加密
	 * @param source 待加密数据
	 * @param keyByte 加密key
	 * @return 加密内容
	 */
	public static String encryptECB(String source,byte[] keyByte){
		// getBytes() here and new String on decryption both use the platform default charset, so
		// both ends must share it.
		byte[] cipher = encryptECBInner(source.getBytes(),keyByte);
		if (null == cipher) {
			return null;
		}
		return Base64.encodeToString(cipher, Base64.NO_WRAP);
	}

	/**
	 * SM4 ECB解密
	 * @param encryptString 待解密数据
	 * @param encryptKey 解密密钥key
	 * @return 解密内容
	 */
	public static String decryptECB(String encryptString,byte[] encryptKey){
		// Decoding happens before any try, so malformed Base64 reaches the caller as an exception
		// rather than as null.
		byte[] cipherContent = Base64.decode(encryptString, Base64.NO_WRAP);
		byte[] plainText = decryptECBInner(cipherContent,encryptKey);
		if (null == plainText) {
			return null;
		}
		return new String(plainText);
	}

	/* ************* SM4 CBC ************* */

	/**
	 * 转成JSON后CBC加密，结果放入列表返回
	 * @param model 待加密对象
	 * @return 含加密内容的列表
	 */
	public static Object cbcEncrypt(Object model){
		String encrypted = encryptCBC(JSON.toJSONString(model), ENCRYPT_KEY.getBytes());
		encrypted = encrypted.replace("\n","");
		// The single Base64 string is returned inside a one-element list typed as Object.
		ArrayList<String> list = new ArrayList<>();
		list.add(encrypted);
		return list;
	}

	/**
	 * 指定加密key
	 * @param source 待加密数据
	 * @param keyByte 加密key
	 * @return 加密内容
	 */
	public static String encryptCBC(String source,byte[] keyByte) {
		// decryptCBC reads the same PARAMETER_SPEC bytes, so changing the constant breaks
		// decryption of earlier ciphertext.
		byte[] cipher = encryptCBCInner(source.getBytes(), keyByte,PARAMETER_SPEC.getBytes());
		if (null == cipher) {
			return null;
		}
		return Base64.encodeToString(cipher, Base64.NO_WRAP);
	}

	/**
	 * 使用默认key解密
	 *
	 * @param source 代解密数据
	 * @return 解密内容
	 */
	public static String cbcDecrypt(String source) throws UnsupportedEncodingException {
		return decryptCBC(source,ENCRYPT_KEY.getBytes());
	}

	/**
	 * 指定解密
	 *
	 * @param encryptString 代解密数据
	 * @param encryptKey 解密key
	 * @return 解密内容
	 */
	public static String decryptCBC(String encryptString,byte[] encryptKey) throws UnsupportedEncodingException {
		byte[] cipherContent = Base64.decode(encryptString, Base64.NO_WRAP);
		byte[] plainText = decryptCBCInner(cipherContent,encryptKey,PARAMETER_SPEC.getBytes());
		if (null == plainText) {
			return null;
		}
		return new String(plainText);
	}

	/* ************* SM4 公共  ************* */

	/**
	 * 创建SM4用的key，简单的16个字节的key
	 *
	 * @return key数组
	 */
	public static byte[] createSM4Key() {
		return createSM4KeyInner();
	}

	/**
	 * sm4创建key
	 *
	 * @return key
	 */
	private static byte[] createSM4KeyInner() {
		// Sixteen bytes come from SecureRandom; nothing here stores the key, so the caller must
		// keep it.
		byte[] key16Bytes = new byte[16];
		// 使用随机数方式，构建key
		SecureRandom random = new SecureRandom();
		random.nextBytes(key16Bytes);
		return key16Bytes;
	}

	/**
	 * SM4加密CBC方式
	 *
	 * @param plainText 待加密数据
	 * @param keyBytes 加密key
	 * @param ivBytes 偏移量
	 * @return 加密过的字节数组，主要是给base64获取
	 */
	private static byte[] encryptCBCInner(byte[] plainText, byte[] keyBytes, byte[] ivBytes) {
		byte[] cipherBytes = null;
		try {
			SM4 sm4 = new SM4();

			byte[] keyEnc = sm4.sm4_setkey_enc(keyBytes);
			// Mode 1 with the encryption key schedule encrypts; decryptCBCInner uses mode 0 with
			// the decryption schedule and passes false as the flag.
			cipherBytes = sm4.sm4_crypt_cbc(1, keyEnc, true, ivBytes, plainText);
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the method returns null.
			e.printStackTrace();
		}
		return cipherBytes;
	}

	/**
	 * SM4解密CBC方式（不去除填充）
	 *
	 * @param cipherText 表示要被解密的字节数组
	 * @param keyBytes 解密key
	 * @param ivBytes 偏移量
	 * @return 数组
	 */
	private static byte[] decryptCBCInner(byte[] cipherText, byte[] keyBytes, byte[] ivBytes) {
		byte[] resultBytes = null;
		try {
			SM4 sm4 = new SM4();

			byte[] keyDec = sm4.sm4_setkey_dec(keyBytes);
			resultBytes = sm4.sm4_crypt_cbc(0, keyDec, false, ivBytes, cipherText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBytes;
	}

	/**
	 * SM4加密ECB方式
	 *
	 * @param plainText 表示要被加密的字节数组
	 * @param key 表示密钥字节数组
	 * @return 数组
	 */
	private static byte[] encryptECBInner(byte[] plainText,byte[] key) {
		byte[] resultBytes = null;
		try {
			SM4 sm4 = new SM4();

			byte[] keyEnc = sm4.sm4_setkey_enc(key);
			resultBytes = sm4.sm4_crypt_ecb(1, keyEnc, true, plainText);
		} catch (Exception e) {
			// Failures are printed and become a null result, as in the CBC helpers.
			e.printStackTrace();
		}
		return resultBytes;
	}

	/**
	 * SM4解密ECB方式
	 *
	 * @param cipherText 表示要被解密的字节数组
	 * @param key 表示密钥字节数组
	 * @return 数组
	 */
	private static byte[] decryptECBInner(byte[] cipherText,byte[] key) {
		byte[] resultBytes = null;
		try {
			SM4 sm4 = new SM4();

			byte[] keyDec = sm4.sm4_setkey_dec(key);
			// ECB decryption passes true as the flag, unlike decryptCBCInner.
			resultBytes = sm4.sm4_crypt_ecb(0, keyDec, true, cipherText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBytes;
	}
	
}
