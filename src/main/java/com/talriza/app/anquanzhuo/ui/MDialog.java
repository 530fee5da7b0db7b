/*
 * A themed input dialog with a title, one text field and sure and cancel buttons, reporting taps
 * to an OnDialogBtnListener through one reused DialogData. Its views are looked up in onCreate,
 * which Dialog runs on first show, so the title and text setters do nothing before then; this is
 * why both show overloads call show before setting text. Sure sends the current text with sure set
 * to true to OnSureClick, and cancel sends empty text with sure set to false to OnCancelClick.
 * Neither button dismisses the dialog.
 */
package com.talriza.app.anquanzhuo.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;

public class MDialog extends Dialog implements View.OnClickListener {

    private Button btn_dialog_cancel;
    private Button btn_dialog_sure;
    private TextView tv_title;
    private EditText et_input;
    private DialogData dialogData;
    private OnDialogBtnListener OnDialogBtnListener = null;

    public MDialog(Context context) {
        // Defaults to the loading_dialog style.
        super(context, R.style.loading_dialog);
    }

    public MDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_vip);
        btn_dialog_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        btn_dialog_sure = (Button) findViewById(R.id.btn_dialog_sure);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input = (EditText) findViewById(R.id.et_inputVIP);
        btn_dialog_sure.setOnClickListener(this);
        btn_dialog_cancel.setOnClickListener(this);
        // Created once and wrapping this dialog; every later tap overwrites its fields, so
        // listeners must not keep it expecting earlier values.
        dialogData = new DialogData(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    private MDialog setHint(CharSequence hint) {
        if (et_input != null) {
            et_input.setHint(hint);
        }
        return this;
    }

    private MDialog setInfoMaition(CharSequence info) {
        if (et_input != null) {
            et_input.setText(info);
        }
        return this;
    }

    /**
     * show comes first because it triggers onCreate, which creates tv_title.
     */
    public void show(CharSequence title) {
        super.show();
        setTitle(title);
    }

    /**
     * show titile && set hint && set editText info
     *
     * @param title title
     * @param hint  hint
     * @param info  input_info
     */
    public void show(CharSequence title, CharSequence hint, CharSequence info) {
        show();
        setTitle(title);
        // An empty hint or info leaves the field's current hint or text unchanged.
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }
        if (!TextUtils.isEmpty(info)) {
            setInfoMaition(info);
        }
    }

    /**
     * Only valid after the first show; before onCreate tv_title is null.
     */
    public CharSequence getTitle() {
        return tv_title.getText();
    }

    public CharSequence getInputText() {
        return et_input.getText();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_dialog_sure) {
            if (OnDialogBtnListener != null) {
                dialogData.setInputText(getInputText().toString());
                dialogData.setSure(true);
                OnDialogBtnListener.OnSureClick(dialogData);
            }
        } else if (v == btn_dialog_cancel) {
            if (OnDialogBtnListener != null) {
                // Cancel always reports an empty input, whatever was typed.
                dialogData.setInputText("");
                dialogData.setSure(false);
                OnDialogBtnListener.OnCancelClick(dialogData);
            }
        }
    }

    public OnDialogBtnListener getOnDialogBtnListener() {
        return OnDialogBtnListener;
    }

    public void setOnDialogBtnListener(OnDialogBtnListener onDialogBtnListener) {
        OnDialogBtnListener = onDialogBtnListener;
    }

}
