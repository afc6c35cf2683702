/*
 * Drives the core plug-in inside the framework that Host starts, reaching CommonCorePlugin only by
 * class name through the core bundle's loader. All tests share one framework and bundle, and JUnit
 * does not fix their order. So the stop test starts the bundle again before it ends, and later
 * tests still get a non-null getDefault.
 */
package com.ti.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * The TI plug-in lifecycle, preferences, logging and configuration location,
 * through CommonCorePlugin in the running platform.
 */
class BaseTIPluginTest extends Host {

	private static final String PLUGIN = "com.ti.common.core.internal.CommonCorePlugin";

	private static Bundle bundle;

	@BeforeAll
	static void findBundle() {
		bundle = bundle("com.ti.common.core");
	}

	@Test
	void stopFlushesPreferencesAndDisposesTheSingleton() throws Exception {
		Object plugin = call(PLUGIN, "getDefault");
		assertSame(bundle, call(plugin, "getBundle"));
		// A nanoTime-based value means a prefs file left over from an earlier run cannot satisfy
		// the later file check.
		call(call(plugin, "getPreferences"), "put", "lastTag", "stop-" + System.nanoTime());
		Object value = call(call(plugin, "getPreferences"), "get", "lastTag", null);

		// Stopping must run singletonDispose, which nulls the shared instance, and flush the
		// preferences to the workspace .settings file checked below.
		bundle.stop();
		assertNull(call(PLUGIN, "getDefault"));
		Path prefs = WORKSPACE.resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings/com.ti.common.core.prefs");
		assertTrue(Files.readString(prefs).contains("lastTag=" + value));

		// The host never turns on the pluginStartup debug option, so exitPluginStartup must print
		// nothing while the bundle restarts.
		assertFalse(printed(() -> {
			bundle.start();
			return null;
		}).contains("pluginStartup"), "startup is traced only with the debug option on");
		// The new instance reads the value back from the flushed file, proving it outlived the
		// stop.
		assertEquals(value, call(call(call(PLUGIN, "getDefault"), "getPreferences"), "get", "lastTag", null));
	}

	@Test
	void logsReachThePlatformLog() throws Exception {
		// These classes are loaded through the bundle so they match the parameter types that
		// CommonCorePlugin.log sees.
		Class<?> status = bundle.loadClass("org.eclipse.core.runtime.Status");
		// Severity 2 is IStatus.WARNING, under a foreign plug-in id, so the log can show that a
		// CoreException keeps its own status.
		Object ownStatus = status.getConstructor(int.class, String.class, String.class).newInstance(2, "com.ti.other", "own status " + System.nanoTime());
		Object coreException = bundle.loadClass("org.eclipse.core.runtime.CoreException")
				.getConstructor(bundle.loadClass("org.eclipse.core.runtime.IStatus")).newInstance(ownStatus);
		String message = "message " + System.nanoTime();

		call(PLUGIN, "log", message, new IllegalStateException("cause"));
		call(PLUGIN, "log", coreException);
		// The cast makes null one element of the two arguments, so log(String, Throwable) is
		// found.
		call(PLUGIN, "log", (Object) null, new IllegalStateException("no message"));

		String log = Files.readString(WORKSPACE.resolve(".metadata/.log"));
		// (?s) lets .* span lines; 4 is the error severity and 0 the status code.
		assertTrue(log.matches("(?s).*!ENTRY com.ti.common.core 4 0 [^\n]*\n!MESSAGE " + message + "\n!STACK 0\njava.lang.IllegalStateException: cause.*"), log);
		assertTrue(log.contains("!ENTRY com.ti.other 2 0"), log);
		assertTrue(log.contains("!MESSAGE " + call(ownStatus, "getMessage")), log);
		assertTrue(log.matches("(?s).*!MESSAGE An internal error was logged by 'com.ti.common.core'.\n!STACK 0\njava.lang.IllegalStateException: no message.*"), log);
	}

	@Test
	void configurationLocationIsMadeInTheConfigurationArea() throws Exception {
		// The folder is named after the bundle's symbolic name. It is deleted first, so
		// isDirectory proves the call creates it, though deleteIfExists throws if the folder is
		// not empty.
		Path expected = ECLIPSE.resolve("configuration/com.ti.common.core");
		Files.deleteIfExists(expected);
		Object location = call(PLUGIN, "getConfigurationLocation", bundle);
		assertEquals(expected.toString(), call(location, "toOSString"));
		assertTrue(Files.isDirectory(expected));
		Object plugin = call(PLUGIN, "getDefault");
		// The instance method must answer the same location as the static one given this bundle.
		assertEquals(location, call(plugin, "getConfigurationLocation"));
	}
}
