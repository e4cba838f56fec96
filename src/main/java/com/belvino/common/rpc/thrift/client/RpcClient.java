package com.belvino.common.rpc.thrift.client;

import com.belvino.common.rpc.thrift.IReceive;
import com.belvino.common.rpc.thrift.server.IRpcService;

import java.io.Closeable;
import java.io.IOException;

import org.apache.commons.pool2.ObjectPool;
import org.apache.thrift.TException;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.async.TAsyncClientManager;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TNonblockingSocket;
import org.apache.thrift.transport.TNonblockingTransport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One nonblocking Thrift connection using the compact protocol; replies go to the IReceive given
 * at construction.
 */
public class RpcClient implements Closeable {

	private Logger logger = LoggerFactory.getLogger(RpcClient.class);
	private RpcClientConfig config;
	private IReceive receive;
	private TNonblockingTransport transport = null;// 创建连接对象
	private IRpcService.AsyncClient client = null;
	private TAsyncClientManager clientManager = null;

	public RpcClient(RpcClientConfig config, IReceive receive) throws IOException {
		this.config = config;
		this.receive = receive;
		init();
	}

	/**
	 * Can run again: any open transport is closed before a fresh one is built.
	 */
	public void init() throws IOException {// 通过连接对象，创建代理对象
		close();
		transport = new TNonblockingSocket(config.getHost(), config.getPort(), config.getTimeout());
		// The manager has its own selector thread; close stops it, so each init makes a new one.
		clientManager = new TAsyncClientManager();// 构造异步客户端管理类
		TProtocolFactory protocol = new TCompactProtocol.Factory();// 通过protocol创建协议类
		client = new IRpcService.AsyncClient(protocol, clientManager, transport);

	}

	/**
	 * Returns once the call is queued; the reply or error arrives later on the manager's thread,
	 * and then this client is handed back to the pool.
	 */
	public void send(String msg, final ObjectPool<RpcClient> pool) throws TException {

		client.doService(msg, new AsyncMethodCallback<String>() {

			@Override
			public void onComplete(String response) {

				receive.onReceive(response);
				returnTo(pool);

			}

			@Override
			public void onError(Exception exception) {

				// Errors are only logged; receive is not told.
				logger.error("meet error --> client send msg error:{}", exception.getMessage());
				returnTo(pool);
			}

		});
	}

	private void returnTo(ObjectPool<RpcClient> pool) {
		try {
			pool.returnObject(this);
		} catch (Exception e) {
			logger.error("meet error --> client return to pool error:{}", e.getMessage());
		}
	}

	/**
	 * Closes the transport, connected or not, and stops the manager's selector thread.
	 */
	@Override
	public void close() throws IOException {
		if (null != transport) {
			transport.close();
			logger.info("log info --> client close");
		}
		if (null != clientManager) {
			clientManager.stop();
		}
	}

	public TNonblockingTransport getTransport() {
		return transport;
	}

	
}
