package common;

/**
 * Marker type of ApmConfig.reportSink; it has no members.
 */
public interface DialogMarker {
}
