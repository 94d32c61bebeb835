/*
 * Opens a codec on the chain's current exchange and passes the unchanged request, that exchange,
 * the new codec and its connection to the next interceptor. Extensive connection health checks are
 * requested for every method except GET.
 */
package unnamed;

import java.io.IOException;

/**
 * Opens an exchange for the request, then proceeds with the rest of the chain.
 */
public final class BridgeInterceptor implements Interceptor {
    public final HttpClient client;

    public BridgeInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        RealChain realChain = (RealChain) chain;
        Request userRequest = realChain.request();
            Exchange exchange = realChain.exchange();
            boolean doExtensiveHealthChecks = !userRequest.method().equals("GET");
        ExchangeCodec exchangeCodec = exchange.newCodec(client, chain, doExtensiveHealthChecks);
        return realChain.proceed(userRequest, exchange, exchangeCodec, exchange.getConnection());
    }

}
