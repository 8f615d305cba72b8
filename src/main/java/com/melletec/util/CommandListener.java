/*
 * Click listener that keeps one command string and sends it through CommandUtil.pushCommand each
 * time the view is clicked.
 */
package com.melletec.util;

import android.view.View;
import android.view.View.OnClickListener;

public class CommandListener implements OnClickListener
{
    public String commStr;

    public CommandListener(final String commStr)
    {
        super();
        this.commStr = commStr;
    }

@Override 
    public void onClick(final View view)
    {
        CommandUtil.pushCommand(this.commStr);
    }
}// .CommandListener
