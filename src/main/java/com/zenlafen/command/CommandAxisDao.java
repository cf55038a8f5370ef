package com.zenlafen.command;

/**
 * Callbacks for device replies, each given the raw message bytes. Apply methods answer apply
 * requests and Axis methods answer moves, one for each of LX, LY, RX, RY, LT and RT.
 */
public interface CommandAxisDao {

    /**
     * 等待应答
     */
    void ApplyLeftLXListinning(byte[] msg);

    /**
     * 等待应答
     */
    void ApplyLeftLYListinning(byte[] msg);

    /**
     * 等待应答
     */
    void ApplyRightRXListinning(byte[] msg);

    /**
     * 等待应答
     */
    void ApplyRightRYListinning(byte[] msg);

    /**
     * 等待应答
     */
    void ApplyTriggersLTListinning(byte[] msg);

    /**
     * 等待应答
     */
    void ApplyTriggersRTListinning(byte[] msg);

    /**
     * This is the Move Axis response
     */
    void AxisLeftLXListinning(byte[] msg);

    /**
     * This is the Move Axis response
     */
    void AxisLeftLYListinning(byte[] msg);

    /**
     * This is the Move Axis response
     */
    void AxisRightRXListinning(byte[] msg);

    /**
     * This is the Move Axis response
     */
    void AxisRightRYListinning(byte[] msg);

    /**
     * This is the Move Axis response
     */
    void AxisTriggersLTListinning(byte[] msg);

    /**
     * 等待应答
     */
    void AxisTriggersRTListinning(byte[] msg);
}
