/*
 * Builds Retrofit instances for a base URL that add caller-given headers to each request, parse
 * bodies with Gson and return RxJava 2 types, and checks whether the device has a usable network.
 * Each create call makes a new OkHttp client with a 20 second whole-call timeout, stores the
 * result in lastRetrofit, and shares the static logger and converter factory.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientHelper {
	/**
	 * Holds the Retrofit instance from the most recent createCall or createCallDuplicate; each
	 * call overwrites it.
	 */
	public static Retrofit lastRetrofit;
	public static OkHttpClient.Builder  builder   = new OkHttpClient().newBuilder();
	public static HttpLoggingInterceptor  logger    = new HttpLoggingInterceptor(message -> Log.d("HttpUtil", "http_message:" + message));
	/**
	 * Sets fixed app and version headers plus the current local time as yyyy-MM-dd HH:mm:ss.
	 * header replaces any value of the same name, and a new formatter per request means concurrent
	 * requests never share one SimpleDateFormat.
	 */
	public static Interceptor  headInter = chain -> {
		Request.Builder builder = chain.request().newBuilder();
		builder.header("x-app-key", "YOUR_APP_KEY");
		builder.header("x-sdk-version", "8.0");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		builder.header("x-request-date", format.format(new Date()));
		builder.header("x-task-config", "YOUR_APP_KEY");
		return chain.proceed(builder.build());
	};      //需要添加的通用head
	public static Converter.Factory converterFactory = GsonConverterFactory.create();

	/**
	 * 创建带有指定请求头的服务实例
	 *
	 * @param url     接口地址
	 * @param headMap 请求头
	 */
	public static Retrofit createCallDuplicate(String url, Map<String, String> headMap) {
		// The logger is one static instance shared by every client built here, so this turns
		// logging off for all of them.
		logger.setLevel(HttpLoggingInterceptor.Level.NONE);
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(logger);
		builder.addInterceptor(chain -> {
			Request.Builder requestBuilder = chain.request().newBuilder();
			// Only x-call-type is cleared first. addHeader appends, so a header already on the
			// request under another headMap key is sent twice. headMap is read at each request,
			// not when the client is built.
			requestBuilder.removeHeader("x-call-type");
			for (Map.Entry<String, String> entry : headMap.entrySet()) {
				requestBuilder.addHeader(entry.getKey(), entry.getValue());
			}
			return chain.proceed(requestBuilder.build());
		});
		builder.callTimeout(20L, TimeUnit.SECONDS);
		Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
		retrofitBuilder.client(builder.build());
		// Retrofit rejects a base URL whose path does not end in a slash, so url must end with
		// one.
		retrofitBuilder.baseUrl(url);
		retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
		retrofitBuilder.addConverterFactory(converterFactory);

		// Each call builds a new client and replaces lastRetrofit; instances returned earlier stay
		// usable.
		lastRetrofit = retrofitBuilder.build();
		return HttpClientHelper.lastRetrofit;
	}


	/**
	 * 创建带有指定请求头的服务实例
	 *
	 * @param url     接口地址
	 * @param headMap 请求头
	 */
	public static Retrofit createCall(String url, Map<String, String> headMap) {
		// Same setup as createCallDuplicate; the notes there apply.
		logger.setLevel(HttpLoggingInterceptor.Level.NONE);
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(logger);
		builder.addInterceptor(chain -> {
			Request.Builder requestBuilder = chain.request().newBuilder();
			requestBuilder.removeHeader("x-call-type");
			for (Map.Entry<String, String> entry : headMap.entrySet()) {
				requestBuilder.addHeader(entry.getKey(), entry.getValue());
			}
			return chain.proceed(requestBuilder.build());
		});
		builder.callTimeout(20L, TimeUnit.SECONDS);
		Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
		retrofitBuilder.client(builder.build());
		retrofitBuilder.baseUrl(url);
		retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
		retrofitBuilder.addConverterFactory(converterFactory);

		lastRetrofit = retrofitBuilder.build();
		return HttpClientHelper.lastRetrofit;
	}


	/**
	 * Returns false for a null context or when there is no active network; otherwise it reports
	 * whether the active network is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}
}
