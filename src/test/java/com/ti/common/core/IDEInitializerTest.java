package com.ti.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * Job 2: IDEInitializer.INSTANCE.run(profileTag) inside the running platform.
 */
class IDEInitializerTest {

	private static BundleContext context;

	@BeforeAll
	static void start() throws Exception {
		context = Host.start();
	}

	@AfterAll
	static void stop() throws Exception {
		Host.stop();
	}

	@Test
	void runsParticipantsIncrementallyAndTagsOnlyWithATag() throws Exception {
		String tag = "code-" + System.nanoTime();
		Object initializer = Host.bundle(context, "com.ti.common.core").loadClass("com.ti.common.core.services.IDEInitializer").getField("INSTANCE").get(null);
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			Host.call(context, initializer, "run", tag);
			Host.call(context, initializer, "run", (Object) null);
		} finally {
			System.setOut(out);
		}
		assertTrue(captured.toString().contains("IDE initialization run with [-ccs.incremental, -ccs.profileTag, " + tag + "]"), captured.toString());
		assertTrue(captured.toString().contains("IDE initialization run with [-ccs.incremental]"), captured.toString());
		assertEquals(tag, Host.load(Host.PROFILE_STATE).getProperty("1000.org.eclipse.equinox.p2.state.tag"));
	}
}
