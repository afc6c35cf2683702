/*
 * Checks the folders CoreUtils gets from the contributed provider, and how BaseTIPlugin resolves
 * the Debug Server folder. Either the base plug-in supplies that folder or the ccs.debugServerDir
 * system property overrides it.
 */
package com.ti.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Debug Server folder and the CoreUtils folders, from what the
 * (stand-in) CCS base plug-in contributes.
 */
class InstallFoldersTest extends Host {

	private static final String DEBUG_SERVER_FOLDER = "ccs.debugServerDir";

	/**
	 * The property is cleared after each test, so a value set here cannot leak into other tests in
	 * this JVM.
	 */
	@AfterEach
	void clearDebugServerFolder() {
		System.clearProperty(DEBUG_SERVER_FOLDER);
	}

	@Test
	void coreUtilsAnswersTheContributedProvidersFolders() throws Exception {
		Object utils = call("com.ti.common.core.CoreUtils", "instance");
		// The parent of the parent of ECLIPSE is the folder that holds CCS, for example target for
		// target/ccs/eclipse.
		Path installDir = ECLIPSE.getParent().getParent();
		assertEquals(installDir.resolve("tmp").toString(), call(call(utils, "getTemporaryFileDir"), "toOSString"));
		assertEquals(installDir.resolve("global").toString(), call(call(utils, "getGlobalFileDir"), "toOSString"));
		// The provider appends tmp and then shared.
		assertEquals(installDir.resolve("tmp/shared").toString(), call(call(utils, "getSharedTemporaryFileDir"), "toOSString"));
		assertEquals(System.getProperty("user.home"), call(call(utils, "getUserHomeDir"), "toOSString"));
	}

	@Test
	void debugServerFolderIsResolvedFromTheBasePluginOrTheProperty() throws Exception {
		String expected = CCS.resolve("ccs_base/DebugServer").toString();
		System.clearProperty(DEBUG_SERVER_FOLDER);
		// With the property cleared, the folder comes from the base plug-in, and the call also
		// sets the property, as the next line checks.
		assertEquals(expected, call("com.ti.common.core.BaseTIPlugin", "setDSEnvironmentVariable"));
		assertEquals(expected, System.getProperty(DEBUG_SERVER_FOLDER));

		System.setProperty(DEBUG_SERVER_FOLDER, "/opt/ti/DebugServer");
		// Once the property is set, its value is returned as is.
		assertEquals("/opt/ti/DebugServer", call("com.ti.common.core.BaseTIPlugin", "setDSEnvironmentVariable"));
	}
}
