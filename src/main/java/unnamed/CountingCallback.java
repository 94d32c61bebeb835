/*
 * Each tick decrements the helper's counter. At zero or below, the counter is reset to 1 and the
 * helper's listener gets onFinish. Example: starting from 3, the third tick fires; each tick after
 * that fires too.
 */
package unnamed;

/**
 * 倒数计数器，每次调用递减1，减到0时重置为1并通知
 */
public class CountingCallback implements TickListener {
    public final VoiceTipHelper counter;

    public CountingCallback(VoiceTipHelper helper) {
        counter = helper;
    }

    @Override
    public void onTick() {
        VoiceTipHelper.decrementCounter(counter);
        if (VoiceTipHelper.getCounter(counter) <= 0) {
            VoiceTipHelper.setCounter(counter, 1);

            if (VoiceTipHelper.getPeriscope(counter) != null)
                VoiceTipHelper.getPeriscope(counter).onFinish();
        }
    }
}
