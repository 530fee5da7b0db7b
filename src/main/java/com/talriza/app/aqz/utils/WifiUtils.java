/*
 * Wraps the system WifiManager, which is obtained from the application context rather than the
 * caller's context. Both list getters return an empty list in place of null.
 */
package com.talriza.app.aqz.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机wifi工具：打开wifi、扫描、取扫描结果和已保存的网络
 */
public class WifiUtils {
	private WifiManager wifiManager;

	public WifiUtils(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 打开wifi */
	public void WifiOpen() {
		if (!wifiManager.isWifiEnabled()) {
			// Asks for Wi-Fi only when it is off. The state change happens asynchronously, so
			// WifiCheckState may still report enabling right after this call.
			wifiManager.setWifiEnabled(true);
		}
	}

	/** 开始扫描 */
	public void WifiStartScan() {
		// Results arrive later. getScanResults returns whatever the system holds at the moment it
		// is called.
		wifiManager.startScan();
	}

	/** wifi状态，WifiManager.WIFI_STATE_* */
	public int WifiCheckState() {
		return wifiManager.getWifiState();
	}

	/** 扫描到的wifi，没有时为空列表 */
	public List<ScanResult> getScanResults() {
		List<ScanResult> results = wifiManager.getScanResults();
		return results == null ? new ArrayList<ScanResult>() : results;
	}

	/** 取手机保存的网络配置 */
	public List<WifiConfiguration> getConfiguration() {
		List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		if (list == null) {
			list = new ArrayList<WifiConfiguration>();
		}
		Out.d("WifiUtils", "configured networks: " + list.size());
		return list;
	}
}
