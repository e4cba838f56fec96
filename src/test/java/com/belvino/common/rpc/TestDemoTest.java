/*
 * Runs TestDemo.main with System.out captured and polls every 50 ms, for up to 10 seconds, until
 * the client's reply line appears. It then restores System.out and asserts that both the server's
 * and the client's lines were printed.
 */
package com.belvino.common.rpc;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestDemoTest {

	/**
	 * TestDemo's server stays on port 9999 for the rest of the run; other tests use other ports.
	 */
	@Test
	public void serverAndClientExchangeHelloAndHi() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			TestDemo.main(new String[0]);
			long end = System.currentTimeMillis() + 10000L;
			while (!captured.toString().contains("client get : hi") && System.currentTimeMillis() < end) {
				Thread.sleep(50L);
			}
		} finally {
			System.setOut(out);
		}
		assertTrue(captured.toString(), captured.toString().contains("server receive:hello"));
		assertTrue(captured.toString(), captured.toString().contains("client get : hi"));
	}

}
