package unnamed;

/**
 * Holds the fields of one wake-up event. toString prints the length of the voice data, or 0 when
 * it is null, instead of its bytes.
 */
public class WakeUpDataBean {
    public int direction;
    public int score;
    public byte[] voiceData;
    public String wakeupWord;

    public WakeUpDataBean() {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("WakeUpDataBean{direction = ").append(this.direction)
                .append(", score = ").append(this.score).append(", voiceLength = ");
        byte[] data = this.voiceData;
        return builder.append(data == null ? 0 : data.length).append(", wakeupWord = '").append(this.wakeupWord)
                .append('\'').append('}').toString();
    }
}
