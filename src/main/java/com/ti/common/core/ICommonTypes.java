/*
 * Defines the enums that describe a target device and its build: family, variant, tool chain,
 * output format and byte order. Each has a static fromString that trims its input and returns null
 * for null or blank text. It then matches display spellings exactly, and otherwise tries the
 * upper-cased enum name. Text that matches nothing gives a per-enum fallback: UNKNOWN for family,
 * variant and endianness, TI for tool chain, COFF for output format. The toString or getId
 * spellings are ones fromString accepts, so the text round-trips.
 */
package com.ti.common.core;

import java.util.Locale;

/**
 * This interface provides common types used by the TI Extensions.
 */
public interface ICommonTypes {
	
	/**
	 * The family of a device.
	 */
    public static enum DeviceFamily {

        ARM,
        C2000,
        C5400,
        C5500,
        C6000,
        MSP430,
        MSP432,
        EVE,
        ARP32,
        IVAHD,
        PRU,
        CLA,
        UNKNOWN;
        
        /**
         * "TMS470" is the string used for ARM in both directions: getId returns it and fromString
         * accepts it.
         */
        private static final String STR__TMS470 = "TMS470";

        /**
         * ARM yields "TMS470" and every other constant its enum name, e.g. C2000 gives "C2000",
         * and fromString maps either back to the same constant.
         */
        public String getId() {
        	if (this == ARM) {
        		return STR__TMS470;
        	}
        	return name();
        }
        
        /**
         * @param s the family as a string
         * @return the family
         */
        public static DeviceFamily fromString(String s) {
        	// The trimmed value is assigned back to s, so the later checks see " TMS470 " as
        	// "TMS470"; blank input gives null rather than UNKNOWN.
        	if (s == null || ((s = s.trim()).length() == 0)) {
        		return null;
        	} else if (s.equals(STR__TMS470)) {
           		return DeviceFamily.ARM;
        	} else {
            	try {
            		// Locale.ENGLISH keeps upper-casing independent of the default locale;
            		// "msp430" gives MSP430 and "foo" gives UNKNOWN.
            		return DeviceFamily.valueOf(s.toUpperCase(Locale.ENGLISH));
            	} catch (IllegalArgumentException e) {
            		return UNKNOWN;
            	}
        	}
        }
    }
    
    public static enum DeviceVariant {
        
        ARM7,
        ARM9,
        ARM11,
        CORTEX_A8,
        CORTEX_A9,
        CORTEX_A15,
        CORTEX_M3,
        CORTEX_M4,
        CORTEX_R4,
        CORTEX_R5,
        C27XX,
        C28XX,
        C54XX,
        C55XX,
        C55XPLUS,
        C62XX,
        C64XX,
        C64XPLUS,
        C66XX,
        C67XX,
        C67XPLUS,
        C674X,
        MSP430,
        MSP432,
        EVE,
        ARP32,
        IVAHD,
        PRU,
        CLA,
        CUSTOM,
        UNKNOWN;
        
		/**
		 * These display spellings differ from the constant names, some using "+" in place of
		 * "PLUS", so fromString must test them before valueOf.
		 */
		private static final String STR__CORTEX_A8 = "CortexA8";
		private static final String STR__CORTEX_A9 = "CortexA9";
		private static final String STR__CORTEX_A15 = "CortexA15";
		private static final String STR__CORTEX_M3 = "CortexM3";
        private static final String STR__CORTEX_M4 = "CortexM4";
		private static final String STR__CORTEX_R4 = "CortexR4";
		private static final String STR__CORTEX_R5 = "CortexR5";
		private static final String STR__C55XPLUS = "C55X+";
		private static final String STR__C64XPLUS = "C64X+";
		private static final String STR__C67XPLUS = "C67X+";
		private static final String STR__CUSTOM = "Custom";

        /**
         * @param s the variant as a string
         * @return the variant
         */
        public static DeviceVariant fromString(String s) {
        	if (s == null || ((s = s.trim()).length() == 0)) {
        		return null;
        	} else if (s.equals(STR__CORTEX_A8)) {
        		return CORTEX_A8;
        	} else if (s.equals(STR__CORTEX_A9)) {
            	return CORTEX_A9;
        	} else if (s.equals(STR__CORTEX_A15)) {
				return CORTEX_A15;
			} else if (s.equals(STR__CORTEX_M3)) {
            	return CORTEX_M3;
        	} else if (s.equals(STR__CORTEX_M4)) {
            	return CORTEX_M4;
        	} else if (s.equals(STR__CORTEX_R4)) {
            	return CORTEX_R4;
        	} else if (s.equals(STR__CORTEX_R5)) {
        		return CORTEX_R5;
        	} else if (s.equals(STR__C55XPLUS)) {
        		return C55XPLUS;
        	} else if (s.equals(STR__C64XPLUS)) {
        		return C64XPLUS;
        	} else if (s.equals(STR__C67XPLUS)) {
        		return C67XPLUS;
        	} else if (s.equals(STR__CUSTOM)) {
        		return CUSTOM;
        	} else {
            	try {
            		// For example "c28xx" is upper-cased to "C28XX" and resolves to that constant.
            		return DeviceVariant.valueOf(s.toUpperCase(Locale.ENGLISH));
            	} catch (IllegalArgumentException e) {
            		return UNKNOWN;
            	}
        	}
        }
        
