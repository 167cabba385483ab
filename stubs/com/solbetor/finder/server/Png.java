/*
 * Part of the stand-in for the app's server (see StandInServer): the pictures it sends, as PNG files made here:
 * a blank placeholder for any image path, and barcode pictures drawn from the code they stand for.
 */
package com.solbetor.finder.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
	static final int MAX = 2048;

	/** A light grey picture of the size asked for. */
	static byte[] blank(int w, int h) {
		w = clamp(w);
		h = clamp(h);
		byte[] grey = new byte[w * h];
		Arrays.fill(grey, (byte) 0xEE);
		return encode(w, h, grey);
	}

	/** Bars for the code: a start and an end guard, and for each character its eight bits, 1 a wide bar, 0 a narrow one. */
	static byte[] barcode(String code, int w, int h) {
		StringBuilder modules = new StringBuilder("101");
		for (byte c : code.getBytes(StandardCharsets.UTF_8)) {
			for (int bit = 7; bit >= 0; bit--) {
				modules.append(((c >> bit) & 1) == 1 ? "110" : "100");
			}
		}
		modules.append("101");
		int unit = Math.max(1, clamp(w) / (modules.length() + 20));
		w = Math.max(clamp(w), unit * (modules.length() + 20));
		h = clamp(h);
		byte[] px = new byte[w * h];
		Arrays.fill(px, (byte) 0xFF);
		int left = (w - unit * modules.length()) / 2;
		for (int m = 0; m < modules.length(); m++) {
			if (modules.charAt(m) == '1') {
				for (int y = h / 10; y < h - h / 10; y++) {
					Arrays.fill(px, y * w + left + m * unit, y * w + left + (m + 1) * unit, (byte) 0);
				}
			}
		}
		return encode(w, h, px);
	}

	static int clamp(int v) {
		return Math.max(1, Math.min(MAX, v));
	}

	/** An 8-bit greyscale PNG of the given pixels. */
	static byte[] encode(int w, int h, byte[] grey) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					z.write(grey, y * w, w);
				}
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(head);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] {8, 0, 0, 0, 0});
			chunk(out, "IHDR", head.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
