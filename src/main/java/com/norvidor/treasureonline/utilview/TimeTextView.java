/*
 * Shows a countdown of days, hours, minutes and seconds in four text views from an inflated
 * layout. Either setTime overload loads the starting values, draws them and schedules a handler
 * message one second later. Each message takes one second off the four fields, redraws them and
 * schedules the next message. stopComputeTime ends the loop, and a later setTime starts it again.
 */
package com.norvidor.treasureonline.utilview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldazo.treasureonline.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTextView extends LinearLayout {

    private Context mContext;
    private TextView mDay;
    private TextView mHour;
    private TextView mMin;
    private TextView mMse;
    private long days;
    private long hours;
    private long minutes;
    private long seconds;

    /**
     * Milliseconds from start to end, kept from the last date-based setTime call.
     */
    private long diff;

    /**
     * Gates the handler loop and is reset to true by each setTime call.
     */
    private boolean run = true;

    public TimeTextView(Context context){
        super(context);
        this.mContext = context;
        inflateLayout();
    }
    public TimeTextView(Context context,AttributeSet attrs){
        super(context,attrs);
        this.mContext = context;
        inflateLayout();
    }

    @SuppressLint("NewApi")
    public TimeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        inflateLayout();
    }

    private void inflateLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_time_textview,null);
        addView(view);

        mDay = (TextView) findViewById(R.id.electricity_time_day);
        mHour = (TextView) findViewById(R.id.electricity_time_hour);
        mMin = (TextView) findViewById(R.id.electricity_time_min);
        mMse = (TextView) findViewById(R.id.electricity_time_mse);
    }

    /**
     * Both strings use the yyyy-MM-dd HH:mm:ss pattern. On a parse failure, or when the end is not
     * after the start, the method returns early. In that case the fields, display and any running
     * countdown stay as they were.
     */
    public void setTime(String dateStart,String dateEnd){

        // These lines print the values left by the previous call, before any new parsing.
        System.out.println("现在时间：diff "+diff);
        System.out.println(days + "天" + hours + "小时" + minutes + "分" + seconds + "秒");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = null;
        Date goal = null;
        try {
            goal = df.parse(dateEnd);
            now = mdf.parse(dateStart);

            diff = goal.getTime() - now.getTime();
            if(diff <= 0){
                return;
            }

            // Example: a diff of 90061000 ms gives 1 day (86400000), leaving 3661000. That gives 1
            // hour, leaving 61000, which gives 1 minute and then 1 second.
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))/ (1000 * 60);
            seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
                    * (1000 * 60 * 60) - minutes * (1000 * 60))
                    / (1000);

            System.out.println("现在时间：diff "+diff);
            System.out.println(days + "天" + hours + "小时" + minutes + "分"
                    + seconds + "秒");

        } catch (Exception e) {
            System.out.println("异常：" + e.toString());
            return;
        }

        setUi();
        run = true;

        // Clearing pending ticks first keeps repeated calls from running two loops that would each
        // subtract a second.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Empty or null strings count as zero. Non-numeric text throws NumberFormatException, which is
     * not caught here.
     */
    public void setTime(String day,String hour,String minute,String second){
        if(TextUtils.isEmpty(day)){
            days = 0;
        }else{
            days = Long.parseLong(day);
        }
        if(TextUtils.isEmpty(hour)){
            hours = 0;
        }else{
            hours = Long.parseLong(hour);
        }
        if(TextUtils.isEmpty(minute)){
            minutes = 0;
        }else{
            minutes = Long.parseLong(minute);
        }
        if(TextUtils.isEmpty(second)){
            seconds = 0;
        }else{
            seconds = Long.parseLong(second);
        }
        setUi();
        run = true;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0,1000);
    }
    private void setUi() {
        mDay.setText(String.valueOf(days));
        mHour.setText(String.valueOf(hours));
        mMin.setText(String.valueOf(minutes));
        mMse.setText(String.valueOf(seconds));
    }

    /**
     * Subtracts one second and borrows through minutes, hours and days. Example: 0d 0h 1m 0s
     * becomes 0d 0h 0m 59s. From all zeros the borrow pushes days to -1 and the method returns
     * false. The fields then hold -1 days 23:59:59, but the display still shows the zeros.
     */
    private boolean computeTime(){
        boolean canDown = true;
        seconds--;
        if(seconds < 0){
            minutes --;
            seconds = 59;
            if(minutes < 0){
                minutes = 59;
                hours --;
                if(hours < 0){
                    hours = 23;
                    days --;
                    if(days < 0){
                        canDown = false;
                    }
                }
            }
        }

        return  canDown;
    }

    /**
     * Each tick reschedules itself only while run is true and the countdown has not passed zero,
     * so the loop ends on its own at zero.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if(run) {
                        boolean canDown = computeTime();
                        if (canDown) {
                            setUi();
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A pending tick still arrives but does nothing and schedules no further tick.
     */
    public void stopComputeTime() {
        run = false;
    }
}
