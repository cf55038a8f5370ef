/*
 * Stand-in for the Bluetooth game controller (a device is not rebuilt here). It plays the
 * controller on the far end of the app's RFCOMM socket, from the frames that SendComManager
 * builds and parses, and keeps what it is sent: the axis blocks that a set stores and a query
 * returns (all zero on a new controller), the sleep timer, and the count of commits, after a set
 * number of which it sends the reboot notice. Every reply goes out as one 64-byte report, zero
 * padded. Battery level, firmware version and that number are set by whoever starts it.
 */
package com.zenlafen.stub;

import com.zenlafen.utils.CRC16Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ControllerStandIn extends Thread {

	public static final int REPORT_SIZE = 64;

	private final DataInputStream in;
	private final OutputStream out;
	private final int batteryLevel;
	private final int firmwareMajor;
	private final int firmwareMinor;
	private final int commitsBeforeReboot;

	private final Map<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();
	private int sleepSeconds = 600;
	private int commits = 0;

	public ControllerStandIn(InputStream fromApp, OutputStream toApp, int batteryLevel,
			int firmwareMajor, int firmwareMinor, int commitsBeforeReboot) {
		super("controller stand-in");
		setDaemon(true);
		this.in = new DataInputStream(fromApp);
		this.out = toApp;
		this.batteryLevel = batteryLevel;
		this.firmwareMajor = firmwareMajor;
		this.firmwareMinor = firmwareMinor;
		this.commitsBeforeReboot = commitsBeforeReboot;
	}

	/** The 59-byte block stored for an axis (0x30 LX ... 0xC4 RT). */
	public synchronized byte[] block(int axis) {
		byte[] block = blocks.get(axis);
		if (block == null) {
			block = new byte[59];
			blocks.put(axis, block);
		}
		return block;
	}

	public synchronized int sleepSeconds() {
		return sleepSeconds;
	}

	@Override
	public void run() {
		try {
			while (true) {
				answer(in.readUnsignedByte(), in.readUnsignedByte());
			}
		} catch (IOException e) {
			// the app closed the link
		}
	}

	private void answer(int reportId, int command) throws IOException {
		switch (command) {
		case 0x02:
			send(0x02, batteryLevel, 0x0A);
			break;
		case 0x15:
			send(0x15, firmwareMajor, firmwareMinor, 0x0A);
			break;
		case 0x13:
			if (reportId == 0xF1) {
				int seconds = in.readUnsignedShort();
				synchronized (this) {
					sleepSeconds = seconds;
				}
				send(0xF1, 0x13, 0x01);
			} else {
				int seconds = sleepSeconds();
				send(0x13, seconds >> 8, seconds & 0xFF, 0x0A);
			}
			break;
		case 0x0B:
			axisCommand(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
			break;
		default:
			break;
		}
	}

	/** F1/F2 0B sub 09 axis: set (01), query (02), commit (04) and update page (05). */
	private void axisCommand(int sub, int group, int axis) throws IOException {
		switch (sub) {
		case 0x01:
			in.readFully(block(axis));
			break;
		case 0x02:
			byte[] reply = new byte[63];
			reply[0] = 0x0B;
			reply[1] = 0x02;
			reply[2] = (byte) group;
			reply[3] = (byte) axis;
			System.arraycopy(block(axis), 0, reply, 4, 59);
			out.write(Arrays.copyOf(reply, REPORT_SIZE));
			out.flush();
			break;
		case 0x04:
			boolean reboot;
			synchronized (this) {
				reboot = ++commits >= commitsBeforeReboot;
			}
			if (reboot)
				send(0x14, 0x01);
			break;
		case 0x05:
			byte[] frame = new byte[106];
			frame[0] = (byte) 0xF2;
			frame[1] = 0x0B;
			frame[2] = (byte) sub;
			frame[3] = (byte) group;
			frame[4] = (byte) axis;
			in.readFully(frame, 5, 101);
			byte[] crc = CRC16Utils.Get_CRC16_Checksum(frame, 103);
			int status = crc[0] == frame[103] && crc[1] == frame[104] ? 0 : 1;
			send(0x0B, 0x05, group, axis, frame[5], frame[6], status);
			break;
		default:
			break;
		}
	}

	private void send(int... bytes) throws IOException {
		byte[] report = new byte[REPORT_SIZE];
		for (int i = 0; i < bytes.length; i++)
			report[i] = (byte) bytes[i];
		out.write(report);
		out.flush();
	}
}
