package cn.gartevel.ddsj.jpush;

/**
 * isEmpty treats null and whitespace-only text, such as "  ", as empty.
 */
public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
