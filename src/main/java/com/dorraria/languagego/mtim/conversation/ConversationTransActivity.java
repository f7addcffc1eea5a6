/*
 * Hosts the conversation translation screen: on create it keeps the screen on, inflates
 * activity_pic_trans and places a new ConversationTransFragment in the frame_layout container.
 * createPresenter is empty, so the activity keeps no presenter of its own and the fragment does
 * all the work.
 */
package com.dorraria.languagego.mtim.conversation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.utils.FragmentUtils;

public class ConversationTransActivity extends BaseActivity {

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is showing, so the screen does not sleep
        // during a long conversation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pic_trans);
        enter();
    }

    private void enter() {
        ConversationTransFragment conversationTransFragment = ConversationTransFragment.newInstance(ConversationTransFragment.class);
        // Runs on every onCreate, so a recreated activity gets a fresh fragment in frame_layout.
        FragmentUtils.replace(
                getSupportFragmentManager(),
                conversationTransFragment,
                R.id.frame_layout
        );

    }

}
