package com.dorraria.languagego.dbg;

import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.utils.MachineTranslateUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void tts() {
        TestServer.reset();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String[] r = new String[1];
        MachineTranslateUtil.getInstance().getVoice("k1", "en-US", "en-US, ZiraRUS", "hello", new MachineTranslateUtil.OnTtsListener() {
            public void onSuccess(String f) { r[0] = "ok " + f; }
            public void onFail(String m) { r[0] = "fail " + m; }
        });
        TestServer.waitFor(() -> r[0] != null);
        System.out.println("DBG " + r[0] + " hits=" + TestServer.hits("/cognitiveservices/v1") + " tok=" + TestServer.hits("/sts/v1.0/issueToken"));
    }
}
