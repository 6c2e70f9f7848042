/*
 * Mutable bean for one administrative area as the crawler returns it: numeric id, full and short
 * name, source link, depth level, parent id, position among siblings and an int status, each with
 * a plain getter and setter.
 */
package ice.tool.worm;

/**
 * 行政区域
 * @ClassName: AdministrativeArea 
 */
public class AdministrativeArea {
	private long id;
	private String name;
	private String shortName;
	private String href;
	private int level;
	/**
	 * Holds the parent area's id; in the crawl test, top-level areas carry 0 here and level 1.
	 */
	private long parentId;
	private int sort;
	private int status;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public long getParentId() {
		return parentId;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
