/*
 * Builds an argument array holding the incremental flag, plus the profile-tag flag and its value
 * when a tag is given, and runs a new Initialize with it.
 */
package com.ti.common.core.services;

import com.ti.common.core.internal.headless.Initialize;

import java.util.LinkedList;
import java.util.List;

public class IDEInitializer {

	public static final IDEInitializer INSTANCE = new IDEInitializer();

	private IDEInitializer() {
	}

	public void run(String profileTag) {
		List<String> args = new LinkedList<String>();
		args.add(Initialize.ARG__INCREMENTAL);
		if (profileTag != null) {
			args.add(Initialize.ARG__PROFILE_TAG);
			args.add(profileTag);
		}
		new Initialize().run(args.toArray(new String[args.size()]));
	}

}
