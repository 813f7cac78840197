// Stand-in for the Umeng push SDK's IUmengRegisterCallback (not served): the answer to
// PushAgent.register, with the device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
