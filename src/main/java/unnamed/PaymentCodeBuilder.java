/*
 * Builds a decoded string from a bit sequence of at least 48 bits. It appends a compressed GTIN,
 * then "(393" plus the 2-bit value at bit 48 and ")", then the 10-bit value at bit 50, and then
 * the general field from bit 60. Shorter input throws NotFoundException.
 */
package unnamed;

 public final class PaymentCodeBuilder extends FieldDecoder {

  public PaymentCodeBuilder(BitSequence information) {
    super(information);
  }

  @Override
  public String getCode() throws FormatException, NotFoundException {
    if (getInformation().getSize() < 48) {
      throw NotFoundException.getInstance();
    }
    StringBuilder buffer = new StringBuilder();
    appendCompressedGtin(buffer, 8);
    int firstThreeDigits = getGeneralDecoder().extractNumericValue(48, 2);
    buffer.append("(393").append(firstThreeDigits).append(')');
    // Ten bits give 0 to 1023. For example, 7 is written as "007" and 45 as "045", while 1000 and
    // above print four digits.
    int lastDigit = getGeneralDecoder().extractNumericValue(50, 10);
    // pad the value to three digits with leading zeros
    if (lastDigit / 100 == 0) {
      buffer.append('0');
    }
    if (lastDigit / 10 == 0) {
      buffer.append('0');
    }
    buffer.append(lastDigit);
    return buffer.append(getGeneralDecoder().decodeGeneralField(60, null).getText()).toString();
  }

}
