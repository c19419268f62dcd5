/* Stand-in for the com.youyi.yyviewsdklibrary SDK (not served by any registry): the confirm button's callback. */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
