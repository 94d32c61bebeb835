/*
 * Listens for connectivity broadcasts and works out whether any network is now connected. When the
 * state goes from offline to online, it asks DicsUpdateUtil to check the dictionary status and
 * posts MSG_NETWORK_BACK to the handler. The last known state lives in preNetState, which is
 * seeded from UpdateUtil.isNetworkAvailable when the receiver is built, so only the
 * offline-to-online edge triggers work. On API 21 and above it scans every network the
 * ConnectivityManager reports; below that it checks only the wifi and mobile entries.
 */
package com.velvalia.hcicloudinput.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.velvalia.hcicloudinput.utils.update.UpdateUtil;
import com.velvalia.hcicloudinput.utils.updatedics.DicsUpdateUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ImeHandler;

public class NetWorkStateReceiver extends BroadcastReceiver {
    public static final String TAG = NetWorkStateReceiver.class.getSimpleName();
    /**
     * Held weakly so the receiver does not keep the handler alive; performAfterNetChange
     * dereferences it each time the network comes back.
     */
    public final WeakReference<Handler> handlerRef;
    /**
     * Taken from the active network when the receiver is created, so a first broadcast that only
     * confirms an existing connection does not count as the network coming back.
     */
    public boolean preNetState = UpdateUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext());

    public NetWorkStateReceiver(WeakReference<Handler> handlerRef) {
        this.handlerRef = handlerRef;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: 网络状态发生变化");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Log.d(TAG, "onReceive: API level 大于23");
            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取所有网络连接的信息
            Network[] networks = connMgr.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            // Keyed by type name, so with two networks of one type the later one's connected state
            // replaces the earlier one's.
            Map<String, Boolean> connInfoMap = new HashMap<>();
            for (Network network : networks) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                if (networkInfo != null) {
                    sb.append(networkInfo.getTypeName()).append(" connect is ").append(networkInfo.isConnected());
                    connInfoMap.put(networkInfo.getTypeName(), networkInfo.isConnected());
                }
            }
            Log.d(TAG, "onReceive: " + sb.toString());
            // True as soon as one entry is connected; with no networks or no info for any of them
            // the map is empty and the result stays false.
            boolean isNetAvailable = false;
            for (Map.Entry<String, Boolean> stringBooleanEntry : connInfoMap.entrySet()) {
                if (stringBooleanEntry.getValue()) {
                    isNetAvailable = true;
                    break;
                }
            }
            performAfterNetChange(isNetAvailable, context);
        } else {

            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取WIFI连接的信息
            NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //获取移动数据连接的信息
            NetworkInfo dataNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A device without wifi or without a mobile radio has no info for it: not connected.
            boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            boolean dataConnected = dataNetworkInfo != null && dataNetworkInfo.isConnected();

            // Starts true and is cleared only in the last branch, where neither wifi nor mobile
            // data is connected; the other three branches just log.
            boolean isNetAvailable = true;
            if (wifiConnected && dataConnected) {
                Log.d(TAG, "onReceive: WIFI已连接,移动数据已连接");
            } else if (wifiConnected && !dataConnected) {
                Log.d(TAG, "onReceive: WIFI已连接,移动数据已断开");
            } else if (!wifiConnected && dataConnected) {
                Log.d(TAG, "onReceive: WIFI已断开,移动数据已连接");
            } else {
                Log.d(TAG, "onReceive: WIFI已断开,移动数据已断开");
                isNetAvailable = false;
            }
            performAfterNetChange(isNetAvailable, context);
        }


    }

    /**
     * Acts only on the false-to-true edge: previous false and now true runs the dictionary check
     * and sends MSG_NETWORK_BACK, while true then true, or true then false, only records the new
     * state.
     */
    public final void performAfterNetChange(boolean isNetAvailable, Context context) {
        Log.d(TAG, "performAfterNetChangeded: preNetState:" + preNetState + " isNetAvailable:" + isNetAvailable);
        if (!preNetState && isNetAvailable) {
            Log.d(TAG, "------------reinit&update");
            // The dictionary check is started before the network-back message is queued, and both
            // go to the same handler.
            DicsUpdateUtil.getInstance().checkLibsStatus(context, handlerRef.get());
            handlerRef.get().obtainMessage(ImeHandler.MSG_NETWORK_BACK).sendToTarget();
        }
        // Recorded on every call so the next broadcast is compared against this one's result.
        preNetState = isNetAvailable;

    }
}
