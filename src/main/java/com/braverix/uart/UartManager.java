package com.braverix.uart;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Process-wide singleton. destroyUart clears the instance, so the next getInstance builds a new,
 * uninitialised manager that needs initUart again.
 */
public class UartManager {
	private static final String TAG = "b";
	private static UartManager instance = null;

	private String recvMsg; //接收的信息
	private String recvBuffer;//接收的数据
	private final String hexUsart = "53 45 54 25 53 43 41 4e 5f 55 53 41 52 54 0d 0a";	//开启串口上报数据。SET%SCAN_USART\r\n，转成16进制为上述内容
	private int fd;

	private int[] sendBuffer = new int[256];

	HandlerThread recvThread;//接收数据的线程
	private Handler recvHandler = null;

	private volatile boolean running = false;
	private int sendLength;
	private final int sendType = 0x01;

	/**
	 * The handler binds to the looper of the thread that constructs the manager, so the callback
	 * runs on that thread and not on the receive thread.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x01:
					// The frame travels in the message, so a newer read can't replace it first.
					Log.d(TAG, "mUIHandler mRecvMsg = " + msg.obj + " ,\n" +
							"mIUsartCallback = " + callback);
					if (callback != null) {
						callback.onReceive((String) msg.obj);
					}
					break;
			}
		}
	};

	public static UartManager getInstance() {
		if (instance == null) {
			instance = new UartManager();
		}
		return instance;
	}


	//接收数据的线程
	Runnable recvRunnable = new Runnable() {
		// Reads accumulate as hex text in recvBuffer until a frame ends, then the frame is decoded
		// and handed to the UI handler.
		@Override
		public void run() {
			boolean first = true;
			Log.d(TAG, "mRecvRunnable run mIsRunning = " + running + "==================");

			//定义缓存
			int[] recvBuf = new int[256];
			int recv_ret = 0;
			while (running) { // 是否开启了串口
				recv_ret = uartComm.recv(fd, recvBuf, 256);
				// The accumulators are reset lazily on the first read after startup or after each
				// completed frame.
				if (first) {
					recvBuffer = "";
					recvMsg = "";
					first = false;
				}
				if (recv_ret > 0) {
					for (int i = 0; i < recv_ret; i++) {
						// Only the low byte of each received int is kept, as two hex digits.
						recvBuffer += String.format("%02x", recvBuf[i] & 0xFF);
					}
					Log.e(TAG, "mRecvRunnable run mRecvMsgBuffer = " + recvBuffer);

					// 6c 6f 6c 0d 0a: a frame ends with \r\n, which is cut off.
					if (recvBuffer.endsWith("0d0a")) {
						recvBuffer = recvBuffer.substring(0, recvBuffer.length() - 4);
						recvMsg = hexToString(recvBuffer);
						Log.e(TAG, "mRecvRunnable run mRecvMsg = " + recvMsg);
						Log.i(TAG, recvMsg);
						//更新UI
						uiHandler.obtainMessage(0x01, recvMsg).sendToTarget();
						// The next read starts a new frame.
						first = true;
					}

				}
			}
		}
	};

	/**
	 * 接收数据回调
	 */
	private ReceiveCallback callback;

	/**
	 * 发送数据
	 *
	 * @param type 类型
	 */
	public void sendData(int type) {
		// Type 0x01, and any type while the port is not open, is silently ignored; only 0x02 writes
		// the prepared buffer.
		if (sendType == type || uartComm == null) {
			return;
		}
		if (0x02 == type) {
			uartComm.send(fd, sendBuffer, sendLength);
		} else
			Log.d(TAG, "sendData : type = " + type);
	}

	public void setCallback(ReceiveCallback callback) {
		this.callback = callback;
	}


	/**
	 * 串口初始化指令
	 */
	public void sendInitCommand() {
		// Valid only after initUart has filled sendBuffer and sendLength.
		sendData(0x02);
	}

	/**
	 * 串口操作对象
	 */
	private UartComm uartComm;

