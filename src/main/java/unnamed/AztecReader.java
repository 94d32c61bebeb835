/*
 * Decodes an Aztec symbol from a binary image: a detector locates it on the image's black matrix,
 * and a new decoder turns the detector's result into text, raw bytes and a bit count. Detection
 * and decoding run first with detect(false) and, if that gives no result, again with detect(true).
 * The corner points of the attempt that worked go to an optional point callback taken from the
 * hints and into the returned Result, along with any byte segments and error-correction level.
 * reset does nothing because decode keeps no state between calls.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws DecodeException, FormatException {
        AztecDetector detector = new AztecDetector(image.getBlackMatrix());
        DecoderResult decoderResult = null;
        ResultPoint[] points = null;
        // These hold the first attempt's failure. After the try, at most one is set, and both are
        // null on success, so the fallback can rethrow the earlier error.
        DecodeException notFoundException;
        FormatException formatException;
        try {
            AztecDetectorResult detectorResult = detector.detect(false);
            points = detectorResult.getPoints();
            decoderResult = new AztecDecoder().decode(detectorResult);
            formatException = null;
            notFoundException = null;
        } catch (DecodeException de) {
            notFoundException = de;
            formatException = null;
        } catch (FormatException fe) {
            formatException = fe;
            notFoundException = null;
        }
        // retry with the mirrored symbol, reporting the first failure if both fail
        if (decoderResult == null) {
            try {
                AztecDetectorResult detectorResult = detector.detect(true);
                points = detectorResult.getPoints();
                decoderResult = new AztecDecoder().decode(detectorResult);
            } catch (DecodeException | FormatException e) {
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                // Reached only when the first attempt threw nothing yet left decoderResult null;
                // the second attempt's own exception is then reported.
                throw e;
            }
        }
        if (hints != null) {
            ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // Each corner point of the successful detection is reported before the Result is
                // built.
                for (ResultPoint point : points) {
                    rpcb.foundPossibleResultPoint(point);
                }
            }
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), decoderResult.getNumBits(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        // The error-correction level is optional metadata: when the decoder gives none, the result
        // is returned without that key.
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel == null) {
            return result;
        }
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        return result;
    }

    @Override
    public void reset() {
    }
}
