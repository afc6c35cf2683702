package com.ti.common.core;

import java.net.URI;

/**
 * This abstract utility class contains fixed constants of the common core.
 */
public abstract class CommonCoreConstants {
	
	/** The id of a Content Type for a linker command file */
	public static final String CONTENT_TYPE__CMD = "com.ti.common.core.linkerCommandFile";
	
	/** The id of a Content Type for a commandline option file */
	public static final String CONTENT_TYPE__OPT = "com.ti.common.core.commandOptionFile";
	
	/** The id of a Content Type for a compiled object file */
	public static final String CONTENT_TYPE__OBJ = "org.eclipse.cdt.managedbuilder.core.compiledObjectFile";
	
	/** The id of a Content Type for a c source file */
	public static final String CONTENT_TYPE__C = "org.eclipse.cdt.core.cSource";
	
	/** The id of a Content Type for a c header file */
	public static final String CONTENT_TYPE__H = "org.eclipse.cdt.core.cHeader";
	
	/** The id of a Content Type for a cpp source file */
	public static final String CONTENT_TYPE__CPP = "org.eclipse.cdt.core.cxxSource";
	
	/** The id of a Content Type for a cpp header file */
	public static final String CONTENT_TYPE__HPP = "org.eclipse.cdt.core.cxxHeader";
	
	/** The id of a Content Type for an asm source file */
	public static final String CONTENT_TYPE__ASM = "org.eclipse.cdt.core.asmSource";

	/** A constant for the empty {@link URI}  */
	public static final URI EMPTY_URI = URI.create(""); //$NON-NLS-1$
}
