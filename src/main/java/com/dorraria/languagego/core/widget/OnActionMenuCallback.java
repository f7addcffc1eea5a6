/*
 * Callback for text selection and menu item clicks in the action menu.
 */
package com.dorraria.languagego.core.widget;

public interface OnActionMenuCallback {

    void onTextSelected(String keyWord);

    void onMenuItemClick(int menuID);

}
