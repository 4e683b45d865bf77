/*
 * Builds the buy dialog's content by inflating dialog_buy into this LinearLayout and giving its
 * title, description and button the regular typeface.
 */
package me.welvora.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.welvora.app.R;

import unnamed.AppFonts;

/**
 * Content view of the buy dialog.
 */
public class ViewDialogBuy extends LinearLayout {


    public ViewDialogBuy(Context p) {
        super(p);
        initView(p);
    }

    public void initView(Context p) {
        LayoutInflater inflater = (LayoutInflater) p.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout's views to this and returns this, so
        // the lookups below search the inflated children.
        View view = inflater.inflate(R.layout.dialog_buy, this);
        ((TextView) view.findViewById(R.id.dialog_buy_title)).setTypeface(AppFonts.getRegularTypeface());
        ((TextView) view.findViewById(R.id.dialog_buy_desc)).setTypeface(AppFonts.getRegularTypeface());
        ((Button) view.findViewById(R.id.dialog_buy_button)).setTypeface(AppFonts.getRegularTypeface());
    }
}
