/*
 * Holds one error-correction block: its data codeword count and a buffer of data codewords
 * followed by EC codewords. The static interleave rebuilds every block for a version and level
 * from the flat codeword stream by reading it round-robin across the blocks.
 */
package unnamed;

public final class ByteBlock {
    public final int count;
    public final byte[] data;

    public ByteBlock(int count, byte[] data) {
        this.count = count;
        this.data = data;
    }

    // Splits the interleaved codewords back into their blocks; the longer blocks hold one extra data codeword
    public static ByteBlock[] interleave(byte[] rawCodewords, Version version, ErrorCorrectionLevel errorCorrectionLevel) {
        // The stream must match the version's total exactly, because the reads below walk it from
        // start to end.
        if (rawCodewords.length != version.getTotalCodewords()) {
            throw new IllegalArgumentException();
        }
        Version.BlockSet blockSet = version.getBlockSet(errorCorrectionLevel);
        Version.BlockGroup[] groups = blockSet.getGroups();
        int i = 0;
        for (Version.BlockGroup group : groups) {
            i += group.getBlockCount();
        }
        ByteBlock[] blocks = new ByteBlock[i];
        int numResultBlocks = 0;
        for (Version.BlockGroup group : groups) {
            for (int j = 0; j < group.getBlockCount(); j++) {
                int dataCount = group.getDataCodewords();
                blocks[numResultBlocks] = new ByteBlock(dataCount, new byte[(blockSet.getEcCodewordsPerBlock() + dataCount)]);
                numResultBlocks++;
            }
        }
        // longerStart ends up one past the last block whose length equals block 0's length, or 0
        // past the end if every block matches, which makes the later loops treat no block as
        // longer.
        int shorterTotal = blocks[0].data.length;
        int length = blocks.length - 1;
        while (length >= 0 && blocks[length].data.length != shorterTotal) {
            length--;
        }
        int longerStart = length + 1;
        // i is the data count of the shorter blocks; for example, two blocks of 15 data codewords
        // and two of 16, each with 18 EC codewords, give shorterTotal 33, i 15 and longerStart 2.
        i = shorterTotal - blockSet.getEcCodewordsPerBlock();
        int offset = 0;
        for (length = 0; length < i; length++) {
            for (int block = 0; block < numResultBlocks; block++) {
                blocks[block].data[length] = rawCodewords[offset];
                offset++;
            }
        }
        // Only the longer blocks receive a byte at index i; in the example, stream bytes 60 and 61
        // go to blocks 2 and 3.
        for (length = longerStart; length < numResultBlocks; length++) {
            blocks[length].data[i] = rawCodewords[offset];
            offset++;
        }
        length = blocks[0].data.length;
        while (i < length) {
            for (int block = 0; block < numResultBlocks; block++) {
                int position;
                // EC bytes in the longer blocks sit one index later because their data part is one
                // longer; the example reads 18 rounds of 4 bytes and ends at offset 134.
                if (block < longerStart) {
                    position = i;
                } else {
                    position = i + 1;
                }
                blocks[block].data[position] = rawCodewords[offset];
                offset++;
            }
            i++;
        }
        return blocks;
    }

    public int getCount() {
        return this.count;
    }

    public byte[] getData() {
        return this.data;
    }
}
