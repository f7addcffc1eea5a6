/*
 * Plain holder for one text selection's range and its selected text.
 */
package com.dorraria.languagego.core.widget;

/**
 * 存储文本选中信息，mStart表示选中文本的起始位置，mEnd表示选中文本的结束位置
 */
public class SelectionInfo {

    public int mStart;

    public int mEnd;

    public String mSelectionContent;


}
