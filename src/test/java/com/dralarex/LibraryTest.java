/*
 * Tests three helper-library classes: ListParser on small texts under a timeout, the run rate of
 * PreciseTimer, and which classes a TemporaryClassLoader defines itself.
 */
package com.dralarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LibraryTest {
	private static HashMap<String, TreeMap<String, String>> parse(String text) {
		// A preemptive timeout runs the parse on another thread and abandons it after 5 seconds,
		// so a parse stuck on unfinished input fails the test instead of hanging it.
		return assertTimeoutPreemptively(Duration.ofSeconds(5), () -> ListParser.parse(new ByteArrayInputStream(text.getBytes())));
	}

	@Test
	void listParserKeepsBlockValuesTitlesAndTruncatedSections() {
		// A holds a key line, an inline block and an empty block; C ends inside an unclosed block,
		// whose text is still kept.
		var map = parse("A[\n\tkey: value\n\tone[first]\n\tnone[]\n]\nB[\n\tkey: b\n]\nC[\n\tcut[unfinished");
		assertEquals(Map.of("key", "value", "one", "first", "none", ""), map.get("A"));
		assertEquals(Map.of("key", "b"), map.get("B"));
		assertEquals(Map.of("cut", "unfinished"), map.get("C"));
	}

	@Test
	void preciseTimerRunsOncePerDelay() throws InterruptedException {
		AtomicInteger runs = new AtomicInteger();
		PreciseTimer timer = new PreciseTimer(50, runs::incrementAndGet);
		timer.start();
		Thread.sleep(1000);
		timer.stop();
		// At 50 ms a second gives about 20 runs; the range 5 to 24 allows for scheduling slack.
		assertTrue(runs.get() >= 5 && runs.get() <= 24, runs + " runs in 1 s");
	}

	@Test
	void temporaryClassLoaderMatchesLeadingStarAndQuestionMarkAtTheEnd() throws Exception {
		// Traced: "List?arse?" matches ListParser with ? standing for P and for the final r, so
		// the loader defines it itself, while PreciseTimer matches neither pattern and comes from
		// the parent loader.
		for (String pattern : new String[]{"*ListParser", "com.dralarex.List?arse?"})
			try (TemporaryClassLoader loader = new TemporaryClassLoader(getClass().getClassLoader(), pattern)) {
				assertSame(loader, loader.loadClass("com.dralarex.ListParser").getClassLoader(), pattern);
				assertSame(getClass().getClassLoader(), loader.loadClass("com.dralarex.PreciseTimer").getClassLoader(), pattern);
			}
	}
}
