namespace java com.belvino.common.rpc.thrift.server

service IRpcService {
	string doService(1: string msg)
}
