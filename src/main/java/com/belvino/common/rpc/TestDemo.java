/*
 * Runs the Thrift RPC pieces end to end in one process: a server on port 9999 answers each message
 * with "hi", and a pooled client sends "hello" and prints the reply. The server runs on its own
 * thread because accept() blocks while serving.
 */
package com.belvino.common.rpc;

import com.belvino.common.rpc.thrift.IReceive;
import com.belvino.common.rpc.thrift.client.RpcClientConfig;
import com.belvino.common.rpc.thrift.client.RpcClientSender;
import com.belvino.common.rpc.thrift.server.IRpcHandler;
import com.belvino.common.rpc.thrift.server.RpcServer;
import com.belvino.common.rpc.thrift.server.RpcServerSender;

import org.apache.thrift.async.AsyncMethodCallback;

public class TestDemo {
    public static void main(String[] args) throws Exception {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                IRpcHandler handler = new IRpcHandler() {

                    @Override
                    public void handle(String msg, AsyncMethodCallback callback) {
                        System.out.println("server receive:"+msg);
                        try {
                            // Completes this call's async callback, which makes "hi" the reply the
                            // client receives.
                            new RpcServerSender(callback).send("hi");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                new RpcServer(handler, 9999).accept();


            }

        };
        new Thread(runnable).start();
        // Gives the server a second to bind the port before the client connects; nothing checks
        // that it did.
        Thread.sleep(1000L);
        RpcClientConfig config = new RpcClientConfig("127.0.0.1", 9999);
        RpcClientSender.init(config, new IReceive() {

            @Override
            public void onReceive(Object msg) {
                System.out.println("client get : "+msg);

            }
        });
        // Returns once the call is queued; the non-daemon server thread keeps the JVM running so
        // the reply can print.
        RpcClientSender.getInstance().send("hello");

    }

}
