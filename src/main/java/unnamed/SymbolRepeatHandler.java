/*
 * Repeats a symbol key: each message 0 repeats the key once and queues the next message 80 ms
 * later, for as long as SymbolView reports repeating.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velvalia.hcicloudinput.ui.symbol.SymbolView;

public class SymbolRepeatHandler extends Handler {

    public final SymbolView symbolView;

    public SymbolRepeatHandler(SymbolView symbolView) {
        this.symbolView = symbolView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (SymbolView.isKeyRepeating(symbolView)) {
                    // The next tick is queued before the key repeats. Once repeating stops,
                    // nothing is re-posted and the loop ends.
                    sendMessageDelayed(Message.obtain(this, 0), 80L);
                    SymbolView.repeatKey(symbolView);
                }
        }
    }
}
