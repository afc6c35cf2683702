/*
 * Holds one lazily built CoreUtils that answers directory queries by delegating to a single
 * ICoreUtilsProvider taken from contributions to the "com.ti.common.core.coreUtilsProvider"
 * extension point. instance() finds the install folder first and reads contributions only when
 * that folder exists, then hands the folder to the chosen provider. While provider is null, each
 * getter returns the java.io.tmpdir path instead.
 */
package com.ti.common.core;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.core.internal.ICoreUtils2;
import com.ti.common.core.internal.utils.provider.ICoreUtilsProvider;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

public class CoreUtils implements ICoreUtils2 {
	private static CoreUtils sInstance = null;
	
	private ICoreUtilsProvider provider = null;

	/**
	 * Synchronized, so concurrent first callers build and configure only one instance; later calls
	 * return it unchanged, even if provider stayed null.
	 */
	public static synchronized CoreUtils instance() {
		if (sInstance == null) {
			sInstance = new CoreUtils();
			String installDir = getInstallDir();
			// With no install folder the extension point is never read, so provider stays null and
			// every getter falls back to the temp directory.
			if (installDir == null) {
				CommonCorePlugin.log("Cannot indentify the install folder!", null);
			} else {
				sInstance.readExtensionPoints();
				if (sInstance.provider == null) {
					CommonCorePlugin.log("There is no BaseUtilProvider contributions!", null);
				} else {
					// The provider receives the install folder here, before instance() returns, so
					// callers never see an unconfigured provider.
					sInstance.provider.setInstallDir(installDir);
				}
			}
		}
		return sInstance;
	}

	// Picks the contribution with the highest priority
	private void readExtensionPoints() {
		IExtensionPoint ep = Platform.getExtensionRegistry()
				.getExtensionPoint("com.ti.common.core.coreUtilsProvider");
		if (ep == null) return;
		IConfigurationElement topElement = null;
		int topPriority = 0;
		for (IExtension extension : ep.getExtensions()) {
			for (IConfigurationElement element : extension.getConfigurationElements()) {
				int priority = getPriority(element);
				// The first element is taken whatever its priority, and later ones replace it only
				// on a strictly higher value, so ties keep the earlier one: priorities 0, 5, 5
				// select the first element with 5.
				if (topElement == null || priority > topPriority) {
					topElement = element;
					topPriority = priority;
				}
			}
		}
		if (topElement == null) return;
		Object obj;
		try {
			// Instantiates the class named by the "class" attribute; an object that is not an
			// ICoreUtilsProvider leaves provider null.
			obj = topElement.createExecutableExtension("class");
			if (obj instanceof ICoreUtilsProvider) {
				provider = (ICoreUtilsProvider) obj;
			}
		} catch (CoreException e) {
			CommonCorePlugin.log(e);
		}

	}

	private int getPriority(IConfigurationElement element) {
		int ret = 0;
		String attr = element.getAttribute("priority");
		if (attr != null) {
			try {
				// A missing or non-numeric attribute, such as "high", counts as priority 0.
				ret = Integer.parseInt(attr);
			} catch (NumberFormatException e) { /* ignore */ }
		}
		return ret;
	}

	private static String getInstallDir() {
		try {
			Location location = Platform.getInstallLocation();
			URL installURL = FileLocator.toFileURL(location.getURL());
			String installPath = installURL.getPath();
			IPath path = new Path(installPath);
	
			String useEclipsePath = System.getProperty("UseEclipsePath");
			// Unless the UseEclipsePath property is exactly "true", the last two segments are
			// removed, so an install path "/opt/ti/ccs/eclipse/" becomes "/opt/ti".
			if (!"true".equals(useEclipsePath)) {
				path = path.removeLastSegments(2);
			}
	
			// Returning null here makes instance() skip the provider lookup.
			if (! path.toFile().exists()) return null;
			
			return path.toOSString();
		} catch (IOException e) {
			CommonCorePlugin.log(e);
			return null;
		}
	}

	private IPath getTempIfNoContributions() {
		return new Path(System.getProperty("java.io.tmpdir"));
	}
	
	@Override
	public IPath getTemporaryFileDir() {
		if (provider == null) {
			return getTempIfNoContributions(); 
		}
		return provider.getTemporaryFileDir();
	}

	@Override
	public IPath getGlobalFileDir() {
		if (provider == null) {
			return getTempIfNoContributions(); 
		}
		return provider.getGlobalFileDir();
	}

	@Override
	public IPath getSharedTemporaryFileDir() {
		if (provider == null) {
			return getTempIfNoContributions();
		}
		return provider.getSharedTemporaryFileDir();
	}

	@Override
	public IPath getUserHomeDir() {
		// This needs the richer ICoreUtils2 interface, which the provider type alone does not
		// guarantee, so a provider without it also gets the temp directory.
		if (provider == null || ! (provider instanceof ICoreUtils2)) {
			return getTempIfNoContributions();
		}
		return ((ICoreUtils2) provider).getUserHomeDir();
	}

}
