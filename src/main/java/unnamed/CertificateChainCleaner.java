package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A certificate chain cleaner that uses a trusted root index to find the trusted CA certificate for
 * a presented certificate chain.
 */
public final class CertificateChainCleaner extends CertificateCleaner {
    public final TrustRootIndex rootFinder;

    public CertificateChainCleaner(TrustRootIndex rootFinder) {
        this.rootFinder = rootFinder;
    }

    @Override public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        // The queue is a copy of the chain. The first element is always the leaf, and an empty
        // chain makes removeFirst throw NoSuchElementException.
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        followIssuerChain:
        for (int c = 0; c < 9; c++) {
            // Each step checks the last certificate added. Every entry must be an X509Certificate
            // or the cast fails.
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trustedCert = rootFinder.findIssuer(toVerify);
            if (trustedCert != null) {
                // A leaf that is itself the trusted root is not added a second time.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // Only a self-signed trusted certificate ends the walk. Otherwise that
                // certificate's own issuer is searched for next.
                if (verifySignature(trustedCert, trustedCert)) {
                    return result; // The trusted certificate is signed by itself. Done.
                }
                // Keep going. We'll look for another certificate that signed the trusted root.
                foundTrustedCertificate = true;
                continue;
            }

            // Look among the remaining presented certificates for one that signed 'toVerify'.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                // Presented certificates may come in any order. Each match is removed so it cannot
                // be used twice.
                if (verifySignature(toVerify, signingCert)) {
                    i.remove();
                    result.add(signingCert);
                    continue followIssuerChain;
                }
            }

            // No signer found: the chain is only usable if a trusted certificate was already reached.
            if (foundTrustedCertificate) {
                return result;
            }

            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * Two cleaners are equal exactly when their root indexes are equal, which matches hashCode.
     */
    @Override public boolean equals(Object other) {
        return other == this || (other instanceof CertificateChainCleaner
                && ((CertificateChainCleaner) other).rootFinder.equals(rootFinder));
    }

    @Override public int hashCode() {
        return rootFinder.hashCode();
    }

    /**
     * The cheap issuer/subject name comparison runs before the signature check. Any
     * GeneralSecurityException from verify counts as not signed.
     */
    public final boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert) {
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }
}
