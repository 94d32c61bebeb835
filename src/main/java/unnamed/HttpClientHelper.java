package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClientHelper {
	public static ServiceMethodFactory lastCall;
	public static HttpClient.Builder  builder   = new HttpClient().newBuilder();
	public static HttpLogInterceptor  logger    = new HttpLogInterceptor(message -> Log.d("HttpUtil", "http_message:" + message));
	public static RequestInterceptor  headInter = chain -> {
		HttpRequest.Builder builder = chain.request().newBuilder();
		builder.header("x-app-key", "YOUR_APP_KEY");
		builder.header("x-sdk-version", "8.0");
		// A new formatter for each request because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		builder.header("x-request-date", format.format(new Date()));
		builder.header("x-task-config", "YOUR_APP_KEY");
		return chain.proceed(builder.build());
	};      //需要添加的通用head
	public static ResponseConverter.Factory converterFactory = JsonConverterFactory.create();

	/**
	 * 创建带有指定请求头的服务实例
	 *
	 * @param url     接口地址
	 * @param headMap 请求头
	 */
	public static ServiceMethodFactory createCallDuplicate(String url, Map<String, String> headMap) {
		// The logger is a shared static, so this level also applies to every client already built
		// with it.
		logger.setLevel(HttpLogInterceptor.Level.NONE);
		HttpClient.Builder builder = new HttpClient.Builder();
		builder.addInterceptor(logger);
		builder.addInterceptor(chain -> {
			HttpRequest.Builder builder1 = chain.request().newBuilder();
			// headMap is read on every request, so later changes to the map reach later requests
			// and a null map fails only when a request is sent.
			builder1.removeHeader("x-call-type");
			for (Map.Entry<String, String> entry : headMap.entrySet()) {
				builder1.addHeader(entry.getKey(), entry.getValue());
			}
			return chain.proceed(builder1.build());
		});
		builder.timeout(20L, TimeUnit.SECONDS);
		ServiceMethodFactory.Builder buil = new ServiceMethodFactory.Builder();
		buil.client(builder.build());
		buil.baseUrl(url);
		buil.addCallAdapterFactory(RxAdapterFactory.create());
		buil.addConverterFactory(converterFactory);

		// Each call builds a new client and replaces lastCall; instances returned earlier stay
		// usable.
		lastCall = buil.build();
		return HttpClientHelper.lastCall;
	}


	/**
	 * 创建带有指定请求头的服务实例
	 *
	 * @param url     接口地址
	 * @param headMap 请求头
	 */
	public static ServiceMethodFactory createCall(String url, Map<String, String> headMap) {
		// Same steps as createCallDuplicate, including the change to the shared logger.
		logger.setLevel(HttpLogInterceptor.Level.NONE);
		HttpClient.Builder builder = new HttpClient.Builder();
		builder.addInterceptor(logger);
		builder.addInterceptor(chain -> {
			HttpRequest.Builder builder1 = chain.request().newBuilder();
			builder1.removeHeader("x-call-type");
			for (Map.Entry<String, String> entry : headMap.entrySet()) {
				builder1.addHeader(entry.getKey(), entry.getValue());
			}
			return chain.proceed(builder1.build());
		});
		builder.timeout(20L, TimeUnit.SECONDS);
		ServiceMethodFactory.Builder buil = new ServiceMethodFactory.Builder();
		buil.client(builder.build());
		buil.baseUrl(url);
		buil.addCallAdapterFactory(RxAdapterFactory.create());
		buil.addConverterFactory(converterFactory);

		lastCall = buil.build();
		return HttpClientHelper.lastCall;
	}


	public static boolean isNetworkAvailable(Context context) {
		// A null context counts as no network.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, which also gives false.
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}
}
