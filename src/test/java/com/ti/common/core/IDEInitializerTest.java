/*
 * Runs the IDEInitializer singleton twice in the host, tagged and then untagged. It checks the
 * arguments the contributed participant prints and the profile tag left in p2 state.
 */
package com.ti.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * IDEInitializer.INSTANCE.run(profileTag) inside the running platform.
 */
class IDEInitializerTest extends Host {

	@Test
	void runsParticipantsIncrementallyAndTagsOnlyWithATag() throws Exception {
		String tag = "code-" + System.nanoTime();
		Object initializer = bundle("com.ti.common.core").loadClass("com.ti.common.core.services.IDEInitializer").getField("INSTANCE").get(null);
		String printed = printed(() -> {
			call(initializer, "run", tag);
			// Casting null makes args hold one null element rather than being a null array, so
			// run's single parameter matches.
			return call(initializer, "run", (Object) null);
		});
		assertTrue(printed.contains("IDE initialization run with [-ccs.incremental, -ccs.profileTag, " + tag + "]"), printed);
		assertTrue(printed.contains("IDE initialization run with [-ccs.incremental]"), printed);
		// The tag is still there after the untagged run, so that run must not clear it.
		assertEquals(tag, load(PROFILE_STATE).getProperty("1000.org.eclipse.equinox.p2.state.tag"));
	}
}
