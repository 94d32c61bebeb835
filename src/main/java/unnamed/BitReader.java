package unnamed;

/**
 * The standard Java I/O libraries lack the ability to read chunks of bits, or
 * even up to a single bit of an input stream. This class gets around those
 * limitations. It allows reads of any number of bits, limited in size only by
 * the overall size of the input byte array.
 *
 */
public final class BitReader {

	/**
	 * The maximum number of bits allowed to be read at once, limited by the
	 * 32-bit int return type
	 */
	private static final int MAX_NUM_BITS = 32;

	/**
	 * The byte array being read from
	 */
	public final byte[] data;

	/**
	 * The number of bits which have already been read from the current byte
	 * (between 0 and 7, inclusive)
	 */
	public int bitOffset;

	/**
	 * The current byte position within the input byte array
	 */
	public int bytePosition;

	/**
	 * Constructs a BitReader for the given byte array.
	 *
	 * @param data
	 *			a non-null byte array
	 */
	public BitReader(byte[] data) {
		this.data = data;
	}

	/**
	 * Reads the next chunk of n bits, moving the read head to the appropriate
	 * position within the input byte array. The return value is returned as an
	 * integer, read from left to right, with a maximum size of 32 bits.
	 *
	 * @param n
	 *			the number of bits to read (must be greater than zero, and must
	 *			be 32 or less)
	 *
	 * @return an integer representing the next chunk of n bits of the byte
	 * array
	 */
	public int readBits(int n) {
		// Also rejects reads past the end of the data, so the array accesses below stay in bounds.
		if (n <= 0 || n > MAX_NUM_BITS || n > getRemainingBits()) {
			throw new IllegalArgumentException(String.valueOf(n));
		}

		// Remove offset bits from the first byte, and advance offset to the
		// next free bit position
		int numBitsRemaining = n;
		int bits = 0;
		if (bitOffset > 0) {
			int bitsLeft = 8 - bitOffset;
			int bitsToRead = (numBitsRemaining < bitsLeft) ? numBitsRemaining
				: bitsLeft;
			int shiftAmount = bitsLeft - bitsToRead;
			// Example: bitOffset 3, n 2 gives bitsLeft 5, shiftAmount 3 and mask 00011000, so the
			// 4th and 5th bits from the top are taken.
			int mask = (0xFF >> (8 - bitsToRead)) << shiftAmount;
			bits = (data[bytePosition] & mask) >> shiftAmount;
			numBitsRemaining -= bitsToRead;
			bitOffset += bitsToRead;
			if (bitOffset == 8) {
				bitOffset = 0;
				bytePosition++;
			}
		}

		// Consume entire bytes as long as there are at least 8 bits remaining
		while (numBitsRemaining >= 8) {
			// & 0xFF stops a negative byte from sign-extending over the bits already collected.
			bits = (bits << 8) | (data[bytePosition] & 0xFF);
			bytePosition++;
			numBitsRemaining -= 8;
		}

		// Consume remaining bits (if any) starting at offset zero
		if (numBitsRemaining > 0) {
			int shiftAmount = 8 - numBitsRemaining;
			int mask = (0xFF >> shiftAmount) << shiftAmount;
			// The result is right-aligned, with the first bit read in the highest position;
			// bytePosition stays because this byte is only partly used.
			bits = (bits << numBitsRemaining)
				| ((data[bytePosition] & mask) >> shiftAmount);
			bitOffset += numBitsRemaining;
		}

		return bits;
	}

	/**
	 * Returns the current bit offset within the current byte (from 0 to 7,
	 * inclusive).
	 *
	 * @return the current bit offset within the current byte
	 */
	public int getBitOffset () {
		return bitOffset;
	}

	/**
	 * Returns the current byte position of the read head.
	 *
	 * @return the current byte position of the read head
	 */
	public int getBytePosition() {
		return bytePosition;
	}

	/**
	 * Returns the number of bits remaining to be read.
	 *
	 * @return the number of bits remaining to be read
	 */
	public int getRemainingBits() {
		// Example: 4 bytes, bytePosition 1, bitOffset 3 leaves 3 * 8 - 3 = 21 bits.
		return (data.length - bytePosition) * 8 - bitOffset;
	}
}
