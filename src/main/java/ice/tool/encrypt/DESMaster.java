/*
 * Binds the inherited symmetric cipher helpers to the DES algorithm name.
 */
package ice.tool.encrypt;

public class DESMaster extends AbstractSymmetric{

	@Override
	public String getAlgorithm() {
		return "DES";
	}

	/**获取加密处理类空间
	 * @return
	 */
	public static DESMaster getInstance() {
		return new DESMaster();
	}

}
