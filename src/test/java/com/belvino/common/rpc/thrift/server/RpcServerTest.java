/*
 * Supplies two helpers that RpcClientSenderTest also uses: the ECHO handler, and serve, which
 * starts accept on a daemon thread and waits for the port to open. Its own tests check that a
 * server built with tuning arguments answers a client, and that stop ends accept and frees the
 * port.
 */
package com.belvino.common.rpc.thrift.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.belvino.common.rpc.thrift.IReceive;
import com.belvino.common.rpc.thrift.client.RpcClientConfig;
import com.belvino.common.rpc.thrift.client.RpcClientSender;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.async.AsyncMethodCallback;
import org.junit.Test;

public class RpcServerTest {

	/**
	 * Answers every message with "re:" before it, but never "hold".
	 */
	public static final IRpcHandler ECHO = new IRpcHandler() {

		@Override
		public void handle(String msg, AsyncMethodCallback callback) {
			// A client that sends "hold" gets no callback and stays busy, which lets other tests
			// keep the only pooled client occupied.
			if (!"hold".equals(msg)) {
				callback.onComplete("re:" + msg);
			}
		}
	};

	/**
	 * Runs accept() on a daemon thread and returns it once the port takes connections.
	 */
	public static Thread serve(final RpcServer server, int port) throws InterruptedException {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				server.accept();
			}
		});
		thread.setDaemon(true);
		thread.start();
		// Up to 100 probes 50 ms apart, about 5 seconds; if the port never opens, the thread is
		// returned anyway and later assertions fail.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (IOException e) {
				Thread.sleep(50L);
			}
		}
		return thread;
	}

	@Test(timeout = 20000)
	public void tunedServerAnswers() throws Exception {
		serve(new RpcServer(ECHO, 9997, 1, 2), 9997);
		final BlockingQueue<Object> replies = new ArrayBlockingQueue<>(1);
		RpcClientSender.init(new RpcClientConfig("127.0.0.1", 9997), new IReceive() {

			@Override
			public void onReceive(Object msg) {
				replies.add(msg);
			}
		});
		RpcClientSender.getInstance().send("x");
		// poll returns null after 10 seconds, so a missing reply fails as unequal instead of
		// blocking.
		assertEquals("re:x", replies.poll(10, TimeUnit.SECONDS));
	}

	@Test(timeout = 20000)
	public void stopEndsAcceptAndClosesThePort() throws Exception {
		RpcServer server = new RpcServer(ECHO, 9996);
		Thread thread = serve(server, 9996);
		server.stop();
		thread.join(10000L);
		// The join waits at most 10 seconds, so a thread that is still alive means accept did not
		// return after stop.
		assertFalse(thread.isAlive());
		try {
			new Socket("127.0.0.1", 9996).close();
			fail("port 9996 still takes connections");
		} catch (IOException e) {
			// refused
		}
	}

}
