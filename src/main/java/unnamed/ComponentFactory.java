/*
 * Factory that builds a Request from a Route and a Response; DEFAULT is one shared
 * DefaultComponentFactory instance.
 */
package unnamed;

public interface ComponentFactory {
    ComponentFactory DEFAULT = new DefaultComponentFactory();

    Request create(Route state, Response topic);
}
