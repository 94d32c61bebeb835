/*
 * Background thread that reads a map from com.tencent.bugly.proguard.p.a().a and copies its
 * key_imei and key_ip byte values, as strings, into the info object obtained through the fetcher.
 * It then passes the StrategyBean from the static d() to a(strategyFetcher, strategy). Any
 * throwable is caught and printed unless x.a returns true for it.
 */
package unnamed;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.util.Map;

/**
 * 拉取策略数据线程
 */
public final class StrategyFetchThread extends Thread {

	public com.tencent.bugly.crashreport.common.strategy.a strategyFetcher;

	public StrategyFetchThread(com.tencent.bugly.crashreport.common.strategy.a fetcher) {
		strategyFetcher = fetcher;
	}

	@Override
	public final void run() {
		try {
			Map data = com.tencent.bugly.proguard.p.a().a(
					com.tencent.bugly.crashreport.common.strategy.a.a, null, true);
			// A null map skips both copies, but the strategy step below still runs.
			if (data != null) {
				// new String(bytes) decodes with the platform default charset.
				byte[] imeiBytes = (byte[]) data.get("key_imei");
				byte[] ipBytes = (byte[]) data.get("key_ip");
				if (imeiBytes != null) {
					com.tencent.bugly.crashreport.common.info.a.a(
							com.tencent.bugly.crashreport.common.strategy.a.a(strategyFetcher)).e(new String(imeiBytes));
				}
				if (ipBytes != null) {
					com.tencent.bugly.crashreport.common.info.a.a(
							com.tencent.bugly.crashreport.common.strategy.a.a(strategyFetcher)).d(new String(ipBytes));
				}
			}
			com.tencent.bugly.crashreport.common.strategy.a fetcher = strategyFetcher;
			StrategyBean strategy = com.tencent.bugly.crashreport.common.strategy.a.d();
			com.tencent.bugly.crashreport.common.strategy.a.a(strategyFetcher, strategy);
		} catch (Throwable e) {
			if (!com.tencent.bugly.proguard.x.a(e)) {
				e.printStackTrace();
			}
		}
		// Outside the try, so this call is made even when the work above threw.
		strategyFetcher.a(com.tencent.bugly.crashreport.common.strategy.a.b(strategyFetcher), false);
	}
}
