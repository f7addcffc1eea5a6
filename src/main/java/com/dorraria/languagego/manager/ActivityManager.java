/*
 * Keeps a process-wide stack of BaseActivity instances so other code can find the topmost one, or
 * finish every tracked activity or one chosen by class. Callers push and pop activities
 * themselves. The two close methods walk the stack from the bottom, calling finish() on each
 * matching activity and then removing it from the stack.
 */
package com.dorraria.languagego.manager;

import android.app.Activity;

import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.utils.LogUtils;

import java.util.ListIterator;
import java.util.Stack;

public class ActivityManager {

    private Stack<BaseActivity> stacks = new Stack<>();

    private ActivityManager() {

    }

    private static class SingleHolder {
        public static ActivityManager activityManager = new ActivityManager();
    }

    public static ActivityManager getInstance() {
        return SingleHolder.activityManager;
    }

    public void push(BaseActivity activity) {
        stacks.push(activity);
    }

    public void pop(BaseActivity activity) {
        // Removes the first equal element wherever it sits, not only the top, and does nothing if
        // the activity was never pushed.
        stacks.remove(activity);
    }

    public BaseActivity top() {
        // Stack.peek() throws EmptyStackException on an empty stack, so this checks first and
        // returns null instead.
        return stacks.isEmpty() ? null : stacks.peek();
    }

    public void closeAll() {
        try {
            ListIterator<BaseActivity> listIterator = stacks.listIterator();
            while (listIterator.hasNext()) {
                Activity activity = listIterator.next();
                if (activity != null) {
                    activity.finish();
                }
                // Removing through the iterator rather than the stack avoids a
                // ConcurrentModificationException while the loop walks the elements.
                listIterator.remove();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void close(Class activityClass) {
        ListIterator<BaseActivity> listIterator = stacks.listIterator();
        while (listIterator.hasNext()) {
            Activity activity = listIterator.next();
            // Compares class names, so only the exact class matches, not subclasses. Iteration
            // starts at the bottom of the stack, and the break means only the oldest matching
            // instance is finished and removed.
            if (null != activity && activity.getClass().getName().equals(activityClass.getName())) {
                activity.finish();
                listIterator.remove();
                break;
            }
        }
    }
}
