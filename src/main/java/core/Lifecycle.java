/*
 * Declares three no-argument hooks, prepare, resume and finish, for implementers to fill in.
 */
package core;

public interface Lifecycle {
    void prepare();
    void resume();
    void finish();
}
