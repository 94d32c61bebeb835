/*
 * Calls readNext until it returns false. An IOException ends the loop and goes to onFailure, with
 * null as the second argument.
 */
package unnamed;

import java.io.IOException;

public class ReaderLoopRunnable implements Runnable {
	public final MessageReader	reader;

	public ReaderLoopRunnable(MessageReader reader) {
		this.reader = reader;
	}

	public void run() {
		try {
			while (reader.readNext()) ;
		} catch (IOException ex) {
			reader.onFailure(ex, null);
		}
	}
}
