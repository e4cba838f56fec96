/*
 * Server lifecycle: accept starts serving and stop ends it.
 */
package com.belvino.common.rpc.thrift;

public interface IServer {
	
	public void accept();
	public void stop();

}
