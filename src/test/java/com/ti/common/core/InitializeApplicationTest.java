/*
 * Launches the initialize application in a separate JVM through the Equinox launcher, with startup
 * tracing turned on by a debug options file. It does not extend Host and shares only its paths. It
 * checks the exit code, the arguments passed on to the participant, the trace line and the profile
 * tag.
 */
package com.ti.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The headless application com.ti.common.core.initialize, started as CCS starts it.
 */
class InitializeApplicationTest {

	@Test
	void runsParticipantsTagsProfileAndTracesStartup() throws Exception {
		Path options = Host.CCS.resolveSibling("trace.options");
		// This is the option that CommonCoreTracing.exitPluginStartup reads before it prints
		// timings.
		Files.writeString(options, "com.ti.common.core/debug/pluginStartup=true\n");
		String tag = "app-" + System.nanoTime();
		// -more is an extra argument, expected to reach the participant unchanged after the tag.
		Process process = new ProcessBuilder("java", "-jar",
				Host.ECLIPSE.resolve("plugins/org.eclipse.equinox.launcher.jar").toString(),
				"-debug", options.toString(), "-consoleLog", "-data", Host.CCS.resolveSibling("app-workspace").toString(),
				"-application", "com.ti.common.core.initialize", "-ccs.profileTag", tag, "-more")
				.redirectErrorStream(true).start();
		// waitFor returns false if the process is still running after 120 seconds.
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		// redirectErrorStream merges stderr into this stream, so console log output is captured
		// too.
		String output = new String(process.getInputStream().readAllBytes());

		assertEquals(0, process.exitValue(), output);
		assertTrue(output.contains("IDE initialization run with [-ccs.profileTag, " + tag + ", -more]"), output);
		// \d+ matches the elapsed milliseconds, which vary from run to run.
		assertTrue(output.matches("(?s).*com.ti.common.core/debug/pluginStartup: com.ti.common.core started in \\d+ ms.*"), output);
		assertEquals(tag, Host.load(Host.PROFILE_STATE).getProperty("1000.org.eclipse.equinox.p2.state.tag"));
	}
}
