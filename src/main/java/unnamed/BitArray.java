/*
 * Fixed-length bit set packed into 32-bit int words, with bit n stored in word n/32 at position n
 * mod 32, lowest bit first. The readers (getBit, nextSetBit, nextClearBit, rangeMatches) and the
 * writers (setBit, setWord, clear, reverse) all index the shared words array, while size sets the
 * logical length. The array length is never checked against size, so the words/size constructor
 * relies on the caller passing a matching pair.
 */
package unnamed;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    public int size;
    public int[] words;

    public BitArray() {
        this.size = 0;
        this.words = new int[1];
    }

    public BitArray(final int size) {
        this.size = size;
        // wordsFor rounds up to whole words; for example, size 33 gets 2 words.
        this.words = wordsFor(size);
    }

    public BitArray(final int[] words, final int size) {
        // The array is kept as given and shared with the caller; clone is the only path here that
        // copies it.
        this.words = words;
        this.size = size;
    }

    public boolean getBit(final int n) {
        // Example: n=37 reads word 1 with the mask 1<<5.
        return (this.words[n / 32] & 1 << (n & 0x1F)) != 0x0;
    }

    // 从i开始第一个为1的位的位置，没有则返回size
    public int nextSetBit(int i) {
        if (i >= this.size) {
            return this.size;
        }
        int n = i / 32;
        // Clears the bits below i in the starting word; for i=5 the mask is ~0b11111, so bits 0 to
        // 4 are ignored.
        int n2 = this.words[n] & ~((1 << (i & 0x1F)) - 1);
        while (n2 == 0) {
            // Running past the last word means no set bit remains at or after i.
            if (++n == this.words.length) {
                return this.size;
            }
            n2 = this.words[n];
        }
        // The bit index is the trailing-zero count plus word index times 32; for example, the
        // lowest set bit 3 in word 2 gives 67.
        n = Integer.numberOfTrailingZeros(n2) + (n << 5);
        // A set bit found in the padding past size is reported as size.
        if (n > this.size) {
            n = this.size;
        }
        return n;
    }

    public int getSize() {
        return this.size;
    }

    public void reverse() {
        final int[] reversed = new int[this.words.length];
        // n is the number of words that cover size, e.g. size 40 gives 2; only those are reversed,
        // and any further slots in reversed stay zero.
        final int n = (this.size - 1) / 32 + 1;
        // 逐字反转位序：依次交换相邻的1位、2位、4位、8位、16位组，并倒序存放
        for (int i = 0; i < n; ++i) {
            // Every mask keeps the intermediate values within the low 32 bits, so the int's sign
            // extension to long never reaches the result.
            final long n2 = this.words[i];
            // (n2 & 0x55555555L) << 1: 奇顺号的位 (n2 >> 1 & 0x55555555L): 偶顺号的位
            final long n3 = (n2 & 0x55555555L) << 1 | (n2 >> 1 & 0x55555555L);
            final long n4 = (n3 & 0x33333333L) << 2 | (n3 >> 2 & 0x33333333L);
            final long n5 = (n4 & 0xF0F0F0FL) << 4 | (n4 >> 4 & 0xF0F0F0FL);
            final long n6 = (n5 & 0xFF00FFL) << 8 | (n5 >> 8 & 0xFF00FFL);
            // Word i lands in slot n-i-1, so the word order is reversed along with the bit order.
            reversed[n - i - 1] = (int) ((n6 & 0xFFFFL) << 16 | (n6 >> 16 & 0xFFFFL));
        }
        // size不是32的整数倍时，整体右移使有效位从第0位开始
        if (this.size != n << 5) {
            // Example: size 40 and n=2 give 64 reversed bits with the 40 real ones at the top, so
            // shift=24; each word moves down 24 bits and takes the low bits of the next word into
            // its top.
            final int shift = (n << 5) - this.size;
            int n7 = reversed[0] >>> shift;
            for (int j = 1; j < n; ++j) {
                final int n8 = reversed[j];
                // shift is between 1 and 31 here because size is not a multiple of 32, so 32-shift
                // is a valid shift count.
                reversed[j - 1] = (n7 | n8 << 32 - shift);
                n7 = n8 >>> shift;
            }
            reversed[n - 1] = n7;
        }
        // The array is replaced rather than changed in place, so an array obtained earlier from
        // getWords keeps the old bits.
        this.words = reversed;
    }

    public void setBit(final int n) {
        // n / 32: 字的下标；n & 0x1F: 字内的位（0x1F 即低5位为1）
        this.words[n / 32] |= 1 << (n & 0x1F);
    }

    public boolean equals(final Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        final BitArray bitArray = (BitArray) o;
        // Arrays.equals compares the whole array, including any words past size, and arrays of
        // different lengths are never equal.
        return this.size == bitArray.size && Arrays.equals(this.words, bitArray.words);
    }

    public int hashCode() {
        return Arrays.hashCode(this.words) + 31 * this.size;
    }

    public String toString() {
        // The capacity allows one character per bit plus one space for each group of 8.
        final StringBuilder sb = new StringBuilder(this.size + this.size / 8 + 1);
        for (int i = 0; i < this.size; ++i) {
            // A space comes before every group of 8, including the first; 10 clear bits print as "
            // ........ ..".
            if ((i & 0x7) == 0x0) {
                sb.append(' ');
            }
            sb.append(this.getBit(i) ? 'X' : '.');
        }
        return sb.toString();
    }

    public void setWord(final int n, final int n2) {
        // The argument is a bit index, not a word index: n=40 overwrites all 32 bits of word 1.
        this.words[n / 32] = n2;
    }

    // the next clear bit at or after i, or size if there is none
    public int nextClearBit(int i) {
        if (i >= this.size) {
            return this.size;
        }
        int n = i / 32;
        // XOR with -1 inverts the word, so clear bits become set and the same search as nextSetBit
        // applies, including the masking of bits below i.
        int n2 = (this.words[n] ^ -1) & ~((1 << (i & 0x1F)) - 1);
        while (n2 == 0) {
            if (++n == this.words.length) {
                return this.size;
            }
            n2 = (this.words[n] ^ -1);
        }
        n = Integer.numberOfTrailingZeros(n2) + (n << 5);
        if (n > this.size) {
            n = this.size;
        }
        return n;
    }

    public BitArray clone() {
        // The copied array means the clone and the original never share word storage.
        return new BitArray((int[]) this.words.clone(), this.size);
    }

    public void clear() {
        // Every word is zeroed, but size and the array itself are kept.
        for (int length = this.words.length, i = 0; i < length; ++i) {
            this.words[i] = 0;
        }
    }

    /**
     * Returns whether every bit in the half-open range [n, n2) equals value; an empty range is
     * true and bounds outside 0..size throw.
     */
    public boolean rangeMatches(final int n, final int n2, final boolean value) {
        if (n2 < n || n < 0 || n2 > this.size) {
            throw new IllegalArgumentException();
        }
        if (n2 == n) {
            return true;
        }
        final int n3 = n2 - 1;
        final int n4 = n / 32;
        final int n5 = n3 / 32;
        int i = n4;
        while (i <= n5) {
            // n6 and n7 are the first and last bit positions checked in word i: the first word
            // starts at n's offset, the last ends at (n2-1)'s offset, and words in between use 0
            // to 31.
            final int n6 = (i > n4) ? 0 : (n & 0x1F);
            final int n7 = (i < n5) ? 31 : (n3 & 0x1F);
            // The mask covers bits n6 through n7: n6=3 and n7=5 give 64-8=56 (0b111000); for
            // n7=31, 2<<31 wraps to 0, so n6=0 gives -1, all ones.
            final int n8 = (2 << n7) - (1 << n6);
            final int n9 = this.words[i] & n8;
            int n10;
            if (value) {
                n10 = n8;
            } else {
                n10 = 0;
            }
            // When value is true every masked bit must be set; when false, every masked bit must
            // be clear.
            if (n9 != n10) {
                return false;
            }
            ++i;
        }
        return true;
    }

    public int[] getWords() {
        // Returns the live array, so writes through it change this set.
        return this.words;
    }

    public static int[] wordsFor(final int n) {
        // Uses ceiling division; n=0 yields an empty array.
        return new int[(n + 31) / 32];
    }
}
