/*
 * IllegalStateException subtype carrying only a message, with a fixed serialVersionUID for
 * serialization.
 */
package unnamed;

public final class StateViolationException extends IllegalStateException {
	public static final long serialVersionUID = 1644750035281290266L;

	public StateViolationException(String msg) {
		super(msg);
	}
}
