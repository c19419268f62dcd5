/* Stand-in for Huawei's HMF tasks library (not served by any registry): told the result of a Task that succeeded. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
