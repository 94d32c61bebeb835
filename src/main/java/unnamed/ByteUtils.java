/*
 * Static byte and charset helpers: bounds checks, unchecked rethrow of any Throwable, comparison
 * of byte ranges, and byte-order swaps for ints and shorts.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ByteUtils {

  public static final Charset UTF8 = Charset.forName("UTF-8");

  public static void checkOffsetAndCount(long size, long offset, long byteCount) {
    // Or-ing offset and byteCount gives a negative result when either is negative; size - offset <
    // byteCount avoids the overflow that offset + byteCount could hit. For example, size 10,
    // offset 4, byteCount 7 fails.
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(String.format(
          "size=%s offset=%s byteCount=%s", size, offset, byteCount));
    }
  }

  @SuppressWarnings("unchecked")
  public static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  public static void rethrowUnchecked(Throwable throwable) {
    ByteUtils.<RuntimeException>sneakyThrow(throwable);
    // Never reached, because sneakyThrow always throws; the cast to RuntimeException is erased, so
    // checked exceptions pass through undeclared.
    throw new AssertionError();
  }

  /**
   * Compares bytesLimit bytes from segmentPos and otherOffset without bounds checks, so
   * out-of-range indices throw; a bytesLimit of 0 or less returns true.
   */
  public static boolean rangeEquals(byte[] segmentBytes, int segmentPos, byte[] otherBytes,
      int otherOffset,
      int bytesLimit) {
    int result = segmentPos;
    int i = 0;
    while (i < bytesLimit) {
      int a = segmentBytes[i + result];
      int b = otherBytes[i + otherOffset];
      if (a != b) {
        return false;
      }
      i++;
    }

    return true;
  }

  public static int reverseIntBytes(int coord) {
    // Reverses all four bytes, so 0x11223344 becomes 0x44332211; the top byte moves with an
    // unsigned shift so the sign bit does not spread.
    return (0xFF & coord) << 24
        | (0xFF0000 & coord) >>> 8
        | (0xFF00 & coord) << 8
        | (0xFF000000 & coord) >>> 24;
  }

  public static short reverseShortBytes(short coord) {
    // Masking to 16 bits first stops sign extension; 0x1234 becomes 0x3412.
    int value = coord & 0xFFFF;
    int highByte = 0xFF00 & value;
    return (short) ((value & 0xFF) << 8 | highByte >>> 8);
  }
}
