package com.talriza.app.anquanzhuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.bean.usermessages;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.Out;

import java.util.LinkedList;
import java.util.List;

/**
 * Message list adapter. Parent id 0 marks system messages and -1 binding messages, and each kind
 * has a read and an unread icon.
 */
public class MsgListAdapter extends BaseAdapter {
    List<usermessages> list = new LinkedList<usermessages>();
    private Context context;


    public MsgListAdapter(Context context, List<usermessages> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final usermessages msg = list.get(position);
        Panel p = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_msg, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }
        // Parent id 0 is a system message. A Yidu value of 0 picks the unread icon.
        if (msg.getParentid() == 0) {
            p.tv_msg.setText(context.getString(R.string.sysmsg));
            if (msg.getYidu() == 0) {
                // setCompoundDrawables uses the drawable's bounds as they are, so bounds left at
                // zero draw nothing.
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_msg_sys_unread);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                p.tv_msg.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_msg_sys);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                p.tv_msg.setCompoundDrawables(drawable, null, null, null);
            }
            // Cleared so a recycled row does not keep the status text of a binding message.
            p.tv_isagree.setText("");

        } else if (msg.getParentid() == -1) {
            // Parent id -1 is a binding message. The status text below depends on both Leibie and
            // Flag.
            p.tv_msg.setText(context.getString(R.string.bandmsg));
            if (msg.getYidu() == 0) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_msg_bind_unread);
                ///这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                p.tv_msg.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_msg_bind);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                p.tv_msg.setCompoundDrawables(drawable, null, null, null);
            }

            // Leibie 1 uses the wz_yiok, wz_yioff and wz_weichuli labels. Any other type uses
            // wz_pass, wz_nopass and wz_chack. Flag 1 and 0 pick the first two labels, and any
            // other flag picks the third.
            if (msg.getLeibie() == 1) {
                if (msg.getFlag() == 1) {
                    p.tv_isagree.setTextColor(Color.WHITE);
                    p.tv_isagree.setText(context.getString(R.string.wz_yiok));
                } else if (msg.getFlag() == 0) {
                    p.tv_isagree.setText(context.getString(R.string.wz_yioff));
                    p.tv_isagree.setTextColor(Color.WHITE);
                } else {
                    p.tv_isagree.setText(context.getString(R.string.wz_weichuli));
                    p.tv_isagree.setTextColor(Color.WHITE);
                }
            } else {
                if (msg.getFlag() == 1) {
                    p.tv_isagree.setTextColor(Color.WHITE);
                    p.tv_isagree.setText(context.getString(R.string.wz_pass));
                } else if (msg.getFlag() == 0) {
                    p.tv_isagree.setText(context.getString(R.string.wz_nopass));
                    p.tv_isagree.setTextColor(Color.WHITE);
                } else {
                    p.tv_isagree.setText(context.getString(R.string.wz_chack));
                    p.tv_isagree.setTextColor(Color.WHITE);
                }
            }

        }

        p.tv_content.setText(msg.getNeirong());
        // Riqi is turned into a string before formatting, and only the date part is shown.
        p.tv_date.setText(CommMethod.getTime("" + msg.getRiqi(), "yyyy-MM-dd"));
        Out.d("msg", "" + msg.getLeibie());
        return convertView;
    }

    /**
     * Holder pairing a WebPage with a row Panel and a flag string. The flag starts as "".
     */
    public class MeData {
        private WebPage page;
        private Panel p;
        private String flag = "";

        public MeData(WebPage page, Panel p, String flag) {
            this.page = page;
            this.p = p;
        }

        public WebPage getPage() {
            return page;
        }

        public void setPage(WebPage page) {
            this.page = page;
        }

        public Panel getP() {
            return p;
        }

        public void setP(Panel p) {
            this.p = p;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    /**
     * Row view holder. As an inner class it reaches the adapter's context, which the field
     * initializer below needs before the constructor body runs.
     */
    public class Panel extends BasePanel {
        TextView tv_msg, tv_date, tv_isagree, tv_content;
        LinearLayout ll_msg_main;
        private static final int FLING_MIN_DISTANCE = 220;
        private static final int FLING_MIN_VELOCITY = -500;

        /**
         * One GestureDetector per inflated row, fed by the touch listener on ll_msg_main.
         */
        GestureDetector mygesture = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Out.d("onFling", "e1: " + e1.getY());
                Out.d("onFling", "e2: " + e2.getY());
                Out.d("onFling", "velocityY: " + velocityY);

                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE &&
                        Math.abs(velocityY) > FLING_MIN_VELOCITY) {

                }
                if (e2.getX() - e1.getX() < FLING_MIN_DISTANCE &&
                        Math.abs(velocityY) > FLING_MIN_VELOCITY) {

                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        public Panel(View v) {
            super(v);
            tv_msg = (TextView) v.findViewById(R.id.tv_msg);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            tv_isagree = (TextView) v.findViewById(R.id.tv_isagree);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            ll_msg_main = (LinearLayout) v.findViewById(R.id.ll_msg_main);
            ll_msg_main.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the event carry on to the row and the list, so the
                    // detector only observes and never consumes the touch.
                    mygesture.onTouchEvent(event);
                    return false;
                }
            });
        }
    }
}
