package com.ti.common.core.internal.headless;

/**
 * Contributed to the extension point com.ti.common.core.ideInitializationParticipants:
 * run by the com.ti.common.core.initialize application.
 */
public interface IIDEInitializationParticipant {

	/**
	 * @param args the arguments the IDE initialization was run with
	 */
	void run(String[] args) throws Exception;
}
