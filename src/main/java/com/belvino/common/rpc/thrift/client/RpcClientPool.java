/*
 * Generic object pool of RpcClient whose settings come from the factory's RpcClientConfig.
 */
package com.belvino.common.rpc.thrift.client;

import org.apache.commons.pool2.impl.GenericObjectPool;

public class RpcClientPool extends GenericObjectPool<RpcClient> {

	
	public RpcClientPool(RpcClientFactory factory) {
		super(factory);
		setConfig(factory.getConfig());

	}

	

}
