/*
 * Runs CnnNioFileReader's main in a child JVM that follows a temp file, and copies the child's
 * standard output into a queue on a daemon thread. The test waits for the reader's start line,
 * then appends two lines one at a time and waits until each is printed. The line that was in the
 * file before the start must never appear.
 */
package com.welnerix.mds.cnn.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CnnNioFileReaderTest {

	private final BlockingQueue<String> mvLines = new LinkedBlockingQueue<String>();
	/**
	 * Touched only by the test thread; it keeps every line read so far and serves as the failure
	 * message.
	 */
	private final List<String> mvSeen = new ArrayList<String>();

	@Test
	void mainPrintsEachLineAppendedAfterItStarts(@TempDir Path pDir) throws Exception {
		Path lvFile = pDir.resolve("followed.txt");
		Files.writeString(lvFile, "old line before start\n");

		// run main as its users do: java ... CnnNioFileReader <file>
		Process lvProcess = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), CnnNioFileReader.class.getName(), lvFile.toString())
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// The reader loop ends when readLine returns null or throws, which happens once the child
		// exits or is destroyed.
		Thread lvPump = new Thread(() -> {
			try (BufferedReader lvReader = new BufferedReader(new InputStreamReader(lvProcess.getInputStream()))) {
				String lvLine;
				while ((lvLine = lvReader.readLine()) != null)
					mvLines.add(lvLine);
			} catch (IOException e) {
				// the process has been ended
			}
		});
		lvPump.setDaemon(true);
		lvPump.start();

		try {
			// 22 is the byte length of "old line before start\n", so the reader starts at the end
			// of what the file already held.
			assertTrue(awaitLine("File reader Test init last read position to 22"), String.valueOf(mvSeen));

			// two appends, each read in its own poll
			append(lvFile, "first appended line\n");
			assertTrue(awaitLine("first appended line"), String.valueOf(mvSeen));
			append(lvFile, "second appended line\n");
			assertTrue(awaitLine("second appended line"), String.valueOf(mvSeen));
			assertFalse(mvSeen.contains("old line before start"), String.valueOf(mvSeen));
		} finally {
			// Kill the child even when an assertion failed, waiting at most 10 s for it to exit.
			lvProcess.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
	}

	private static void append(Path pFile, String pText) throws IOException {
		Files.writeString(pFile, pText, StandardOpenOption.APPEND);
	}

	/**
	 * Polls in 100 ms slices until a 20 s deadline measured on the monotonic clock, recording
	 * unmatched lines on the way; returns false on timeout.
	 */
	private boolean awaitLine(String pExpected) throws InterruptedException {
		long lvDeadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (System.nanoTime() < lvDeadline) {
			String lvLine = mvLines.poll(100, TimeUnit.MILLISECONDS);
			if (lvLine == null)
				continue;
			mvSeen.add(lvLine);
			if (lvLine.equals(pExpected))
				return true;
		}
		return false;
	}
}
