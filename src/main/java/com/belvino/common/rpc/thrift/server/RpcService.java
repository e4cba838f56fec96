package com.belvino.common.rpc.thrift.server;

import org.apache.thrift.TException;
import org.apache.thrift.async.AsyncMethodCallback;

public class RpcService  implements IRpcService.AsyncIface {
	private IRpcHandler hanlder;
	public RpcService(IRpcHandler hanlder) {
		this.hanlder=hanlder;
	}
	@Override
	public void doService(String msg, AsyncMethodCallback<String> resultHandler) throws TException {
		hanlder.handle(msg, resultHandler);
		
	}

}