	public void initUart() {
		Log.d(TAG, "uartInit : ...");
		// Below or above API level 19 nothing is opened, the thread is not started and uartComm
		// stays null, so sendData and destroyUart leave the port alone.
		if (Build.VERSION.SDK_INT != 19) {
			return;
		}
		// 开启串口上报数据。SET%SCAN_USART\r\n，转成16进制为hexUsart
		Log.d(TAG, "mHexUsart = " + hexUsart);

		//将字符串转为字符串数组
		String[] hexUsartArray = hexUsart.split(" ");
		Log.d(TAG, "hexUsartArray.length = " + hexUsartArray.length);

		//转成16进制后的字符串数据
		String[] commandHexArray = stringToHex("SET%SCAN_USART\r\n").split(" ");
		Log.d(TAG, "commandHexArray.length = " + commandHexArray.length);
		for (int i = 0; i < commandHexArray.length; i++) {
			Log.d(TAG, "commandHexArray " + i + " = " + commandHexArray[i]);
		}
		//测试代码
		String str = hexToString("545034303536a3a83141cfdfd0d4efaec0ebd7d3b5e7b3d8b3e4b5e7c6f7cfdfd0d4efaec0ebd7d3b5e7b3d8b3e4b5e7c6f7a3a9");
		Log.i(TAG, str);

		//串口操作 循环
		uartComm = new UartComm();
		fd = uartComm.uartInit("/dev/ttyS3");//串口号
		// A port that fails to open is left alone, as on other SDKs.
		if (fd < 0) {
			uartComm = null;
			return;
		}
		// The arguments are passed as speed 9600, 8 data bits, event 0 and 1 stop bit.
		uartComm.setOpt(fd, 9600, 8, 0, 1);
		Log.d(TAG, "mUart_fd = " + fd);

		// 开启接收线程循环监听串口数据
		recvThread = new HandlerThread("UartRecvThread");
		recvThread.start();
		recvHandler = new Handler(recvThread.getLooper());
		// running must be true before the runnable is posted, or the loop would exit at once.
		running = true;
		recvHandler.post(recvRunnable);

		// The send buffer is filled from the computed hex strings, one byte per element; its
		// length is taken from the fixed hexUsart string.
		for (int i = 0; i < hexUsartArray.length; i++) {
			sendBuffer[i] = hexStringToInt(commandHexArray[i]);
			Log.d(TAG, " mSendUsartBuf [" + i + "] = " + sendBuffer[i]);
		}

		sendLength = hexUsartArray.length;
		Log.d(TAG, " mSendUsartDataLen = " + sendLength);

	}

	/**
	 * 取消初始化
	 */
	public void destroyUart() {
		Log.d(TAG, "uartDestory : ...");
		// Clearing the flag ends the loop once the current recv returns. removeCallbacks only
		// drops a post that has not started yet.
		running = false;
		if (uartComm != null) {
			recvHandler.removeCallbacks(recvRunnable);
			// The looper ends once the receive loop has returned.
			recvThread.quit();
			//关闭串口
			uartComm.uartDestroy(fd);
		}
		fd = -1;
		callback = null;
		instance = null;
	}

	/**
	 * 十六进制字符串转整数
	 */
	private int hexStringToInt(String hexString) {
		int uByte;
		char[] hexArray;
		Log.d(TAG, "hexStringToInt : hexString = " + hexString);

		// Null or empty input yields 255.
		if (null == hexString || hexString.equals(""))
			return 255;

		hexString = hexString.toUpperCase();
		hexArray = hexString.toCharArray();
		if (hexString.length() == 1) {
			uByte = charToNibble(hexArray[0]);
		} else if (hexString.length() == 2) {
			// For example, "53" gives (5 << 4) | 3 = 83.
			uByte = (charToNibble(hexArray[0]) << 4) | charToNibble(hexArray[1]);
		} else {
			uByte = 255;
		}
		return uByte;
	}

	/**
	 * Returns -1 for any character outside upper-case hex, which is why the caller upper-cases
	 * first.
	 */
	private int charToNibble(char ch) {
		return HEX_UPPER.indexOf(ch);
	}

	/**
	 * Recursive base-16 formatting without padding, so 83 gives "53" and 5 gives "5".
	 */
	private String intToHexString(int value) {
		StringBuilder str = new StringBuilder();
		int high = value / 16;
		if (high == 0) {
			return hexDigitToString(value);
		}
		str.append(intToHexString(high));
		int low = value % 16;
		str.append(hexDigitToString(low));

		return str.toString();
	}

	/**
	 * 将字符串转为16进制
	 */
	private String stringToHex(String str) {
		StringBuilder textHex = new StringBuilder();
		// Encodes with the platform default charset.
		byte[] binary = str.getBytes();
		for (int i = 0; i < binary.length; i++) {
			textHex.append(intToHexString(binary[i]));
			textHex.append(" ");
		}
		return textHex.toString();
	}

	/**
	 * Values 0 to 9 are emitted as their decimal digit, and 10 to 15 as 'A' to 'F'.
	 */
	private static String hexDigitToString(int number) {
		String str = "";
		switch (number) {
			case 10:
				str += "A";
				break;
			case 11:
				str += "B";
				break;
			case 12:
				str += "C";
				break;
			case 13:
				str += "D";
				break;
			case 14:
				str += "E";
				break;
			case 15:
				str += "F";
				break;
			default:
				str += number;
				break;
		}
		return str;
	}

	private static String HEX_UPPER = "0123456789ABCDEF";
	private static String HEX_LOWER = "0123456789abcdef";

	/**
	 * 16进制转换成为string类型字符串
	 */
	private String hexToString(String s) {
		// Expects lower-case hex of even length. Each pair becomes one byte, and the bytes are
		// decoded as UTF-8, with an empty string returned if decoding throws.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);
		//将每2位16进制整数组装成一个字节
		for (int i = 0; i < s.length(); i += 2)
			baos.write((HEX_LOWER.indexOf(s.charAt(i)) << 4 | HEX_LOWER.indexOf(s.charAt(i + 1))));
		try {

			return new String(baos.toByteArray(), "UTF-8");//使用指定的字符集将此 byte 数组解码成一个新的 String
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * 接收数据回调
	 */
	public interface ReceiveCallback {

		/**
		 * Called on the uiHandler's thread with the decoded frame.
		 */
		void onReceive(String msg);
	}


}
