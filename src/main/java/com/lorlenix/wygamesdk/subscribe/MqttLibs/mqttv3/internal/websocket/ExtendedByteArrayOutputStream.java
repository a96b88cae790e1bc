package com.lorlenix.wygamesdk.subscribe.MqttLibs.mqttv3.internal.websocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * OutputStream that extends ByteArrayOutputStream and, on flush, writes its content
 * as a binary WebSocket frame to the socket of the (secure) web socket network module.
 */
class ExtendedByteArrayOutputStream extends ByteArrayOutputStream {
	
	final WebSocketNetworkModule webSocketNetworkModule;
	final WebSocketSecureNetworkModule webSocketSecureNetworkModule;
	
	ExtendedByteArrayOutputStream(WebSocketNetworkModule webSocketNetworkModule){
		this.webSocketNetworkModule = webSocketNetworkModule;
		this.webSocketSecureNetworkModule = null;
	}
	
	ExtendedByteArrayOutputStream(WebSocketSecureNetworkModule webSocketSecureNetworkModule){
		this.webSocketNetworkModule = null;
		this.webSocketSecureNetworkModule = webSocketSecureNetworkModule;
	}
	
	@Override
	public void flush() throws IOException {
		ByteBuffer buf = null;
		synchronized (this) {
			buf = ByteBuffer.wrap(this.toByteArray());
			this.reset();
		}
		
		// opcode 0x02: binary frame
		WebSocketFrame wsf = new WebSocketFrame((byte) 0x02,
				true, buf.array());
		
		byte[] bytes = wsf.encodeFrame();
		
		getSocketOutputStream().write(bytes); 
		getSocketOutputStream().flush();
	}
	
	OutputStream getSocketOutputStream() throws IOException{
		if(webSocketNetworkModule != null){
			return webSocketNetworkModule.getSocketOutputStream();
		}
		else if(webSocketSecureNetworkModule != null){
			return webSocketSecureNetworkModule.getSocketOutputStream();
		}
		
		return null;
	}
	
}
