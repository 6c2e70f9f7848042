/*
 * Binds the inherited symmetric cipher helpers to the RC2 algorithm name.
 */
package ice.tool.encrypt;

public class RC2Master extends AbstractSymmetric{

	@Override
	public String getAlgorithm() {
		return "RC2";
	}

	/**获取加密处理类空间
	 * @return
	 */
	public static RC2Master getInstance() {
		return new RC2Master();
	}

}
