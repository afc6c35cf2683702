package com.ti.common.core;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the stand-in CCS install laid out by the build in this JVM for the tests that extend it,
 * and reaches the classes of its bundles through reflection.
 */
abstract class Host {

	/**
	 * The ccs.dir property overrides the default, which is resolved against the working directory.
	 */
	static final Path CCS = Paths.get(System.getProperty("ccs.dir", "target/ccs")).toAbsolutePath();
	static final Path ECLIPSE = CCS.resolve("eclipse");
	/**
	 * The workspace sits beside the install, not inside it.
	 */
	static final Path WORKSPACE = CCS.resolveSibling("host-workspace");
	static final Path PROFILE_STATE = ECLIPSE.resolve("p2/org.eclipse.equinox.p2.engine/profileRegistry/ccs.profile/state.properties");

	static BundleContext context;

	@BeforeAll
	static void start() throws Exception {
		Properties config = load(ECLIPSE.resolve("configuration/config.ini"));
		Map<String, String> props = new HashMap<String, String>();
		config.forEach((key, value) -> props.put((String) key, (String) value));
		props.remove("osgi.framework"); // the launcher's: here the framework is the one on the class path
		props.put("osgi.install.area", ECLIPSE.toUri().toString());
		props.put("osgi.syspath", ECLIPSE.resolve("plugins").toString());
		props.put("osgi.instance.area", WORKSPACE.toUri().toString());
		// The framework starts without running an application and stays up after startup returns.
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(props);
		// Runs once per test class that extends Host, with shutdown after that class, so each
		// class gets its own framework.
		context = EclipseStarter.startup(new String[0], null);
	}

	@AfterAll
	static void stop() throws Exception {
		EclipseStarter.shutdown();
	}

	static Bundle bundle(String symbolicName) {
		for (Bundle bundle : context.getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		// An unknown name throws rather than returning null.
		throw new IllegalArgumentException(symbolicName);
	}

	/** Calls the public method of that name and arity on the target, or on the class when the target is a class name */
	static Object call(Object target, String method, Object... args) throws Exception {
		// Names resolve through the com.ti.common.core bundle's class loader. Methods match by
		// name and arity only, so same-arity overloads are not told apart.
		Class<?> type = target instanceof String ? bundle("com.ti.common.core").loadClass((String) target) : target.getClass();
		for (Method m : type.getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				// A null receiver is passed when the target is a class name, since the method is
				// then static.
				return m.invoke(target instanceof String ? null : target, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** @return what the action printed */
	static String printed(Callable<?> action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// System.out is restored even when the action throws. Output from other threads during the
		// action is captured too.
		System.setOut(new PrintStream(captured, true));
		try {
			action.call();
		} finally {
			System.setOut(out);
		}
		return captured.toString();
	}

	static Properties load(Path file) throws Exception {
		Properties props = new Properties();
		// A missing file gives empty properties instead of failing.
		if (Files.exists(file)) {
			try (Reader reader = new FileReader(file.toFile())) {
				props.load(reader);
			}
		}
		return props;
	}
}
