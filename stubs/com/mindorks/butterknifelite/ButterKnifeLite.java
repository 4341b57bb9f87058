// Stand-in for the ButterKnifeLite library (not served here): binds @BindView fields and @OnClick methods by id.
package com.mindorks.butterknifelite;

import android.app.Activity;
import android.view.View;

import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ButterKnifeLite {

    private ButterKnifeLite() {
    }

    /** Binds the activity's annotated fields and methods against its own content view. */
    public static void bind(final Activity activity) {
        bindAll(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /** Binds the target's annotated fields and methods against views found under root. */
    public static void bind(Object target, final View root) {
        bindAll(target, new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private interface Finder {
        View find(int id);
    }

    private static void bindAll(Object target, Finder finder) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    bindField(target, field, finder.find(bindView.value()));
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        View view = finder.find(id);
                        if (view != null) {
                            view.setOnClickListener(new MethodClickListener(target, method));
                        }
                    }
                }
            }
        }
    }

    private static void bindField(Object target, Field field, View view) {
        // A view missing from this layout leaves the field as it was.
        if (view == null) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(target, view);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot bind field " + field, e);
        }
    }

    private static final class MethodClickListener implements View.OnClickListener {
        private final Object target;
        private final Method method;

        MethodClickListener(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.method.setAccessible(true);
        }

        @Override
        public void onClick(View v) {
            try {
                if (method.getParameterTypes().length == 1) {
                    method.invoke(target, v);
                } else {
                    method.invoke(target);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot call " + method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
