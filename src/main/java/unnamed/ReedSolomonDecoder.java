/*
 * Reed-Solomon error correction over a Galois field. decode computes syndromes from the received
 * word and returns early when all are zero. Otherwise runEuclid derives the error locator and
 * error evaluator, findErrorLocations finds the locator's roots, and findErrorMagnitudes gives
 * each error's value. decode then adds those values back at the matching positions and returns the
 * number corrected. Any inconsistency along the way throws ReedSolomonException.
 */
package unnamed;

public final class ReedSolomonDecoder {

    public final GaloisField field = GaloisField.DEFAULT_FIELD;

    /**
     * Corrects the received codewords in place and returns the number of corrected errors.
     */
    public int decode(int[] received, int twoS, int[] errorLocations) throws ReedSolomonException {
        GaloisPolynomial poly = new GaloisPolynomial(field, received);
        int[] syndromeCoeffs = new int[twoS];
        boolean noError = true;

        // Evaluates the received polynomial at field.exp(i) for i from twoS down to 1, so index 0
        // holds the value for the highest i. Example: twoS=4 fills indexes 0..3 with the values at
        // exp(4), exp(3), exp(2), exp(1).
        for (int i = twoS; i > 0; i--) {
            int eval = poly.evaluateAt(field.exp(i));
            syndromeCoeffs[twoS - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }

        if (noError) {
            return 0;
        }
        GaloisPolynomial knownErrorPoly = field.getOne();
        if (errorLocations != null) {
            for (int loc : errorLocations) {
                int a = field.exp(received.length - 1 - loc);
                GaloisPolynomial term = new GaloisPolynomial(
                        field,
                        new int[]{field.addOrSubtract(0, a), 1}
                );
                knownErrorPoly = knownErrorPoly.multiply(term);
            }
        }

        GaloisPolynomial syndrome = new GaloisPolynomial(field, syndromeCoeffs);
        // Starts the Euclidean run from the monomial of degree twoS and the syndrome polynomial.
        GaloisPolynomial[] sigmaAndOmega = runEuclid(
                field.buildMonomial(twoS, 1),
                syndrome,
                twoS
        );
        GaloisPolynomial sigma = sigmaAndOmega[0];
        GaloisPolynomial omega = sigmaAndOmega[1];
        int[] errorLocs = findErrorLocations(sigma);
        int[] errorValues = findErrorMagnitudes(omega, sigma, errorLocs);

        for (int i = 0; i < errorLocs.length; i++) {
            // Maps a locator back to an array index counted from the end. Example: length 10 and
            // log 3 give position 6; a log of 10 or more gives a negative position and throws.
            int pos = received.length - 1 - field.log(errorLocs[i]);
            if (pos < 0) {
                throw ReedSolomonException.create();
            }
            received[pos] = field.addOrSubtract(received[pos], errorValues[i]);
        }
        return errorLocs.length;
    }

    // Extended Euclidean algorithm: returns the error locator and error evaluator polynomials.
    public final GaloisPolynomial[] runEuclid(GaloisPolynomial a, GaloisPolynomial b, int R)
            throws ReedSolomonException {
        // Orders the inputs so the division always divides the higher-degree polynomial.
        if (a.getDegree() < b.getDegree()) {
            GaloisPolynomial temp = a;
            a = b;
            b = temp;
        }

        GaloisPolynomial rLast = a;
        GaloisPolynomial r = b;
        GaloisPolynomial tLast = field.getZero();
        GaloisPolynomial t = field.getOne();

        // Stops once the remainder degree drops below R/2. Example: R=4 keeps dividing while the
        // degree is 2 or more.
        while (r.getDegree() >= R / 2) {
            GaloisPolynomial rLastLast = rLast;
            GaloisPolynomial tLastLast = tLast;
            rLast = r;
            tLast = t;

            // A zero divisor means the division cannot continue, so the word is treated as
            // undecodable.
            if (rLast.isZero()) {
                throw ReedSolomonException.create();
            }

            r = rLastLast;
            GaloisPolynomial q = field.getZero();
            int leadCoef = rLast.getCoefficient(rLast.getDegree());
            int invLC = field.inverse(leadCoef);

            // Polynomial long division of rLastLast by rLast: each pass removes the leading term
            // of r and adds that term to the quotient q.
            while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
                int deg = r.getDegree() - rLast.getDegree();
                int coef = field.multiply(r.getCoefficient(r.getDegree()), invLC);
                q = q.addOrSubtract(field.buildMonomial(deg, coef));
                r = r.subtract(rLast.multiplyByMonomial(deg, coef));
            }

            // Updates the locator sequence from the quotient and the two previous values.
            t = q.multiply(tLast).subtract(tLastLast).negate();
        }

        int sigmaTildeAtZero = t.getCoefficient(0);
        // Scaling by the inverse of the constant term makes sigma's constant term 1; a zero
        // constant term has no inverse, so it throws.
        if (sigmaTildeAtZero == 0) {
            throw ReedSolomonException.create();
        }
        int inverse = field.inverse(sigmaTildeAtZero);
        GaloisPolynomial sigma = t.multiplyByScalar(inverse);
        GaloisPolynomial omega = r.multiplyByScalar(inverse);
        return new GaloisPolynomial[]{sigma, omega};
    }

    // Finds the roots of the error locator by trying every non-zero field element.
    public final int[] findErrorLocations(GaloisPolynomial errorLocator)
            throws ReedSolomonException {
        // The locator's degree is taken as the error count; the scan tries every non-zero element
        // and stops early once that many roots are found.
        int numErrors = errorLocator.getDegree();
        int[] result = new int[numErrors];
        int e = 0;
        for (int i = 1; i < field.getSize() && e < numErrors; i++) {
            if (errorLocator.evaluateAt(i) == 0) {
                // Each root's inverse is stored, since the locator vanishes at the inverses of the
                // error locations.
                result[e] = field.inverse(i);
                e++;
            }
        }
        // Fewer roots than the degree means the errors cannot be placed, so it throws.
        if (e != numErrors) {
            throw ReedSolomonException.create();
        }
        return result;
    }

    public final int[] findErrorMagnitudes(GaloisPolynomial errorEvaluator,
                                           GaloisPolynomial errorLocator,
                                           int[] errorLocations) {
        int s = errorLocations.length;
        int[] result = new int[s];
        int degree = errorLocator.getDegree();
        int[] dX = new int[degree];
        // Builds dX with i times the degree-i coefficient, stored one degree lower, with index 0
        // as the highest degree.
        for (int i = 1; i <= degree; i++) {
            dX[degree - i] = field.multiply(i, errorLocator.getCoefficient(i));
        }
        GaloisPolynomial formalDerivative = new GaloisPolynomial(field, dX);
        for (int i = 0; i < s; i++) {
            int xiInverse = field.inverse(errorLocations[i]);
            // Each magnitude is the negated evaluator value at the inverse location divided by
            // dX's value there.
            int numerator = field.addOrSubtract(0, errorEvaluator.evaluateAt(xiInverse));
            int denominator = field.inverse(formalDerivative.evaluateAt(xiInverse));
            result[i] = field.multiply(numerator, denominator);
        }
        return result;
    }
}
