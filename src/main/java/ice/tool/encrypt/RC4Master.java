/*
 * Binds the inherited symmetric cipher helpers to the RC4 algorithm name.
 */
package ice.tool.encrypt;

public class RC4Master extends AbstractSymmetric{

	@Override
	public String getAlgorithm() {
		return "RC4";
	}

	/**获取加密处理类空间
	 * @return
	 */
	public static RC4Master getInstance() {
		return new RC4Master();
	}

}
