/*
 * View callbacks through which a presenter reports list results, each with a success flag or the
 * affected row position; the loading methods come from ILoadingView.
 */
package com.dorraria.languagego.mtim.pictrans;

import com.dorraria.languagego.core.ILoadingView;

public interface TransRecordListView extends ILoadingView {
    void showTextCompareList(boolean isSuc);

    void collectionResult(int position, boolean isSuc);

    void clearHistorySuc();

    void delSuc(int position);
}
