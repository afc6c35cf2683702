package com.ti.common.core.internal.utils.provider;

import org.eclipse.core.runtime.IPath;

/**
 * Contributed to the extension point com.ti.common.core.coreUtilsProvider:
 * provides the folders of the install for the core utilities.
 */
public interface ICoreUtilsProvider {

	/** @param installDir the install folder */
	void setInstallDir(String installDir);

	/** @return the folder for temporary files */
	IPath getTemporaryFileDir();

	/** @return the folder for files shared by all the users */
	IPath getGlobalFileDir();

	/** @return the folder for temporary files shared by all the users */
	IPath getSharedTemporaryFileDir();
}
