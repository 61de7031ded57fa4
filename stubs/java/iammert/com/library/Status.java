// Stand-in for the StatusView library's states.
package iammert.com.library;

/**
 * This stub has only two states, unlike the library's Status, which also has LOADING and IDLE.
 */
public enum Status {
    COMPLETE, ERROR
}
