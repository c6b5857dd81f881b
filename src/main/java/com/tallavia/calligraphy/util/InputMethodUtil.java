/*
 * Shows or hides the soft keyboard for a given EditText through the system InputMethodManager.
 */
package com.tallavia.calligraphy.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 控制软键盘的显示与隐藏
 */
public class InputMethodUtil{

    public static void setSoftInputShow(Context context,boolean isShow, EditText edit){
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so the EditText must be attached to a window.
        if(isShow){
            //显示
            inputMgr.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        }else{
            //隐藏
            inputMgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }
}
