/*
 * Asks the platform's content type manager which type a file name maps to. A .cmd file and a .opt
 * file must resolve to the ids in CommonCoreConstants.
 */
package com.ti.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The content types CommonCoreConstants names are known to the platform.
 */
class ContentTypesTest extends Host {

	@Test
	void linkerCommandAndOptionFilesHaveTheirContentTypes() throws Exception {
		// The Platform class is loaded through the core bundle, so it is the running framework's
		// copy.
		Object manager = call("org.eclipse.core.runtime.Platform", "getContentTypeManager");
		assertEquals(CommonCoreConstants.CONTENT_TYPE__CMD, call(call(manager, "findContentTypeFor", "lnk.cmd"), "getId"));
		assertEquals(CommonCoreConstants.CONTENT_TYPE__OPT, call(call(manager, "findContentTypeFor", "build.opt"), "getId"));
	}
}
