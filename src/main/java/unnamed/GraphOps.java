/*
 * Operations for looking up, linking, registering, removing and clearing Request, Response and
 * CacheStrategy entries, plus finding a request's target.
 */
package unnamed;

public interface GraphOps {
    CacheRequest lookup(Response path);

    void clear();

    void remove(Request node);

    void link(Response path, Response target);

    void register(CacheStrategy node);

    Response getTarget(Request node);
}
