/*
 * Turns a handler's reply into the result of one pending server call by completing its Thrift
 * callback; send always returns null.
 */
package com.belvino.common.rpc.thrift.server;

import com.belvino.common.rpc.thrift.ISend;

import java.util.concurrent.Future;

import org.apache.thrift.async.AsyncMethodCallback;

public class RpcServerSender implements ISend {
	private AsyncMethodCallback callback;
	public RpcServerSender(AsyncMethodCallback callback) {
		this.callback=callback;
	}
	
	@Override
	public Future send(String msg) throws Exception {
		callback.onComplete(msg);
		return null;
	}

}
