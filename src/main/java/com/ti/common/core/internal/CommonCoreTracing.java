package com.ti.common.core.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

/**
 * Traces the startup of the TI plug-ins when the debug option
 * {@value #DEBUG__PLUGIN_STARTUP} is on.
 */
public class CommonCoreTracing {

	/** The debug option that traces how long each TI plug-in took to be constructed and started */
	public static final String DEBUG__PLUGIN_STARTUP = CommonCorePlugin.PLUGIN_ID + "/debug/pluginStartup";

	/** The time each plug-in being started was constructed at */
	private static final Map<Plugin, Long> startupTimes = new ConcurrentHashMap<Plugin, Long>();

	/**
	 * Called when a plug-in is constructed.
	 */
	public static void enterPluginStartup(Plugin plugin) {
		// Keyed by plug-in instance, so a second enter before the exit replaces the earlier start
		// time.
		startupTimes.put(plugin, System.currentTimeMillis());
	}

	/**
	 * Called when a plug-in has been started.
	 */
	public static void exitPluginStartup(Plugin plugin) {
		// Removed whether or not tracing is on, so the map never keeps started plug-ins. An exit
		// without a matching enter prints nothing.
		Long startTime = startupTimes.remove(plugin);
		if (startTime != null && Platform.getDebugBoolean(DEBUG__PLUGIN_STARTUP)) {
			System.out.println(DEBUG__PLUGIN_STARTUP + ": " + plugin.getBundle().getSymbolicName()
					+ " started in " + (System.currentTimeMillis() - startTime) + " ms");
		}
	}
}
