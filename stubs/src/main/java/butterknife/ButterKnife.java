// Stands in for ButterKnife's runtime (7.x and 8.x at once, no annotation processor): it runs the
// committed _ViewBinding and $$ViewBinder classes, and binds the classes that have neither by
// reading their annotations at run time.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds annotated fields and methods to the views of an activity, or of a view for any other target.
 */
public final class ButterKnife {

    private ButterKnife() {
    }

    /**
     * A 7.x generated binder ({@code Name$$ViewBinder}).
     */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /**
     * Where a 7.x binder looks up its views.
     */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            protected Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            protected Context getContext(Object source) {
                return (Activity) source;
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            protected Context getContext(Object source) {
                return ((Dialog) source).getContext();
            }
        };

        protected abstract View findView(Object source, int id);

        protected abstract Context getContext(Object source);

        @SuppressWarnings("unchecked")
        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                String name = getContext(source).getResources().getResourceEntryName(id);
                throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for "
                        + who + " was not found. If this view is optional add '@Nullable' annotation.");
            }
            return (T) view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    /**
     * 7.x style: clears what the target's $$ViewBinder bound (every caller has one).
     */
    @SuppressWarnings("unchecked")
    public static void unbind(Object target) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Class<?> binderClass = Class.forName(cls.getName() + "$$ViewBinder", true, cls.getClassLoader());
                ((ViewBinder<Object>) binderClass.newInstance()).unbind(target);
                return;
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create binder for " + cls.getName(), e);
            }
        }
    }

    private static Unbinder bind(Object target, View source, Finder finder, Object finderSource) {
        // walks up from the runtime class: a committed binder covers its class and the ones above it,
        // a class without one is bound from its annotations
        final List<Unbinder> unbinders = new ArrayList<>();
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            Unbinder unbinder = bindGenerated(cls, target, source, finder, finderSource);
            if (unbinder != null) {
                unbinders.add(unbinder);
                break;
            }
            unbinder = bindAnnotated(cls, target, source);
            if (unbinder != null) {
                unbinders.add(unbinder);
            }
        }
        if (unbinders.isEmpty()) {
            return Unbinder.EMPTY;
        }
        return new Unbinder() {
            @Override
            public void unbind() {
                for (Unbinder u : unbinders) {
                    u.unbind();
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bindGenerated(Class<?> cls, final Object target, View source, Finder finder,
                                          Object finderSource) {
        ClassLoader loader = cls.getClassLoader();
        try {
            // Nothing is cached: the binding class is looked up again on every bind, where
            // ButterKnife keeps each constructor it finds in a map.
            Class<?> bindingClass = Class.forName(cls.getName() + "_ViewBinding", true, loader);
            Constructor<?> constructor = bindingClass.getConstructor(cls, View.class);
            return (Unbinder) constructor.newInstance(target, source);
        } catch (ClassNotFoundException e) {
            // no 8.x binder
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create binding for " + cls.getName(), e);
        }
        try {
            Class<?> binderClass = Class.forName(cls.getName() + "$$ViewBinder", true, loader);
            final ViewBinder<Object> viewBinder = (ViewBinder<Object>) binderClass.newInstance();
            viewBinder.bind(finder, target, finderSource);
            return new Unbinder() {
                @Override
                public void unbind() {
                    viewBinder.unbind(target);
                }
            };
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create binder for " + cls.getName(), e);
        }
    }

    private static Unbinder bindAnnotated(Class<?> cls, final Object target, View source) {
        final List<Field> boundFields = new ArrayList<>();
        boolean bound = false;
        Resources res = source.getContext().getResources();
        for (Field field : cls.getDeclaredFields()) {
            int id;
            if (field.isAnnotationPresent(BindView.class)) {
                id = field.getAnnotation(BindView.class).value();
            } else if (field.isAnnotationPresent(Bind.class)) {
                id = field.getAnnotation(Bind.class).value();
            } else if (field.isAnnotationPresent(BindArray.class)) {
                set(field, target, res.getStringArray(field.getAnnotation(BindArray.class).value()));
                bound = true;
                continue;
            } else if (field.isAnnotationPresent(BindDimen.class)) {
                set(field, target, res.getDimensionPixelSize(field.getAnnotation(BindDimen.class).value()));
                bound = true;
                continue;
            } else {
                continue;
            }
            String who = "field '" + field.getName() + "'";
            // Every annotated field is required, and so is every listener's view below: a missing
            // view throws even for a field marked @Nullable or a method marked @Optional, which
            // ButterKnife would leave unbound.
            View view = Utils.findRequiredView(source, id, who);
            set(field, target, Utils.castView(view, id, who, field.getType()));
            boundFields.add(field);
        }
        for (final Method method : cls.getDeclaredMethods()) {
            String who = "method '" + method.getName() + "'";
            if (method.isAnnotationPresent(OnClick.class)) {
                for (int id : method.getAnnotation(OnClick.class).value()) {
                    Utils.findRequiredView(source, id, who).setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            invoke(target, method, v);
                        }
                    });
                }
            } else if (method.isAnnotationPresent(OnItemClick.class)) {
                for (int id : method.getAnnotation(OnItemClick.class).value()) {
                    View view = Utils.findRequiredView(source, id, who);
                    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            invoke(target, method, parent, view, position, id);
                        }
                    });
                }
            } else if (method.isAnnotationPresent(OnPageChange.class)) {
                for (int id : method.getAnnotation(OnPageChange.class).value()) {
                    View view = Utils.findRequiredView(source, id, who);
                    ((ViewPager) view).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            invoke(target, method, position);
                        }
                    });
                }
            } else if (method.isAnnotationPresent(OnTextChanged.class)) {
                for (int id : method.getAnnotation(OnTextChanged.class).value()) {
                    View view = Utils.findRequiredView(source, id, who);
                    ((TextView) view).addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            invoke(target, method, s, start, before, count);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            } else if (method.isAnnotationPresent(OnCheckedChanged.class)) {
                for (int id : method.getAnnotation(OnCheckedChanged.class).value()) {
                    View view = Utils.findRequiredView(source, id, who);
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            invoke(target, method, buttonView, isChecked);
                        }
                    });
                }
            } else {
                continue;
            }
            bound = true;
        }
        if (boundFields.isEmpty() && !bound) {
            return null;
        }
        return new Unbinder() {
            @Override
            public void unbind() {
                // Only the view fields are nulled: the listeners stay on the views and a second
                // unbind just nulls them again, where ButterKnife's generated unbinders also
                // remove the listeners and throw on a second call.
                for (Field field : boundFields) {
                    set(field, target, null);
                }
            }
        };
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // Calls the method with the listener's arguments that its parameters take, in the listener's order.
    private static void invoke(Object target, Method method, Object... args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            while (next < args.length && !accepts(types[i], args[next])) {
                next++;
            }
            if (next == args.length) {
                throw new IllegalStateException("Unable to match parameter " + (i + 1) + " of method '"
                        + method.getName() + "'");
            }
            values[i] = args[next++];
        }
        try {
            method.setAccessible(true);
            method.invoke(target, values);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean accepts(Class<?> type, Object arg) {
        if (type == int.class) {
            return arg instanceof Integer;
        } else if (type == long.class) {
            return arg instanceof Long;
        } else if (type == boolean.class) {
            return arg instanceof Boolean;
        }
        return arg == null || type.isInstance(arg);
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }
}
