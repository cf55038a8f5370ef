package com.zenlafen.command;

/**
 * A single callback for the move reply during initialisation, covering the left X axis only.
 */
public interface CommandAxisInitDao {

	   /**
     *
     * This is the Move Axis response at init
     *
     */
    void AxisLeftLXInitListinning(byte[] msg);

}
