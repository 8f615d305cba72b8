/*
 * Base for panels built from one inflated layout that can appear either inside an AlertDialog
 * (showDialog) or attached straight to an overlay view (showInline). Both paths push the panel
 * onto App.activity.ui.dialogStack. closeDialog detaches the panel from whichever parent holds it
 * and removes it from that stack. Whether the panel is showing is read from the view's parent
 * rather than a flag, so repeated show or close calls do not attach it twice. Subclasses supply
 * onShown and onClosed.
 */
package com.melletec.util;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.net.handlers.App;
import app.net.handlers.BaseDialogView;

public abstract class DialogView extends BaseDialogView
{
    public View dialogView;
    public AlertDialog dialog;
    
    public DialogView(final int id)
    {
        super();
        // Inflated with a null root, so the view has no layout params until a parent assigns them.
        this.dialogView = App.activity.getLayoutInflater().inflate(id, null);
    }
    
    public abstract void onShown();
    
    public abstract void onClosed();
    
    public final boolean isViewAttached()
    {
        return this.dialogView.getParent() != null;
    }
    
    /**
     * If the view is already attached, no new AlertDialog is created and nothing is pushed, but
     * onShown still runs when showCallback is true.
     */
    public final void showDialog(final boolean cancelable, final boolean showCallback)
    {
        if (!this.isViewAttached())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(App.activity);
            builder.setView(this.dialogView);
            builder.setCancelable(cancelable);
            this.dialog = builder.create();
            this.dialog.show();
            App.activity.ui.dialogStack.push(this);
        }
        
        if (showCallback)
        {
            this.onShown();
        }
    }
    
    @Override
    public final void closeDialog()
    {
        if (this.isViewAttached())
        {
            if (this.dialog != null)
            {
                this.dialog.dismiss();
                ((ViewGroup) this.dialogView.getParent()).removeView(this.dialogView);
                this.dialog = null;
            } // if
            else if (App.activity.ui.overlayLayout != null)
            {
                App.activity.ui.overlayLayout.removeView(this.dialogView);
            } // else if
            else
            {
                App.activity.overlay().removeView(this.dialogView);
            } // else
            
            // Drop every occurrence of this dialog from the stack.
            while (App.activity.ui.dialogStack.remove(this))
            {
                ;
            } // while
        } // if
        
        // Runs whether or not the panel was showing, so subclasses get this callback on every
        // close call.
        this.onClosed();
    }// .closeDialog
    
    /**
     * Needs RelativeLayout.LayoutParams on the view; rules added here stay until resetLayout
     * replaces the params.
     */
    public final void alignTopFullWidth()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.dialogView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.dialogView.setLayoutParams(params);
    }
    public void resetLayout()
    {
        // New params carry no rules, so this drops anything added earlier by alignTopFullWidth,
        // centerView or a subclass.
        this.dialogView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setVisible(boolean visible)
    {
        if (visible) this.showInline();
        else this.closeDialog();
    }

    public void centerView()
    {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.dialogView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.dialogView.setLayoutParams(params);
    }
    
    
    public final void showInline()
    {
        if (!this.isViewAttached())
        {
            if (App.activity.ui.overlayLayout != null)
            {
                App.activity.ui.overlayLayout.addView(this.dialogView);
            } // if
            else
            {
                App.activity.overlay().addView(this.dialogView);
            } // else
            
            App.activity.ui.dialogStack.push(this);
        } // if

        
        // onShown fires only on the overlayLayout path; the overlay() fallback just brings the
        // view to the front.
        if (App.activity.ui.overlayLayout != null)
        {
            App.activity.ui.overlayLayout.bringChildToFront(this.dialogView);
            this.onShown();
        } // if
        else
        {
            App.activity.overlay().bringChildToFront(this.dialogView);
        } // else
    }// .showInline
}
