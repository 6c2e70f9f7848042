/*
 * Crawls a tree of administrative-area pages on a background thread, down to four levels
 * (province, city, district, town), builds AdministrativeArea records and hands one flat list to a
 * callback. pull clamps the level limit, reads the provinces from the start page, then follows
 * each record's href to fetch the next level. getCitys falls through to getDistics, and getDistics
 * to getTowns, when a page lacks the expected row class. Each id is built from the href file name
 * padded with zeros, and each parentId is the parent record's id. Pages below the province page
 * are retried up to TRY_TIMES, and any exception that escapes ends the whole crawl.
 */
package ice.tool.worm;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 行政区域数据爬虫
 * @ClassName: AdministrativeAreaWorm 
 */
public class AdministrativeAreaWorm {
	private static Logger log=LoggerFactory.getLogger(AdministrativeAreaWorm.class);
	
	//拉取一个网页的最多尝试次数
	private static final int TRY_TIMES = 3;
	
	/**
	 * Read once when the class loads; it can be overridden with the gov_url system property.
	 */
	private static String gov_url=System.getProperty("gov_url", "http://219.235.129.117/tjsj/tjbz/tjyqhdmhcxhfdm/2016/index.html");
	/**
	 * 拉取行政区域数据
	 * @Title: pull 
	 * @throws IOException
	 */
	public static void pull(int maxLeve,PullCompleteCallback cb) throws IOException{
		// Uses the configured start page.
		pull(gov_url, maxLeve, cb);
	}
	
	/**
	 * 拉取行政区域数据
	 * @Title: pull 
	 * @param url 拉取的地址
	 * @param levelLimit 拉取的最大层级(1-4)
	 * @param cb 拉取完成之后的回调函数
	 * @throws IOException
	 */
	public static void pull(String url,final int levelLimit,final PullCompleteCallback cb) throws IOException{
		// The work runs on a new thread, so this method returns at once and never throws
		// IOException itself; results arrive only through cb, on that thread.
		new Thread(){
			public void run() {
				super.run();
				try {
					// Order of the list: all provinces first, then for each province its cities,
					// each city followed by its districts and each district's towns.
					List<AdministrativeArea> l=new LinkedList<>();
					// Clamp to 1–4, e.g. 0 becomes 1 and 7 becomes 4.
					int maxLevel = levelLimit<1?1:levelLimit;
					maxLevel = maxLevel>4?4:maxLevel;
					if(maxLevel > 0){
						List<AdministrativeArea> pList = getAllProvince(url);
						l.addAll(pList);
						if(maxLevel > 1){
							for (AdministrativeArea p : pList) {
								List<AdministrativeArea> cList = getCitys(p);
								l.addAll(cList);
								if(maxLevel > 2){
									for (AdministrativeArea c : cList) {
										List<AdministrativeArea> dList = getDistics(c);
										l.addAll(dList);
										if(maxLevel > 3){
											for (AdministrativeArea d : dList) {
												List<AdministrativeArea> tList = getTowns(d);
												l.addAll(tList);
											}
										}
									}
								}
							}
						}
					}
					// If doTask itself throws, the catch below calls doTask a second time with
					// null.
					cb.doTask(l);
				} catch (Exception e) {
					log.error("拉取行政区域出错@@@！！！！！");
					e.printStackTrace();
					// Partial results are discarded on any failure, so a callback must handle
					// null.
					cb.doTask(null);
				}
			};
		}.start();
	}
	
