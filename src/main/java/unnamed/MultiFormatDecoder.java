/*
 * Tries a list of barcode readers in turn and returns the first result. setHints builds the list
 * from the possible-formats and try-harder hints, decode sets the hints and then runs
 * decodeInternal, and reset passes down to each built reader. decodeInternal uses the list from
 * the last setHints, so it only tries readers after setHints has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 依次使用多种格式的读取器解码图像中的条形码。
 */
public final class MultiFormatDecoder implements BarcodeReader {

    /**
     * Kept so decodeInternal passes the same hints to each reader.
     */
    public Map<DecodeHintType, ?> hints;
    public BarcodeReader[] readers;

    /**
     * 按给定提示设置读取器后解码图像。
     *
     * @throws NotFoundException 没有读取器能解码图像时
     */
    @Override
    public DecodeResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException {
        setHints(hints);
        return decodeInternal(image);
    }

    @Override
    public void reset() {
        // Does nothing before setHints has built readers.
        if (readers != null) {
            for (BarcodeReader reader : readers) {
                reader.reset();
            }
        }
    }

    public void setHints(Map<DecodeHintType, ?> hints) {
        this.hints = hints;

        // Only the presence of TRY_HARDER counts, not its value.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        @SuppressWarnings("unchecked")
        Collection<BarcodeFormat> formats = hints == null ? null :
                (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        Collection<BarcodeReader> readers = new ArrayList<>();
        // True when any listed one-dimensional format is requested; formats {EAN_13, QR_CODE} give
        // true.
        boolean addOneDReader = formats != null && (
                formats.contains(BarcodeFormat.UPC_A) || formats.contains(BarcodeFormat.UPC_E) ||
                        formats.contains(BarcodeFormat.EAN_13) || formats.contains(BarcodeFormat.EAN_8) ||
                        formats.contains(BarcodeFormat.CODABAR) || formats.contains(BarcodeFormat.CODE_39) ||
                        formats.contains(BarcodeFormat.CODE_93) || formats.contains(BarcodeFormat.CODE_128) ||
                        formats.contains(BarcodeFormat.ITF) || formats.contains(BarcodeFormat.RSS_14) ||
                        formats.contains(BarcodeFormat.RSS_EXPANDED));
        // Put 1D readers upfront in "normal" mode
        if (formats != null) {
            // Without try harder the 1D reader goes first; with it, the 1D reader goes last.
            if (addOneDReader && !tryHarder) {
                readers.add(new MultiFormatOneDReader(hints));
            }
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                readers.add(new QRCodeReader());
            }
            if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
                readers.add(new DataMatrixReader());
            }
            if (formats.contains(BarcodeFormat.AZTEC)) {
                readers.add(new AztecReader());
            }
            if (formats.contains(BarcodeFormat.PDF_417)) {
                readers.add(new PDF417Reader());
            }
            if (formats.contains(BarcodeFormat.MAXICODE)) {
                readers.add(new MaxiCodeReader());
            }
            // At end in "try harder" mode
            if (addOneDReader && tryHarder) {
                readers.add(new MultiFormatOneDReader(hints));
            }
        }
        // Also reached when formats is empty or names only formats with no reader here; then every
        // reader is added, with the 1D reader first or last depending on tryHarder.
        if (readers.isEmpty()) {
            if (!tryHarder) {
                readers.add(new MultiFormatOneDReader(hints));
            }

            readers.add(new QRCodeReader());
            readers.add(new DataMatrixReader());
            readers.add(new AztecReader());
            readers.add(new PDF417Reader());
            readers.add(new MaxiCodeReader());

            if (tryHarder) {
                readers.add(new MultiFormatOneDReader(hints));
            }
        }
        // Replaces the previous array; the old readers are dropped without reset.
        this.readers = readers.toArray(new BarcodeReader[readers.size()]);
    }

    public final DecodeResult decodeInternal(BinaryBitmap image) throws NotFoundException {
        if (readers != null) {
            for (BarcodeReader reader : readers) {
                try {
                    // The first reader that returns wins; a ReaderException moves on to the next
                    // reader.
                    return reader.decode(image, hints);
                } catch (ReaderException re) {
                    // continue
                }
            }
        }
        // Thrown when readers is null or every reader failed.
        throw NotFoundException.getNotFoundInstance();
    }
}
