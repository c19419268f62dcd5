/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): hands out a shown custom dialog and its view. */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

import android.view.View;

import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;

public interface OnViewBack {
    void result(XDialog dialog, View view);
}
