/*
 * Sends one string message; RpcClientSender and RpcServerSender both return null for the Future.
 */
package com.belvino.common.rpc.thrift;

import java.util.concurrent.Future;

public interface ISend {

	int TYPE_SINGLECAST=1;
	int TYPE_MULTICAST=2;
	int TYPE_BROADCAST=3;
	public Future send(String msg) throws Exception;

}
