package com.ti.common.core.internal;

import org.eclipse.core.runtime.IPath;

/**
 * The folders answered by the core utilities.
 */
public interface ICoreUtils2 {

	/** @return the folder for temporary files */
	IPath getTemporaryFileDir();

	/** @return the folder for files shared by all the users */
	IPath getGlobalFileDir();

	/** @return the folder for temporary files shared by all the users */
	IPath getSharedTemporaryFileDir();

	/** @return the home folder of the user */
	IPath getUserHomeDir();
}
