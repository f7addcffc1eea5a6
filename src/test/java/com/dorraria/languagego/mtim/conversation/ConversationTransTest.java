package com.dorraria.languagego.mtim.conversation;

import static com.dorraria.languagego.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.mtim.audiotrans.SpeechMic;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21: each side speaks in turn; both panels keep the sentences in their own language. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTransTest {
    private static final String S = SpeechMic.SPOKEN;

    @Before
    public void setUp() {
        TestServer.reset();
        SpeechMic.install(1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bothSidesAreRecognisedAndTranslated() throws Exception {
        Activity a = Robolectric.buildActivity(ConversationTransActivity.class).setup().get();
        a.findViewById(R.id.ll_click_up).performClick();
        waitFor(() -> text(a, R.id.tv_conversation_b_content).equals("[en-US] " + S));
        assertEquals(S, text(a, R.id.tv_conversation_a_content));
        Thread.sleep(1100);
        // The lower side's tap ends the upper side's turn and starts its own.
        a.findViewById(R.id.ll_click_down).performClick();
        waitFor(() -> text(a, R.id.tv_conversation_a_content).equals(S + "\r\n\r\n[zh-CN] " + S));
        assertEquals("[en-US] " + S + "\r\n\r\n" + S, text(a, R.id.tv_conversation_b_content));
        Thread.sleep(1100);
        // Ending the turn keeps each turn's spoken translation as one WAV.
        a.findViewById(R.id.ll_click_down).performClick();
        File audio = new File(Environment.getExternalStorageDirectory(), "yudao/audio");
        waitFor(() -> audio.listFiles((d, n) -> n.startsWith("trans_") && new File(d, n).length() > 44).length == 2);
    }
}