        /**
         * To get user friendly string representation for variant
         */
        @Override
        public String toString() {
        	// Each alias constant returns the same string fromString tests first, so
        	// fromString(v.toString()) gives back v.
        	if (this == CORTEX_A8) return STR__CORTEX_A8;
        	if (this == CORTEX_A9) return STR__CORTEX_A9;
			if (this == CORTEX_A15) return STR__CORTEX_A15;
            if (this == CORTEX_M3) return STR__CORTEX_M3;
            if (this == CORTEX_M4) return STR__CORTEX_M4;
            if (this == CORTEX_R4) return STR__CORTEX_R4;
            if (this == CORTEX_R5) return STR__CORTEX_R5;
        	if (this == C55XPLUS) return STR__C55XPLUS;
        	if (this == C64XPLUS) return STR__C64XPLUS;
        	if (this == C67XPLUS) return STR__C67XPLUS;
            if (this == CUSTOM) return STR__CUSTOM;
        	
        	// The remaining constants use their names, which valueOf accepts again.
        	return super.toString();
        }
    }
    
    public static enum ToolChain {
        TI,
        GNU,
        MICROSOFT;
        
        /**
         * Unlike the other parsers, unrecognized text falls back to TI instead of an unknown
         * value: "gnu" gives GNU, "clang" gives TI.
         */
        public static ToolChain fromString(String s) {
        	if (s == null || ((s = s.trim()).length() == 0)) {
        		return null;
        	} else {
            	try {
            		return ToolChain.valueOf(s.toUpperCase(Locale.ENGLISH));
            	} catch (IllegalArgumentException e) {
            		return TI;
            	}
        	}
        }
    }
    
    public static enum OutputFormat {
        COFF,
        ELF;
        
        /**
         * Unrecognized text falls back to COFF: "elf" gives ELF, "xcoff" gives COFF.
         */
        public static OutputFormat fromString(String s) {
        	if (s == null || ((s = s.trim()).length() == 0)) {
        		return null;
        	} else {
            	try {
            		return OutputFormat.valueOf(s.toUpperCase(Locale.ENGLISH));
            	} catch (IllegalArgumentException e) {
            		return COFF;
            	}
        	}
        }
    }

	/**
	 * The byte order of a device.
	 */
    public static enum Endianness {
        LITTLE,
        BIG,
        BE8,
        BE32,
        UNKNOWN;
        
		private static final String STR__LITTLE = "little";
		private static final String STR__BIG = "big";
		private static final String STR__BE8 = "be8";
		private static final String STR__BE32 = "be32";

        public static Endianness fromString(String s) {
        	if (s == null || ((s = s.trim()).length() == 0)) {
        		return null;
        	} else if (s.equals(STR__LITTLE)) {
        		return LITTLE;
        	} else if (s.equals(STR__BIG)) {
        		return BIG;
        	} else if (s.equals(STR__BE8) || s.equals("big (BE8)")) {
            	return BE8;
        	} else if (s.equals(STR__BE32) || s.equals("big (BE32)")) {
            	return BE32;
        	} else {
            	try {
            		return Endianness.valueOf(s.toUpperCase(Locale.ENGLISH));
            	} catch (IllegalArgumentException e) {
            		return UNKNOWN;
            	}
        	}
        }
        
        /**
         * To get user friendly string representation for endianness
         */
        @Override
		public String toString() {
            // The lower-case spellings are the ones fromString checks first; UNKNOWN prints as
            // "UNKNOWN", which valueOf maps back to UNKNOWN.
            if (this == LITTLE) {
                return STR__LITTLE;
            } else if (this == BIG) {
            	return STR__BIG;
            } else if (this == BE8) {
            	return STR__BE8;
            } else if (this == BE32) {
            	return STR__BE32;
            }
            return super.toString();
        }
    }
}
