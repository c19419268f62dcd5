/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): the cancel button's callback. */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}
