/*
 * Hosts the Thrift service on one port and hands each message to an IRpcHandler. accept() builds a
 * threaded selector server using the compact protocol, which matches the client's, and blocks
 * serving until stop() is called from another thread.
 */
package com.belvino.common.rpc.thrift.server;

import com.belvino.common.rpc.thrift.IServer;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadedSelectorServer;
import org.apache.thrift.transport.TNonblockingServerSocket;
import org.apache.thrift.transport.TNonblockingServerTransport;
import org.apache.thrift.transport.TTransportException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpcServer implements IServer {

	private Logger logger = LoggerFactory.getLogger(RpcServer.class);
	private TNonblockingServerTransport transport;
	private IRpcHandler rpcHandler;
	private TServer server;

	/**
	 * Defaults used by the two-argument constructor: 2 selector threads reading and writing
	 * connections, 5 workers running the handler.
	 */
	private int port = 9999;
	private int selectorThreads = 2;
	private int workThreads = 5;

	public RpcServer(IRpcHandler rpcHandler, int port) {
		this.rpcHandler = rpcHandler;
		this.port = port;
	}

	public RpcServer(IRpcHandler rpcHandler, int port, int selectorThreads, int workThreads) {
		this.rpcHandler = rpcHandler;
		this.port = port;
		this.selectorThreads = selectorThreads;
		this.workThreads = workThreads;
	}

	@Override
	public void accept() {
		// create a nonblocking server socket,给客户端连接用的
		try {
			transport = new TNonblockingServerSocket(port);
			// RpcService forwards each doService call to the handler together with its reply
			// callback.
			TProcessor processor = new IRpcService.AsyncProcessor<>(new RpcService(rpcHandler));
			// 通过server转换为，server可以处理的参数，并设置selector 和work线程数
			TThreadedSelectorServer.Args tArgs = new TThreadedSelectorServer.Args(transport);
			tArgs.processor(processor);
			tArgs.protocolFactory(new TCompactProtocol.Factory());
			tArgs.selectorThreads(selectorThreads);
			tArgs.workerThreads(workThreads);
			// 创建服务对象，并启动server
			server = new TThreadedSelectorServer(tArgs);
			logger.info("log info --> server start listen on {}", port);
			// Blocks here until stop(); if opening the port fails, the catch below logs it and
			// accept() returns without serving.
			server.serve();

		} catch (TTransportException e) {
			logger.error("meet error server,msg : {}", e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void stop() {
		// Ends serve(), so accept() returns, then closes the listening socket.
		if (null != server) {
			server.stop();
		}
		if (null != transport) {
			transport.close();
			logger.info("log info --> server stopped");
		}
	}

}
