package com.ti.ccstudio.base;

import com.ti.common.core.internal.ICoreUtils2;
import com.ti.common.core.internal.utils.provider.ICoreUtilsProvider;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Stand-in for the core utils provider of CCS: the folders under the install folder
 * it is handed, and the user's home.
 */
public class CoreUtilsProvider implements ICoreUtilsProvider, ICoreUtils2 {

	private IPath installDir;

	@Override
	public void setInstallDir(String installDir) {
		this.installDir = new Path(installDir);
	}

	@Override
	public IPath getTemporaryFileDir() {
		return installDir.append("tmp");
	}

	@Override
	public IPath getGlobalFileDir() {
		return installDir.append("global");
	}

	@Override
	public IPath getSharedTemporaryFileDir() {
		return installDir.append("tmp").append("shared");
	}

	@Override
	public IPath getUserHomeDir() {
		return new Path(System.getProperty("user.home"));
	}
}
