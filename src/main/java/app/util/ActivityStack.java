/*
 * Keeps a process-wide list of open BaseActivity objects so code can find the most recently added
 * one or close many at once. The list lives in a static ActivityList created at class load, so
 * every ActivityStack instance returns the same list, including the one made lazily by
 * getInstance. Activities enter through push and leave through remove or the finish methods. The
 * list is a plain ArrayList with no locking.
 */
package app.util;

import android.app.Activity;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack
{
    public static final ActivityList activityList;
    public static ActivityStack instance;
    
    static {
        activityList = new ActivityList();
    }
    
    public ActivityStack() {
    }
    
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ActivityStack getInstance() {
        if (ActivityStack.instance == null) {
            ActivityStack.instance = new ActivityStack();
        }
        return ActivityStack.instance;
    }
    
    public final ActivityList getActivityList() {
        return ActivityStack.activityList;
    }
    
    public static final class ActivityList
    {
        public List<BaseActivity> activities;
        
        public ActivityList() {
            super();
            this.activities = new ArrayList<BaseActivity>();
        }
        
        /**
         * Takes activities from the front, so they finish oldest first. Each one is removed before
         * finish is called, so the loop ends even if finish never calls remove.
         */
        public void finishAll() {
            while (this.activities.size() > 0) {
                this.activities.remove(0).finish();
            }
        }
        
        /**
         * Takes the same steps as finishAll.
         */
        public void finishAllActivities() {
            while (this.activities.size() > 0) {
                this.activities.remove(0).finish();
            }
        }
        
        // Iterates over a copy so finishing activities may unregister them safely.
        public void finishExcept(final Class clz) {
            final List<BaseActivity> list = new ArrayList<BaseActivity>();
            list.addAll(this.activities);
            for (final Activity activity : list) {
                // isInstance also matches subclasses of clz, and those stay open too.
                if (!clz.isInstance(activity)) {
                    activity.finish();
                }
            }
        }
        
        /**
         * An activity already in the list is ignored, so it keeps its first position and a repeat
         * push does not make it the top.
         */
        public void push(final BaseActivity activity) {
            if (this.activities.contains(activity)) {
                return;
            }
            this.activities.add(activity);
        }
        
        public void remove(final BaseActivity activity) {
            this.activities.remove(activity);
        }
        
        public int size() {
            return this.activities.size();
        }
        
        /**
         * Returns the most recently pushed activity still in the list, or null when the list is
         * empty.
         */
        public BaseActivity top() {
            if (this.activities != null && this.activities.size() != 0) {
                return this.activities.get(this.activities.size() - 1);
            }
            return null;
        }
    }
}
