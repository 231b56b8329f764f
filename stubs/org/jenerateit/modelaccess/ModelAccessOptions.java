// Stand-in for the host's model access API: only the members this plug-in uses.
package org.jenerateit.modelaccess;

import java.util.HashMap;

/**
 * The options of a model access, by name
 */
public class ModelAccessOptions extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
