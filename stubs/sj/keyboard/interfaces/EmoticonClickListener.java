/* Stand-in for the emoticon keyboard library (sj.keyboard / sj.emoji), which is not served: only the members the app calls. */
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
