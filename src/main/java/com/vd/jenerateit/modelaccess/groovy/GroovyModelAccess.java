/*
 * Reads a zipped input stream and turns each entry whose name ends in ".groovy" into a
 * GroovyScriptUnit that holds the entry name and its text. getElements checks the input, merges
 * any options into the instance's own options, delegates the reading to readGroovyClasses, then
 * sorts the units. open and close only toggle a flag, and the error, info and warning lists are
 * always empty.
 */
package com.vd.jenerateit.modelaccess.groovy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jenerateit.modelaccess.ModelAccessException;
import org.jenerateit.modelaccess.ModelAccessI;
import org.jenerateit.modelaccess.ModelAccessOptions;

/**
 * A basic model access implementation who returns all Groovy classes in given zipped input stream
 *
 */
public class GroovyModelAccess implements ModelAccessI {
	
	
	public static final String PRODUCT_NAME = "Groovy model access";

	
	private boolean open = false;
	private ModelAccessOptions maOptions = new ModelAccessOptions();
	
	
	@Override
	public String getName() {
		return PRODUCT_NAME;
	}
	
	
	@Override
	public String getDescription() {
		return "This model access is based on Groovy";
	}
	
	
	@Override
	public void init(ModelAccessOptions options) {
		// Options are merged into the existing set rather than replacing it, so repeated calls
		// accumulate entries; a null argument leaves them unchanged.
		if (options != null && maOptions != null) {
			maOptions.putAll(options);
		}
	}
	
	@Override
	public Object open() {
		// No resource is acquired; the model access itself is returned as the opened handle.
		open = true;
		return this;
	}
	
	
	@Override
	public boolean isOpen() {
		return open;
	}
	
	
	@Override
	public void close() {
		open = false;
	}
	
	
	@Override
	public boolean isProgram() {
		return false;
	}
	
	
	@Override
	public Collection<?> getElements(InputStream input,ModelAccessOptions options)
		throws ModelAccessException 
	{
		if (input == null) {
			throw new NullPointerException("The input for an model access may not be null");
		}

		if (options != null && maOptions != null) {
			maOptions.putAll(options);
		}
		
		List<GroovyScriptUnit> result = readGroovyClasses(input, options);
		
		// Sorting relies on GroovyScriptUnit being Comparable, so the order is whatever its
		// compareTo defines.
		Collections.sort(result);
		
		return result;
	}
	
	@SuppressWarnings("resource")
	private List<GroovyScriptUnit> readGroovyClasses(InputStream input,ModelAccessOptions options){

		List<GroovyScriptUnit> result = new ArrayList<GroovyScriptUnit>();

		// Closing this stream also closes the caller's input stream.
		ZipInputStream zis = new ZipInputStream(input);
		//get the zipped file list entry
		ZipEntry ze = null;

		BufferedReader reader = null;

		try {
			while((ze = zis.getNextEntry())!=null){
				// The suffix match is case sensitive, so "A.GROOVY" and directory entries are
				// skipped but still closed below.
				if(ze.getName().endsWith(".groovy")) {
					// closing the reader must not close the underlying zip stream
					reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(zis) {
						@Override
						public void close() throws IOException {}
					}));
					String line;
					StringBuilder out = new StringBuilder();
					while ((line = reader.readLine()) != null) {
						// Every line gets a "\n", so "a\r\nb" becomes "a\nb\n": line endings are
						// unified and a final newline is always present.
						out.append(line).append("\n");
					}
					result.add(new GroovyScriptUnit(ze.getName(), out.toString()));
				}
				if (reader != null) {
					reader.close();
				}
				// closeEntry skips any unread bytes, so non-Groovy entries need not be consumed
				// before the next getNextEntry.
				zis.closeEntry();
			}
			zis.close();

		} catch(IOException ex) {
			// Any read failure aborts the whole read, and units collected so far are discarded.
			throw new ModelAccessException("Problems while reading groovy files from zipped input stream", ex);
		}

		return result;

	}
	
	
	
	@Override
	public void selectElements(Collection<?> elements) {
	}

	@Override
	public List<String> getErrors() {
		return Collections.emptyList();
	}

	@Override
	public List<String> getInfos() {
		return Collections.emptyList();
	}

	@Override
	public List<String> getWarnings() {
		return Collections.emptyList();
	}

}
