/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): the popup YYSDK.showDefine builds from a layout. */
package com.youyi.yyviewsdklibrary.Dialog.core;

import android.content.Context;

public class XDialog extends BasePopupView {
    public XDialog(Context context, boolean dismissOnBackPressed, boolean dismissOnTouchOutside) {
        super(context, dismissOnBackPressed, dismissOnTouchOutside);
    }
}
