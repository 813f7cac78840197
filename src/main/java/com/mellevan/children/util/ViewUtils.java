/*
 * Screen measurement helpers and a keyboard layout adjuster. hasNavigationBar and
 * getNavigationBarHeight read framework resources and a system property to find the on-screen
 * navigation bar, and dpToPx converts using the application's display density. adjustForKeyboard
 * registers a layout listener that compares the root view height with the visible frame to detect
 * the soft keyboard, then scrolls the root view and swaps two layouts.
 */
package com.mellevan.children.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mellevan.children.application.BaseApplication;

import java.lang.reflect.Method;

public class ViewUtils {

    /*
    *判断屏幕是否有底部虚拟按键区域
    * */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // An id of 0 means the framework resource is absent, leaving the default of false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // Reads the system property through reflection; SystemProperties.get is static, so the
            // receiver passed to invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The property overrides the resource: 1 forces false, 0 forces true, and any other
            // value keeps the resource result.
            if ("1".equals(navBarOverride)) {  //判断是否隐藏了底部虚拟按键
                hasNavigationBar = false;
            } else {
                if ("0".equals(navBarOverride))
                    hasNavigationBar = true;
            }
        } catch (Exception e) {
            // On any reflection failure the resource result is returned.
            Log.w("util", e);
        }


        return hasNavigationBar;

    }

    /*
    * 获取屏幕底部虚拟按键高度
    * */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // Returns 0 both when the dimension resource is missing and when no bar is detected.
        if (id > 0 && hasNavigationBar(context)) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }


    public static float getDensity() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * getDensity() + 0.5f);
    }

    /*
    *用户登录注册界面根据 虚拟键盘的显示消失设置输入框和背景图显示高度
    * view：activity 的根布局，container；需要调整的布局，fillLayout：键盘隐藏时显示的布局，emptyLayout：键盘弹起时显示的布局
    * buttonId：用于计算上移距离的按钮ID
    * activity：用于获取屏幕高度的activity
    * */
    public static void adjustForKeyboard(final View view, final ViewGroup container, final int fillLayout, final int emptyLayout, final int buttonId, final Activity activity) {
        // Each call adds another listener, which runs on every layout pass of the view tree.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                view.getWindowVisibleDisplayFrame(r);

                // The part of the root view below the visible frame, which grows by the keyboard's
                // height while it is shown.
                int heightDiff = view.getRootView().getHeight() - r.bottom;      //view.getRootView获取的是activity界面的rootview 所以是界面的高，r.bottom 是可见区域的底部

                RelativeLayout fillLayoutView = (RelativeLayout) container.findViewById(fillLayout);
                RelativeLayout emptyLayoutView = (RelativeLayout) container.findViewById(emptyLayout);
                Button button = (Button) container.findViewById(buttonId);

                int[] location = new int[2];
                button.getLocationOnScreen(location);
                int y = location[1];

                int NavigationHeight;
                int loginbottom;
                int windowHeight;
                int kybroadHeight;
                windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
                // This is the space below the button minus a 35 px margin, from the button's
                // bottom on screen.
                loginbottom = windowHeight - (y + button.getHeight()) - 35;

                // A difference over 200 px is taken as the keyboard being shown; anything smaller
                // resets the layout in the else branch.
                if(heightDiff > 200) {
                    boolean hasNavBar = hasNavigationBar(view.getContext());
                    Log.e("util","是否有底部虚拟按键  "+hasNavBar);
                    if(hasNavBar) {
                        NavigationHeight = getNavigationBarHeight(view.getContext());
                        // Removes the extra height of the root view over the container and the
                        // navigation bar height, leaving the keyboard height.
                        kybroadHeight = heightDiff - (view.getHeight() - container.getHeight()) - NavigationHeight;      //获取键盘的显示高度

                        Log.e("login","loginbottom = "+loginbottom+",,,屏幕高度 = "+windowHeight+",,,,,"+button.getBottom()+",,,, 移动高度 = "+(kybroadHeight-loginbottom)+"键盘高度 = "+kybroadHeight);
                        if(kybroadHeight > 0) {
                            // With a navigation bar the view scrolls by the whole keyboard height.
                            view.scrollTo(0 , kybroadHeight);
                            fillLayoutView.setVisibility(View.INVISIBLE);
                            emptyLayoutView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // hasNavigationBar was false here, so this yields 0 and only the
                        // root-over-container difference is removed.
                        NavigationHeight = getNavigationBarHeight(view.getContext());
                        kybroadHeight = heightDiff - (view.getHeight() - container.getHeight()) - NavigationHeight;      //获取键盘的显示高度

                        Log.e("login","loginbottom = "+loginbottom+",,,屏幕高度 = "+windowHeight+",,,,,"+button.getBottom()+",,,, 移动高度 = "+(kybroadHeight-loginbottom)+"键盘高度 = "+kybroadHeight);
                        if(kybroadHeight > 0) {
                            // Without a bar it scrolls only by how much the keyboard exceeds the
                            // space below the button; e.g. keyboard 800 and loginbottom 285 scroll
                            // 515 px.
                            view.scrollTo(0 , kybroadHeight - loginbottom);
                            fillLayoutView.setVisibility(View.INVISIBLE);
                            emptyLayoutView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    // Undoes any scroll and shows the fill layout again.
                    view.scrollTo(0 , 0);
                    emptyLayoutView.setVisibility(View.INVISIBLE);
                    fillLayoutView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
