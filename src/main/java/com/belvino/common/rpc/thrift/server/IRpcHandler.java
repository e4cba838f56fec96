/*
 * Server-side hook for each incoming message; handle must complete callback, or the caller gets no
 * reply.
 */
package com.belvino.common.rpc.thrift.server;

import org.apache.thrift.async.AsyncMethodCallback;

public interface IRpcHandler {

	public void handle(String msg,AsyncMethodCallback callback);
}
