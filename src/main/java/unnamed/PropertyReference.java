/*
 * Base for property references that compare and hash by owner, name and signature. toString prints
 * the reflected property when one is available. equals also accepts a plain KProperty by comparing
 * it with compute().
 */
package unnamed;

public abstract class PropertyReference extends CallableReference implements KProperty {
    @Override
    public KProperty getReflected() {
        return (KProperty) super.getReflected();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // A non-reference object is equal only if it is a KProperty equal to the computed
        // reflection.
        if (!(obj instanceof PropertyReference))
            return obj instanceof KProperty && obj.equals(compute());

        PropertyReference other = (PropertyReference) obj;
        return getOwner().equals(other.getOwner())
                && getName().equals(other.getName())
                && getSignature().equals(other.getSignature())
                && Intrinsics.areEqual(getBoundReceiver(), other.getBoundReceiver());
    }

    @Override
    public int hashCode() {
        // Leaving the bound receiver out keeps this consistent with equals, since equal references
        // still share owner, name and signature.
        return (getOwner().hashCode() * 31 + getName().hashCode()) * 31 + getSignature().hashCode();
    }

    @Override
    public String toString() {
        KCallable reflected = compute();
        // When compute() returns this object, no reflection is available and the fixed fallback
        // text is used.
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }
}
