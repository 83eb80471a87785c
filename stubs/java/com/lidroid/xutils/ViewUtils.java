// Stand-in for xUtils 2 (com.lidroid.xutils) ViewUtils: binds @ViewInject fields and
// @OnClick / @OnRadioGroupCheckedChange methods of a handler and its own superclasses.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            // Only @ViewInject fields are filled; fields carrying other xUtils annotations, such
            // as @ResInject, are left unset in this stub.
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View view = root.findViewById(vi.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    Log.e(TAG, "inject " + field, e);
                }
            }
            // Only @OnClick and @OnRadioGroupCheckedChange methods are bound; other xUtils event
            // annotations, such as @OnLongClick, are ignored in this stub.
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        bindClick(handler, method, root.findViewById(id));
                    }
                }
                OnRadioGroupCheckedChange onCheck = method.getAnnotation(OnRadioGroupCheckedChange.class);
                if (onCheck != null) {
                    for (int id : onCheck.value()) {
                        bindCheck(handler, method, root.findViewById(id));
                    }
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static void bindClick(final Object handler, final Method method, View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(handler, method, v);
            }
        });
    }

    private static void bindCheck(final Object handler, final Method method, View view) {
        if (!(view instanceof RadioGroup)) {
            return;
        }
        ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                call(handler, method, group, checkedId);
            }
        });
    }

    private static void call(Object handler, Method method, Object... args) {
        try {
            method.setAccessible(true);
            method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            // Let the handler's own exception through, as a direct listener would.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
