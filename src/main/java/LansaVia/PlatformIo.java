/*
 * Declares the platform-dependent operations that the code routes through one object. These cover
 * socket and datagram buffer sizing, creating and connecting datagram sockets, setting packet
 * data, and locating temporary files, file-system roots and random-access files.
 */
package LansaVia;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

interface PlatformIo {
	boolean isSocketOpen(DatagramSocket ds);
	void setSocketReceiveBuffer(Socket s, int size) throws SocketException;
	void setSocketSendBuffer(Socket s, int size) throws SocketException;
	DatagramSocket createDatagramSocket(InetAddress address, int port, boolean isServer) throws IOException;
	void connectDatagramSocket(DatagramSocket ds, InetAddress address, int port) throws IllegalArgumentException, SecurityException;
	void setDatagramReceiveBuffer(DatagramSocket ds, int size) throws SocketException;
	void setDatagramSendBuffer(DatagramSocket ds, int size) throws SocketException;
	void setPacketData(DatagramPacket p, byte[] b, int offset, int length);
	/**
	 * Failures in the temporary-location methods are reported as Config rather than IOException.
	 */
	File getTempDirectory() throws Config;
	File getTempFile(String s) throws Config;
	File[] listRoots();
	RandomAccessFile openRandomAccessFile(String name, long cacheSize) throws IOException;
}
