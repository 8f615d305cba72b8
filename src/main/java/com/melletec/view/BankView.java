/*
 * Bank panel where a typed amount is sent to the server as a deposit or withdraw packet. Showing
 * and closing the panel send matching open and close packets. Labels come from the App.text string
 * table, and the zeny balance is written once each time the panel is shown.
 */
package com.melletec.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melletec.R;
import com.melletec.util.DialogView;
import com.roworkshop.ro.CloseListener;

import app.net.handlers.App;
import app.net.handlers.BankClosePacket;
import app.net.handlers.BankOpenPacket;
import app.net.handlers.DepositPacket;
import app.net.handlers.WithdrawPacket;

public class BankView extends DialogView
{
    public Button depositButton;
    public Button withdrawButton;
    public EditText amountInput;
    public TextView headerText;
    public TextView footerText;
    public TextView noteText;
    public TextView zenyText;
    
    public BankView()
    {
        super(R.layout.custom_bank_layout);
        this.depositButton = (Button)this.dialogView.findViewById(R.id.deposit_button);
        this.withdrawButton = (Button)this.dialogView.findViewById(R.id.withdraw_button);
        this.amountInput = (EditText)this.dialogView.findViewById(R.id.amount_input);
        this.headerText = (TextView)this.dialogView.findViewById(R.id.bank_header);
        this.footerText = (TextView)this.dialogView.findViewById(R.id.bank_footer);
        this.noteText = (TextView)this.dialogView.findViewById(R.id.bank_note);
        this.zenyText = (TextView)this.dialogView.findViewById(R.id.bank_zeny);
        this.headerText.setText(App.text.data.strings.get(2773));
        this.noteText.setText(App.text.data.strings.get(2774));
        this.withdrawButton.setText(App.text.data.strings.get(2776));
        this.depositButton.setText(App.text.data.strings.get(2775));
        this.depositButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View view)
            {
                // Text that does not parse as an int, such as an empty field, "abc" or
                // "9999999999", throws and is dropped with no packet sent; "500" sends
                // DepositPacket(500).
                try
                {
                    App.connection.sendPacket(new DepositPacket(Integer.parseInt(BankView.this.amountInput.getText().toString())));
                }
                catch (NumberFormatException ex) {}
            }
        });
        this.withdrawButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View view)
            {
                // Uses the same parsing rule as deposit: unparseable text sends nothing.
                try
                {
                    App.connection.sendPacket(new WithdrawPacket(Integer.parseInt(BankView.this.amountInput.getText().toString())));
                }
                catch (NumberFormatException ex) {}
            }
        });

        Button closeButton = (Button)dialogView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CloseListener(this));
    }
    
    @Override
    public void onShown()
    {
        // The balance is a snapshot taken on show; nothing in this class refreshes it after a
        // deposit or withdrawal.
        this.zenyText.setText(String.valueOf(App.session.player.info.zeny) + " z");
        App.connection.sendPacket(new BankOpenPacket());
    }
    
    @Override
    public void onClosed()
    {
        // DialogView.closeDialog calls this on every close, even when the panel was not attached,
        // so the close packet can go out without a matching open.
        App.connection.sendPacket(new BankClosePacket());
    }
}// .BankView
