package com.ti.common.core;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the stand-in CCS install laid out by the build in this JVM, and reaches
 * the classes of its bundles through reflection.
 */
final class Host {

	static final Path CCS = Paths.get(System.getProperty("ccs.dir", "target/ccs")).toAbsolutePath();
	static final Path ECLIPSE = CCS.resolve("eclipse");
	static final Path WORKSPACE = CCS.resolveSibling("host-workspace");
	static final Path PROFILE_STATE = ECLIPSE.resolve("p2/org.eclipse.equinox.p2.engine/profileRegistry/ccs.profile/state.properties");

	static BundleContext start() throws Exception {
		Properties config = load(ECLIPSE.resolve("configuration/config.ini"));
		Map<String, String> props = new HashMap<String, String>();
		config.forEach((key, value) -> props.put((String) key, (String) value));
		props.remove("osgi.framework"); // the launcher's: here the framework is the one on the class path
		props.put("osgi.install.area", ECLIPSE.toUri().toString());
		props.put("osgi.syspath", ECLIPSE.resolve("plugins").toString());
		props.put("osgi.instance.area", WORKSPACE.toUri().toString());
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(props);
		return EclipseStarter.startup(new String[0], null);
	}

	static void stop() throws Exception {
		EclipseStarter.shutdown();
	}

	static Bundle bundle(BundleContext context, String symbolicName) {
		for (Bundle bundle : context.getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		throw new IllegalArgumentException(symbolicName);
	}

	/** Calls the public method of that name and arity on the target, or on the class when the target is a class name */
	static Object call(BundleContext context, Object target, String method, Object... args) throws Exception {
		Class<?> type = target instanceof String ? bundle(context, "com.ti.common.core").loadClass((String) target) : target.getClass();
		for (Method m : type.getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				return m.invoke(target instanceof String ? null : target, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	static Properties load(Path file) throws Exception {
		Properties props = new Properties();
		if (Files.exists(file)) {
			try (Reader reader = new FileReader(file.toFile())) {
				props.load(reader);
			}
		}
		return props;
	}
}
