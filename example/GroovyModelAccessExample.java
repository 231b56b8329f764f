// Does the host's part: binds a log service, starts the provider and prints the units of the zip files given.
import java.io.FileInputStream;
import java.io.InputStream;

import org.jenerateit.modelaccess.ModelAccessI;
import org.jenerateit.modelaccess.ModelAccessOptions;
import org.osgi.framework.ServiceReference;
import org.osgi.service.log.LogService;

import com.vd.jenerateit.modelaccess.groovy.GroovyModelAccessProvider;
import com.vd.jenerateit.modelaccess.groovy.GroovyScriptUnit;

/**
 * Starts the Groovy model access as a generator host would
 *
 */
public class GroovyModelAccessExample {

	public static void main(String[] args) throws Exception {
		LogService log = new LogService() {
			public void log(int level, String message) {
				System.out.println("[log " + level + "] " + message);
			}
			public void log(int level, String message, Throwable exception) {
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
		};
		GroovyModelAccessProvider provider = new GroovyModelAccessProvider();
		// The log service is bound before startup because the provider logs through it: the test
		// shows that getModelAccess throws a NullPointerException once no log service is bound.
		provider.addLogService(log);
		provider.startup(null);
		ModelAccessI access = provider.getModelAccess();
		System.out.println(access.getName() + ": " + access.getDescription());
		access.open();
		for (String path : args) {
			try (InputStream input = new FileInputStream(path)) {
				// Each path must name a zip file. Its entries ending in ".groovy" come back as
				// GroovyScriptUnit objects sorted by entry name. A file that is not a zip gives no
				// units, and a zip cut short throws ModelAccessException, which ends main before
				// the close calls run.
				for (Object element : access.getElements(input, new ModelAccessOptions())) {
					GroovyScriptUnit unit = (GroovyScriptUnit) element;
					System.out.println(unit.getName());
					System.out.print(unit.getContent());
				}
			}
		}
		// Teardown runs in the reverse order of setup, and the log service is unbound last so that
		// shutdown can still log.
		access.close();
		provider.shutdown(null);
		provider.removeLogService(log);
	}
}
