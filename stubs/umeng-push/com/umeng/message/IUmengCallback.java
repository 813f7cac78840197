// Stand-in for the Umeng push SDK's IUmengCallback (not served): the answer to PushAgent.enable
// and PushAgent.disable.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
