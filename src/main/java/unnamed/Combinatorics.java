package unnamed;

/**
 * A utility class for combinatorics methods.
 */
public final class Combinatorics {

	/**
	 * Counts the partitions of the summed group sizes, group by group, using
	 * binomial coefficients. Partitions in which a part exceeds numUnits are
	 * subtracted from the count.
	 *
	 * @param groupSizes
	 *			the size of each group
	 * @param numUnits
	 *			the largest allowed part
	 * @param allowEmpty
	 *			whether the edge case with an empty group is subtracted
	 *
	 * @return the number of partitions found
	 */
	public static int countPartitions(int[] groupSizes, int numUnits,
		boolean allowEmpty) {
		// Determine total number of units by summing group sizes
		int n = 0;
		for (int size : groupSizes) {
			n += size;
		}

		int p = groupSizes.length;

		int total = 0;
		int stateMask = 0;

		// With fewer than two groups this loop never runs and the result is 0.
		for (int i = 0; i < p - 1; i++) {
			stateMask |= 1 << i;
			int j;
			for (j = 1; j < groupSizes[i]; j++) {
				// Determine number of partitions with i bars and size j
				int numBars = p - i - 2;
				int remaining = n - j;
				// Example: n 10, p 3, i 0, j 1 gives remaining 9, numBars 1 and binomial(8, 1) = 8
				// partitions.
				int partitions = binomial(remaining - 1, numBars);

				// Check for edge condition which has no solutions
				if (allowEmpty && stateMask == 0 && (remaining-(p-i-1)) >= p-i-1) {
					// Bit i of stateMask is set only during the first j of each group, so this
					// subtraction applies from j = 2 on.
					partitions -= binomial(remaining - (p - i), numBars);
				}

				if (p - i - 1 > 1) {
					int solutions = 0;
					for (int k = remaining - numBars; k > numUnits; k--) {
						solutions += binomial(remaining - k - 1, p - i - 3);
					}
					partitions -= solutions * (p - 1 - i);
				} else if (remaining > numUnits) {
					partitions -= 1;
				}

				// Add all combinations of partitions for the current state
				total += partitions;

				// Update bar mask and size
				stateMask &= ~(1 << i);
			}

			// j ends at groupSizes[i], or at 1 when that size is 0 or less, so n drops by the
			// group's size but at least 1.
			n -= j;
		}

		return total;
	}

	/**
	 * Returns the binomial coefficient (sometimes known as "n choose k") of n
	 * and k.
	 *
	 * @param n
	 *			the first parameter
	 * @param k
	 *			the second parameter
	 *
	 * @return the binomial coefficient of n and k
	 */
	public static int binomial(int n, int k) {
		int nMinusK = n - k;
		// Divides by the smaller of k and n - k, so fewer factors are multiplied.
		int smallK = nMinusK;
		int bigK = k;

		// Common logic of top and bottom can be removed, preserving parition in
		// between
		if (nMinusK > bigK) {
			smallK = k;
			bigK = nMinusK;
		}

		// Calculate top values going up from bigK to n
		int numer = 1;
		int denom = 1;
		while (n > bigK) {
			numer *= n--;
			if (denom <= smallK) {
				// Dividing right after each multiply keeps numer small and stays exact. Example:
				// binomial(5, 2) runs 5 / 1 = 5, then 5 * 4 / 2 = 10.
				numer /= denom++;
			}
		}

		// Factor out remaining bottom values
		while (denom <= smallK) {
			numer /= denom++;
		}

		return numer;
	}

}
