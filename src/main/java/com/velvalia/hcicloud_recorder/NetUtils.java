/*
 * Resolves a host name to its IP address strings through InetAddress.getAllByName.
 */
package com.velvalia.hcicloud_recorder;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络工具类
 */
public class NetUtils {
    /**
     * This is a shared static result: when resolution fails, the method returns whatever an
     * earlier call stored, or null if no call succeeded.
     */
    public static String[] ipAddressArr;

	/**
	 * 获取IP地址,将一个主机解析成一组IP
	 */
	public static String[] parseHostGetIPAddress(String hostName) {
		try {
			try {
				InetAddress[] addresses = InetAddress.getAllByName(hostName);// 解析一个主机名到IP地址的映射
				if (addresses != null && addresses.length > 0) {
					ipAddressArr = new String[addresses.length];
					for (int i = 0; i < addresses.length; i++) {
						ipAddressArr[i] = (addresses[i].getHostAddress());   //获取IP地址字符串
					}
				}
			} catch (UnknownHostException e) {//域名没找到异常
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipAddressArr;
	}
}
