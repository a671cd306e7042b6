/*
 * Swaps System.out for a buffer, runs GetVersionCode.main with no arguments and expects exactly
 * 1.0.0 after trimming; the finally block restores the real stream even if main throws.
 */
package com.TV.A123qibu.chinese.sync46;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {

	@Test
	public void printsTheVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("1.0.0", printed.toString().trim());
	}
}
