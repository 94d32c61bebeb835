/*
 * HciException subtype built from an ErrorInfo, passed unchanged to the parent constructor.
 */
package unnamed;

public class SdkErrorException extends HciException {

  public SdkErrorException(ErrorInfo errorInfo) {
    super(errorInfo);
  }
}
