/*
 * Reads the commonIP entry from the classpath resource config.properties so callers can build
 * server URLs, reloading the file on every call.
 */
package cn.gartevel.ddsj.utils;

import java.io.InputStream;
import java.util.Properties;

public class AccessTools {

	// 获取服务器commonIP
	public static String getCommonIP() {
		String commonIP = null;
		Properties props = new Properties();
		try {
			InputStream is = AccessTools.class.getClassLoader()
					.getResourceAsStream("config.properties");
			props.load(is);
			is.close();
			commonIP = props.getProperty("commonIP");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when the resource or key is missing or loading throws.
		return commonIP;
	}

}
