/*
 * A property reference built from fixed values: owner, name and label are returned as given, with
 * the label serving as the signature. get calls the getter inherited from PropertyRef, passing the
 * target as its only argument.
 */
package unnamed;

public class NamedValue extends PropertyRef {

	public final DeclarationContainer	owner;

	public final String			name;

	public final String			label;

	public NamedValue(DeclarationContainer owner, String name, String label) {
		this.owner = owner;
		this.name = name;
		this.label = label;
	}

	@Override
	public DeclarationContainer getOwner() {
		return this.owner;
	}

	@Override
	public String getSignature() {
		return label;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object get(Object target) {
		return getGetter().call(new Object[]{target});
	}

}
