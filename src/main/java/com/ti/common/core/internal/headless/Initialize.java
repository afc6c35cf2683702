/*
 * Runs a headless IDE initialization pass: it reads the argument array, hands the whole array to
 * each registered initialization participant, and then, if a profile tag was given, stores it as a
 * state property on the running p2 profile. start takes the arguments from the application context
 * and calls run, which can also be called directly with a prepared array. processArguments must
 * run first, because it sets the profileTag field that the last step reads.
 */
package com.ti.common.core.internal.headless;

import com.ti.common.core.internal.CommonCorePlugin;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

@SuppressWarnings({ "restriction" })
public class Initialize implements IApplication {

	public static final String ARG__PROFILE_TAG = "-ccs.profileTag";
	public static final String ARG__INCREMENTAL = "-ccs.incremental";

	private String profileTag;

	@Override
	public Object start(IApplicationContext context) throws Exception {

		Object argsObj = context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		// If the arguments are not a String array, the pass exits without running any participant.
		if (!(argsObj instanceof String[]))
			return EXIT_OK;

		String args[] = (String[]) argsObj;
		run(args);

		return EXIT_OK;
	}

	public void run(String[] args) {

		// parse arguments
		processArguments(args);

		// invoke participants
		for (IIDEInitializationParticipant ip : CommonCorePlugin.getDefault().getIDEInitializationParticipants()) {
			try {
				ip.run(args);
			} catch (Exception x) {
				CommonCorePlugin.log(x);
			}
		}

		// update 'tag' property if requested
		if (profileTag != null) {
			BundleContext ctx = CommonCorePlugin.getDefault().getBundle().getBundleContext();
			ServiceReference<?> srAgent = ctx.getServiceReference(IProvisioningAgent.SERVICE_NAME);
			// Without a registered provisioning agent, the tag step is skipped.
			if (srAgent != null) {
				IProvisioningAgent p2Agent = (IProvisioningAgent) ctx.getService(srAgent);
				IProfileRegistry p2ProfileRegistry = (IProfileRegistry) p2Agent
						.getService(IProfileRegistry.SERVICE_NAME);
				if (p2ProfileRegistry != null) {
					IProfile p2Profile = p2ProfileRegistry.getProfile(IProfileRegistry.SELF);
					p2ProfileRegistry.setProfileStateProperty(p2Profile.getProfileId(), p2Profile.getTimestamp(),
							"org.eclipse.equinox.p2.state.tag", profileTag);
				}
			}
		}
	}

	@Override
	public void stop() {
		// no-op
	}

	private void processArguments(String[] args) {
		for (int i = 0; i < args.length; ++i) {
			String arg = args[i];
			if (ARG__PROFILE_TAG.equals(arg)) {
				// The tag is the token after the flag, so a trailing flag with no value leaves
				// profileTag unset.
				++i;
				if (i < args.length)
					profileTag = args[i];
			}
		}
	}
}
