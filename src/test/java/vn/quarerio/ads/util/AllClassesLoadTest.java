package vn.quarerio.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllClassesLoadTest {

	@Test
	public void everyClassOfQuarerioLoads() throws Exception {
		File self = new File(getClass().getClassLoader().getResource("vn/quarerio/ads/util/AdsUtils.class").toURI());
		// Going five parents up from vn/quarerio/ads/util/AdsUtils.class (util, ads, quarerio, vn,
		// then the root) reaches the classes root.
		File root = self.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
		List<String> names = new ArrayList<String>();
		collect(new File(root, "vn/quarerio"), "vn.quarerio", names);
		// This check keeps a wrong root from passing with an empty list.
		assertTrue(names.size() > 100);
		List<String> failed = new ArrayList<String>();
		for (String name : names) {
			try {
				// With initialize set to true, static initializers run. Catching Throwable also
				// records linkage and initializer errors.
				Class.forName(name, true, getClass().getClassLoader());
			} catch (Throwable t) {
				failed.add(name + ": " + t);
			}
		}
		// Comparing with an empty list makes the failure message show every class that failed.
		assertEquals(new ArrayList<String>(), failed);
	}

	private static void collect(File dir, String pkg, List<String> names) {
		for (File file : dir.listFiles()) {
			if (file.isDirectory())
				collect(file, pkg + "." + file.getName(), names);
			else if (file.getName().endsWith(".class"))
				names.add(pkg + "." + file.getName().replace(".class", ""));
		}
	}
}
