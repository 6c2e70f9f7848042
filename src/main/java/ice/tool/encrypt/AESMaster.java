/*
 * Binds the inherited symmetric cipher helpers to the AES algorithm name.
 */
package ice.tool.encrypt;

public class AESMaster extends AbstractSymmetric{

	@Override
	public String getAlgorithm() {
		return "AES";
	}

	/**获取加密处理类空间
	 * @return
	 */
	public static AESMaster getInstance() {
		return new AESMaster();
	}

}
