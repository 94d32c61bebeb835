package unnamed;

public enum ErrorCorrectionLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  // Looked up by the two-bit value, so the order differs from the declaration order
  public static final ErrorCorrectionLevel[] valuesByBits = {
      M, L, H, Q
  };

  public final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  /**
   * Maps a two-bit value to its level; any value outside 0 to 3 throws IllegalArgumentException.
   */
  public static ErrorCorrectionLevel forBits(int bits) {
    if (bits < 0 || bits >= valuesByBits.length) {
      throw new IllegalArgumentException();
    }
    return valuesByBits[bits];
  }
}
