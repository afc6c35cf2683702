/*
 * Checks how the ICommonTypes enums turn text into constants and back. It covers ids that differ
 * from constant names, case and whitespace tolerance, and the fallback each enum picks for unknown
 * or blank text.
 */
package com.ti.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ti.common.core.ICommonTypes.DeviceFamily;
import com.ti.common.core.ICommonTypes.DeviceVariant;
import com.ti.common.core.ICommonTypes.Endianness;
import com.ti.common.core.ICommonTypes.OutputFormat;
import com.ti.common.core.ICommonTypes.ToolChain;

import org.junit.jupiter.api.Test;

/**
 * The device types read from and written to their strings.
 */
class CommonTypesTest {

	@Test
	void deviceFamilyKnowsArmAsTms470() {
		// ARM's id is TMS470, so parsing matches the id after trimming, not the constant name.
		assertEquals("TMS470", DeviceFamily.ARM.getId());
		assertEquals(DeviceFamily.ARM, DeviceFamily.fromString(" TMS470 "));
		assertEquals("C2000", DeviceFamily.C2000.getId());
		assertEquals(DeviceFamily.MSP430, DeviceFamily.fromString("msp430"));
		// Unrecognized text yields UNKNOWN, while blank text yields null instead.
		assertEquals(DeviceFamily.UNKNOWN, DeviceFamily.fromString("Z80"));
		assertNull(DeviceFamily.fromString("  "));
	}

	@Test
	void deviceVariantReadsAndWritesFriendlyNames() {
		// Friendly names, punctuation such as the plus included, must survive a parse-and-print
		// round trip.
		for (String friendly : new String[] { "CortexM4", "C64X+", "Custom" }) {
			assertEquals(friendly, DeviceVariant.fromString(friendly).toString());
		}
		assertEquals(DeviceVariant.ARM9, DeviceVariant.fromString("arm9"));
		assertEquals("ARM9", DeviceVariant.ARM9.toString());
		assertEquals(DeviceVariant.UNKNOWN, DeviceVariant.fromString("CortexZ9"));
	}

	@Test
	void toolChainAndOutputFormatDefaultForUnknownText() {
		assertEquals(ToolChain.GNU, ToolChain.fromString("gnu"));
		// Unrecognized tool chain text falls back to TI, and an unknown output format falls back
		// to COFF.
		assertEquals(ToolChain.TI, ToolChain.fromString("llvm"));
		assertEquals(OutputFormat.ELF, OutputFormat.fromString("elf"));
		assertEquals(OutputFormat.COFF, OutputFormat.fromString("a.out"));
	}

	@Test
	void endiannessReadsBothBigForms() {
		assertEquals(Endianness.BE8, Endianness.fromString("be8"));
		// The short form and the display form both parse to the same big-endian constant.
		assertEquals(Endianness.BE8, Endianness.fromString("big (BE8)"));
		assertEquals(Endianness.BE32, Endianness.fromString("be32"));
		assertEquals(Endianness.BE32, Endianness.fromString("big (BE32)"));
		assertEquals(Endianness.LITTLE, Endianness.fromString("little"));
		// toString gives the lower-case short form, not the constant name.
		assertEquals("be32", Endianness.BE32.toString());
		assertEquals("big", Endianness.BIG.toString());
	}
}
