/*
 * Declares native serial-port calls that work on an integer descriptor, and its static block loads
 * SerialAPI before any of those calls run.
 */
package com.braverix.uart;

public class UartComm {

	public native int uartInit(String pathname);
	public native int send(int fd, int[] buf, int dataLen);
	public native int recv(int fd, int[] buf, int len);
	public native int setOpt(int fd, int nSpeed, int nBits, int nEvent, int nStop);
	public native int uartDestroy(int uart_fd);
	
	
	
	static{
		System.loadLibrary("SerialAPI");
	}
}
