/*
 * Callback that receives each reply a client call gets back.
 */
package com.belvino.common.rpc.thrift;

public interface IReceive<T> {
	
	public void onReceive(T msg);

}
