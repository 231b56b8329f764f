// Stand-in for the host's model access API: only the members this plug-in uses.
package org.jenerateit.modelaccess;

/**
 * A component the host asks for a model access
 */
public interface ModelAccessProviderI {

	ModelAccessI getModelAccess();
}
