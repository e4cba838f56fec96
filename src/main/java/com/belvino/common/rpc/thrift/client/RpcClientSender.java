/*
 * Process-wide entry point for client calls: init builds the pool, and send borrows a client,
 * queues the call and leaves the reply to the IReceive callback.
 */
package com.belvino.common.rpc.thrift.client;

import com.belvino.common.rpc.thrift.IReceive;
import com.belvino.common.rpc.thrift.ISend;

import java.util.concurrent.Future;

public class RpcClientSender implements ISend {

	private RpcClientConfig config;
	private RpcClientPool pool;
	private static RpcClientSender sender=null;
	private RpcClientSender() {
		
	}
	
	/**
	 * Each call replaces the previous instance and its pool; getInstance returns null until this
	 * has run.
	 */
	public static void init(RpcClientConfig config, IReceive receive){
		sender=new RpcClientSender();
		sender.config=config;
		RpcClientFactory factory = new RpcClientFactory<>(config, receive);
		sender.pool = new RpcClientPool(factory);
	}
	public static RpcClientSender getInstance(){
		return sender;
	}
	
	@Override
	public Future send(String msg)throws Exception {
		if(sender==null){
			throw new RuntimeException("rpc client sender has not init");
		}

		// A borrow timeout of 0 waits as the pool's settings say; any other value is the wait in
		// milliseconds.
		RpcClient client = config.getBorrowTimeout() == 0L ? pool.borrowObject()
				: pool.borrowObject(config.getBorrowTimeout());
		
		// The client goes back to the pool when its call ends; if the call cannot start, now.
		try {
			client.send(msg, pool);
		} catch (Exception e) {
			pool.returnObject(client);
			throw e;
		}
		return null;
	}
	
}
