/*
 * Round-trips a mixed Chinese and ASCII text through each symmetric cipher wrapper, as Base64 with
 * default mode and padding, and as bytes or with an explicit mode.
 */
package ice.tool.encrypt;

import static org.junit.Assert.*;

import org.junit.Test;

public class SymmetricTest {
	private static final String TEXT = "对称加密的中文文本 text 123";
	/**
	 * Sixteen ASCII characters make a 128-bit AES key; the DES and triple-DES keys below are 8 and
	 * 24 characters.
	 */
	private static final String AES_KEY = "0123456789abcdef";

	@Test
	public void eachCipherRoundTrips() {
		roundTrip(AESMaster.getInstance(), AES_KEY);
		roundTrip(DESMaster.getInstance(), "12345678");
		roundTrip(DES3Master.getInstance(), "0123456789abcdef01234567");
		roundTrip(RC2Master.getInstance(), "rc2-secret-key");
		roundTrip(RC4Master.getInstance(), "rc4-secret-key");
	}

	private void roundTrip(AbstractSymmetric cipher, String key) {
		String encrypted = cipher.encryptToString(TEXT, key);
		assertNotEquals(TEXT, encrypted);
		// The algorithm name labels a failed assertion, so the broken cipher is named in the
		// report.
		assertEquals(cipher.getAlgorithm(), TEXT, cipher.decryptFormBase64Str(encrypted, key));
	}

	@Test
	public void blockAndPaddingModeThroughBytes() {
		AESMaster aes = AESMaster.getInstance();
		byte[] b = aes.encryptTpoByte(TEXT, AES_KEY, "ECB", "PKCS5Padding");
		assertEquals(TEXT, aes.decryptFormByte(b, AES_KEY, "ECB", "PKCS5Padding"));
		String cbc = DESMaster.getInstance().encryptToString(TEXT, "12345678", "CBC", "PKCS5Padding");
		assertEquals(TEXT, DESMaster.getInstance().decryptFormBase64Str(cbc, "12345678", "CBC", "PKCS5Padding"));
	}

	@Test
	public void wrongKeyGivesNull() {
		String encrypted = AESMaster.getInstance().encryptToString(TEXT, AES_KEY);
		// Decrypting with another key must return null rather than throw.
		assertNull(AESMaster.getInstance().decryptFormBase64Str(encrypted, "fedcba9876543210"));
	}
}
