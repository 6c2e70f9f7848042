/*
 * Wraps a java.util.Properties that is read either from a classpath resource (getInstance,
 * loadFromClassPath) or from a file under the working directory (loadFromUserDir). A failed load
 * leaves pros null, and every read method then returns null. isSuccessLoaded is the only way to
 * tell a failed load from a missing key.
 */
package ice.tool;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public class PropertiesProvider {
	private Properties pros;
	private String configPath;

	public PropertiesProvider(String configPath) {
		this.configPath = configPath;
	}

	public PropertiesProvider() {

	}

	public Enumeration<String> keyNames() {
		if (pros != null) {
			Enumeration e = pros.propertyNames();
			return e;
		}
		return null;
	}

	public String getValue(String key) {
		String value = null;
		if (pros != null) {
			// Returns null both for a key that is not there and when nothing was loaded.
			value = (String) pros.get(key);
		}
		return value;
	}

	/**
	 * A leading "/" resolves from the classpath root; other paths resolve relative to ice/tool.
	 */
	private void initProperties() {
		pros = new Properties();
		// A resource that is not found gives a null stream, so load throws, the catch resets pros
		// to null, and isSuccessLoaded then reports false.
		try (InputStream is = PropertiesProvider.class.getResourceAsStream(this.configPath)) {
			pros.load(is);
		} catch (Exception e) {
			pros = null;
			e.printStackTrace();
		}
	}

	public static PropertiesProvider getInstance(String configpath) {
		PropertiesProvider provider = new PropertiesProvider(configpath);
		provider.initProperties();
		return provider;
	}
	/**load the property from the {user.dir} {file.separator} {fileName}
	 */
	public static PropertiesProvider loadFromUserDir(String fileName){
		PropertiesProvider provider = new PropertiesProvider() ;
		String userDir = 	System.getProperty("user.dir") ;
		String fs = 	System.getProperty("file.separator") ;
		InputStreamResource ir = null ;
		try {
			// The path is user.dir, then the platform separator, then fileName; if the file is
			// missing, the catch leaves pros null because the no-arg constructor never sets it.
			FileInputStream fis = new FileInputStream(userDir+fs+fileName) ;
			ir = new InputStreamResource(fis) ;
			provider.pros = PropertiesLoaderUtils.loadProperties(ir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provider;
	}
	
	
	public static PropertiesProvider loadFromClassPath(String filePath){
		return getInstance(filePath);
	}

 
	public boolean isSuccessLoaded(){
		if(pros == null)
			return false ;
		return true ;
	}
	
	public static void main(String[] args) {
		// Demo that reads one key from a classpath resource at the root.
		System.out.println(getInstance("/mqconfig.properties").getValue("ibm_mq_manager")) ;
	}
}
