package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J57: feedback from the user center reaches the server's store.
 */
public class FeedbackActivityTest extends AppTest {

    /**
     * J57: submit stays dimmed and sends nothing without a description (blank counts as none); with
     * one it lights up, and the chosen type (third box = "0"), contact and trimmed content reach the
     * server; the screen toasts and closes.
     */
    @Test
    public void feedbackReachesTheServer() {
        Activity main = startHome("zh");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_center_advice_ll));
        Activity feedback = app.follow();
        Button submit = feedback.findViewById(R.id.submit);
        EditText description = feedback.findViewById(R.id.description);
        int before = server.feedback().size();
        assertEquals(0x80ffffff, submit.getCurrentTextColor());

        description.setText("   ");
        app.tap(submit);
        app.await(500);
        assertEquals(before, server.feedback().size());
        description.setText("");
        assertFalse(submit.isClickable());

        String content = "Markers load slowly " + System.nanoTime();
        description.setText(" " + content + " ");
        assertTrue(submit.isClickable());
        assertEquals(0xffffffff, submit.getCurrentTextColor());
        ((EditText) feedback.findViewById(R.id.contact)).setText("reader@example.com");
        app.tap(feedback.findViewById(R.id.checkBox3));
        app.tap(submit);
        app.await(1500);

        List<JSONObject> stored = server.feedback();
        assertEquals(before + 1, stored.size());
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals(content, last.getString("content"));
        assertEquals("reader@example.com", last.getString("contact"));
        assertEquals("0", last.getString("type"));
        assertEquals("Android", last.getString("origin"));
        assertEquals(feedback.getString(R.string.submmit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
