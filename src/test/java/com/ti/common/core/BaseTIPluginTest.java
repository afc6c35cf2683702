package com.ti.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Jobs 3 to 6: the TI plug-in lifecycle, preferences, logging and configuration location,
 * through CommonCorePlugin in the running platform.
 */
class BaseTIPluginTest {

	private static final String PLUGIN = "com.ti.common.core.internal.CommonCorePlugin";

	private static BundleContext context;
	private static Bundle bundle;

	@BeforeAll
	static void start() throws Exception {
		context = Host.start();
		bundle = Host.bundle(context, "com.ti.common.core");
	}

	@AfterAll
	static void stop() throws Exception {
		Host.stop();
	}

	@Test
	void stopFlushesPreferencesAndDisposesTheSingleton() throws Exception {
		Object plugin = Host.call(context, PLUGIN, "getDefault");
		assertSame(bundle, Host.call(context, plugin, "getBundle"));
		Host.call(context, Host.call(context, plugin, "getPreferences"), "put", "lastTag", "stop-" + System.nanoTime());
		Object value = Host.call(context, Host.call(context, plugin, "getPreferences"), "get", "lastTag", null);

		bundle.stop();
		assertNull(Host.call(context, PLUGIN, "getDefault"));
		Path prefs = Host.WORKSPACE.resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings/com.ti.common.core.prefs");
		assertTrue(Files.readString(prefs).contains("lastTag=" + value));

		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			bundle.start();
		} finally {
			System.setOut(out);
		}
		assertFalse(captured.toString().contains("pluginStartup"), "startup is traced only with the debug option on");
		assertEquals(value, Host.call(context, Host.call(context, Host.call(context, PLUGIN, "getDefault"), "getPreferences"), "get", "lastTag", null));
	}

	@Test
	void logsReachThePlatformLog() throws Exception {
		Class<?> status = bundle.loadClass("org.eclipse.core.runtime.Status");
		Object ownStatus = status.getConstructor(int.class, String.class, String.class).newInstance(2, "com.ti.other", "own status " + System.nanoTime());
		Object coreException = bundle.loadClass("org.eclipse.core.runtime.CoreException")
				.getConstructor(bundle.loadClass("org.eclipse.core.runtime.IStatus")).newInstance(ownStatus);
		String message = "message " + System.nanoTime();

		Host.call(context, PLUGIN, "log", message, new IllegalStateException("cause"));
		Host.call(context, PLUGIN, "log", coreException);
		Host.call(context, PLUGIN, "log", (Object) null, new IllegalStateException("no message"));

		String log = Files.readString(Host.WORKSPACE.resolve(".metadata/.log"));
		assertTrue(log.matches("(?s).*!ENTRY com.ti.common.core 4 0 [^\n]*\n!MESSAGE " + message + "\n!STACK 0\njava.lang.IllegalStateException: cause.*"), log);
		assertTrue(log.contains("!ENTRY com.ti.other 2 0"), log);
		assertTrue(log.contains("!MESSAGE " + Host.call(context, ownStatus, "getMessage")), log);
		assertTrue(log.matches("(?s).*!MESSAGE An internal error was logged by 'com.ti.common.core'.\n!STACK 0\njava.lang.IllegalStateException: no message.*"), log);
	}

	@Test
	void configurationLocationIsMadeInTheConfigurationArea() throws Exception {
		Path expected = Host.ECLIPSE.resolve("configuration/com.ti.common.core");
		Files.deleteIfExists(expected);
		Object location = Host.call(context, PLUGIN, "getConfigurationLocation", bundle);
		assertEquals(expected.toString(), Host.call(context, location, "toOSString"));
		assertTrue(Files.isDirectory(expected));
		Object plugin = Host.call(context, PLUGIN, "getDefault");
		assertEquals(location, Host.call(context, plugin, "getConfigurationLocation"));
	}
}
