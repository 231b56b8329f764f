/*
 * Tests a Groovy model access and its provider by feeding in zips built in memory and checking the
 * script units, errors and log lines that come back. The zip helper packs name and content pairs
 * into zip bytes, and getElements turns those bytes into GroovyScriptUnit objects. RecordingLog
 * keeps every log call in order, so the lifecycle test can compare the full sequence at once. The
 * tests pin down that only ".groovy" entries are kept, that they are sorted by name, that line
 * ends become "\n", and how null, non-zip and truncated input behave.
 */
package com.vd.jenerateit.modelaccess.groovy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jenerateit.modelaccess.ModelAccessException;
import org.jenerateit.modelaccess.ModelAccessI;
import org.jenerateit.modelaccess.ModelAccessOptions;
import org.junit.Test;
import org.osgi.framework.ServiceReference;
import org.osgi.service.log.LogService;

/**
 * Tests of the provider's lifecycle and of reading Groovy scripts from a zipped stream
 *
 */
public class GroovyModelAccessTest {

	/** A log service that records each line as "level message" */
	private static class RecordingLog implements LogService {
		/**
		 * Holds the lines in call order; the lifecycle test compares the whole list, so an extra
		 * or missing log call fails it.
		 */
		final List<String> lines = new ArrayList<String>();

		public void log(int level, String message) {
			lines.add(level + " " + message);
		}

		public void log(int level, String message, Throwable exception) {
			// Every overload passes through to the two-argument form and drops the exception and
			// the service reference.
			log(level, message);
		}

		@SuppressWarnings("rawtypes")
		public void log(ServiceReference sr, int level, String message) {
			log(level, message);
		}

		@SuppressWarnings("rawtypes")
		public void log(ServiceReference sr, int level, String message, Throwable exception) {
			log(level, message);
		}
	}

	/**
	 * Arguments alternate name and content, so an odd count runs past the array end at i + 1.
	 */
	private static byte[] zip(String... namesAndContents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bytes);
		for (int i = 0; i < namesAndContents.length; i += 2) {
			zos.putNextEntry(new ZipEntry(namesAndContents[i]));
			zos.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}
		// Closing writes the zip's central directory; reading the bytes before this would give an
		// incomplete archive.
		zos.close();
		return bytes.toByteArray();
	}

	@Test
	public void readsTheGroovyScriptsOfAZipSortedByName() throws IOException {
		GroovyModelAccessProvider provider = new GroovyModelAccessProvider();
		RecordingLog log = new RecordingLog();
		provider.addLogService(log);
		try {
			ModelAccessI access = provider.getModelAccess();
			// Entries are given out of order and include "notes.txt", which is dropped because it
			// does not end in ".groovy", leaving 2 units.
			byte[] zip = zip("b.groovy", "println 'b'\r\nreturn 1\r\n",
					"notes.txt", "not a script",
					"a/Main.groovy", "class Main {\n}");
			List<?> units = (List<?>) access.getElements(new ByteArrayInputStream(zip), new ModelAccessOptions());

			assertEquals(2, units.size());
			GroovyScriptUnit first = (GroovyScriptUnit) units.get(0);
			GroovyScriptUnit second = (GroovyScriptUnit) units.get(1);
			// "a/Main.groovy" sorts before "b.groovy" because 'a' is less than 'b' in
			// String.compareTo.
			assertEquals("a/Main.groovy", first.getName());
			// Content is returned with each line ended by "\n": a missing final newline is added,
			// and "\r\n" becomes "\n".
			assertEquals("class Main {\n}\n", first.getContent());
			assertEquals("b.groovy", second.getName());
			assertEquals("println 'b'\nreturn 1\n", second.getContent());
		} finally {
			// Runs even when an assertion fails, so the log service is always unbound.
			provider.removeLogService(log);
		}
	}

	@Test
	public void getElementsRejectsNullIgnoresNonZipAndFailsOnACutZip() throws IOException {
		GroovyModelAccess access = new GroovyModelAccess();
		try {
			// Only the stream must not be null; the later calls pass null options without error.
			access.getElements(null, null);
			fail("a null stream must be rejected");
		} catch (NullPointerException expected) {
		}

		byte[] text = "just some text, no zip".getBytes(StandardCharsets.UTF_8);
		// Input that is not a zip gives an empty collection, not an exception.
		assertTrue(access.getElements(new ByteArrayInputStream(text), null).isEmpty());

		// the local header and name take 40 bytes; the cut falls inside the compressed script
		byte[] cut = Arrays.copyOf(zip("cut.groovy", "println 'cut short'\n"), 45);
		try {
			access.getElements(new ByteArrayInputStream(cut), null);
			fail("a zip cut short must fail");
		} catch (ModelAccessException expected) {
		}
	}

	@Test
	public void providerLogsEachStepOfItsLifecycle() {
		GroovyModelAccessProvider provider = new GroovyModelAccessProvider();
		RecordingLog log = new RecordingLog();
		provider.addLogService(log);
		provider.startup(null);
		provider.modified(null);
		provider.getModelAccess();
		provider.shutdown(null);
		provider.removeLogService(log);

		// Every step logs at LOG_INFO except getModelAccess, which logs at LOG_DEBUG.
		int info = LogService.LOG_INFO;
		assertEquals(Arrays.asList(info + " Logger service is attached", info + " Startup", info + " Modified",
				LogService.LOG_DEBUG + " Create a new EMFText model access", info + " Shutdown",
				info + " Logger service is dettached"), log.lines);
		// After removeLogService, getModelAccess throws a NullPointerException.
		try {
			provider.getModelAccess();
			fail("no log service is bound");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void modelAccessDescribesItselfAndTogglesItsOpenState() {
		GroovyModelAccess access = new GroovyModelAccess();
		assertEquals("Groovy model access", access.getName());
		assertEquals("This model access is based on Groovy", access.getDescription());
		assertFalse(access.isOpen());
		// open returns the access itself, and a new access starts closed.
		assertSame(access, access.open());
		assertTrue(access.isOpen());
		access.close();
		assertFalse(access.isOpen());
	}
}
