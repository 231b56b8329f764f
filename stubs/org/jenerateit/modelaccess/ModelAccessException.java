// Stand-in for the host's model access API: only the members this plug-in uses.
package org.jenerateit.modelaccess;

/**
 * A failure while a model access reads its input
 */
public class ModelAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ModelAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
