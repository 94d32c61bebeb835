/*
 * order drives sorting, content holds the text, and id is null when the two-argument constructor
 * is used. compareTo swaps its operands in Integer.compare, so orders 1, 5, 3 sort to 5, 3, 1, and
 * equal orders compare as 0. isEmpty is true for both null and empty content.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * A frequently used phrase, stored in table PHRASE. Sorted by order, highest first: the top row
 * has the highest order (see EditPhrasesActivity.saveSwipedOrder).
 */
public class Phrase implements Comparable<Phrase> {

    public int order;
    public String content;
    public Long id;

    public Phrase(int order, String content) {
        this(order, content, null);
    }

    public Phrase(int order, String content, Long id) {
        this.order = order;
        this.content = content;
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(content);
    }

    @Override
    public int compareTo(@NonNull Phrase o) {
        return Integer.compare(o.order, this.order);
    }
}
