/*
 * Mutable holder for a name, a value and an item list that starts empty. setItems stores the given
 * list reference itself.
 */
package unnamed;

import java.util.ArrayList;

public class NamedGroup {
    public String name;
    public String value;
    public ArrayList<Item> items = new ArrayList();

    public NamedGroup() {
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }
}
