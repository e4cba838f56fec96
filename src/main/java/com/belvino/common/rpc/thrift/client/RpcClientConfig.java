package com.belvino.common.rpc.thrift.client;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * Where an RpcClient connects, its timeouts, and the settings of the pool that holds it.
 */
public class RpcClientConfig extends GenericObjectPoolConfig<RpcClient> {

	private String host;
	private int port;
	/**
	 * Socket timeout in milliseconds, handed to TNonblockingSocket.
	 */
	private int timeout = 3000;
	/**
	 * Longest wait in milliseconds to borrow a client; 0 uses the pool's plain borrow.
	 */
	private long borrowTimeout = 0L;

	public RpcClientConfig(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getTimeout() {
		return timeout;
	}

	public long getBorrowTimeout() {
		return borrowTimeout;
	}

	public void setBorrowTimeout(long borrowTimeout) {
		this.borrowTimeout = borrowTimeout;
	}

}
