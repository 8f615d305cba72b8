/*
 * Base for views that must implement closing their dialog.
 */
package app.net.handlers;

public abstract class BaseDialogView {
    public abstract void closeDialog();
}
