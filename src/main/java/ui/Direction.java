package ui;

/**
 * Where a floating view goes after a drag: RESULT_HORIZONTAL snaps it to the nearer side.
 */
public enum Direction {
    RESULT_HORIZONTAL
}