	/**
	 * 查询所有省份
	 * @Title: getAllProvince 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	private static List<AdministrativeArea> getAllProvince(String url) throws IOException{
		//通过Jsoup加载地址
		log.info("province###====="+url);
		// The province page is fetched once, without the retry loop used for the lower levels.
		Document document = Jsoup.parse(new URL(url).openStream(), "GBK", url);
		//根据选择器得到所需要的标签元素
		Elements ps = document.select("tr.provincetr");
		List<AdministrativeArea> pList = new LinkedList<>();
		int index=1;
		for (Element tr : ps) {
			Elements as = tr.select("td a");
			for (Element pe : as) {
				AdministrativeArea area = new AdministrativeArea();
				String href = pe.attr("href");
				// The file name becomes the id prefix, e.g. "11.html" gives "11", and the id
				// becomes 110000000.
				String pid = href.replace(".html", "").replace(".htm", "");
				area.setLevel(1);
				int last = url.lastIndexOf("/");
				//将url最后一个/后的内容替换为省级链接
				area.setHref(url.substring(0,last+1)+href);
				try {
					//此处的id作为下级区域的父id
					area.setId(Long.parseLong(pid+"0000000"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				area.setName(pe.text());
				area.setParentId(0L);
				//去掉名称后的 省、市 然后保存为简称
				area.setShortName(area.getName().replaceAll("[省市]$", ""));
				// Sort numbers run from 1 across every row on the page, not per row.
				area.setSort(index);
				area.setStatus(1);
				pList.add(area);
				index++;
			}
		}
		return pList;
	}
	
	/**
	 * 查询指定区域的下级地市
	 * @Title: getCitys 
	 * @param p
	 * @return
	 * @throws IOException
	 */
	private static List<AdministrativeArea> getCitys(AdministrativeArea p) throws IOException{
		List<AdministrativeArea> cl = new LinkedList<>();
		log.info("City###====="+p.getHref());
		//根据区域链接地址拉取相关网页，失败则重试，共试 TRY_TIMES 次
		Document document = null;
		// i counts attempts; a failure before TRY_TIMES loops again at once, with no pause, and
		// the third failure rethrows and aborts the whole pull.
		for(int i = 1; document==null; i++){
			try{
				document = Jsoup.parse(new URL(p.getHref()).openStream(), "GBK", p.getHref());
			}catch(Exception e){
				log.error("请求："+p.getHref()+";;失败",e);
				e.printStackTrace();
				if(i >= TRY_TIMES){
					throw e;
				}
			}
		}
		Elements ps = document.select("tr.citytr");
		//如果没有地市内容，则直接查询该区域的区县信息
		if(ps == null || ps.isEmpty()){
			// With no city rows, the page is read as a district page, so the results get level 3
			// with p as parent, and this path skips the pause below.
			return getDistics(p);
		}else{
			int index=1;
			for (Element tr : ps) {
				Elements as = tr.select("td a");
				// Only the second link in a row is used for the name and href; rows with fewer
				// than two links are skipped.
				if(as.size()>1){
					Element pe = as.get(1);
					AdministrativeArea area = new AdministrativeArea();
					String href = pe.attr("href");
					String pid = href.replace(".html", "").replace(".htm", "");
					// The href may contain a path; only its last segment forms the id, e.g.
					// "11/1101.html" gives "1101" and the id 110100000.
					int last = pid.lastIndexOf("/");
					pid = pid.substring(last+1, pid.length());
					area.setLevel(2);
					int last2 = p.getHref().lastIndexOf("/");
					area.setHref(p.getHref().substring(0,last2+1)+href);
					try {
						area.setId(Long.parseLong(pid+"00000"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					area.setName(pe.text());
					area.setParentId(p.getId());
					area.setShortName(area.getName().replaceAll("[市]$", ""));
					area.setSort(index);
					area.setStatus(1);
					cl.add(area);
					index++;
				}
			}
		}
		//访问爬虫页面的休息间隔，20毫秒
		try {
			// A 20 ms pause after each city page slows the request rate.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return cl;
	}
	
	/**
	 * 查询城市的区域信息
	 * @Title: getDistics 
	 * @param c
	 * @return
	 * @throws IOException
	 */
	private static List<AdministrativeArea> getDistics(AdministrativeArea c) throws IOException{
		List<AdministrativeArea> dl = new LinkedList<>();
		log.info("Distic###====="+c.getHref());
		//根据区域链接地址拉取相关网页，失败则重试，共试 TRY_TIMES 次
		Document document = null;
		for(int i = 1; document==null; i++){
			try{
				document = Jsoup.parse(new URL(c.getHref()).openStream(), "GBK", c.getHref());
			}catch(Exception e){
				log.error("请求："+c.getHref()+";;失败",e);
				e.printStackTrace();
				if(i >= TRY_TIMES){
					throw e;
				}
			}
		}
		Elements ps = document.select("tr.countytr");
		//如果没有区县内容，则直接查询该区域的乡镇信息
		if(ps == null || ps.isEmpty()){
			// With no district rows, the page is read as a town page, and the results get level 4.
			return getTowns(c);
		}else{
			int index=1;
			for (Element tr : ps) {
				Elements as = tr.select("td a");
				if(as.size()>1){
					Element pe = as.get(1);
					AdministrativeArea area = new AdministrativeArea();
					String href = pe.attr("href");
					String pid = href.replace(".html", "").replace(".htm", "");
					int last = pid.lastIndexOf("/");
					pid = pid.substring(last+1, pid.length());
					area.setLevel(3);
					int last2 = c.getHref().lastIndexOf("/");
					area.setHref(c.getHref().substring(0,last2+1)+href);
					try {
						// E.g. "01/110101.html" gives "110101" and the id 110101000.
						area.setId(Long.parseLong(pid+"000"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					area.setName(pe.text());
					area.setParentId(c.getId());
					area.setShortName(area.getName().replaceAll("[区]$", ""));
					area.setSort(index);
					area.setStatus(1);
					dl.add(area);
					index++;
				}
			}
		}
		//访问爬虫页面的休息间隔，20毫秒
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return dl;
	}
	
	/**
	 * 查询区县的辖区信息
	 * @Title: getTowns 
	 * @param c
	 * @return
	 * @throws IOException
	 */
	private static List<AdministrativeArea> getTowns(AdministrativeArea c) throws IOException{
		List<AdministrativeArea> dl = new LinkedList<>();
		log.info("town###====="+c.getHref());
		//根据区域链接地址拉取相关网页，失败则重试，共试 TRY_TIMES 次
		Document document = null;
		for(int i = 1; document==null; i++){
			try{
				document = Jsoup.parse(new URL(c.getHref()).openStream(), "GBK", c.getHref());
			}catch(Exception e){
				log.error("请求："+c.getHref()+";;失败",e);
				e.printStackTrace();
				if(i >= TRY_TIMES){
					throw e;
				}
			}
		}
		Elements ps = document.select("tr.towntr");
		int index=1;
		for (Element tr : ps) {
			Elements as = tr.select("td a");
			if(as.size()>1){
				Element pe = as.get(1);
				AdministrativeArea area = new AdministrativeArea();
				String href = pe.attr("href");
				String pid = href.replace(".html", "").replace(".htm", "");
				int last = pid.lastIndexOf("/");
				pid = pid.substring(last+1, pid.length());
				area.setLevel(4);
				int last2 = c.getHref().lastIndexOf("/");
				area.setHref(c.getHref().substring(0,last2+1)+href);
				try {
					// Town ids use the file name as is, with no padding.
					area.setId(Long.parseLong(pid));
				} catch (Exception e) {
					e.printStackTrace();
				}
				//去掉辖区名称中的“办事处”
				area.setName(pe.text().replaceAll("办事处", ""));
				area.setParentId(c.getId());
				area.setShortName(area.getName().replaceAll("办事处", ""));
				area.setSort(index);
				area.setStatus(1);
				dl.add(area);
				index++;
			}
		}
		//访问爬虫页面的休息间隔，20毫秒
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return dl;
	}
	
	/**
	 * Crawls all four levels and prints the names whose id equals a fixed value; the JVM stays
	 * alive until the worker thread ends.
	 */
	public static void main(String[] args) {
		try {
			pull(4, new PullCompleteCallback() {
				@Override
				public void doTask(List<AdministrativeArea> l) {
					if(l == null){
						return;
					}
					for (AdministrativeArea aa : l) {
						if(aa.getId()==433123115){
							System.out.println(aa.getName());
						}
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
