/*
 * Runs the area crawler against local HTML files and compares its result, flattened to one text
 * row per area, with the expected tree; crawls that cannot finish must hand back null.
 */
package ice.tool.worm;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Crawls the stand-in site under stubs/stats-site through file: URLs.
 */
public class AdministrativeAreaWormTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String SITE = new File("stubs/stats-site/index.html").toURI().toString();

	private static List<String> pull(String url, int levelLimit) throws Exception {
		CompletableFuture<List<AdministrativeArea>> done = new CompletableFuture<>();
		// pull reports through a callback, so a future bridges it to this thread with a 30-second
		// limit.
		AdministrativeAreaWorm.pull(url, levelLimit, done::complete);
		List<AdministrativeArea> areas = done.get(30, TimeUnit.SECONDS);
		if (areas == null) {
			return null;
		}
		List<String> rows = new ArrayList<>();
		for (AdministrativeArea a : areas) {
			// Row layout: id, parent id, level, sort, name, short name.
			rows.add(a.getId() + " " + a.getParentId() + " " + a.getLevel() + " " + a.getSort() + " " + a.getName() + " " + a.getShortName());
		}
		return rows;
	}

	@Test
	public void pullsAllLevelsUnderTheirParents() throws Exception {
		// Provinces come first, then each province's subtree depth-first; sort restarts at 1 under
		// each parent, short names drop suffixes such as 省, 市 and 区, and a level-3 area may sit
		// directly under a province.
		assertEquals(Arrays.asList(
				"430000000 0 1 1 南岭省 南岭",
				"500000000 0 1 2 山城市 山城",
				"433100000 430000000 2 1 云溪市 云溪",
				"433123000 433100000 3 1 凤鸣区 凤鸣",
				"433123115 433123000 4 1 沱江街道 沱江街道",
				"433123116 433123000 4 2 青石镇 青石镇",
				"500101000 500000000 3 1 万川区 万川",
				"500101001 500101000 4 1 东门街道 东门街道"), pull(SITE, 4));
	}

	@Test
	public void levelZeroGivesProvincesAndBadAddressOrDeadLinkGivesNull() throws Exception {
		// A level limit of 0 still returns the provinces and nothing below them.
		assertEquals(Arrays.asList("430000000 0 1 1 南岭省 南岭", "500000000 0 1 2 山城市 山城"), pull(SITE, 0));
		assertNull(pull(new File("stubs/no-such-site/index.html").toURI().toString(), 1));
		// A copy of the index whose province links are dead: a few tries, then null rather than endless retries.
		File index = folder.newFile("index.html");
		Files.copy(new File("stubs/stats-site/index.html").toPath(), index.toPath(), StandardCopyOption.REPLACE_EXISTING);
		assertNull(pull(index.toURI().toString(), 2));
	}
}
