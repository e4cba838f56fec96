/*
 * Tests the pooled Thrift client against an echo RpcServer that is started once for the class. The
 * first two tests re-initialise RpcClientSender with their own config and receiver and send
 * through it. The last two call the RpcClientFactory lifecycle methods directly on a single pooled
 * object.
 */
package com.belvino.common.rpc.thrift.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvino.common.rpc.thrift.IReceive;
import com.belvino.common.rpc.thrift.server.RpcServer;
import com.belvino.common.rpc.thrift.server.RpcServerTest;

import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.pool2.PooledObject;
import org.apache.thrift.transport.TNonblockingSocket;
import org.junit.BeforeClass;
import org.junit.Test;

public class RpcClientSenderTest {

	/**
	 * Servers are never stopped, so this port must differ from 9999 used by TestDemo and from the
	 * ports used in RpcServerTest.
	 */
	private static final int PORT = 9998;

	@BeforeClass
	public static void startServer() throws Exception {
		// serve returns only after the port accepts connections, so the tests do not race the
		// server's start.
		RpcServerTest.serve(new RpcServer(RpcServerTest.ECHO, PORT), PORT);
	}

	/**
	 * Counts down once per reply and ignores its content.
	 */
	private static IReceive countDown(final CountDownLatch replies) {
		return new IReceive() {

			@Override
			public void onReceive(Object msg) {
				replies.countDown();
			}
		};
	}

	@Test(timeout = 20000)
	public void moreSendsThanMaxTotalAllGetReplies() throws Exception {
		RpcClientConfig config = new RpcClientConfig("127.0.0.1", PORT);
		// With the commons-pool2 default of 8 this is 24 sends, so every reply arrives only if
		// clients go back to the pool and are reused.
		int sends = config.getMaxTotal() * 3;
		CountDownLatch replies = new CountDownLatch(sends);
		RpcClientSender.init(config, countDown(replies));
		for (int i = 0; i < sends; i++) {
			RpcClientSender.getInstance().send("m" + i);
		}
		// await returns false after 10 seconds, which fails the assertion instead of hanging the
		// test.
		assertTrue(replies.await(10, TimeUnit.SECONDS));
	}

	@Test(timeout = 20000)
	public void borrowTimeoutFailsWhileTheOnlyClientIsBusy() throws Exception {
		RpcClientConfig config = new RpcClientConfig("127.0.0.1", PORT);
		config.setMaxTotal(1);
		config.setBorrowTimeout(300L);
		RpcClientSender.init(config, countDown(new CountDownLatch(1)));
		// ECHO never answers "hold", so the only client stays borrowed; the next borrow waits 300
		// ms and then throws NoSuchElementException.
		RpcClientSender.getInstance().send("hold");
		try {
			RpcClientSender.getInstance().send("second");
			fail("borrowed a client that is still busy");
		} catch (NoSuchElementException e) {
			// the pool gave up after the borrow timeout
		}
	}

	@Test(timeout = 20000)
	public void factoryRejectsClosedTransportAndActivateOpensANewOne() throws Exception {
		RpcClientFactory<Object> factory = new RpcClientFactory<>(new RpcClientConfig("127.0.0.1", PORT),
				countDown(new CountDownLatch(1)));
		PooledObject<RpcClient> p = factory.makeObject();
		TNonblockingSocket socket = (TNonblockingSocket) p.getObject().getTransport();
		// makeObject yields an unconnected socket; the test connects it itself, checking
		// finishConnect every 10 ms.
		socket.startConnect();
		while (!socket.finishConnect()) {
			Thread.sleep(10L);
		}
		assertTrue(factory.validateObject(p));
		socket.close();
		assertFalse(factory.validateObject(p));
		// After the close fails validation, activation must install a new transport with an open
		// channel.
		factory.activateObject(p);
		assertNotSame(socket, p.getObject().getTransport());
		assertTrue(((TNonblockingSocket) p.getObject().getTransport()).getSocketChannel().isOpen());
	}

	@Test(timeout = 20000)
	public void destroyEndsTheSelectorThreadAndClosesTheUnconnectedChannel() throws Exception {
		RpcClientFactory<Object> factory = new RpcClientFactory<>(new RpcClientConfig("127.0.0.1", PORT),
				countDown(new CountDownLatch(1)));
		// The snapshot lets the loop below join only threads started after it, such as the one
		// created by makeObject.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		PooledObject<RpcClient> p = factory.makeObject();
		TNonblockingSocket socket = (TNonblockingSocket) p.getObject().getTransport();
		factory.destroyObject(p);
		assertFalse(socket.getSocketChannel().isOpen());
		// The join returns only if destroyObject ended the selector thread; otherwise the 20
		// second timeout fails the test.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("TAsyncClientManager")) {
				t.join();
			}
		}
	}

}
