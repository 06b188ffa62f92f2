package cn.gartevel.ddsj;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource that aapt numbers keeps the number that the committed R.java gives it. */
public class ResourceIdsTest {

	private static Map<String, String> ids(String file) throws Exception {
		Map<String, String> ids = new TreeMap<>();
		String type = "";
		Pattern cls = Pattern.compile("class (\\w+) \\{");
		Pattern field = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-f]+);");
		for (String line : Files.readAllLines(Paths.get(file))) {
			Matcher c = cls.matcher(line);
			Matcher f = field.matcher(line);
			if (c.find()) {
				type = c.group(1);
			} else if (f.find()) {
				ids.put(type + "." + f.group(1), f.group(2));
			}
		}
		return ids;
	}

	@Test
	public void aaptNumbersMatchCommittedR() throws Exception {
		Map<String, String> committed = ids("src/main/java/cn/gartevel/ddsj/R.java");
		Map<String, String> aapt = ids("target/aapt-r/cn/gartevel/ddsj/R.java");
		Map<String, String> expected = new TreeMap<>();
		for (String name : aapt.keySet()) {
			expected.put(name, committed.get(name));
		}
		assertEquals(expected, aapt);
	}
}
