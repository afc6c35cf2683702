package com.ti.common.core;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.core.internal.CommonCoreTracing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.osgi.internal.framework.BundleContextImpl;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * This utility class is analog to the {@link Plugin} class.
 * <p>
 * You should use the {@link #singletonInit()} and {@link #singletonDispose()} methods
 * when you need a singleton field.
 * <p>
 * Be careful about the use of the {@link #internalStart(BundleContext)} method.
 * You should only perform very quick initialization in this method.
 * <p>
 * The {@link #doStart(BundleContext)} method can be used to use your singleton fields.
 */
public abstract class BaseTIPlugin extends Plugin {
	
	/**
	 * The name of system property that can contain the debug server path
	 * that will override what is defined in the com.ti.ccstudio.base properties
	 */
	private static final String DEBUG_SERVER_FOLDER = "ccs.debugServerDir";
	
	/**
	 * The lazily created preferences node
	 */
	private IEclipsePreferences preferences;

	/**
	 * The lazily computed configuration location
	 */
	private IPath configLocation;

	/**
	 * The constructor used by the API.
	 */
	protected BaseTIPlugin() {
		// Tracing opens here at construction. start() closes it in its finally block, so the exit
		// is recorded even when an init step throws.
		CommonCoreTracing.enterPluginStartup(this);
	}

	@Override
	public final void start(BundleContext context) throws Exception {
		// Plugin's own start runs before any hook. Because start is final, subclasses always get
		// singletonInit, then internalStart, then doStart, in that order.
		super.start(context);
		try {
			singletonInit();
			internalStart(context);
			doStart(context);
		} finally {
			CommonCoreTracing.exitPluginStartup(this);
		}
	}

	@Override
	public final void stop(BundleContext context) throws Exception {
		// singletonDispose runs in finally, so singletons are released even if doStop throws.
		super.stop(context); 
		try {
			doStop(context);
		} finally {
			singletonDispose();
			if (preferences != null) {
				// The node is flushed on the way out. The field is then cleared so a later
				// getPreferences call fetches the node again.
				preferences.flush();
				preferences = null;
			}
		}
	}
	
	/**
	 * This method is called at the start of the plugin, after {@link #singletonInit()}
	 * and before {@link #doStart(BundleContext)}, so ONLY a very quick
	 * initialization should be performed here!
	 */
	protected void internalStart(BundleContext context) throws Exception {
		// Nothing to do in base class
	}
	
	/**
	 * This method should be used to perform all the other jobs needed to start all the services
	 * etc. The default implementation does nothing.
	 */
	protected void doStart(BundleContext context) throws Exception {
		// Nothing to do in base class
	}

	/**
	 * The method used to initialize the singleton fields
	 * before {@link #internalStart(BundleContext)} and {@link #doStart(BundleContext)}
	 */
	protected abstract void singletonInit(); 

	/**
	 * The method used to dispose the singleton fields
	 * after the {@link #doStop(BundleContext)}
	 */
	protected abstract void singletonDispose(); 

	/**
	 * Called from stop() after the super stop method and before
	 * {@link #singletonDispose()}. Other components may still
	 * call the methods of your plugin after this,
	 * so be very careful with when and how you cleanup your data structures!
	 * The default implementation does nothing.
	 */
	protected void doStop(BundleContext context) throws Exception {
		// Nothing to do in base class
	}

	/**
	 * @return the preferences node of this plugin's bundle
	 */
	public synchronized IEclipsePreferences getPreferences() {
		// The node is created once, under the instance lock. Access during a bundle start is
		// logged but still allowed.
		if (preferences == null) {
			assertNotInScopeOfPluginStartMethod("Preferences accessed in the scope of Plugin.start()!");
			preferences = InstanceScope.INSTANCE.getNode(
					getBundle().getSymbolicName());
		}
		return preferences;
	}
	
	/**
	 * Returns false when any frame on the current stack is BundleContextImpl.start, and true
	 * otherwise. A non-null message is logged with the stack trace; this method never throws.
	 */
	public static boolean assertNotInScopeOfPluginStartMethod(String logMessage) {
		// This exception is never thrown. It only captures the current stack and doubles as the
		// logged trace.
		Exception context = new Exception();
		for (StackTraceElement caller : context.getStackTrace()) {
			if (caller.getMethodName().equals("start") && caller.getClassName().equals(BundleContextImpl.class.getName())) {
				if (logMessage != null) {
					CommonCorePlugin.log(logMessage, context);
				}
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @param severity one of the constants in {@link IStatus}
	 * @param code the code to use
	 * @param msg the message to use
	 * @param t the throwable to use
	 * @return the status
	 */
	protected IStatus doCreateStatus(int severity, int code, String msg, Throwable t) {
		return new Status(severity,
				getBundle().getSymbolicName(),
				code,
				msg,
				t);
	
	}
	
	/**
	 * Log given status.
	 * 
	 * @param status status to log.
	 */
	protected void doLog(final IStatus status) {
		getLog().log(status);
	}
	
	/**
	 * Log a problem represented by a Throwable.
	 * 
	 * @param t throwable that represents the problem.
	 */
	protected void doLog(final Throwable t) {
		// A CoreException is logged with its own status, so its severity and plugin id are kept
		// instead of a forced ERROR.
		if (t instanceof CoreException) {
			doLog(((CoreException) t).getStatus());
		} else {
			doLog(null, t);
		}
	}
	
	/**
	 * Log given message as an error with supplied throwable.
	 * 
	 * @param message message to log.
	 * @param t throwable that represents the error.
	 */
	protected void doLog(String message, final Throwable t) {
		// The doubled quotes are MessageFormat's escape for a literal quote. Bundle "a.b" gives:
		// An internal error was logged by 'a.b'.
		if (message == null) {
			message = MessageFormat.format("An internal error was logged by ''{0}''.", getBundle().getSymbolicName());
		}
		doLog(doCreateStatus(IStatus.ERROR, 0, message, t));
	}
	
	/**
	 * @return the location for platform-invariant application configuration files
	 */
	public synchronized IPath getConfigurationLocation() {
		if (configLocation == null) {
			// Computed once per instance; the directory is created on that first call.
			configLocation = getConfigurationLocation(getBundle());
		}
		return configLocation;
	}
	
	public static IPath getConfigurationLocation(Bundle bundle) {
		IPath configLocation = Path.fromOSString(Platform.getConfigurationLocation().getURL().getPath());
		configLocation = configLocation.append(bundle.getSymbolicName());
		File configDir = configLocation.toFile();
		if (!configDir.exists()) {
			// The mkdirs result is not checked, so the path is returned whether or not creation
			// succeeded.
			configDir.mkdirs();
		}
		return configLocation;
	}
	
	/**
	 * Lookup order: the system property, then the "debugserverpath" or "path" key of
	 * com.ti.ccstudio.base's properties, then ccs_base/DebugServer beside the install folder.
	 * Throws RuntimeException on I/O failure or when nothing is found.
	 */
	static public String setDSEnvironmentVariable()
	{
		Properties defaultProps = null;
		IPath debugServerDir = null;

		
		// If ccs.debugServerDir Dir is passed in to CCS from command line, we will use
		// that as the override path. Otherwise use what we have in the properties.
		String debugServerDir_override = System.getProperty(DEBUG_SERVER_FOLDER);
		
		// A blank value counts as unset. A non-blank value is returned untrimmed and is not
		// checked for existence.
		if(debugServerDir_override != null && debugServerDir_override.trim().length() !=0)
		{
			return debugServerDir_override;
		}
		
		
		// Get path of server from the properties...
		try
		{
			URL propertiesUrl = null;
			Bundle bundle = Platform.getBundle("com.ti.ccstudio.base");
			if (bundle != null)
			{
				URL propertiesEntry = bundle.getEntry("/properties");
				if (propertiesEntry != null)
				{
					propertiesUrl = FileLocator.resolve(propertiesEntry);
				}
			}
			
			if (propertiesUrl != null)
			{
				defaultProps = new Properties();
				// Reading by path assumes resolve produced a file: URL.
				FileInputStream in = new FileInputStream(propertiesUrl.getPath());
				defaultProps.load(in);
				in.close();
				String propString = defaultProps.getProperty("debugserverpath");
				if (propString == null)
				{
					// "path" is consulted only when "debugserverpath" is absent. An empty
					// "debugserverpath" makes the properties yield nothing.
					propString = defaultProps.getProperty("path");
				}
				if (propString != null && propString.length() > 0)
				{
					CommonCorePlugin.log("path=" + propString, null);
				
					debugServerDir = new Path(propString);

					// Resolve a relative path against the parent of the install folder
					if (!debugServerDir.isAbsolute())
					{
						Location location = Platform.getInstallLocation();
						URL installURL = FileLocator.toFileURL(location.getURL());
						String installPath = installURL.getPath();
						// Example: install /opt/ccs/eclipse/ with "ccs_base/DebugServer" gives
						// /opt/ccs/ccs_base/DebugServer. If that does not exist, the relative path
						// is kept as is.
						IPath path = new Path(installPath).removeLastSegments(1).append(propString);
						if (path.toFile().exists())
						{
							debugServerDir = path;
						}
					}
					
				}
			}
			
			// Fall back to ccs_base/DebugServer next to the install folder
			if (debugServerDir == null)
			{
				Location location = Platform.getInstallLocation();
				URL installURL = FileLocator.toFileURL(location.getURL());
				String installPath = installURL.getPath();
				IPath path = new Path(installPath).removeLastSegments(1).append("ccs_base").append("DebugServer");
				if (path.toFile().exists())
				{
					debugServerDir = path;
				}
			}

		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		if (debugServerDir == null)
			throw new RuntimeException(new Exception("Debug Server cannot be found in this install!"));
		
		CommonCorePlugin.log("debugServerDir=" + debugServerDir, null);

		String ret = debugServerDir.toOSString();
		
		// Storing the result makes later calls take the override branch without rereading the
		// properties.
		System.setProperty(DEBUG_SERVER_FOLDER, ret);
		
		return ret;
	}
}
