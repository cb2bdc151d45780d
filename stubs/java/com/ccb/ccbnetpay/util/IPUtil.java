// Stand-in for the CCB pay SDK's IPUtil (com.ccb.ccbnetpay), written from this project's caller
// (AccountRechargeActivity): this device's IPv4 address from its network interfaces.
package com.ccb.ccbnetpay.util;

import android.os.Handler;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPUtil {

	public interface GetPhoneIPListener {
		void success(String ipAddr);

		void failed(String msg);
	}

	/** The first non-loopback IPv4 address, else "127.0.0.1". */
	public static String getIPAddress() {
		String ip = find();
		return ip == null ? "127.0.0.1" : ip;
	}

	/** Answers on the main thread; failed when the device has no non-loopback IPv4 address. */
	public static void getIPAddress(final GetPhoneIPListener listener) {
		final String ip = find();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ip == null)
					listener.failed("没有可用的IPv4地址");
				else
					listener.success(ip);
			}
		});
	}

	private static String find() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress())
						return address.getHostAddress();
				}
			}
		} catch (SocketException e) {
			// no interfaces readable: no address
		}
		return null;
	}
}
