/* Stand-in for Huawei's HMF tasks library (not served by any registry): told the exception of a Task that failed. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
