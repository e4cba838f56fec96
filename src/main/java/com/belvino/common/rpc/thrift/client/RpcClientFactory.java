/*
 * Tells a commons-pool2 pool how to build, check, reopen and close RpcClient objects, all sharing
 * one config and one reply callback. Returning a client closes its connection, and borrowing it
 * again reopens one.
 */
package com.belvino.common.rpc.thrift.client;

import com.belvino.common.rpc.thrift.IReceive;

import java.io.IOException;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.thrift.transport.TNonblockingTransport;

public class RpcClientFactory<T> extends BasePooledObjectFactory<RpcClient> {

	private RpcClientConfig config;
	private IReceive<T> receive;

	public RpcClientFactory(RpcClientConfig config, IReceive<T> receive) {
		this.config = config;
		this.receive = receive;
	}

	@Override
	public RpcClient create() throws Exception {
		return new RpcClient(config, receive);
	}

	@Override
	public PooledObject<RpcClient> wrap(RpcClient obj) {
		return new DefaultPooledObject<RpcClient>(obj);
	}

	@Override
	public void destroyObject(PooledObject<RpcClient> p) throws Exception {
		// Closing happens here first, so a destroyed client drops its connection and its manager.
		passivateObject(p);
		p.markAbandoned();
	}

	@Override
	public boolean validateObject(PooledObject<RpcClient> p) {
		if (p != null && p.getObject() != null) {
			TNonblockingTransport transport = p.getObject().getTransport();
			// True only for a client whose transport exists and reports itself open.
			return (transport != null) && transport.isOpen();
		}
		return false;

	}

	@Override
	public void activateObject(PooledObject<RpcClient> p) throws Exception {

		TNonblockingTransport transport = p.getObject().getTransport();
		if (transport == null || !transport.isOpen()) {
			try {
				// A failed reconnect is only printed, so the borrower still gets the client.
				p.getObject().init();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void passivateObject(PooledObject<RpcClient> p) throws Exception {
		// Runs on every return to the pool: flushes pending output, then closes the transport and
		// stops the client's manager.
		p.getObject().getTransport().flush();
		p.getObject().close();
	}

	public RpcClientConfig getConfig() {
		return config;
	}

	public void setConfig(RpcClientConfig config) {
		this.config = config;
	}

	
	
}
