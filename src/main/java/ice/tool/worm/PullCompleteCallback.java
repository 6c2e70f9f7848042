/*
 * Receives pull results from AdministrativeAreaWorm on the crawl thread.
 */
package ice.tool.worm;

import java.util.List;

/**
 * 数据拉取完成之后的回调
 * @ClassName: PullCompleteCallback 
 */
public interface PullCompleteCallback {
	/**
	 * Gets the collected areas, or null when the crawl fails.
	 */
	public void doTask(List<AdministrativeArea> l);
}
