/* Stand-in for the com.youyi.yypermissionlibrary SDK (not served by any registry): the outcome of a permission request. */
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    /** failedPermission is a permission that was refused, or null when all were granted. */
    void result(boolean isSuccess, String failedPermission);
}
