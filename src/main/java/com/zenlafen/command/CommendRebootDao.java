/*
 * Declares one callback, rebootGamePad, for handling the gamepad reboot.
 */
package com.zenlafen.command;

public interface CommendRebootDao {

	/**
	 * 等待重启应答
	 */
	void rebootGamePad();

}
