// Stand-in for the host's model access API: only the members this plug-in uses.
package org.jenerateit.modelaccess;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

/**
 * A model access the host asks for the elements of a model
 */
public interface ModelAccessI {

	String getName();

	String getDescription();

	void init(ModelAccessOptions options);

	Object open();

	boolean isOpen();

	void close();

	boolean isProgram();

	Collection<?> getElements(InputStream input, ModelAccessOptions options) throws ModelAccessException;

	void selectElements(Collection<?> elements);

	List<String> getErrors();

	List<String> getInfos();

	List<String> getWarnings();
}
