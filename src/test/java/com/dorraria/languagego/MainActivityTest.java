/*
 * Walks a first run and a later run of the launcher under Robolectric. The first MainActivity
 * finishes itself and starts GuideActivity, whose go button starts MainActivity again and clears
 * the first-open flag in shared preferences. A second MainActivity then stays open, and each of
 * its four home entries is checked to start its own translation screen. Each controller is closed
 * by try-with-resources once its step is done.
 */
package com.dorraria.languagego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorraria.languagego.mtim.audiotrans.AudioTranslateActivity;
import com.dorraria.languagego.mtim.conversation.ConversationTransActivity;
import com.dorraria.languagego.mtim.pictrans.PictureTransActivity;
import com.dorraria.languagego.mtim.texttrans.TextTranslateActivity;
import com.dorraria.languagego.splash.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunGoesThroughGuideThenHomeOpensTheFourTranslations() {
        try (ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertTrue(first.get().isFinishing());
            Intent guide = shadowOf(first.get()).getNextStartedActivity();
            assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
            try (ActivityController<GuideActivity> g = Robolectric.buildActivity(GuideActivity.class, guide).setup()) {
                g.get().findViewById(R.id.btn_go).performClick();
                // Runs the work the click posted to the main looper, so the started activity is
                // recorded before it is read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(MainActivity.class.getName(),
                        shadowOf(g.get()).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Flushes the remaining posted work before the flag is read. The flag being false is what
        // lets the next MainActivity stay open instead of going to the guide.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppContext.mApplication.getSharedPreferences("share_preference_name", Context.MODE_PRIVATE)
                .getBoolean("is_first_open", true));

        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            assertFalse(main.isFinishing());
            int[] entries = {R.id.tv_home_text, R.id.tv_home_audio, R.id.tv_home_conversation, R.id.tv_home_picture};
            Class<?>[] screens = {TextTranslateActivity.class, AudioTranslateActivity.class,
                    ConversationTransActivity.class, PictureTransActivity.class};
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            for (int i = 0; i < entries.length; i++) {
                main.findViewById(entries[i]).performClick();
                assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
