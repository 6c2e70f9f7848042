/*
 * Binds the inherited symmetric cipher helpers to DESede, the triple DES algorithm name.
 */
package ice.tool.encrypt;

public class DES3Master extends AbstractSymmetric{

	@Override
	public String getAlgorithm() {
		return "DESede";
	}
	
	/**获取加密处理类空间
	 * @return
	 */
	public static DES3Master getInstance() {
		return new DES3Master();
	}
	
	

}
