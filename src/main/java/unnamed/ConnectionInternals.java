/*
 * Abstract bridge to connection, pool, header, socket and call operations, reached through the
 * static INSTANCE slot. Callers use these internals through whatever subclass was stored there, so
 * INSTANCE must be assigned before any call.
 */
package unnamed;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

public abstract class ConnectionInternals {

  /**
   * Not final and starts null; every access goes through the object assigned last.
   */
  public static ConnectionInternals INSTANCE;

  public abstract void addHeaderLine(Headers.Builder builder, String headerLine);

  public abstract void applyConnectionSpec(ConnectionSpec connectionSpec, SSLSocket sslSocket,
      boolean isFallback);

  public abstract int getCode(Response.Builder response);

  public abstract RouteDatabase getConnectionPool(ConnectionPool connectionPool);

  public abstract StreamAllocation getCallAllocation(Call call);

  public abstract void putConnection(ConnectionPool pool, RealConnection connection);

  public abstract boolean equalsAddress(Address a, Address b);

  public abstract RealConnection newCodec(ConnectionPool pool, Address address,
      StreamAllocation streamAllocation, Route chain);

  public abstract boolean releaseIfIdle(ConnectionPool connectionPool, RealConnection connection);

  public abstract Socket getSocket(ConnectionPool pool, Address address,
      StreamAllocation streamAllocation);

  public abstract void addHeader(Headers.Builder builder, String name, String value);

  public abstract Call newCall(HttpClient client, Request request);
}
