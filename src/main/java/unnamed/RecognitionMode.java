/*
 * Fixed set of four recognition modes, whose ordinals follow declaration order.
 */
package unnamed;

public enum RecognitionMode {
	BizCard, Text_Cloud, BizCard_Cloud, QRCode
}
