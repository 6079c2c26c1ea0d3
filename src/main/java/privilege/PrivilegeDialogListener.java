package privilege;

/**
 * Buttons of the vivo privilege guide dialog.
 */
public interface PrivilegeDialogListener {
    void onConfirm();

    void onClose();
}
