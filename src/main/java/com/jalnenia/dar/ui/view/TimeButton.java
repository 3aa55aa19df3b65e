/*
 * Button that counts down after StartTimer. A java.util.Timer fires every second on its own
 * thread, and the handler created with the button updates the seconds text and re-enables the
 * button once time drops below zero. Click listeners set from outside are stored in
 * mOnclickListener and only forwarded, so the caller must start the countdown itself. onDestroy
 * saves the remaining time and the current clock in the static MyApp.TimeMap. onCreate on the next
 * instance subtracts the time passed since then and either resumes the countdown or drops it.
 */
package com.jalnenia.dar.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalnenia.dar.R;
import com.jalnenia.dar.app.MyApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button implements View.OnClickListener {
    /**
     * Countdown length in ms; initTimer reads it, so setLenght takes effect on the next start.
     */
    private long lenght = 60 * 1000;// 倒计时长度,这里给了默认60秒
    private String textafter = "s";
    private String textbefore = getContext().getResources().getString(R.string.send);
    /**
     * Keys into MyApp.TimeMap: TIME holds the remaining ms and CTIME the clock time at destroy.
     */
    private final String TIME = "time";
    private final String CTIME = "ctime";
    /**
     * Listener set from outside; setOnClickListener never puts it in the view's own listener slot.
     */
    private OnClickListener mOnclickListener;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Remaining ms: positive only while counting down.
     */
    private long time;
    Map<String, Long> map = new HashMap<String, Long>();


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example with 60000 ms: ticks show 60s, 59s and so on down to 0s; after 0s time
            // becomes -1000, so the button is reset and the timer stopped.
            setText(time / 1000 + textafter);
            time -= 1000;
            if (time < 0) {
                setEnabled(true);
                setText(textbefore);
                setBackgroundResource(R.drawable.send_vcode_bg_normal);
                clearTimer();
            }
        }
    };

    /**
     * 获取实例
     */
    public TimeButton(Context context) {
        super(context);
        // Registers itself; the override below sends only this button to the view's real listener
        // slot.
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);

    }

    /**
     * 倒计时计算
     */
    private void initTimer() {
        // A fresh Timer and task are made on each start, because a cancelled Timer cannot be
        // scheduled again.
        time = lenght;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                Log.e("TimeButton", time / 1000 + "");
                // The timer runs on a background thread, so each tick is posted to handler to
                // change the text.
                handler.sendEmptyMessage(0x01);
            }
        };
    }


    public boolean isStart() {
        // False before any start (time is 0) and after finishing (time is -1000).
        return time > 0 ? true : false;
    }

    /**
     * 停止计时器，防止重复启动
     */
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the button itself goes to the view; any other listener is kept and called from
        // onClick.
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else
            mOnclickListener = l;

    }


    /**
     * 设置点击之前按钮上面显示的文本
     **/
    public TimeButton setTextBefore(String textbefore) {
        this.textbefore = textbefore;
        setText(this.textbefore);
        setBackgroundResource(R.drawable.send_vcode_bg_normal);
        return this;
    }

    /**
     * 设置点击之后按钮上面显示的文本
     **/
    public TimeButton setTextAfter(String textafter) {
        this.textafter = textafter;
        setBackgroundResource(R.drawable.send_vcode_bg_pressed);
        return this;
    }

    /**
     * 设置倒计时时长,单位毫秒
     **/
    public TimeButton setLenght(long len) {
        this.lenght = len;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListener != null)
            mOnclickListener.onClick(v);
    }

    /**
     * 启动计时器
     **/
    public void StartTimer(View v) {
        initTimer();
        this.setText(time / 1000 + textafter);
        this.setEnabled(false);
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
        setBackgroundResource(R.drawable.send_vcode_bg_pressed);
    }

    /**
     * 重建时调用，根据销毁时记录的时间恢复未结束的倒计时
     **/
    public void onCreate(Bundle savedInstanceState) {
        if (MyApp.TimeMap != null && MyApp.TimeMap.size() > 0) {
            // Time passed since destroy minus the saved remainder. Example: 40000 ms left and
            // recreated 15000 ms later gives -25000, so 25 s resume; recreated 50000 ms later
            // gives 10000, so nothing resumes.
            long time = System.currentTimeMillis()
                    - MyApp.TimeMap.get(CTIME) - MyApp.TimeMap.get(TIME);
            // Cleared before either outcome, so the saved state is used only once.
            MyApp.TimeMap.clear();
            if (time > 0)
                return;
            initTimer();
            this.time = Math.abs(time);
            timer.schedule(timerTask, 0, 1000);
            setText(this.time / 1000 + textafter);
            this.setEnabled(false);

        }
    }

    /**
     * 在activity destroy时记录时间
     */
    public void onDestroy() {
        if (MyApp.TimeMap == null) {
            MyApp.TimeMap = new HashMap<String, Long>();
        }
        // Saved before clearTimer, so the value is the remainder at the moment of destroy.
        MyApp.TimeMap.put(TIME, time);
        MyApp.TimeMap.put(CTIME, System.currentTimeMillis());
        clearTimer();
        Log.e("TimeButton", "onDestroy");
    }

}
