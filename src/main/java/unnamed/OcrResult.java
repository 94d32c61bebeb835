/*
 * Both fields start null. OcrRecognizer passes an instance to the engine's recognize and then
 * hands it to listeners. Each addResult overload overwrites its field, so only the last text and
 * the last card are kept.
 */
package unnamed;

/**
 * One recognition answer: the recognized text and, in the business-card modes, the card parsed
 * from it.
 */
public class OcrResult {
    public String text;
    public BizCardInfo bizCard;

    public void addResult(String result) {
        this.text = result;
    }

    public void addResult(BizCardInfo card) {
        this.bizCard = card;
    }

    public String getText() {
        return text;
    }

    public BizCardInfo getBizCard() {
        return bizCard;
    }
}
