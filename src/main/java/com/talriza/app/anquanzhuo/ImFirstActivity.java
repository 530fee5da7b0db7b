/*
 * Shows the info text of an EPDataBind received under the extra key "EPDataBind", and its next
 * button passes that same object on to VipBindActivity and then closes this screen.
 */
package com.talriza.app.anquanzhuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.EPDataBind;
import com.talriza.kit.utils.util.Out;

public class ImFirstActivity extends RootActivity implements View.OnClickListener {
    private static ImFirstActivity me;

    TitleBar tb;
    Button btn_first_next;

    EPDataBind ePDataBind = null;
    TextView tv_first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_im);
        me = this;
        // Can be null. The error is then logged, the text keeps its layout default, and onClick
        // still forwards the null object.
        ePDataBind = (EPDataBind) getIntent().getSerializableExtra("EPDataBind");

        btn_first_next = (Button) findViewById(R.id.btn_first_next);
        btn_first_next.setOnClickListener(me);

        tv_first = (TextView) findViewById(R.id.tv_first);
        if (ePDataBind != null) {
            // Appending "" turns a null getInfo() result into the text "null".
            tv_first.setText(ePDataBind.getInfo() + "");
        } else {
            Out.e(getPackageName(), "EPDataBind is null");
        }

        tb = new TitleBar(this);
        tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {
            @Override
            public void OnClickListener(ImageButton imageButton) {
                if (imageButton == tb.imbtn_left) {
                    me.finish();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (me == this) {
            // A newer instance may already have replaced me, so the field is cleared only while it
            // still refers to this one.
            me = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        if (v == btn_first_next) {
            Intent intent = new Intent(me, VipBindActivity.class);
            intent.putExtra("EPDataBind", ePDataBind);
            me.startActivity(intent);
            // Finishing here means Back from the bind screen skips this screen.
            me.finish();
        }
    }
}
