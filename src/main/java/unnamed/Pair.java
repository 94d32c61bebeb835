/*
 * Mutable holder for two Edge references, with no null checks.
 */
package unnamed;

public class Pair {
    public Edge first;
    public Edge second;

    public Pair(Edge first,Edge second){
        this.first=first;
        this.second=second;
    }
}
