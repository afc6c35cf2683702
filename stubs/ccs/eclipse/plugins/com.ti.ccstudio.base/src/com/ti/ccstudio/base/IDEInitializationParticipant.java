package com.ti.ccstudio.base;

import com.ti.common.core.internal.headless.IIDEInitializationParticipant;

import java.util.Arrays;

/**
 * Stand-in for an IDE initialization participant of CCS: prints the arguments it was run with.
 */
public class IDEInitializationParticipant implements IIDEInitializationParticipant {

	@Override
	public void run(String[] args) {
		System.out.println("com.ti.ccstudio.base: IDE initialization run with " + Arrays.toString(args));
	}
}
