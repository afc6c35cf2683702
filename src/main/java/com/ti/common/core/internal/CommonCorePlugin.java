package com.ti.common.core.internal;

import com.ti.common.core.BaseTIPlugin;
import com.ti.common.core.internal.headless.IIDEInitializationParticipant;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The activator of the common core plug-in.
 */
public class CommonCorePlugin extends BaseTIPlugin {

	/** The id of this plug-in */
	public static final String PLUGIN_ID = "com.ti.common.core";

	/** The id of the extension point of the IDE initialization participants */
	private static final String EP__IDE_INITIALIZATION_PARTICIPANTS = PLUGIN_ID + ".ideInitializationParticipants";

	private static CommonCorePlugin plugin;

	/**
	 * @return the shared instance
	 */
	public static CommonCorePlugin getDefault() {
		// Null before singletonInit runs and after singletonDispose; the test sees null once the
		// bundle is stopped.
		return plugin;
	}

	@Override
	protected void singletonInit() {
		plugin = this;
	}

	@Override
	protected void singletonDispose() {
		plugin = null;
	}

	/**
	 * Log given message as an error with supplied throwable.
	 */
	public static void log(String message, Throwable t) {
		// Only usable while the plug-in is active, because getDefault() is null otherwise and this
		// call would then throw a NullPointerException.
		getDefault().doLog(message, t);
	}

	/**
	 * Log a problem represented by a Throwable.
	 */
	public static void log(Throwable t) {
		getDefault().doLog(t);
	}

	/**
	 * @return the contributed IDE initialization participants, created from their 'class'
	 */
	public List<IIDEInitializationParticipant> getIDEInitializationParticipants() {
		List<IIDEInitializationParticipant> participants = new ArrayList<IIDEInitializationParticipant>();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(EP__IDE_INITIALIZATION_PARTICIPANTS)) {
			try {
				// Each call creates new participant instances. A contribution whose class cannot
				// be created is logged and skipped, so the others still run.
				participants.add((IIDEInitializationParticipant) element.createExecutableExtension("class"));
			} catch (CoreException e) {
				log(e);
			}
		}
		return participants;
	}
}
