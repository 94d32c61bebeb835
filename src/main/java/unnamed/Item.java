/*
 * Plain pair of a candidate character and its matched syllable; the no-argument constructor leaves
 * both null until the public fields are set.
 */
package unnamed;

/**
 * One character of a candidate with the syllable that matched it.
 */
public class Item {
    public String text;
    public String syllable;

    public Item() {
    }

    public Item(String text, String syllable) {
        this.text = text;
        this.syllable = syllable;
    }

    public String getText() {
        return text;
    }

    public String getSyllable() {
        return syllable;
    }
}
