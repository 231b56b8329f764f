/*
 * Hands out a new GroovyModelAccess per request and logs lifecycle events through a LogService
 * kept in a static field. addLogService and removeLogService set and clear that field. startup,
 * shutdown and modified store or clear the component context. Each method here that logs
 * dereferences the static logger, so a LogService must be attached before they are called.
 */
package com.vd.jenerateit.modelaccess.groovy;

import org.jenerateit.modelaccess.ModelAccessI;
import org.jenerateit.modelaccess.ModelAccessProviderI;
import org.osgi.service.component.ComponentContext;
import org.osgi.service.log.LogService;

/**
 * A provider for a Groovy model access
 *
 */
public class GroovyModelAccessProvider implements ModelAccessProviderI {

	private ComponentContext context = null;

	/**
	 * Static, so every provider instance and the static getter share the last attached service.
	 */
	private static LogService logger = null;
	
	public static LogService getLogService() {
		return logger;
	}
	
	
	@Override
	public ModelAccessI getModelAccess() {
		GroovyModelAccessProvider.getLogService().log(LogService.LOG_DEBUG, "Create a new EMFText model access");
		// A fresh instance per call means callers share no open flag or options.
		return new GroovyModelAccess();
	}
	

	public void startup(ComponentContext context) {
		GroovyModelAccessProvider.getLogService().log(LogService.LOG_INFO, "Startup");
		this.context = context;
	}
	
	public void shutdown(ComponentContext context) {
		GroovyModelAccessProvider.getLogService().log(LogService.LOG_INFO, "Shutdown");
		this.context = null;
	}

	public void modified(ComponentContext context) {
		GroovyModelAccessProvider.getLogService().log(LogService.LOG_INFO, "Modified");
		this.context = context;
	}
	
	public void addLogService(LogService log) {
		// Assigned before logging so the attach message goes to the new service.
		logger = log;
		GroovyModelAccessProvider.getLogService().log(LogService.LOG_INFO, "Logger service is attached");
	}
	public void removeLogService(LogService log) {
		// Logged before clearing so the detach message still reaches the leaving service.
		GroovyModelAccessProvider.getLogService().log(LogService.LOG_INFO, "Logger service is dettached");
		logger = null;
	}
}
