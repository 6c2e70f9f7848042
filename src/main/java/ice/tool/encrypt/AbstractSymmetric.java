package ice.tool.encrypt;

import ice.tool.validation.StringValidator;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.util.Base64Utils;

public abstract class  AbstractSymmetric {
	/**获取算法*/
	public abstract String getAlgorithm() ;


	/**执行加密或解密
	 * @param cipherModel
	 * @param b
	 * @param key
	 * @param blockMode
	 * @param paddingMode
	 * @return
	 */
	private byte[] doCipher(int cipherModel ,byte[] b ,String key, String blockMode ,String paddingMode ) {

		try {

			SecretKey securekey = new SecretKeySpec(key.getBytes("UTF-8"), getAlgorithm());

			Cipher cipher  = Cipher.getInstance(getAlgorithm()
					+ (StringValidator.isEmpty(blockMode)?"":"/"+blockMode)
					+ (StringValidator.isEmpty(paddingMode)?"":"/"+paddingMode));


			// 需要初始向量的分组模式(如CBC)：加密时随机生成的向量放在密文前面，解密时从密文前面取出
			if (cipherModel == Cipher.DECRYPT_MODE && !StringValidator.isEmpty(blockMode) && !"ECB".equalsIgnoreCase(blockMode)) {
				int ivLength = cipher.getBlockSize();
				cipher.init(cipherModel, securekey, new IvParameterSpec(b, 0, ivLength));
				return cipher.doFinal(b, ivLength, b.length - ivLength);
			}
			cipher.init(cipherModel, securekey);

			return ArrayUtils.addAll(cipher.getIV(), cipher.doFinal(b));

		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

	/**加密 输出Byte 数据
	 * @param str
	 * @param key
	 * @param blockMode
	 * @param paddingMode
	 * @return
	 */
	public byte[] encryptTpoByte(String str, String key, String blockMode ,String paddingMode ) {
		try {
			return doCipher(Cipher.ENCRYPT_MODE, str.getBytes("utf-8"), key, blockMode, paddingMode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**加密 输出Byte 数据
	 * @param str
	 * @param key
	 * @return
	 */
	public byte[] encryptTpoByte(String str, String key) {
		return encryptTpoByte(str, key, null, null);
	}

	/**加密 输出Base64位 字符串
	 * @param str
	 * @param key
	 * @param blockMode
	 * @param paddingMode
	 * @return
	 */
	public String encryptToString(String str, String key, String blockMode ,String paddingMode ) {
		byte[] b = encryptTpoByte(str, key, blockMode, paddingMode);
		return Base64Utils.encodeToString(b);
	}
	/**加密 输出Base64位 字符串
	 * @param str
	 * @param key
	 * @return
	 */
	public String encryptToString(String str, String key) {
		byte[] b =  encryptTpoByte(str, key);
		return Base64Utils.encodeToString(b);
	}


	/**解密 输出字符串
	 * @param b
	 * @param key
	 * @param blockMode
	 * @param paddingMode
	 * @return
	 */
	public String decryptFormByte(byte[] b , String key, String blockMode ,String paddingMode ) {
		byte[] db = doCipher(Cipher.DECRYPT_MODE, b, key, blockMode, paddingMode);
		if (db == null) {
			return null;
		}

		try {
			return new String(db,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

	}
	/**解密 输出字符串
	 * @param b
	 * @param key
	 * @return
	 */
	public String decryptFormByte(byte[] b , String key) {
		return decryptFormByte(b,key,null,null);
	}


	/**解密 输入的是BASE64 字符串
	 * @param str
	 * @param key
	 * @param blockMode
	 * @param paddingMode
	 * @return
	 */
	public String decryptFormBase64Str(String str,String key, String blockMode ,String paddingMode ) {
		byte[] b = Base64Utils.decodeFromString(str);
		return decryptFormByte(b, key, blockMode, paddingMode);
	}
	/**解密 输入的是BASE64 字符串
	 * @param str
	 * @param key
	 * @return
	 */
	public String decryptFormBase64Str(String str,String key) {
		byte[] b = Base64Utils.decodeFromString(str);
		return decryptFormByte(b,key);
	}

}
