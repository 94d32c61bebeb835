/*
 * Builds the text of one expanded field. It rejects information shorter than 48 bits and writes a
 * leading part through senderName. It then writes the (392d) identifier and decodes the rest of
 * the bits.
 */
package unnamed;

/**
 * Decodes a field of the form (392x) preceded by the compressed GTIN.
 */
public final class TextResultBuilder extends ExpandedFieldDecoder {

    public TextResultBuilder(BitArray info) {
        super(info);
    }

    @Override
    public String buildResultString() throws FormatException, DecodeException {
        if (getInformation().getSize() < 48) {
            throw DecodeException.getInstance();
        }
        StringBuilder buf = new StringBuilder();
        senderName(buf, 8);
        // Two bits at offset 48 give a value from 0 to 3 that becomes the identifier's last digit;
        // for example, bits 10 produce (3922).
        int firstDigit = getGeneralDecoder().extractNumericValue(48, 2);
        buf.append("(392").append(firstDigit).append(')');
        // Decoding resumes at bit 50, just after those two bits.
        buf.append(getGeneralDecoder().decodeAllCodes(50, null).getNewString());
        return buf.toString();

    }
}
