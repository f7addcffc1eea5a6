/*
 * Hosts a TextTranslateResultFragment, started either with raw text under "trans_text" or with a
 * serialized TransCompareBean under "trans_compare_bean", both wrapped in a "bundle" extra. The
 * detail entry points store the item's index in the static position, which outlives any single
 * activity instance. When the screen finishes after a transition, that index is sent back over
 * RxBus together with the current best translation. resetPosition clears it so that later finishes
 * post nothing.
 */
package com.dorraria.languagego.mtim.texttrans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.core.fragmentframe.FunctionsManager;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEvent;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.FragmentUtils;

public class TextTranslateResultActivity extends BaseActivity {


    // Index of the item opened in detail; -1 when none
    private static int position = -1;

    @Override
    protected void createPresenter() {

    }


    /**
     * Setting -1 makes finishAfterTransition return without posting an event.
     */
    public static void resetPosition() {
        position = -1;
    }

    /**
     * Event payload that pairs an opened index with a bean; as a non-static inner class, each
     * instance also keeps a reference to its enclosing activity.
     */
    public class TransHolder {
        public int                position;
        public TransCompareBean   transCompareBean;

        public TransHolder(int position, TransCompareBean transCompareBean) {
            this.position = position;
            this.transCompareBean = transCompareBean;
        }
    }


    /**
     * Puts only the text to translate into the bundle; no TransCompareBean is supplied on this
     * path.
     */
    public static void transTextResult(Context context, String transText) {
        Bundle bundle = new Bundle();
        bundle.putString("trans_text", transText);
        Intent intent = new Intent(context, TextTranslateResultActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    /**
     * Variant without shared-element animation; the static position is set before the start so it
     * is already in place when the new instance finishes.
     */
    public static void showTransContentDetail(Activity context, TransCompareBean transCompareBean, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("trans_compare_bean", transCompareBean);
        TextTranslateResultActivity.position = position;

        Intent intent = new Intent(context, TextTranslateResultActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);

    }

    /**
     * Each view is paired with a transition name, and those names must match the transitionName of
     * views in the started layout for the elements to animate between screens.
     */
    public static void showTransContentDetail(Activity context, TransCompareBean transCompareBean,  View share_title,
                                              View resText, View transText, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("trans_compare_bean", transCompareBean);
        TextTranslateResultActivity.position = position;

        Intent intent = new Intent(context, TextTranslateResultActivity.class);
        Pair<View, String> pair1 = Pair.create(resText, "resText");
        Pair<View, String> pair2 = Pair.create(transText, "transText");
        Pair<View, String> pair3 = Pair.create(share_title, "share_title");

        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, pair1, pair2, pair3);
        intent.putExtra("bundle", bundle);
        // On platforms without activity transitions, ActivityCompat starts the activity without
        // the scene animation.
        ActivityCompat.startActivity(context, intent, optionsCompat.toBundle());

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_trans);
        // After a rotation or a restore the fragment manager brings back the fragment itself.
        if (savedInstanceState != null) {
            return;
        }
        TextTranslateResultFragment textTranslateResultFragment = TextTranslateResultFragment.newInstance(TextTranslateResultFragment.class);
        Bundle bundle = getBundle();
        // Whichever bundle the activity was started with goes to the fragment unchanged, so text
        // launches and bean launches share this path.
        textTranslateResultFragment.setArguments(bundle);
        FragmentUtils.add(getSupportFragmentManager(), textTranslateResultFragment, R.id.frame_layout);
    }

    @Override
    public void finishAfterTransition(){
        // The super call runs first, so the event is posted while the exit transition is already
        // under way.
        super.finishAfterTransition();

        // For example, after showTransContentDetail with position 3, the event carries 3 and the
        // bean looked up by name through FunctionsManager; after resetPosition, nothing is posted.
        if(position == -1) {
            return;
        }
        // Report the current best translation back for the opened item
        RxBus.getDefault().post(new RxEvent(new TransHolder(position, FunctionsManager.getInstance().invokeFunction("getBestTransCompareBean", TransCompareBean.class)), RxEventId.EventId_trans_compare_bean));
    }
}
