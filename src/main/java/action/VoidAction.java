/*
 * Work without arguments or result, run by TaskRunner's threads.
 */
package action;

public interface VoidAction {
    void call();
}
