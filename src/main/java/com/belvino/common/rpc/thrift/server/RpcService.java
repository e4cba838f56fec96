/*
 * Implements the generated async Thrift service by passing each message and its reply callback
 * straight to the handler, which must complete it.
 */
package com.belvino.common.rpc.thrift.server;

import org.apache.thrift.TException;
import org.apache.thrift.async.AsyncMethodCallback;

public class RpcService  implements IRpcService.AsyncIface {
	private IRpcHandler handler;
	public RpcService(IRpcHandler handler) {
		this.handler=handler;
	}
	@Override
	public void doService(String msg, AsyncMethodCallback<String> resultHandler) throws TException {
		handler.handle(msg, resultHandler);
		
	}

}
